/*
 * Collects the dataset details and writes them into the shared DatasetImportWizard. On entry it
 * proceeds only for an authenticated wizard and otherwise sends the user back to the login step.
 * It fills the three combo boxes from the wizard's lists once, restores earlier choices and file
 * names, and when left forward it validates the fields, copies them into the wizard, creates or
 * renames the local data and AML files and runs the create action. A key listener on the name
 * field makes the wizard re-check canProceed as the user types.
 */
package com.solrevex.operator.tools;

import com.solrevex.SpringUtilities;
import com.solrevex.gui.tools.dialogs.wizards.AbstractWizard;
import com.solrevex.gui.tools.dialogs.wizards.WizardStep;
import com.solrevex.htmltools.Configuration;
import com.solrevex.htmltools.SfbCommunication;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Here the user has to enter information about the dataset
 */
public class FillDataWizardStep extends WizardStep {
	private JTextField datasetname = new JTextField(25);
	private JTextField dataFileJTextField = new JTextField(50);
	private JTextField amlFileJTextField = new JTextField(50);
	/**
	 * Ten rows and one column; with line wrapping and no horizontal scroll bar the text wraps
	 * inside the panel width.
	 */
	private JTextArea problemDescription = new JTextArea(10, 1);
	private JComboBox accessRightsJComboBox = new JComboBox();
	private JComboBox sfbPartProjectsJComboBox = new JComboBox();
	private JComboBox personsJComboBox = new JComboBox();
	
	private JLabel datasetnameLabel = new JLabel("Dataset name");
	private JLabel problemDescriptionJLabel = new JLabel("Problem description");
	private JLabel accessRightsJLabel = new JLabel("Access rights");
	private JLabel sfbPartProjectsJLabel = new JLabel("Sfb Part Projects");
	private JLabel personsJLabel = new JLabel("Persons");
	private JLabel dataFileJLabel = new JLabel("Data file");
	private JLabel amlFileJLabel = new JLabel("Aml file");

	private JPanel panel = new JPanel(new SpringLayout());
	private DatasetImportWizard diw;
	private int width = 600;
	private int height = 500;

