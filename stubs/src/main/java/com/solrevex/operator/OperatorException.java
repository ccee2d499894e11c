package com.solrevex.operator;

/**
 * Stand-in for the host program SolreVex: an operator failed to do its work.
 */
public class OperatorException extends Exception {
	private static final long serialVersionUID = 1L;

	public OperatorException(String message) {
		super(message);
	}
}
