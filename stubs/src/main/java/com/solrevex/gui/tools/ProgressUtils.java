package com.solrevex.gui.tools;

import java.awt.Component;

/**
 * Stand-in for the host program SolreVex: creates the monitors that show the progress of a task.
 */
public class ProgressUtils {

	public static ProgressMonitor createProgressMonitor(Component parent, String label, int total, boolean indeterminate,
			int delay, boolean cancelable) {
		return new ProgressMonitor(parent, label, total);
	}
}
