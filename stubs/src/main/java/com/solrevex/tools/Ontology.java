package com.solrevex.tools;

/**
 * Stand-in for the host program SolreVex: the hierarchies of the attributes' value types and
 * block types, each type an index with the index of its parent.
 */
public class Ontology {
	public static final int NOMINAL = 1;
	public static final int INTEGER = 3;
	public static final int REAL = 4;
	public static final int SINGLE_VALUE = 1;

	public static final String[] VALUE_TYPE_NAMES = { "attribute_value", "nominal", "numeric", "integer", "real" };

	public static final Ontology ATTRIBUTE_VALUE_TYPE = new Ontology(new int[] { -1, 0, 0, 2, 2 }, VALUE_TYPE_NAMES);

	public static final Ontology ATTRIBUTE_BLOCK_TYPE = new Ontology(new int[] { -1, 0 },
			new String[] { "attribute_block", "single_value" });

	private final int[] parents;
	private final String[] names;

	private Ontology(int[] parents, String[] names) {
		this.parents = parents;
		this.names = names;
	}

	/**
	 * Tells whether the type is the parent type or lies below it.
	 */
	public boolean isA(int type, int parent) {
		for (int t = type; t != -1; t = parents[t]) {
			if (t == parent) {
				return true;
			}
		}
		return false;
	}

	public String mapIndex(int index) {
		return names[index];
	}
}
