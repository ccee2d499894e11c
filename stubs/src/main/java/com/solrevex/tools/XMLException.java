package com.solrevex.tools;

/**
 * Stand-in for the host program SolreVex: a failure to write XML.
 */
public class XMLException extends Exception {
	private static final long serialVersionUID = 1L;

	public XMLException(String message, Throwable cause) {
		super(message, cause);
	}
}
