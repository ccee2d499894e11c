/*
 * Holds everything the three-step dataset upload collects and shares it between the steps. The
 * login, fill and confirm steps each receive this wizard in their constructor and read and write
 * its fields through getters and setters; the steps run in the order they are added. Credentials
 * set by the login step feed the get-objects action, whose result lands in authenticated; the fill
 * step writes name, description, chosen indices and files; the confirm step reads them back. The
 * done flag, set by the upload thread or by cancel and dispose, tells waiting code the wizard has
 * finished.
 */
package com.solrevex.operator.tools;

import com.solrevex.example.ExampleSet;
import com.solrevex.gui.tools.dialogs.wizards.AbstractWizard;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;

/**
 * This wizard guides the user through uploading a dataset. First the user enters his credentials
 * which are used for authentication. Then the details about the dataset including access rights
 * are entered by the user, and finally the input is confirmed before the upload.
 */
public class DatasetImportWizard extends AbstractWizard {

	private static final long serialVersionUID = 1L;
	// for association with uploaded dataset
	private ExampleSet exampleSet;

	// a boolean offer information about the successful authentication
	private boolean authenticated = false;
	/**
	 * Volatile because it is written from the background thread started by
	 * ConfirmChangesWizardStep and read by another thread through isDone.
	 */
	private volatile boolean done = false;

	// login credentials
	private String username;
	private String password;
	/**
	 * Set through setUserId; FillDataWizardStep compares it with the lower-cased element 0 of each
	 * person row to preselect the logged-in user.
	 */
	private String user_id;

	private String object_id;
	private String problemDescription;
	private String datasetName;
	/**
	 * Indices into the three lists below; -1 means nothing chosen yet, and FillDataWizardStep
	 * restores a combo box selection only when the index is not -1.
	 */
	private int chosenAccessRichts;
	private int chosenSfbPartProjects;
	private int chosenPersons;

	private File dataFile;
	private String file_id;
	private File amlFile;
	private String aml_file_id;

	// entries of the drop down lists
	private ArrayList<String[]> accessRights;
	/**
	 * Each row is a String array; the steps show element 1 as display text, persons also element
	 * 2, and element 0 of a person row is matched against the user id.
	 */
	private ArrayList<String[]> sfbPartProjects;
	private ArrayList<String[]> persons;

	public DatasetImportWizard(Frame owner, ExampleSet exampleSet) {
		super(owner, "datasetUpload");
		this.setExampleSet(exampleSet);
		this.accessRights = new ArrayList<String[]>();
		this.sfbPartProjects = new ArrayList<String[]>();
		this.persons = new ArrayList<String[]>();

		// Strings start empty rather than null so the steps can call equals and length on them
		// before any input; files and file ids stay null until FillDataWizardStep sets them.
		this.datasetName = "";
		this.problemDescription = "";
		this.object_id = "";
		this.user_id = "";
		this.password = "";
		this.username = "";
		this.chosenPersons = -1;
		this.chosenSfbPartProjects = -1;
		this.chosenAccessRichts = -1;

		// Order matters: FillDataWizardStep calls previous() to send an unauthenticated user back,
		// which lands on the login step only because it is added directly before.
		addStep(new LoginWizardStep(this));
		addStep(new FillDataWizardStep(this));
		addStep(new ConfirmChangesWizardStep(this));

		layoutDefault();
	}

	/*
	 * Even when the dialog is canceled, the wizard has to be marked as done so that waiting code
	 * can come to an end.
	 */
	@Override
	protected void cancel() {
		this.setDone(true);
		super.cancel();
	}

	@Override
	public void dispose() {
		this.setDone(true);
		super.dispose();
	}

	@Override
	protected void next() {
		super.next();
	}

	@Override
	protected void previous() {
		super.previous();
	}

	protected String getInfoText() {
		return "";
	}

	protected String getDialogTitle() {
		return "Dataset upload";
	}

	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	public boolean getAuthenticated() {
		return this.authenticated;
	}

	public void setAccessRights(ArrayList<String[]> list) {
		this.accessRights = list;
	}

	public ArrayList<String[]> getAccessRights() {
		return this.accessRights;
	}

	public void setSfbPartProjects(ArrayList<String[]> list) {
		this.sfbPartProjects = list;
	}

	public ArrayList<String[]> getSfbPartProjects() {
		return this.sfbPartProjects;
	}

	public void setPersons(ArrayList<String[]> list) {
		this.persons = list;
	}

	public ArrayList<String[]> getPersons() {
		return this.persons;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserId(String id) {
		this.user_id=id;
	}

	public String getUserId() {
		return this.user_id;
	}

	public void setObject_id(String object_id) {
		// Ensures exactly one leading dollar sign, e.g. "42" is stored as "$42" while "$42" stays
		// as it is.
		if (object_id.startsWith("$")) {
			this.object_id = object_id;
		} else {
			this.object_id = "$" + object_id;
		}
	}

	public String getObject_id() {
		return this.object_id;
	}

	public void setProblemDescription(String problemDescription) {
		this.problemDescription = problemDescription;
	}

	public String getProblemDescription() {
		return this.problemDescription;
	}

	public void setDatasetName(String datasetName) {
		this.datasetName = datasetName;
	}

	public String getDatasetName() {
		return datasetName;
	}

	public void setChosenAccessRichts(int chosenAccessRichts) {
		this.chosenAccessRichts = chosenAccessRichts;
	}

	public int getChosenAccessRichts() {
		return this.chosenAccessRichts;
	}

	public void setChosenSfbPartProjects(int chosenSfbPartProjects) {
		this.chosenSfbPartProjects = chosenSfbPartProjects;
	}

	public int getChosenSfbPartProjects() {
		return this.chosenSfbPartProjects;
	}

	public void setChosenPersons(int chosenPersons) {
		this.chosenPersons = chosenPersons;
	}

	public int getChosenPersons() {
		return this.chosenPersons;
	}

	public String getFileId() {
		return this.file_id;
	}

	public void setFileId(String file_id) {
		this.file_id = file_id;
	}

	public File getDataFile() {
		return dataFile;
	}

	public void setDataFile(File dataFile) {
		this.dataFile = dataFile;
	}

	public void setAmlFileId(String aml_file_id) {
		this.aml_file_id = aml_file_id;
	}

	public String getAmlFileId() {
		return this.aml_file_id;
	}

	public File getAmlFile() {
		return this.amlFile;
	}

	public void setAmlFile(File amlFile) {
		this.amlFile = amlFile;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public void setExampleSet(ExampleSet exampleSet) {
		this.exampleSet = exampleSet;
	}

	public ExampleSet getExampleSet() {
		return exampleSet;
	}
}
