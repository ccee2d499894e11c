/*
 * Holds roles in insertion order; special and regular iterators walk filtered copies of it.
 */
package com.solrevex.example;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the host program SolreVex: the attributes of an example set, in table order.
 */
public class Attributes {
	private final List<AttributeRole> roles = new ArrayList<AttributeRole>();

	public void add(AttributeRole role) {
		roles.add(role);
	}

	public int allSize() {
		return roles.size();
	}

	public Iterator<AttributeRole> allAttributeRoles() {
		return roles.iterator();
	}

	public Iterator<AttributeRole> specialAttributes() {
		return select(true);
	}

	public Iterator<AttributeRole> regularAttributes() {
		return select(false);
	}

	private Iterator<AttributeRole> select(boolean special) {
		List<AttributeRole> selected = new ArrayList<AttributeRole>();
		for (AttributeRole role : roles) {
			if (role.isSpecial() == special) {
				selected.add(role);
			}
		}
		return selected.iterator();
	}
}
