package com.solrevex;

/** This class hooks the actual plugin initialization mechanismm of SolreVex.
 *  {@link #initPlugin()} can be filled with any action commands being executed
 *  at plugin loading time. {@link #initSplashTexts()} offers a way to add further
 *  descriptive texts to the splash screne displayed at start time of SolreVex.
 */
public class PluginInit {

	/**
	 * Runs at plugin loading time; it currently performs no actions.
	 */
	public static void initPlugin() {
	}
	
	public static void initSplashTexts() {
	}
			
}
