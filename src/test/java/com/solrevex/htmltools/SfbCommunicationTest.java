/*
 * Checks SfbCommunication against an SfbPortalStandIn that is started once for the whole class. It
 * tests login with right and wrong passwords, how a DatasetImportWizard's user id and lists are
 * filled from the portal, and that a failed upload is reported as false. The portal's address is
 * set in the sfb.portal.url system property before any test runs. Each test disposes the wizards
 * it creates.
 */
package com.solrevex.htmltools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrevex.operator.tools.DatasetImportWizard;
import com.solrevex.stubs.SfbPortalStandIn;
import com.solrevex.stubs.UploadDatasetExample;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SfbCommunicationTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static SfbPortalStandIn portal;

	@BeforeClass
	public static void startPortal() throws Exception {
		// Port 0 is passed, and the port actually in use is read back with getPort to build the
		// URL.
		portal = new SfbPortalStandIn(0, folder.newFolder("uploads"));
		System.setProperty("sfb.portal.url", "http://localhost:" + portal.getPort());
	}

	@AfterClass
	public static void stopPortal() {
		portal.stop();
	}

	@Test
	public void authenticatesOnlyWithTheUsersPassword() {
		assertTrue(new SfbCommunication().authenticate("alice", "wonderland", true));
		assertFalse(new SfbCommunication().authenticate("alice", "wonderland!", true));
		// The same SfbCommunication that authenticated is then used for an infolayer action, which
		// must succeed as well.
		SfbCommunication communication = new SfbCommunication();
		assertTrue(communication.authenticate("bobby", "builder42", false));
		DatasetImportWizard wizard = new DatasetImportWizard(null, null);
		wizard.setUsername("bobby");
		wizard.setPassword("builder42");
		assertTrue(communication.doInfolayerActions(wizard, Configuration.INFOLAYER_GET_OBJECTS));
		wizard.dispose();
	}

	@Test
	public void readsTheUserIdAndListsIntoTheWizard() {
		DatasetImportWizard wizard = new DatasetImportWizard(null, null);
		wizard.setUsername("bobby");
		wizard.setPassword("builder42");
		assertTrue(new SfbCommunication().doInfolayerActions(wizard, Configuration.INFOLAYER_GET_OBJECTS));
		assertEquals("bbaumeister", wizard.getUserId());
		assertEquals(2, wizard.getAccessRights().size());
		assertEquals("Public", wizard.getAccessRights().get(0)[1]);
		assertEquals("c3", wizard.getSfbPartProjects().get(1)[0]);
		assertEquals(3, wizard.getPersons().size());
		assertEquals("Bob", wizard.getPersons().get(1)[2]);
		wizard.dispose();
	}

	@Test
	public void leavesTheListsEmptyForAWrongPassword() {
		DatasetImportWizard wizard = new DatasetImportWizard(null, null);
		wizard.setUsername("bobby");
		wizard.setPassword("builder");
		assertFalse(new SfbCommunication().doInfolayerActions(wizard, Configuration.INFOLAYER_GET_OBJECTS));
		// A rejected login leaves the user id as an empty string and all three lists empty rather
		// than null.
		assertEquals("", wizard.getUserId());
		assertTrue(wizard.getAccessRights().isEmpty() && wizard.getSfbPartProjects().isEmpty() && wizard.getPersons().isEmpty());
		wizard.dispose();
	}

	@Test
	public void reportsAnUploadThatFailsAfterTheLoginAsFailed() throws Exception {
		File csv = folder.newFile("weather.csv");
		Files.write(csv.toPath(), "outlook,play\nsunny,no\n".getBytes());
		DatasetImportWizard wizard = new DatasetImportWizard(null, UploadDatasetExample.readCsv(csv, "play"));
		wizard.setUsername("bobby");
		wizard.setPassword("builder42");
		assertTrue(new SfbCommunication().doInfolayerActions(wizard, Configuration.INFOLAYER_GET_OBJECTS));
		// Index 0 is chosen in each list that the login filled.
		wizard.setChosenAccessRichts(0);
		wizard.setChosenSfbPartProjects(0);
		wizard.setChosenPersons(0);
		// weather.aml is only a path in the temporary folder; no file is created there before the
		// action.
		wizard.setAmlFile(new File(folder.getRoot(), "weather.aml"));
		// a folder of that name can't be sent as the data file
		wizard.setDataFile(folder.newFolder("weather-data.csv"));
		// Login succeeds here, so the false result comes from the upload step.
		assertFalse(new SfbCommunication().doInfolayerActions(wizard, Configuration.INFOLAYER_SET_ATTRIBUTES));
		wizard.dispose();
	}
}
