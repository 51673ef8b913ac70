/*
 * Stand-in for the Dropbox client SDK (com.a.a is its shrunk package name): a downloaded file's
 * content, see DropboxClient.
 */
package com.a.a;

import java.io.InputStream;

public class FileDownload {
	public InputStream stream;

	FileDownload(InputStream stream) {
		this.stream = stream;
	}
}
