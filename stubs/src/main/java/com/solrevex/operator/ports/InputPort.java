package com.solrevex.operator.ports;

import com.solrevex.operator.OperatorException;

/**
 * Stand-in for the host program SolreVex: an input port, which holds the object handed to it.
 */
public class InputPort {
	private final String name;
	private Object data;

	public InputPort(String name) {
		this.name = name;
	}

	public void receive(Object data) {
		this.data = data;
	}

	public <T> T getData(Class<T> type) throws OperatorException {
		if (data == null) {
			throw new OperatorException("No input at port " + name);
		}
		return type.cast(data);
	}
}
