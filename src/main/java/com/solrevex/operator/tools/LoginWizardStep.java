/*
 * Collects a user name and password, stores them in the DatasetImportWizard and authenticates with
 * them when the step is left. Each key release in either field asks the wizard to re-check
 * canProceed once both entries are longer than three characters. When the step is entered again
 * after a failed authentication it shows an error dialog.
 */
package com.solrevex.operator.tools;

import com.solrevex.SpringUtilities;
import com.solrevex.gui.tools.dialogs.wizards.AbstractWizard;
import com.solrevex.gui.tools.dialogs.wizards.WizardStep;
import com.solrevex.htmltools.Configuration;
import com.solrevex.htmltools.SfbCommunication;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * This wizard step requires the user to enter his credentials, which are used for authentication.
 */
public class LoginWizardStep extends WizardStep {
	private JTextField username = new JTextField(35);
	private JPasswordField password = new JPasswordField(25);
	private JLabel user = new JLabel("Username");
	private JLabel pass = new JLabel("Password");
	private SpringLayout layout = new SpringLayout();
	private JPanel springpanel = new JPanel(layout);
	private DatasetImportWizard diw;
	private int width = 390;
	private int height = 200;

	public LoginWizardStep(DatasetImportWizard diw) {
		super("login");
		this.diw = diw;

		springpanel.add(user);
		user.setLabelFor(username);
		username.setFocusable(true);
		springpanel.add(username);
		springpanel.add(pass);
		pass.setLabelFor(password);
		springpanel.add(password);
		SpringUtilities.makeCompactGrid(springpanel, 2, 2, 5, 5, 10, 5);

		username.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {}

			@Override
			public void keyReleased(KeyEvent e) {
				// Skips the notification until both fields hold more than three characters, e.g. a
				// three-letter user name never triggers it.
				if (!(username.getText().length() > 3 && password.getPassword().length > 3)) {
					return;
				}
				fireStateChanged();
			}

			@Override
			public void keyPressed(KeyEvent e) {}
		});

		password.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {}

			@Override
			public void keyReleased(KeyEvent e) {
				if (!(username.getText().length() > 3 && password.getPassword().length > 3)) {
					return;
				}
				fireStateChanged();
			}

			@Override
			public void keyPressed(KeyEvent e) {}
		});
	}

	protected String getTitle() {
		return "Login";
	}

	protected String getInfoText() {
		return "Login to Example Center";
	}

	protected JComponent getComponent() {
		return springpanel;
	}

	protected boolean canProceed() {
		// Both need at least four characters; the password is checked by its char array length
		// without turning it into a String.
		return username.getText().length() > 3 && password.getPassword().length > 3;
	}

	protected boolean canGoBack() {
		// As the first step it has nothing to return to.
		return false;
	}

	@Override
	public void fireStateChanged() {
		super.fireStateChanged();
	}
	@Override
	protected boolean performEnteringAction(AbstractWizard.WizardStepDirection direction) {
		diw.setSize(width, height);
		diw.setPreferredSize(new Dimension(width, height));
		diw.setResizable(false);

		// Coming back from the fill step clears the password in the wizard and in the field, so
		// the user has to type it again.
		if (direction == AbstractWizard.WizardStepDirection.BACKWARD) {
			diw.setPassword("");
			password.setText("");
		}
		
		
		// login failed
		if(!diw.getAuthenticated() && username.getText().length()>3){
			JOptionPane.showMessageDialog(springpanel, "Something went wrong while authenticating", "Error", JOptionPane.ERROR_MESSAGE);
		}
		username.requestFocusInWindow();
		return super.performEnteringAction(direction);
	}

	@Override
	protected boolean performLeavingAction(AbstractWizard.WizardStepDirection direction) {
		// The get-objects action authenticates with the stored credentials; this runs in every
		// leaving direction, and a failure is only reported when the fill step sends the user back
		// here.
		diw.setUsername(username.getText());
		// The char array is copied into a String because the wizard stores the password as one.
		diw.setPassword(String.valueOf(password.getPassword()));
		diw.setAuthenticated(new SfbCommunication().doInfolayerActions(diw, Configuration.INFOLAYER_GET_OBJECTS));
		return super.performLeavingAction(direction);
	}
}
