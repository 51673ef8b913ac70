/*
 * Stand-in for the Dropbox client SDK (com.a.a is its shrunk package name): a small working
 * replacement that serves a local folder as the account's Dropbox. The folder is the system
 * property dropbox.root, by default the folder "dropbox" in java.io.tmpdir. Login accepts any
 * account: it checks nothing real.
 */
package com.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class DropboxClient {
	public static final String ROOT_PROPERTY = "dropbox.root";

	private Session session;

	private static File root() {
		return new File(System.getProperty(ROOT_PROPERTY, new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
	}

	/** Logs out. */
	public void logout() {
		session = null;
	}

	/** A new session, not logged in yet. */
	public Session newSession(String config, boolean trusted) {
		return new Session();
	}

	/** Restores a session from the access key and secret stored at an earlier login. */
	public Session restoreSession(String key, String secret, Session config) {
		config.appKey = key;
		config.appSecret = secret;
		config.authStatus = 1;
		session = config;
		return config;
	}

	/** Logs the account in. */
	public Session login(Session config, String user, String password) {
		config.authStatus = user != null && password != null ? 1 : 0;
		session = config;
		return config;
	}

	/** The account info of the session. */
	public AccountInfo accountInfo() {
		AccountInfo info = new AccountInfo();
		if (session == null || session.authStatus != 1) {
			info.errorCode = "401";
			info.errorText = "Not logged in";
		}
		return info;
	}

	/**
	 * Metadata of the file or folder at path in root "dropbox", with up to max children when list
	 * is set; null when there is no such entry.
	 */
	public FeedEntry metadata(String rootName, String path, int max, String hash, boolean list) {
		File file = file(rootName, path);
		if (file == null || !file.exists()) {
			return null;
		}
		FeedEntry entry = entry(path, file);
		if (list && file.isDirectory()) {
			entry.children = new ArrayList();
			String[] names = file.list();
			Arrays.sort(names);
			for (int i = 0; i < names.length && i < max; i++) {
				entry.children.add(entry(entry.path + "/" + names[i], new File(file, names[i])));
			}
		}
		return entry;
	}

	/** The content of the file at path; null when there is none. */
	public FileDownload getFile(String rootName, String path, String rev) {
		File file = file(rootName, path);
		try {
			return file == null || !file.isFile() ? null : new FileDownload(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/** Whether path names an entry in the given root. */
	public boolean isType(String rootName, String path) {
		File file = file(rootName, path);
		return file != null && file.exists();
	}

	private File file(String rootName, String path) {
		if (!"dropbox".equals(rootName) || session == null || session.authStatus != 1) {
			return null;
		}
		return new File(root(), path);
	}

	private static FeedEntry entry(String path, File file) {
		FeedEntry entry = new FeedEntry();
		entry.path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		entry.directory = file.isDirectory();
		entry.size = file.isFile() ? file.length() : 0;
		entry.imageUrl = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(file.lastModified()));
		return entry;
	}
}
