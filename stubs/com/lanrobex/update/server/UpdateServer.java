package com.lanrobex.update.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the update server that UpdateClient asks (its "UpgradeSystem/UpdateQuery" form
 * post, answered in JSON) and that DownloadThread downloads from. It runs on loopback; a test or
 * the start sets the system property "update.url" to {@link #getQueryUrl()}. Releases are
 * published per package; a query names its package and gets that package's latest release, or
 * resultCode 1 when there is none.
 */
public class UpdateServer {
	private static class Release {
		String versionName;
		int versionCode;
		boolean forceUpdate;
		byte[] apk;
	}

	private final HttpServer server;
	private final Map<String, Release> releases = new HashMap<String, Release>();

	public UpdateServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/UpgradeSystem/UpdateQuery", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answerQuery(exchange);
			}
		});
		server.createContext("/download/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				sendApk(exchange);
			}
		});
		server.start();
	}

	public String getQueryUrl() {
		return "http://" + getHost() + "/UpgradeSystem/UpdateQuery";
	}

	private String getHost() {
		return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	/** Makes this the latest release of the package; a later call replaces it. */
	public synchronized void publish(String packageName, String versionName, int versionCode, boolean forceUpdate, byte[] apk) {
		Release release = new Release();
		release.versionName = versionName;
		release.versionCode = versionCode;
		release.forceUpdate = forceUpdate;
		release.apk = apk;
		releases.put(packageName, release);
	}

	private synchronized void answerQuery(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(exchange.getRequestBody());
		String packageName = form.get("package");
		Release release = packageName == null ? null : releases.get(packageName);
		String json;
		if (release == null || form.get("productId") == null) {
			json = "{\"resultCode\":1}";
		} else {
			json = "{\"resultCode\":0,\"result\":{\"VersionName\":\"" + release.versionName + "\",\"VersionCode\":"
					+ release.versionCode + ",\"ForceUpdate\":" + release.forceUpdate + ",\"UpdateURL\":\"http://" + getHost()
					+ "/download/" + packageName + ".apk\"}}";
		}
		send(exchange, "application/json", json.getBytes("UTF-8"));
	}

	private synchronized void sendApk(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/download/".length());
		Release release = name.endsWith(".apk") ? releases.get(name.substring(0, name.length() - 4)) : null;
		if (release == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		} else {
			send(exchange, "application/vnd.android.package-archive", release.apk);
		}
	}

	private static Map<String, String> parseForm(InputStream body) throws IOException {
		String text = new String(body.readAllBytes(), "UTF-8");
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	public void stop() {
		server.stop(0);
	}
}
