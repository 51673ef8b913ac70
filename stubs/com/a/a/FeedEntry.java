/*
 * Stand-in for the Dropbox client SDK (com.a.a is its shrunk package name): a file or folder's
 * metadata, see DropboxClient. Paths start with "/" and are relative to the Dropbox root ("" is
 * the root).
 */
package com.a.a;

import java.util.ArrayList;

public class FeedEntry {
	public boolean directory;
	public String path;
	/** the entry's modification time, as the list shows it under the name */
	public String imageUrl;
	public long size;
	/** the folder's children, when they were asked for */
	public ArrayList children;

	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public String getParent() {
		return path.substring(0, Math.max(0, path.lastIndexOf('/')));
	}
}
