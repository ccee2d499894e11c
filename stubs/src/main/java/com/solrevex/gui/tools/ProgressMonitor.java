package com.solrevex.gui.tools;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Stand-in for the host program SolreVex: shows the progress of a task in a
 * {@link javax.swing.ProgressMonitor}, which closes when the total is reached.
 */
public class ProgressMonitor {
	private final javax.swing.ProgressMonitor monitor;

	public ProgressMonitor(Component parent, String label, int total) {
		monitor = new javax.swing.ProgressMonitor(parent, label, "", 0, total);
		monitor.setMillisToDecideToPopup(0);
		monitor.setMillisToPopup(0);
	}

	public void start(final String note) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				monitor.setNote(note);
			}
		});
	}

	public void setCurrent(final String note, final int done) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				monitor.setNote(note);
				monitor.setProgress(done);
			}
		});
	}
}
