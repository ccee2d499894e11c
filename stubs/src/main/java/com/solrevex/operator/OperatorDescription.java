package com.solrevex.operator;

/**
 * Stand-in for the host program SolreVex: describes an operator; the host hands one to each
 * operator it creates.
 */
public class OperatorDescription {
}
