package com.solrevex.example;

import com.solrevex.tools.Ontology;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host program SolreVex: a table of examples and their attributes, with the
 * statistics that {@link #recalculateAllAttributeStatistics()} computes from its values.
 */
public class ExampleSet implements Iterable<Example> {
	private final Attributes attributes;
	private final List<Example> examples = new ArrayList<Example>();
	private final Map<Attribute, Map<String, Double>> statistics = new HashMap<Attribute, Map<String, Double>>();

	public ExampleSet(Attributes attributes) {
		this.attributes = attributes;
	}

	public void addExample(double[] values) {
		examples.add(new Example(values, attributes));
	}

	public int size() {
		return examples.size();
	}

	public Attributes getAttributes() {
		return attributes;
	}

	@Override
	public Iterator<Example> iterator() {
		return examples.iterator();
	}

	/**
	 * Computes for each attribute its missing values ("unknown"); for a nominal one the count of
	 * each value, for a numeric one its "minimum", "maximum", "average" and "variance".
	 */
	public void recalculateAllAttributeStatistics() {
		statistics.clear();
		Iterator<AttributeRole> i = attributes.allAttributeRoles();
		while (i.hasNext()) {
			Attribute attribute = i.next().getAttribute();
			Map<String, Double> values = new HashMap<String, Double>();
			boolean nominal = Ontology.ATTRIBUTE_VALUE_TYPE.isA(attribute.getValueType(), Ontology.NOMINAL);
			double unknown = 0, known = 0, sum = 0, min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
			for (Example example : examples) {
				double value = example.getValue(attribute);
				if (Double.isNaN(value)) {
					unknown++;
				} else if (nominal) {
					values.merge("count " + attribute.getMapping().mapIndex((int) value), 1.0, Double::sum);
				} else {
					known++;
					sum += value;
					min = Math.min(min, value);
					max = Math.max(max, value);
				}
			}
			values.put("unknown", unknown);
			if (!nominal) {
				double average = sum / known, squares = 0;
				for (Example example : examples) {
					double value = example.getValue(attribute);
					if (!Double.isNaN(value)) {
						squares += (value - average) * (value - average);
					}
				}
				values.put("minimum", min);
				values.put("maximum", max);
				values.put("average", average);
				values.put("variance", squares / known);
			}
			statistics.put(attribute, values);
		}
	}

	public double getStatistics(Attribute attribute, String name) {
		return statistics.get(attribute).get(name);
	}

	/**
	 * For "count": the examples that hold the given nominal value.
	 */
	public double getStatistics(Attribute attribute, String name, String value) {
		return statistics.get(attribute).getOrDefault(name + " " + value, 0.0);
	}
}
