package com.solrevex.example;

import com.solrevex.tools.Ontology;

import java.util.Iterator;
import java.util.Locale;

/**
 * Stand-in for the host program SolreVex: one example (a row) of an example set. A missing value
 * is NaN, a nominal value the index of its attribute's mapping.
 */
public class Example {
	private final double[] values;
	private final Attributes attributes;

	public Example(double[] values, Attributes attributes) {
		this.values = values;
		this.attributes = attributes;
	}

	public double getValue(Attribute attribute) {
		return values[attribute.getTableIndex()];
	}

	/**
	 * The values in attribute order, comma separated, "?" for a missing value and ending in a line
	 * break. Nominal values are quoted when asked; numbers are rounded to the fraction digits, or
	 * left unrounded when they are negative.
	 */
	public String toDenseString(int fractionDigits, boolean quoteNominal) {
		StringBuilder line = new StringBuilder();
		Iterator<AttributeRole> i = attributes.allAttributeRoles();
		while (i.hasNext()) {
			Attribute attribute = i.next().getAttribute();
			double value = getValue(attribute);
			if (line.length() > 0) {
				line.append(',');
			}
			if (Double.isNaN(value)) {
				line.append('?');
			} else if (Ontology.ATTRIBUTE_VALUE_TYPE.isA(attribute.getValueType(), Ontology.NOMINAL)) {
				String quote = quoteNominal ? "\"" : "";
				line.append(quote).append(attribute.getMapping().mapIndex((int) value)).append(quote);
			} else if (Ontology.ATTRIBUTE_VALUE_TYPE.isA(attribute.getValueType(), Ontology.INTEGER)) {
				line.append((long) value);
			} else if (fractionDigits < 0) {
				line.append(value);
			} else {
				line.append(String.format(Locale.US, "%." + fractionDigits + "f", value));
			}
		}
		return line.append('\n').toString();
	}
}
