package com.solrevex.operator.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrevex.stubs.SfbPortalStandIn;
import com.solrevex.stubs.UploadDatasetExample;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs UploadDataset as the start example does and drives its wizard against the portal
 * stand-in.
 */
public class UploadDatasetTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static SfbPortalStandIn portal;
	private static File uploads;
	private static File csv;

	@BeforeClass
	public static void startPortal() throws Exception {
		uploads = folder.newFolder("uploads");
		portal = new SfbPortalStandIn(0, uploads);
		System.setProperty("sfb.portal.url", "http://localhost:" + portal.getPort());
		csv = folder.newFile("weather.csv");
		// The second row has no humidity, which the data file must write as ?.
		Files.write(csv.toPath(), "outlook,humidity,play\nsunny,85,no\nrainy,,yes\n".getBytes());
	}

	@AfterClass
	public static void stopPortal() {
		portal.stop();
	}

	@Test
	public void uploadsTheDatasetThroughTheWizard() throws Exception {
		Thread operator = startOperator();
		final DatasetImportWizard wizard = waitForWizard();

		// JPasswordField extends JTextField, so this list holds the password field too; index 0 is
		// taken as the user name field.
		final List<JTextField> login = find(wizard, JTextField.class);
		final JPasswordField password = find(wizard, JPasswordField.class).get(0);
		type(login.get(0), "bobby");
		type(password, "wrong42");
		click(wizard, "Next");
		waitFor(() -> errorDialog() != null);
		JDialog error = errorDialog();
		assertEquals("Something went wrong while authenticating", find(error, JOptionPane.class).get(0).getMessage());
		click(error, "OK");
		// Once the error is closed, the wizard must still show the login step, with the password
		// field emptied.
		waitFor(() -> password.isShowing() && password.getPassword().length == 0);

		type(password, "builder42");
		click(wizard, "Next");
		waitFor(() -> find(wizard, JComboBox.class).size() == 3);
		final List<JComboBox> lists = find(wizard, JComboBox.class);
		assertEquals(Arrays.asList(2, 2, 3), Arrays.asList(lists.get(0).getItemCount(), lists.get(1).getItemCount(), lists.get(2).getItemCount()));
		assertEquals("Baumeister, Bob", lists.get(2).getSelectedItem());

		final List<JTextField> details = find(wizard, JTextField.class);
		type(details.get(0), "Weather");
		// The text area and the combo box are set directly, on the event thread as Swing requires.
		// Access right index 1 becomes $ar2 in the stored dataset.
		SwingUtilities.invokeAndWait(() -> {
			find(wizard, JTextArea.class).get(0).setText("Play by weather");
			lists.get(0).setSelectedIndex(1);
		});
		click(wizard, "Next");
		// With both file names still empty, Next must turn the Data file label red and keep the
		// wizard on this step.
		waitFor(() -> label(wizard, "Data file").getForeground().equals(Color.RED));
		assertTrue(details.get(0).isShowing());

		SwingUtilities.invokeAndWait(() -> {
			details.get(1).setText("weather-upload");
			details.get(2).setText("weather-upload");
		});
		click(wizard, "Next");
		// The summary step is recognised by its Contact: label and must show each chosen value and
		// both file names with .csv and .aml added.
		waitFor(() -> label(wizard, "Contact:") != null);
		for (String shown : new String[] { "Weather", "Project members", "A1 Data mining on sensor streams", "Baumeister, Bob",
				"weather-upload.csv", "weather-upload.aml" }) {
			assertTrue(shown, label(wizard, shown) != null);
		}

		click(wizard, "Finish");
		// Finish must let main return; the stored dataset is then polled until it links its AML
		// file.
		operator.join(20000);
		assertFalse(operator.isAlive());
		waitFor(() -> dataset().containsKey("privateAmlFile"));
		Map<String, List<String>> dataset = dataset();
		assertEquals("[Weather]", dataset.get("name").toString());
		assertEquals("[Play by weather]", dataset.get("problemDescription").toString());
		assertEquals("[$ar2]", dataset.get("accessRights").toString());
		assertEquals("[$bbaumeister]", dataset.get("contact").toString());
		assertEquals("[$a1]", dataset.get("sfbTeilProject").toString());
		// Reference values start with $; stripping it gives the key of the referenced object in
		// getObjects.
		Map<String, List<String>> dataFile = portal.getObjects().get(dataset.get("privateDatasetFile").get(0).substring(1));
		Map<String, List<String>> amlFile = portal.getObjects().get(dataset.get("privateAmlFile").get(0).substring(1));
		assertEquals("[PrivateDatasetFile]", dataFile.get("class").toString());
		assertEquals("[PrivateAmlFile]", amlFile.get("class").toString());
		// Quoted nominal values, 85 with no fraction, and ? for the missing humidity.
		assertEquals("\"sunny\",85,\"no\"\n\"rainy\",?,\"yes\"\n", read(dataFile));
		assertTrue(read(amlFile).contains("<label missingvalues=\"0.0\" name=\"play\" sourcecol=\"2\" valuetype=\"nominal\">"));
		// These names resolve against the working directory, and the upload must leave no such
		// files there.
		assertFalse(new File("weather-upload.csv").exists() || new File("weather-upload.aml").exists());
	}

	@Test
	public void cancelOrClosingTheWindowEndsTheOperator() throws Exception {
		// Runs the operator twice, ended once by Cancel and once by a WINDOW_CLOSING event posted
		// to the wizard; each time the thread must end within 10 seconds.
		for (boolean close : new boolean[] { false, true }) {
			Thread operator = startOperator();
			final DatasetImportWizard wizard = waitForWizard();
			if (close) {
				SwingUtilities.invokeLater(() -> wizard.dispatchEvent(new WindowEvent(wizard, WindowEvent.WINDOW_CLOSING)));
			} else {
				click(wizard, "Cancel");
			}
			operator.join(10000);
			assertFalse(operator.isAlive());
		}
	}

	private static Thread startOperator() {
		Thread operator = new Thread(() -> {
			try {
				UploadDatasetExample.main(new String[] { csv.getPath(), "play" });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		operator.start();
		return operator;
	}

	private static DatasetImportWizard waitForWizard() throws Exception {
		// A one-element array lets the lambda hand back the wizard. The last showing wizard in
		// window order wins, so disposed wizards of earlier runs are skipped.
		final DatasetImportWizard[] wizard = new DatasetImportWizard[1];
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof DatasetImportWizard && window.isShowing()) {
					wizard[0] = (DatasetImportWizard) window;
				}
			}
			return wizard[0] != null;
		});
		return wizard[0];
	}

	private static JDialog errorDialog() {
		for (Window window : Window.getWindows()) {
			// The wizard is a JDialog too, but only a dialog that holds a JOptionPane counts.
			if (window instanceof JDialog && window.isShowing() && !find((JDialog) window, JOptionPane.class).isEmpty()) {
				return (JDialog) window;
			}
		}
		return null;
	}

	private static Map<String, List<String>> dataset() {
		for (Map<String, List<String>> object : portal.getObjects().values()) {
			if (object.get("class").get(0).equals("DataSets")) {
				return object;
			}
		}
		return null;
	}

	private static String read(Map<String, List<String>> fileObject) throws Exception {
		// The data value of a file object names its file inside the uploads folder.
		return new String(Files.readAllBytes(new File(uploads, fileObject.get("data").get(0)).toPath()));
	}

	/**
	 * Types the text as the user does, each character a key typed and released.
	 */
	private static void type(final JTextComponent field, final String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (char c : text.toCharArray()) {
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
			}
		});
	}

	private static void click(Container container, String text) throws Exception {
		for (final AbstractButton button : find(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				waitFor(() -> button.isEnabled());
				// invokeLater rather than invokeAndWait keeps the test thread free while the
				// action runs, for example while it shows an error dialog that the test must
				// close. Every button with this text is clicked.
				SwingUtilities.invokeLater(() -> button.doClick());
			}
		}
	}

	private static JLabel label(Container container, String text) {
		for (JLabel label : find(container, JLabel.class)) {
			if (text.equals(label.getText())) {
				return label;
			}
		}
		return null;
	}

	/**
	 * Searches depth first, a parent before its children, in component order; the index-based
	 * picks above rely on this order.
	 */
	private static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	/**
	 * Waits up to 20 seconds for the condition, read on the event thread.
	 */
	private static void waitFor(final BooleanSupplier condition) throws Exception {
		// 200 polls 100 ms apart make the 20 seconds. The first check comes after one sleep, and
		// the result passes from the event thread through a one-element array.
		final boolean[] met = new boolean[1];
		for (int i = 0; i < 200 && !met[0]; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
		}
		assertTrue(met[0]);
	}
}
