package com.solrevex.parameter;

/**
 * Stand-in for the host program SolreVex: a parameter that an operator offers.
 */
public class ParameterType {
}
