package com.solrevex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.UploadContext;

/**
 * Stand-in for the SFB part-project portal, which can't be reached here: a small HTTP server on
 * this machine that answers the pages SfbCommunication uses, in the markers it parses. Its users,
 * access rights, part projects and persons come from stubs/portal-data.txt; the objects created
 * and edited through it are kept in memory, the uploaded files in a folder.
 * <p>
 * Arguments: the loopback port and the folder for the uploaded files.
 */
public class SfbPortalStandIn implements HttpHandler {
	private static final File DATA = new File("stubs/portal-data.txt");
	private static final String SESSION = "SFBSESSION";

	private final Map<String, String[]> users = new HashMap<String, String[]>();
	private final List<String[]> accessRights = new ArrayList<String[]>();
	private final List<String[]> projects = new ArrayList<String[]>();
	private final List<String[]> persons = new ArrayList<String[]>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, Map<String, List<String>>> objects = new LinkedHashMap<String, Map<String, List<String>>>();
	private final File uploads;
	private final HttpServer server;

	public SfbPortalStandIn(int port, File uploads) throws IOException {
		this.uploads = uploads;
		uploads.mkdirs();
		for (String line : Files.readAllLines(DATA.toPath())) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split(";");
			String[] record = Arrays.copyOfRange(fields, 1, fields.length);
			if (fields[0].equals("user")) {
				users.put(record[0], record);
			} else {
				(fields[0].equals("accessright") ? accessRights : fields[0].equals("project") ? projects : persons).add(record);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		SfbPortalStandIn portal = new SfbPortalStandIn(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("SFB portal stand-in at http://localhost:" + portal.getPort());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The objects by id, each with its class under "class" and its attributes.
	 */
	public synchronized Map<String, Map<String, List<String>>> getObjects() {
		return new LinkedHashMap<String, Map<String, List<String>>>(objects);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> fields = new LinkedHashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), fields);
		byte[] data = null;
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("multipart/")) {
			data = parseMultipart(exchange, contentType, fields);
		} else {
			parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
		}
		String session = getSession(exchange);
		String login = sessions.get(session);
		StringBuilder answer = new StringBuilder();

		if (path.equals("/post-login.html")) {
			String[] user = users.get(fields.get("login"));
			if (user != null && user[1].equals(fields.get("password"))) {
				session = UUID.randomUUID().toString();
				sessions.put(session, user[0]);
				exchange.getResponseHeaders().add("Set-Cookie", SESSION + "=" + session + "; Path=/");
			}
		} else if (path.equals("/post-logout.html")) {
			sessions.remove(session);
		} else if (path.equals("/auto") && objects.containsKey(getId(fields))) {
			List<String> name = objects.get(getId(fields)).get("name");
			answer.append(marker("OBJECT_ID", getId(fields)));
			answer.append(marker("OBJECT_NAME", name == null ? "" : name.get(0)));
		} else if (login == null) {
			// outside a session nothing changes and no marker is answered
		} else if (path.equals("/INTERN/solrevex-loggedin.html")) {
			answer.append(marker("USERNAME", login)).append(marker("USERID", users.get(login)[2]));
		} else if (path.equals("/INTERN/solrevex-objectInfo.html")) {
			answer.append(list("ACCESSRIGHTS", "ACCESSRIGHT", accessRights));
			answer.append(list("PROJECTS", "PROJECT", projects));
			answer.append(list("PERSONS", "PERSON", persons));
		} else if (path.equals("/post-exec.html") && "createInstance()".equals(fields.get("op"))) {
			String id = String.valueOf(objects.size() + 1);
			Map<String, List<String>> object = new LinkedHashMap<String, List<String>>();
			object.put("class", new ArrayList<String>(Arrays.asList(fields.get("self"))));
			objects.put(id, object);
			System.out.println("created $" + id + " " + object);
			answer.append(marker("OBJECT_ID", id));
		} else if (path.equals("/post-edit.html") && objects.containsKey(getId(fields))) {
			String id = getId(fields);
			Map<String, List<String>> object = objects.get(id);
			if (data != null) {
				fields.put("set-data", id + "-" + new File(fields.get("set-data")).getName());
				Files.write(new File(uploads, fields.get("set-data")).toPath(), data);
			}
			for (Map.Entry<String, String> field : fields.entrySet()) {
				if (field.getKey().startsWith("set-")) {
					object.put(field.getKey().substring(4), new ArrayList<String>(Arrays.asList(field.getValue())));
				} else if (field.getKey().startsWith("add-")) {
					object.computeIfAbsent(field.getKey().substring(4), k -> new ArrayList<String>()).add(field.getValue());
				}
			}
			System.out.println("changed $" + id + " " + object);
		}

		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, 0);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The id named by the field "self", without its leading "$".
	 */
	private static String getId(Map<String, String> fields) {
		String self = fields.get("self");
		return self == null ? null : self.replaceFirst("^\\$", "");
	}

	private static String marker(String name, String value) {
		return name + "*START###" + value + "###" + name + "*END\n";
	}

	private static String list(String sizeName, String name, List<String[]> records) {
		StringBuilder list = new StringBuilder(sizeName + "*SIZE###" + records.size() + "###" + sizeName + "*SIZE\n");
		for (int i = 1; i <= records.size(); i++) {
			list.append("#" + i + "#" + name + "*START###" + String.join(",", records.get(i - 1)) + "###" + name + "*END#" + i + "#\n");
		}
		return list.toString();
	}

	private static String getSession(HttpExchange exchange) {
		for (String cookies : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
			for (String cookie : cookies.split(";")) {
				String[] pair = cookie.trim().split("=", 2);
				if (pair[0].equals(SESSION) && pair.length == 2) {
					return pair[1];
				}
			}
		}
		return null;
	}

	private static void parseForm(String form, Map<String, String> fields) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			String[] nameValue = pair.split("=", 2);
			fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
	}

	/**
	 * Puts the form fields of a multipart request into the fields, and the file name of its
	 * set-data part; gives that part's content, or null.
	 */
	private static byte[] parseMultipart(final HttpExchange exchange, final String contentType, Map<String, String> fields)
			throws IOException {
		byte[] data = null;
		try {
			FileItemIterator items = new FileUpload().getItemIterator(new UploadContext() {
				@Override
				public String getCharacterEncoding() {
					return null;
				}

				@Override
				public String getContentType() {
					return contentType;
				}

				@Override
				@Deprecated
				public int getContentLength() {
					return -1;
				}

				@Override
				public long contentLength() {
					return -1;
				}

				@Override
				public InputStream getInputStream() {
					return exchange.getRequestBody();
				}
			});
			while (items.hasNext()) {
				FileItemStream item = items.next();
				try (InputStream in = item.openStream()) {
					if (item.isFormField()) {
						fields.put(item.getFieldName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
					} else if (item.getFieldName().equals("set-data")) {
						fields.put(item.getFieldName(), item.getName());
						data = in.readAllBytes();
					}
				}
			}
		} catch (FileUploadException e) {
			throw new IOException(e);
		}
		return data;
	}
}
