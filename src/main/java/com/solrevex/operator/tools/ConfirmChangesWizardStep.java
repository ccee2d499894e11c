/*
 * Shows a read-only summary of what the earlier steps stored in the DatasetImportWizard and starts
 * the upload when the user finishes. Each time the step is entered, the values are copied from the
 * wizard's getters into labels and a non-editable text area, so they reflect the latest input. On
 * FINISH a background thread runs the set-attributes action and writes its boolean result into the
 * wizard's done flag, which code waiting on the wizard watches.
 */
package com.solrevex.operator.tools;

import com.solrevex.SpringUtilities;
import com.solrevex.gui.tools.dialogs.wizards.AbstractWizard;
import com.solrevex.gui.tools.dialogs.wizards.WizardStep;
import com.solrevex.htmltools.Configuration;
import com.solrevex.htmltools.SfbCommunication;

import java.awt.SystemColor;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

/**
 * This step confirms all input made in previous steps on the {@link DatasetImportWizard}. It allows
 * the user to check for the correctness of user input before uploading the dataset.
 */
public class ConfirmChangesWizardStep extends WizardStep {
	private JLabel name = new JLabel("Name:");
	private JLabel problemDescription = new JLabel("Problem description:");
	private JLabel accessRight = new JLabel("Access right:");
	private JLabel sfbPartProject = new JLabel("SFB part project:");
	private JLabel person = new JLabel("Contact:");
	private JLabel data = new JLabel("Data-File:");
	private JLabel aml = new JLabel("AML-File:");

	/**
	 * Value labels start empty and are filled only in performEnteringAction; each is paired with
	 * the caption label above it through setLabelFor.
	 */
	private JLabel nameValue = new JLabel();
	private JLabel accessRightValue = new JLabel();
	private JLabel sfbPartProjectValue = new JLabel();
	private JLabel personValue = new JLabel();
	private JLabel dataValue = new JLabel();
	private JLabel amlValue = new JLabel();
	/**
	 * Ten rows tall and one column wide; line wrapping plus a scroll pane without a horizontal bar
	 * keep long descriptions inside the fixed dialog width.
	 */
	private JTextArea problemDescriptionValue = new JTextArea(10, 1);

	private JPanel panel = new JPanel(new SpringLayout());
	private DatasetImportWizard diw;
	private int width = 600;
	private int height = 550;

	public ConfirmChangesWizardStep(DatasetImportWizard diw) {
		super("confirm");
		this.diw = diw;

		panel.add(name);
		name.setLabelFor(nameValue);
		panel.add(nameValue);

		panel.add(problemDescription);
		problemDescriptionValue.setLineWrap(true);
		problemDescriptionValue.setEditable(false);
		// Together with setEditable(false), the menu background makes the area read like the
		// surrounding labels rather than an input field.
		problemDescriptionValue.setBackground(SystemColor.menu);
		JScrollPane scrollPane = new JScrollPane(problemDescriptionValue, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		problemDescription.setLabelFor(scrollPane);
		panel.add(scrollPane);

		panel.add(accessRight);
		accessRight.setLabelFor(accessRightValue);
		panel.add(accessRightValue);

		panel.add(sfbPartProject);
		sfbPartProject.setLabelFor(sfbPartProjectValue);
		panel.add(sfbPartProjectValue);

		panel.add(person);
		person.setLabelFor(personValue);
		panel.add(personValue);

		panel.add(data);
		data.setLabelFor(dataValue);
		panel.add(dataValue);

		panel.add(aml);
		aml.setLabelFor(amlValue);
		panel.add(amlValue);

		// Seven rows by two columns, matching the seven caption/value pairs added above in order;
		// adding a field means raising the row count.
		SpringUtilities.makeCompactGrid(panel, 7, 2, 5, 5, 10, 15);
	}

	protected String getTitle() {
		return "Confirm the input";
	}

	protected String getInfoText() {
		return "Confirm the submitted input before uploading the dataset";
	}

	protected JComponent getComponent() {
		return panel;
	}

	protected boolean canProceed() {
		// Finishing is allowed only while the wizard holds a non-empty dataset name;
		// FillDataWizardStep sets it when moving forward and clears it when moving back.
		return !diw.getDatasetName().equals("");
	}

	protected boolean canGoBack() {
		return true;
	}

	@Override
	public void fireStateChanged() {
		super.fireStateChanged();
	}

	@Override
	protected boolean performEnteringAction(AbstractWizard.WizardStepDirection direction) {
		nameValue.setText(diw.getDatasetName());
		problemDescriptionValue.setText(diw.getProblemDescription());
		// Each stored index selects a row from the wizard's list, and element 1 of that row is its
		// display text, the same text FillDataWizardStep put into its combo box.
		accessRightValue.setText(diw.getAccessRights().get(diw.getChosenAccessRichts())[1]);
		sfbPartProjectValue.setText(diw.getSfbPartProjects().get(diw.getChosenSfbPartProjects())[1]);
		// Shown as elements 1 and 2 of the chosen person joined by ", ", the same format the
		// persons combo box uses.
		personValue.setText(diw.getPersons().get(diw.getChosenPersons())[1] + ", " + diw.getPersons().get(diw.getChosenPersons())[2]);
		dataValue.setText(diw.getDataFile().getName());
		amlValue.setText(diw.getAmlFile().getName());
		// Resizes the shared dialog to 600 by 550 for this step, since each step sets its own
		// fixed size.
		diw.setSize(width, height);
		diw.setResizable(false);
		return super.performEnteringAction(direction);
	}

	@Override
	protected boolean performLeavingAction(AbstractWizard.WizardStepDirection direction) {
		if (AbstractWizard.WizardStepDirection.FINISH == direction) {
			// super.performLeavingAction is reached right after start(), without waiting for the
			// upload thread to finish.
			final SfbCommunication communication = new SfbCommunication();
			// upload in the background and mark the wizard as done afterwards
			new Thread() {
				@Override
				public void run() {
					// done receives the action's result, so it turns true only if
					// doInfolayerActions returns true; cancel and dispose set it true on their
					// own.
					diw.setDone(communication.doInfolayerActions(diw, Configuration.INFOLAYER_SET_ATTRIBUTES));
				}
			}.start();
		}
		return super.performLeavingAction(direction);
	}
}
