/*
 * Stand-in for the Google Docs servers behind api.wireless.gdata: a small working replacement on
 * loopback that serves the files of one folder as the documents list feed. It answers the
 * ClientLogin form (any account: it checks nothing real) with a token that the feed, download and
 * delete requests must then carry. start() sets the system property gdata.server, which points
 * the client at it.
 */
package api.wireless.gdata.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class DocsListServer implements HttpHandler {
	private static final String FEED = "/feeds/default/private/full";

	private final File folder;
	private final Set<String> tokens = new HashSet<String>();
	private HttpServer server;
	private String base;

	private DocsListServer(File folder) {
		this.folder = folder;
	}

	/** Serves the folder on a free loopback port and points the client at it. */
	public static DocsListServer start(File folder) throws IOException {
		DocsListServer docs = new DocsListServer(folder);
		docs.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		docs.server.createContext("/", docs);
		docs.server.start();
		docs.base = "http://127.0.0.1:" + docs.server.getAddress().getPort();
		System.setProperty("gdata.server", docs.base);
		return docs;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("gdata.server");
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			if (path.equals("/accounts/ClientLogin") && method.equals("POST")) {
				login(exchange);
			} else if (!authorized(exchange)) {
				send(exchange, 401, "text/plain", "Token invalid".getBytes("UTF-8"));
			} else if (path.startsWith(FEED) && method.equals("GET")) {
				feed(exchange, path.startsWith(FEED + "/-/") ? path.substring(FEED.length() + 3) : "all");
			} else if (path.startsWith(FEED + "/") && method.equals("DELETE")) {
				File file = file(path.substring(FEED.length() + 1));
				send(exchange, file != null && file.delete() ? 200 : 404, "text/plain", new byte[0]);
			} else if (path.startsWith("/download/") && method.equals("GET")) {
				File file = file(path.substring("/download/".length()));
				if (file == null) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else {
					send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
				}
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} finally {
			exchange.close();
		}
	}

	private void login(HttpExchange exchange) throws IOException {
		String form = new String(readAll(exchange.getRequestBody()), "UTF-8");
		String email = null, password = null;
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals("Email")) {
				email = URLDecoder.decode(kv[1], "UTF-8");
			} else if (kv.length == 2 && kv[0].equals("Passwd")) {
				password = URLDecoder.decode(kv[1], "UTF-8");
			}
		}
		// Any non-empty Email and Passwd gets a token here; the real ClientLogin service checks
		// the password and answers BadAuthentication for wrong credentials.
		if (email == null || email.length() == 0 || password == null || password.length() == 0) {
			send(exchange, 403, "text/plain", "Error=BadAuthentication\n".getBytes("UTF-8"));
			return;
		}
		String token = UUID.randomUUID().toString();
		synchronized (tokens) {
			tokens.add(token);
		}
		send(exchange, 200, "text/plain", ("SID=" + token + "\nLSID=" + token + "\nAuth=" + token + "\n").getBytes("UTF-8"));
	}

	private boolean authorized(HttpExchange exchange) {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		synchronized (tokens) {
			return header != null && header.startsWith("GoogleLogin auth=") && tokens.contains(header.substring(17));
		}
	}

	private void feed(HttpExchange exchange, String kind) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>"
				+ "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:gd='http://schemas.google.com/g/2005'>"
				+ "<title>Available Documents</title>");
		String[] names = folder.list();
		Arrays.sort(names);
		for (String name : names) {
			File file = new File(folder, name);
			if (!file.isFile() || name.startsWith(".") || !("all".equals(kind) || kind.equals(kind(name)))) {
				continue;
			}
			String ref = URLEncoder.encode(name, "UTF-8").replace("+", "%20");
			xml.append("<entry><title>").append(escape(name)).append("</title>")
					.append("<content type='").append(contentType(name)).append("' src='").append(base)
					.append("/download/").append(ref).append("'/>")
					.append("<link rel='alternate' type='text/html' href='").append(base).append("/doc/").append(ref).append("'/>")
					.append("<link rel='edit' href='").append(base).append(FEED).append('/').append(ref).append("'/>")
					.append("<gd:quotaBytesUsed>").append(file.length()).append("</gd:quotaBytesUsed></entry>");
		}
		send(exchange, 200, "application/atom+xml", xml.append("</feed>").toString().getBytes("UTF-8"));
	}

	private File file(String ref) throws IOException {
		File file = new File(folder, URLDecoder.decode(ref, "UTF-8"));
		return file.isFile() && file.getParentFile().equals(folder) ? file : null;
	}

	private static String kind(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (ext.equals("doc") || ext.equals("docx") || ext.equals("txt") || ext.equals("rtf")) {
			return "document";
		}
		if (ext.equals("xls") || ext.equals("xlsx")) {
			return "spreadsheet";
		}
		if (ext.equals("ppt") || ext.equals("pptx")) {
			return "presentation";
		}
		return ext;
	}

	private static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String[][] types = { { "doc", "application/msword" },
				{ "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
				{ "xls", "application/vnd.ms-excel" },
				{ "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
				{ "ppt", "application/vnd.ms-powerpoint" },
				{ "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
				{ "pdf", "application/pdf" }, { "txt", "text/plain" } };
		for (String[] type : types) {
			if (type[0].equals(ext)) {
				return type[1];
			}
		}
		return "application/octet-stream";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
