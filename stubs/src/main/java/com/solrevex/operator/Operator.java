package com.solrevex.operator;

import com.solrevex.operator.ports.InputPorts;
import com.solrevex.parameter.ParameterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host program SolreVex: a step of a process, which reads its input ports in
 * {@link #doWork()}.
 */
public abstract class Operator {
	private final InputPorts inputPorts = new InputPorts();

	public Operator(OperatorDescription description) {
	}

	public InputPorts getInputPorts() {
		return inputPorts;
	}

	public void doWork() throws OperatorException {
	}

	public List<ParameterType> getParameterTypes() {
		return new ArrayList<ParameterType>();
	}
}