	public FillDataWizardStep(DatasetImportWizard diw) {
		super("Fill the data");
		this.diw = diw;

		panel.add(datasetnameLabel);
		datasetnameLabel.setLabelFor(datasetname);
		panel.add(datasetname);

		panel.add(problemDescriptionJLabel);
		problemDescription.setLineWrap(true);
		JScrollPane scrollPane = new JScrollPane(problemDescription, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		problemDescriptionJLabel.setLabelFor(scrollPane);
		panel.add(scrollPane);

		panel.add(accessRightsJLabel);
		accessRightsJLabel.setLabelFor(accessRightsJComboBox);
		panel.add(accessRightsJComboBox);

		panel.add(sfbPartProjectsJLabel);
		sfbPartProjectsJLabel.setLabelFor(sfbPartProjectsJComboBox);
		panel.add(sfbPartProjectsJComboBox);

		panel.add(personsJLabel);
		personsJLabel.setLabelFor(personsJComboBox);
		panel.add(personsJComboBox);

		panel.add(dataFileJLabel);
		dataFileJLabel.setLabelFor(dataFileJTextField);
		panel.add(dataFileJTextField);

		panel.add(amlFileJLabel);
		amlFileJLabel.setLabelFor(amlFileJTextField);
		panel.add(amlFileJTextField);

		// Seven rows by two columns, one per label/component pair added above in order.
		SpringUtilities.makeCompactGrid(panel, 7, 2, 5, 5, 10, 5);

		datasetname.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {}

			@Override
			public void keyReleased(KeyEvent e) {
				// Makes the wizard ask canProceed again after every key, so the allowed navigation
				// follows the current length of the typed name.
				fireStateChanged();
			}

			@Override
			public void keyPressed(KeyEvent e) {}
		});
	}

	protected String getTitle() {
		return "Details about the dataset";
	}

	protected String getInfoText() {
		return "Fill out the details concerning the dataset";
	}

	protected JComponent getComponent() {
		return panel;
	}

	protected boolean canProceed() {
		// Needs at least two characters, e.g. "a" blocks moving on and "ab" allows it.
		return datasetname.getText().length() > 1;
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
		// LoginWizardStep always stores the get-objects result in authenticated when left, so a
		// failed login arrives here with false and is bounced back.
		if (diw.getAuthenticated()) {
			datasetname.requestFocusInWindow();

			diw.setSize(width, height);
			diw.setResizable(false);

			// Filled only while empty, so entering the step again adds no duplicate entries; the
			// selection is then restored from the stored index.
			if (accessRightsJComboBox.getItemCount() == 0) {
				ArrayList<String[]> list = diw.getAccessRights();
				int len = list.size();
				for (int i = 0; i < len; i++) {
					accessRightsJComboBox.addItem(list.get(i)[1]);
				}
			}
			if (diw.getChosenAccessRichts() != -1) {
				accessRightsJComboBox.setSelectedIndex(diw.getChosenAccessRichts());
			}

			if (sfbPartProjectsJComboBox.getItemCount() == 0) {
				ArrayList<String[]> list = diw.getSfbPartProjects();
				int len = list.size();
				for (int i = 0; i < len; i++) {
					sfbPartProjectsJComboBox.addItem(list.get(i)[1]);
				}
			}
			if (diw.getChosenSfbPartProjects() != -1) {
				sfbPartProjectsJComboBox.setSelectedIndex(diw.getChosenSfbPartProjects());
			}

			if (personsJComboBox.getItemCount() == 0) {
				ArrayList<String[]> list = diw.getPersons();
				int len = list.size();
				for (int i = 0; i < len; i++) {
					// Shown as elements 1 and 2 joined by ", "; the loop index equals the combo
					// index, so a stored chosen index later addresses the same row of the wizard's
					// list.
					personsJComboBox.addItem(list.get(i)[1] + ", " + list.get(i)[2]);
					// preselect the logged-in user
					if(list.get(i)[0].toLowerCase().equals(diw.getUserId())){
						personsJComboBox.setSelectedIndex(i);
					}
				}
			}
			// A choice stored on an earlier visit overrides the preselected logged-in user.
			if (diw.getChosenPersons() != -1) {
				personsJComboBox.setSelectedIndex(diw.getChosenPersons());
			}
			// Shows only the file name, and a null file, as on first entry, gives an empty field;
			// the labels go back to black in case an earlier failed check coloured them red.
			dataFileJTextField.setText(diw.getDataFile() != null ? diw.getDataFile().getName() : "");
			dataFileJLabel.setForeground(Color.BLACK);
			amlFileJTextField.setText(diw.getAmlFile() != null ? diw.getAmlFile().getName() : "");
			amlFileJLabel.setForeground(Color.BLACK);
			return super.performEnteringAction(direction);
		} else {
			diw.previous();
			return false;
		}
	}

	@Override
	protected boolean performLeavingAction(AbstractWizard.WizardStepDirection direction) {
		if (direction == AbstractWizard.WizardStepDirection.FORWARD) {
			// Forward is refused unless the name, data file and AML file fields are all non-empty;
			// otherwise the missing ones are marked and false keeps the user on this step.
			if (!datasetname.getText().equals("") && !dataFileJTextField.getText().equals("")
					&& !amlFileJTextField.getText().equals("")) {
				diw.setDatasetName(datasetname.getText());
				diw.setProblemDescription(problemDescription.getText());
				diw.setChosenAccessRichts(accessRightsJComboBox.getSelectedIndex());
				diw.setChosenPersons(personsJComboBox.getSelectedIndex());
				diw.setChosenSfbPartProjects(sfbPartProjectsJComboBox.getSelectedIndex());

				String data_name = dataFileJTextField.getText();
				String aml_name = amlFileJTextField.getText();
				
				// create the files if none are set yet
				if (diw.getAmlFile() == null) {
					// Appends the extension only when missing, e.g. "cars" gives cars.aml and
					// "cars.aml" is kept; the file is marked for deletion when the JVM exits.
					diw.setAmlFile(new File(aml_name + (aml_name.endsWith(".aml") ? "" : ".aml")));
					diw.getAmlFile().deleteOnExit();
				}
				if (diw.getDataFile() == null) {
					diw.setDataFile(new File(data_name + (data_name.endsWith(".csv") ? "" : ".csv")));
					diw.getDataFile().deleteOnExit();
				}

				// rename the files if the entered names differ
				if (!dataFileJTextField.getText().equals(diw.getDataFile().getName())) {
					File newname = new File(dataFileJTextField.getText());
					boolean renamed = diw.getDataFile().renameTo(newname);
					if (renamed) {
						diw.setDataFile(newname);
					}
				}
				if (!amlFileJTextField.getText().equals(diw.getAmlFile().getName())) {
					File newname = new File(amlFileJTextField.getText());
					boolean renamed = diw.getAmlFile().renameTo(newname);
					if (renamed) {
						diw.setAmlFile(newname);
					}
				}
				// The create action is run on the event thread and its result is ignored.
				new SfbCommunication().doInfolayerActions(diw, Configuration.INFOLAYER_CREATE);

			} else {
				// mark the missing file names
				if (dataFileJTextField.getText().equals("")) {
					dataFileJLabel.setForeground(Color.RED);
				} else {
					dataFileJLabel.setForeground(Color.BLACK);
				}
				if (amlFileJTextField.getText().equals("")) {
					amlFileJLabel.setForeground(Color.RED);
				} else {
					amlFileJLabel.setForeground(Color.BLACK);
				}
				return false;
			}
		}
		if (direction == AbstractWizard.WizardStepDirection.BACKWARD) {
			// reset the dataset name
			diw.setDatasetName("");
		}
		return super.performLeavingAction(direction);
	}
}
