package com.solrevex.example;

import com.solrevex.tools.Ontology;

/**
 * Stand-in for the host program SolreVex: an attribute (a column) of an example set.
 */
public class Attribute {
	private final String name;
	private final int tableIndex;
	private final int valueType;
	private final NominalMapping mapping = new NominalMapping();

	/**
	 * @param valueType
	 *            - an index of {@link Ontology#VALUE_TYPE_NAMES}
	 */
	public Attribute(String name, int tableIndex, int valueType) {
		this.name = name;
		this.tableIndex = tableIndex;
		this.valueType = valueType;
	}

	public String getName() {
		return name;
	}

	public int getTableIndex() {
		return tableIndex;
	}

	public int getValueType() {
		return valueType;
	}

	/**
	 * Every attribute holds a single value.
	 */
	public int getBlockType() {
		return Ontology.SINGLE_VALUE;
	}

	/**
	 * The values of a nominal attribute; an example stores a nominal value as its index here.
	 */
	public NominalMapping getMapping() {
		return mapping;
	}
}
