/*
 * Signs in to a web portal over HTTP and, for an import dialog, either creates a dataset object,
 * loads lists of access rights, projects and persons, or uploads a data file and an AML file and
 * edits the dataset record. Both public methods start by calling login, fetch a logged-in page and
 * accept only if it holds a marker around the given username. Every later request runs on the one
 * shared client, so the session it holds after login covers them. Values are read back from marked
 * spans in the returned pages through getContent and getInfolayerContent.
 */
package com.solrevex.htmltools;

import com.solrevex.datasettools.Dataset;
import com.solrevex.gui.tools.ProgressMonitor;
import com.solrevex.gui.tools.ProgressUtils;
import com.solrevex.operator.tools.DatasetImportWizard;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * This class contains all the acitivity needed to communicate to sfb-site. 
 * 
 */
public class SfbCommunication {
	
	/**
	 * Shared by all requests of an instance, so the session cookies it stores after login are sent
	 * with each later call; doInfolayerActions always shuts down its connection manager, and
	 * authenticate does so when logout is set.
	 */
	private DefaultHttpClient httpClient = new DefaultHttpClient();

	/**
	 * This method authenticates a user in sfb-site.
	 *
	 * @param username
	 *            - user name for authentication
	 * @param password
	 *            - password for authentication
	 * @param logout
	 *            - indicates if user has to be logged out.
	 * 
	 * @return {@code true} if authentication was successful. {@code false}
	 *         otherwise.
	 */
	public boolean authenticate(String username, String password, boolean logout) {
		// Stays false when a request throws, so any network failure is reported as a rejected
		// login.
		boolean accepted = false;
		HttpGet get = new HttpGet(
				Configuration.PORTAL_URL + "/INTERN/solrevex-loggedin.html");

		try {
			login(httpClient, username, password);
			HttpResponse response = httpClient.execute(get);
			String pageContent = EntityUtils.toString(response.getEntity());
			get.releaseConnection();
			// The page is only accepted if it holds the exact username between the markers, e.g.
			// "USERNAME*START###anna###USERNAME*END" for user "anna".
			accepted = pageContent.contains("USERNAME*START###" + username
					+ "###USERNAME*END");

			// Without logout the session stays open in the shared client, so a later call can run
			// on the same login.
			if (logout) {
				logout(httpClient);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			get.releaseConnection();
			if (logout) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return accepted;
	}

	/**
	 * This method logs the user in and performs the infolayer action
	 * selected by {@code action}.
	 *
	 * @param diw
	 *            - reference to the open dialog
	 * @param action
	 *            - indicates which action shold be taken.
	 * 
	 * @return {@code true} if authentication was successful. {@code false}
	 *         otherwise.
	 */
	public boolean doInfolayerActions(DatasetImportWizard diw, int action) {
		HttpGet get;
		// Set first by the username check; later steps overwrite it, so the value returned is the
		// result of the last check whose marker was found.
		boolean accepted = false;

		String username = diw.getUsername();
		String password = diw.getPassword();

		get = new HttpGet(
				Configuration.PORTAL_URL + "/INTERN/solrevex-loggedin.html");

		try {
			login(httpClient, username, password);

			HttpResponse response = httpClient.execute(get);
			String pageContent = EntityUtils.toString(response.getEntity());

			accepted = pageContent.contains("USERNAME*START###" + username
					+ "###USERNAME*END");

			// An unaccepted login skips every action but still logs out below.
			if (accepted) {
				switch (action) {
				case Configuration.INFOLAYER_CREATE:
					// Creating new instance
					response = HttpUtil.doPost(
							httpClient,
							Configuration.PORTAL_URL + "/post-exec.html",
							Arrays.asList(
									new BasicNameValuePair("self", "DataSets"),
									new BasicNameValuePair("op",
											"createInstance()"),
									new BasicNameValuePair("creating", "true"),
									new BasicNameValuePair("followup",
											"call-template:get-ID"),
									new BasicNameValuePair("submit",
											"creating new value"),
									new BasicNameValuePair("confirm", "true")));
					pageContent = EntityUtils.toString(response.getEntity());
					if (pageContent.contains("OBJECT_ID*START###")) {
						String id = getContent(pageContent,
								"OBJECT_ID*START###", "###OBJECT_ID*END");
						// The "$" prefix is kept with the id; the set-attributes action sends it
						// back unchanged as the "self" of the dataset edit.
						diw.setObject_id("$" + id);
						accepted = true;
					}
					break;
				case Configuration.INFOLAYER_GET_OBJECTS:
					// Reading user id, access rights, projects and persons
					if (pageContent.contains("USERID*START###")) {
						String id = getContent(pageContent,
								"USERID*START###", "###USERID*END");

						diw.setUserId(id);
					}
					
					get = new HttpGet(
							Configuration.PORTAL_URL + "/INTERN/solrevex-objectInfo.html");
					
					response = httpClient.execute(get);
					pageContent = EntityUtils.toString(response.getEntity());
					if (pageContent.contains("ACCESSRIGHTS*SIZE###")) {
						// Entries are appended to the list the dialog already returns, and that
						// same list is passed back to its setter.
						ArrayList<String[]> list = getInfolayerContent(
								pageContent, diw.getAccessRights(),
								"ACCESSRIGHTS*SIZE###",
								"###ACCESSRIGHTS*SIZE",
								"ACCESSRIGHT*START###",
								"###ACCESSRIGHT*END");

						diw.setAccessRights(list);
					}

					if (pageContent.contains("PROJECTS*SIZE###")) {
						ArrayList<String[]> list = getInfolayerContent(
								pageContent, diw.getSfbPartProjects(),
								"PROJECTS*SIZE###", "###PROJECTS*SIZE",
								"PROJECT*START###", "###PROJECT*END");
						diw.setSfbPartProjects(list);
					}

					if (pageContent.contains("PERSONS*SIZE###")) {
						ArrayList<String[]> list = getInfolayerContent(
								pageContent, diw.getPersons(),
								"PERSONS*SIZE###",
								"###PERSONS*SIZE",
								"PERSON*START###",
								"###PERSON*END");
						diw.setPersons(list);
					}
					break;
				case Configuration.INFOLAYER_SET_ATTRIBUTES:
					// Writing and uploading the data and aml files, then editing the dataset
					Dataset dataset = new Dataset(diw.getExampleSet());
					String amlString = dataset.prepareAmlFile(diw.getDataFile()
							.getName());
					String dataString = dataset.prepareDataFile();

					try {
						// Existing files are kept and uploaded as they are; only missing files are
						// written from the generated strings.
						if (!diw.getAmlFile().exists()) {
							diw.getAmlFile().createNewFile();
							FileWriter fw = new FileWriter(diw.getAmlFile());
							BufferedWriter bw = new BufferedWriter(fw);
							bw.write(amlString);
							bw.close();
						}

						if (!diw.getDataFile().exists()) {
							diw.getDataFile().createNewFile();
							FileWriter fw = new FileWriter(diw.getDataFile());
							BufferedWriter bw = new BufferedWriter(fw);
							bw.write(dataString);
							bw.close();
						}

					} catch (IOException e) {
						e.printStackTrace();
						accepted = false;
						// Leaves the switch with false, yet the logout after it still runs.
						break;
					}

					dataString = null;
					amlString = null;
					List<BasicNameValuePair> params = null;

					if (diw.getDataFile() != null) {

						// Index 1 of the chosen access-right entry holds its name; only the exact
						// text "Public" selects the public file type.
						params = Arrays
								.asList(new BasicNameValuePair(
										"self",
										diw.getAccessRights()
												.get(diw.getChosenAccessRichts())[1]
												.equals("Public") ? "PublicDatasetFile"
												: "PrivateDatasetFile"),
										new BasicNameValuePair("op",
												"createInstance()"),
										new BasicNameValuePair("creating",
												"true"),
										new BasicNameValuePair("followup",
												"call-template:get-ID"),
										new BasicNameValuePair("submit",
												"creating new value"),
										new BasicNameValuePair("confirm",
												"true"));

						response = HttpUtil.doPost(httpClient,
								Configuration.PORTAL_URL + "/post-exec.html",
								params);
						pageContent = EntityUtils
								.toString(response.getEntity());
						if (pageContent
								.contains("OBJECT_ID*START###")) {

							String id = getContent(
									pageContent,
									"OBJECT_ID*START###",
									"###OBJECT_ID*END");

							diw.setFileId("$" + id);
							accepted = true;
						}

						// The new file object is named after the local data file before its
						// content is sent.
						params = Arrays.asList(new BasicNameValuePair(
								"self", diw.getFileId()),
								new BasicNameValuePair("set-name",
										diw.getDataFile().getName()));

						response = HttpUtil
								.doPost(httpClient,
										Configuration.PORTAL_URL + "/post-edit.html",
										params);

						EntityUtils.consume(response.getEntity());
						// Releases the connection of the logged-in page request still held by get,
						// before the variable is pointed at the check request.
						get.releaseConnection();
						get = new HttpGet(
								Configuration.PORTAL_URL + "/auto?self="
										+ diw.getFileId() + "&template=get-ID");

						response = httpClient.execute(get);
						pageContent = EntityUtils
								.toString(response.getEntity());
						if (pageContent
								.contains("OBJECT_NAME*START###")) {

							String name = getContent(
									pageContent,
									"OBJECT_NAME*START###",
									"###OBJECT_NAME*END");
							// Accepted when the read-back name is not empty; the upload below runs
							// either way.
							accepted = !name.equals("");
						}

						HttpPost httppost = new HttpPost(
								Configuration.PORTAL_URL + "/post-edit.html");
						StringBody name = new StringBody(diw.getDataFile()
								.getName());
						StringBody id = new StringBody(diw.getFileId());
						FileBody data = new FileBody(diw.getDataFile());

						CountingMultipartEntity reqEntity = new CountingMultipartEntity(
								new CountingMultipartEntity.ProgressListener() {
									// Built with the listener, so it exists before any transfer
									// starts.
									ProgressMonitor progressMonitor = ProgressUtils
											.createProgressMonitor(
													diw.getParent(),
													"Uploading "
															+ diw.getDatasetName(),
													100, false, 10, false);
									boolean popup = false;

									@Override
									public void transferred(long num,
											long content_length) {
										// Fraction of bytes sent, scaled to a whole percent: 512
										// of 2048 bytes gives 25.
										int percent = (int) (((float) num / content_length) * 100);
										// On the first callback only, the dialog is hidden and the
										// monitor started, so it appears when bytes begin to flow.
										if (!popup) {
											diw.setVisible(false);
											progressMonitor.start("Upload");
											popup = true;
										}
										// A 0 percent, as in the first callbacks of a large file,
										// does not move the monitor.
										if (percent > 0) {
											System.out.println("UPLOADING - "
													+ percent + " %");
											progressMonitor.setCurrent(
													"Progress", percent);
										}
									}
								});

						reqEntity.addPart("self", id);
						reqEntity.addPart("set-name", name);
						reqEntity.addPart("set-data", data);
						httppost.setEntity(reqEntity);

						response = httpClient.execute(httppost);
						EntityUtils.consume(response.getEntity());
						httppost.releaseConnection();
						// The local file is removed after the upload response has been consumed,
						// also when the data file already existed before this call.
						diw.getDataFile().delete();
					}

					// Same steps as for the data file, but the upload has no progress listener.
					if (diw.getAmlFile() != null) {
						params = Arrays.asList(new BasicNameValuePair(
								"self",
								diw.getAccessRights()
										.get(diw.getChosenAccessRichts())[1]
										.equals("Public") ? "PublicAmlFile"
										: "PrivateAmlFile"),
								new BasicNameValuePair("op", "createInstance()"),
								new BasicNameValuePair("creating", "true"),
								new BasicNameValuePair("followup",
										"call-template:get-ID"),
								new BasicNameValuePair("submit",
										"creating new value"),
								new BasicNameValuePair("confirm", "true"));

						response = HttpUtil
								.doPost(httpClient,
										Configuration.PORTAL_URL + "/post-exec.html",
										params);
						pageContent = EntityUtils
								.toString(response.getEntity());
						if (pageContent
								.contains("OBJECT_ID*START###")) {

							String id = getContent(
									pageContent,
									"OBJECT_ID*START###",
									"###OBJECT_ID*END");

							diw.setAmlFileId("$" + id);
							accepted = true;
						}

						params = Arrays.asList(new BasicNameValuePair(
								"self", diw.getAmlFileId()),
								new BasicNameValuePair("set-name",
										diw.getAmlFile().getName()));

						response = HttpUtil
								.doPost(httpClient,
										Configuration.PORTAL_URL + "/post-edit.html",
										params);

						EntityUtils.consume(response.getEntity());
						get.releaseConnection();
						get = new HttpGet(
								Configuration.PORTAL_URL + "/auto?self="
										+ diw.getAmlFileId() + "&template=get-ID");

						response = httpClient.execute(get);
						pageContent = EntityUtils
								.toString(response.getEntity());

						if (pageContent
								.contains("OBJECT_NAME*START###")) {

							String name = getContent(
									pageContent,
									"OBJECT_NAME*START###",
									"###OBJECT_NAME*END");
							accepted = !name.equals("");
						}

						HttpPost httppost = new HttpPost(
								Configuration.PORTAL_URL + "/post-edit.html");

						StringBody name = new StringBody(diw.getAmlFile()
								.getName());
						StringBody id = new StringBody(diw.getAmlFileId());

						FileBody data = new FileBody(diw.getAmlFile());

						MultipartEntity reqEntity = new MultipartEntity();
						reqEntity.addPart("self", id);
						reqEntity.addPart("set-name", name);
						reqEntity.addPart("set-data", data);
						httppost.setEntity(reqEntity);

						response = httpClient.execute(httppost);
						EntityUtils.consume(response.getEntity());
						httppost.releaseConnection();
						diw.getAmlFile().delete();
					}

					// For contact, project and access rights, index 0 of the chosen entry is sent
					// with a "$" prefix, or an empty string when the choice is -1; the file fields
					// take their public or private name from the access right's name.
					params = Arrays.asList(
							new BasicNameValuePair("self", diw.getObject_id()),
							new BasicNameValuePair("set-name",
									diw.getDatasetName()),
							new BasicNameValuePair("set-problemDescription",
									diw.getProblemDescription()),
							new BasicNameValuePair("set-accessRights",
									diw.getChosenAccessRichts() != -1 ? ("$" + diw
											.getAccessRights().get(
													diw.getChosenAccessRichts())[0])
											: ""),
							new BasicNameValuePair("set-contact",
									diw.getChosenPersons() != -1 ? ("$" + diw
											.getPersons().get(
													diw.getChosenPersons())[0])
											: ""), new BasicNameValuePair(
									"add-sfbTeilProject", diw
											.getChosenSfbPartProjects() != -1 ? ("$" + diw
											.getSfbPartProjects()
											.get(diw.getChosenSfbPartProjects())[0]) : ""),
							diw.getAccessRights()
									.get(diw.getChosenAccessRichts())[1]
									.equals("Public") ? new BasicNameValuePair(
									"set-publicDatasetFile", diw.getFileId())
									: new BasicNameValuePair(
											"set-privateDatasetFile",
											diw.getFileId()),
							diw.getAccessRights()
									.get(diw.getChosenAccessRichts())[1]
									.equals("Public") ? new BasicNameValuePair(
									"set-publicAmlFile", diw.getAmlFileId())
									: new BasicNameValuePair(
											"set-privateAmlFile",
											diw.getAmlFileId()));

					response = HttpUtil
							.doPost(httpClient,
									Configuration.PORTAL_URL + "/post-edit.html",
									params);

					EntityUtils.consume(response.getEntity());
					get.releaseConnection();

					// Reads back the dataset's name; a non-empty name makes this check the one
					// that decides the result.
					get = new HttpGet(
							Configuration.PORTAL_URL + "/auto?self="
									+ diw.getObject_id() + "&template=get-ID");
					response = httpClient.execute(get);
					pageContent = EntityUtils.toString(response
							.getEntity());

					if (pageContent
							.contains("OBJECT_NAME*START###")) {

						String name = getContent(pageContent,
								"OBJECT_NAME*START###",
								"###OBJECT_NAME*END");
						accepted = !name.equals("");
					}
					break;
				default:
					// An unknown action leaves accepted at the login result, so it still returns
					// true for a valid user.
					System.out.println("<<UNKNOWN ACTION>>");
					break;
				}
			}

			// Logout only runs when no exception was thrown; otherwise the catch blocks return
			// false without it.
			logout(httpClient);
			username = "";
			password = "";
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			accepted = false;
		} catch (IOException e) {
			e.printStackTrace();
			accepted = false;
		} finally {
			get.releaseConnection();
			// Runs on every path, so the shared client's connections are closed after each call,
			// whatever the action.
			httpClient.getConnectionManager().shutdown();
		}

		return accepted;
	}

	/**
	 * Reads a count between the size markers, then one entry per number from 1 to the count, each
	 * enclosed as "#i#" + start marker … end marker + "#i#". For example, a count of 2 and the
	 * text "#1#PROJECT*START###7,Alpha###PROJECT*END#1#" add ["7","Alpha"] as the first entry. A
	 * count that is not a number throws NumberFormatException, which the callers' catch blocks do
	 * not catch, though their finally blocks still run.
	 */
	private ArrayList<String[]> getInfolayerContent(String pageContent,
			ArrayList<String[]> list, String configSizeStart,
			String configSizeEnd, String configStart, String configEnd) {
		String content = getContent(pageContent, configSizeStart, configSizeEnd);
		int size = Integer.parseInt(content);
		// Numbering starts at 1 and includes the count, matching the numbers written around the
		// entries.
		for (int i = 1; i <= size; i++) {
			content = getContent(pageContent, "#" + i + "#" + configStart,
					configEnd + "#" + i + "#");
			// Splitting on commas gives index 0 as the id and index 1 as the name, as read
			// elsewhere in this class.
			list.add(content.split(","));
		}

		return list;
	}

	/**
	 * Returns the text between the first occurrence of start and the first occurrence of end
	 * anywhere in the page: "OBJECT_ID*START###123###OBJECT_ID*END" gives "123". Callers check for
	 * start first; if start is missing, the search starts at start.length() - 1 instead, and if
	 * end is missing or comes earlier, substring throws.
	 */
	private String getContent(String pageContent, String start, String end) {
		int startingPoint = pageContent.indexOf(start) + start.length();
		int endingPoint = pageContent.indexOf(end);
		return pageContent.substring(startingPoint, endingPoint);
	}

	private void login(HttpClient httpClient, String username, String password)
			throws ClientProtocolException, IOException {
		HttpGet get = new HttpGet(
				Configuration.PORTAL_URL + "/SFB876INTERNAL/index.html");
		// The response body is closed unread so its connection is free for the post that follows.
		httpClient.execute(get).getEntity().getContent().close();
		HttpUtil
				.doClosedPost(
						httpClient,
						Configuration.PORTAL_URL + "/post-login.html",
						Arrays.asList(
								new BasicNameValuePair("login", username),
								new BasicNameValuePair("password", password)));
	}

	private void logout(HttpClient httpClient) throws ClientProtocolException,
			IOException {
		// Sent with no form parameters; only the session held by the client identifies the user.
		HttpUtil.doClosedPost(
				httpClient,
				Configuration.PORTAL_URL + "/post-logout.html",
				null);
	}

}
