package com.solrevex.example;

/**
 * Stand-in for the host program SolreVex: an attribute in an example set, regular or with a
 * special role such as "label".
 */
public class AttributeRole {
	private final Attribute attribute;
	private final String specialName;

	/**
	 * @param specialName
	 *            - the special role, or {@code null} for a regular attribute
	 */
	public AttributeRole(Attribute attribute, String specialName) {
		this.attribute = attribute;
		this.specialName = specialName;
	}

	public boolean isSpecial() {
		return specialName != null;
	}

	public String getSpecialName() {
		return specialName;
	}

	public Attribute getAttribute() {
		return attribute;
	}
}
