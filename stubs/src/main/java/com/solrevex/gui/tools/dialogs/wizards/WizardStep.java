package com.solrevex.gui.tools.dialogs.wizards;

import javax.swing.JComponent;

/**
 * Stand-in for the host program SolreVex: one step of an {@link AbstractWizard}.
 */
public abstract class WizardStep {
	private AbstractWizard wizard;

	public WizardStep(String key) {
	}

	void setWizard(AbstractWizard wizard) {
		this.wizard = wizard;
	}

	protected abstract String getTitle();

	protected abstract String getInfoText();

	protected abstract JComponent getComponent();

	protected abstract boolean canProceed();

	protected abstract boolean canGoBack();

	/**
	 * Makes the wizard read {@link #canProceed()} and {@link #canGoBack()} again.
	 */
	public void fireStateChanged() {
		if (wizard != null) {
			wizard.updateButtons();
		}
	}

	/**
	 * Runs when the wizard enters this step; the wizard shows the step only when it returns true.
	 */
	protected boolean performEnteringAction(AbstractWizard.WizardStepDirection direction) {
		return true;
	}

	/**
	 * Runs when the wizard leaves this step; the wizard leaves it only when it returns true.
	 */
	protected boolean performLeavingAction(AbstractWizard.WizardStepDirection direction) {
		return true;
	}
}
