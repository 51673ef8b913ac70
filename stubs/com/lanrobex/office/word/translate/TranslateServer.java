/*
 * Stand-in for the web translate service that TranslateTask calls: a small working replacement on
 * loopback. It answers GET /translate/?language=FROM|TO&content=TEXT (TEXT percent-encoded GB2312,
 * as TranslateTask sends it) with the text translated word by word from a FreeDict dictionary in
 * dictd format (Debian's dict-freedict-* packages, /usr/share/dictd/freedict-FROM-TO.index and
 * .dict.dz), in GB2312. A word the dictionary lacks is kept as it is. start() sets the system
 * property word.translate.url, which points TranslateTask at it.
 */
package com.lanrobex.office.word.translate;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class TranslateServer implements Runnable {
	public static final String URL_PROPERTY = "word.translate.url";
	private static final Charset GB2312 = Charset.forName("GB2312");
	private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static final String[][] CODES = { { "en", "eng" }, { "fr", "fra" }, { "de", "deu" },
			{ "es", "spa" }, { "it", "ita" }, { "ru", "rus" }, { "ja", "jpn" }, { "ko", "kor" },
			{ "zh", "zho" }, { "nl", "nld" }, { "pt", "por" } };

	private final File dictionaryDir;
	private final Map dictionaries = new HashMap();
	private ServerSocket server;

	public TranslateServer(File dictionaryDir) {
		this.dictionaryDir = dictionaryDir;
	}

	/** Starts on a free loopback port and points TranslateTask at it. */
	public void start() throws IOException {
		// A plain socket server: the request line carries a raw '|', which stricter HTTP servers
		// refuse.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "translate-server");
		thread.setDaemon(true);
		thread.start();
		System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + server.getLocalPort() + "/translate/?language=");
	}

	public void stop() {
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
			}
			server = null;
		}
		System.clearProperty(URL_PROPERTY);
	}

	private static String code3(String code) {
		code = code.trim().toLowerCase(Locale.ROOT);
		for (String[] c : CODES) {
			if (c[0].equals(code)) {
				return c[1];
			}
		}
		return code;
	}

	/** headword (lower case) to first translation, read from the dictd index and data. */
	private synchronized Map dictionary(String from, String to) throws IOException {
		String name = "freedict-" + code3(from) + "-" + code3(to);
		Map words = (Map) dictionaries.get(name);
		if (words == null) {
			File index = new File(dictionaryDir, name + ".index");
			File data = new File(dictionaryDir, name + ".dict.dz");
			if (!index.isFile() || !data.isFile()) {
				throw new IOException("no dictionary " + name);
			}
			byte[] text;
			try (InputStream in = new GZIPInputStream(new FileInputStream(data))) {
				text = in.readAllBytes();
			}
			words = new HashMap();
			for (String line : Files.readAllLines(index.toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.split("\t");
				if (f.length < 3) {
					continue;
				}
				int offset = decode(f[1]);
				int length = decode(f[2]);
				if (length <= 0 || offset + length > text.length) {
					continue;
				}
				String word = f[0].toLowerCase(Locale.ROOT);
				if (!words.containsKey(word)) {
					String translation = firstTranslation(new String(text, offset, length, StandardCharsets.UTF_8));
					if (translation != null) {
						words.put(word, translation);
					}
				}
			}
			dictionaries.put(name, words);
		}
		return words;
	}

	private static int decode(String s) {
		int v = 0;
		for (int i = 0; i < s.length(); i++) {
			v = v * 64 + BASE64.indexOf(s.charAt(i));
		}
		return v;
	}

	/** The entry's first sense: the line after the headword, without its number, up to a comma. */
	static String firstTranslation(String entry) {
		String[] lines = entry.split("\n");
		for (int i = 1; i < lines.length; i++) {
			String l = lines[i].trim().replaceFirst("^\\d+\\.\\s*", "");
			if (l.length() > 0) {
				int comma = l.indexOf(',');
				int semi = l.indexOf(';');
				int end = comma < 0 ? semi : (semi < 0 ? comma : Math.min(comma, semi));
				return (end < 0 ? l : l.substring(0, end)).trim();
			}
		}
		return null;
	}

	/** Replaces each word found in the dictionary, keeping everything between words. */
	static String translate(String text, Map words) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			if (Character.isLetter(text.charAt(i))) {
				int j = i;
				while (j < text.length() && (Character.isLetter(text.charAt(j)) || text.charAt(j) == '\'')) {
					j++;
				}
				String word = text.substring(i, j);
				String t = (String) words.get(word.toLowerCase(Locale.ROOT));
				if (t == null) {
					out.append(word);
				} else if (Character.isUpperCase(word.charAt(0)) && t.length() > 0) {
					out.append(Character.toUpperCase(t.charAt(0))).append(t.substring(1));
				} else {
					out.append(t);
				}
				i = j;
			} else {
				out.append(text.charAt(i++));
			}
		}
		return out.toString();
	}

	/** Decodes %XX escapes (and +) into bytes, then reads them in the given charset. */
	private static String unescape(String s, Charset charset) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length()) {
				bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+') {
				bytes.write(' ');
			} else {
				bytes.write(c);
			}
		}
		return new String(bytes.toByteArray(), charset);
	}

	public void run() {
		ServerSocket socket = server;
		while (socket != null && !socket.isClosed()) {
			try (Socket client = socket.accept()) {
				handle(client);
			} catch (IOException e) {
				// a closed server ends the loop; a broken request is dropped
			}
		}
	}

	private void handle(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
		String requestLine = in.readLine();
		for (String header = in.readLine(); header != null && header.length() > 0; header = in.readLine()) {
		}
		String target = requestLine == null ? "" : requestLine.split(" ").length > 1 ? requestLine.split(" ")[1] : "";
		int q = target.indexOf('?');
		String query = target.startsWith("/translate/") && q >= 0 ? target.substring(q + 1) : null;
		String language = null;
		String content = null;
		if (query != null) {
			for (String part : query.split("&")) {
				int eq = part.indexOf('=');
				if (eq < 0) {
					continue;
				}
				String key = part.substring(0, eq);
				if (key.equals("language")) {
					language = unescape(part.substring(eq + 1), StandardCharsets.UTF_8);
				} else if (key.equals("content")) {
					content = unescape(part.substring(eq + 1), GB2312);
				}
			}
		}
		int status = 200;
		byte[] body;
		String[] pair = language == null ? new String[0] : language.split("\\|");
		if (content == null || pair.length != 2) {
			status = 400;
			body = new byte[0];
		} else {
			try {
				body = translate(content, dictionary(pair[0], pair[1])).getBytes(GB2312);
			} catch (IOException e) {
				status = 404;
				body = new byte[0];
			}
		}
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.0 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: text/plain; charset=GB2312\r\nContent-Length: "
				+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}
