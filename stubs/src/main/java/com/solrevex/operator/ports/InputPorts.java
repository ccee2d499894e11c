package com.solrevex.operator.ports;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host program SolreVex: the input ports of an operator, by name.
 */
public class InputPorts {
	private final Map<String, InputPort> ports = new HashMap<String, InputPort>();

	public InputPort createPort(String name) {
		InputPort port = new InputPort(name);
		ports.put(name, port);
		return port;
	}

	public InputPort getPortByName(String name) {
		return ports.get(name);
	}
}
