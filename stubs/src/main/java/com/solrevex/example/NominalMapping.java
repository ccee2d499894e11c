package com.solrevex.example;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host program SolreVex: the values of a nominal attribute, in order of first
 * appearance.
 */
public class NominalMapping {
	private final List<String> values = new ArrayList<String>();

	/**
	 * Gives the index of the value, adding it when it is new.
	 */
	public int mapString(String value) {
		if (!values.contains(value)) {
			values.add(value);
		}
		return values.indexOf(value);
	}

	public String mapIndex(int index) {
		return values.get(index);
	}

	public List<String> getValues() {
		return values;
	}
}
