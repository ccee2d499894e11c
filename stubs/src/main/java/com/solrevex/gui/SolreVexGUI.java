package com.solrevex.gui;

import java.awt.Frame;

/**
 * Stand-in for the host program SolreVex: its main window. The stand-in has none.
 */
public class SolreVexGUI {

	public static Frame getMainFrame() {
		return null;
	}
}
