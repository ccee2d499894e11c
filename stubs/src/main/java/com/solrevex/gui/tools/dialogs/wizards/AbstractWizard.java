/*
 * Tracks the current step by index. A move runs the current step's leaving action, shifts the
 * index, and shows the new step only if its entering action returns true. Buttons follow
 * canProceed, canGoBack and the step's position. Finish disposes the dialog once the leaving
 * action allows it; Cancel and closing the window call cancel, which disposes it.
 */
package com.solrevex.gui.tools.dialogs.wizards;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for the host program SolreVex: a dialog that leads the user through its
 * {@link WizardStep}s, showing the current step's title, info text and component above the
 * buttons Previous, Next, Finish and Cancel.
 */
public abstract class AbstractWizard extends JDialog {
	private static final long serialVersionUID = 1L;

	public enum WizardStepDirection {
		BACKWARD, FORWARD, FINISH
	}

	private final List<WizardStep> steps = new ArrayList<WizardStep>();
	private int current = 0;
	private final JLabel titleLabel = new JLabel();
	private final JLabel infoLabel = new JLabel();
	private final JPanel stepPanel = new JPanel(new BorderLayout());
	private final JButton previousButton = new JButton("Previous");
	private final JButton nextButton = new JButton("Next");
	private final JButton finishButton = new JButton("Finish");
	private final JButton cancelButton = new JButton("Cancel");

	public AbstractWizard(Frame owner, String key) {
		super(owner);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		previousButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				previous();
			}
		});
		nextButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				next();
			}
		});
		finishButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (steps.get(current).performLeavingAction(WizardStepDirection.FINISH)) {
					dispose();
				}
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
	}

	protected abstract String getDialogTitle();

	public void addStep(WizardStep step) {
		step.setWizard(this);
		steps.add(step);
	}

	/**
	 * Lays the dialog out and enters the first step.
	 */
	public void layoutDefault() {
		setTitle(getDialogTitle());
		JPanel header = new JPanel(new GridLayout(2, 1));
		header.add(titleLabel);
		header.add(infoLabel);
		JPanel buttons = new JPanel();
		buttons.add(previousButton);
		buttons.add(nextButton);
		buttons.add(finishButton);
		buttons.add(cancelButton);
		add(header, BorderLayout.NORTH);
		add(stepPanel, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
		if (steps.get(current).performEnteringAction(WizardStepDirection.FORWARD)) {
			showStep();
		}
	}

	protected void next() {
		move(1, WizardStepDirection.FORWARD);
	}

	protected void previous() {
		move(-1, WizardStepDirection.BACKWARD);
	}

	protected void cancel() {
		dispose();
	}

	/**
	 * Leaves the current step and enters its neighbour. A step whose entering action returns
	 * false is not shown; it may have moved the wizard on itself.
	 */
	private void move(int offset, WizardStepDirection direction) {
		if (steps.get(current).performLeavingAction(direction)) {
			current += offset;
			if (steps.get(current).performEnteringAction(direction)) {
				showStep();
			}
		}
	}

	private void showStep() {
		WizardStep step = steps.get(current);
		titleLabel.setText(step.getTitle());
		infoLabel.setText(step.getInfoText());
		stepPanel.removeAll();
		stepPanel.add(step.getComponent());
		stepPanel.revalidate();
		stepPanel.repaint();
		updateButtons();
	}

	void updateButtons() {
		WizardStep step = steps.get(current);
		boolean last = current == steps.size() - 1;
		previousButton.setEnabled(step.canGoBack() && current > 0);
		nextButton.setEnabled(step.canProceed() && !last);
		finishButton.setEnabled(step.canProceed() && last);
	}
}
