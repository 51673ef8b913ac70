/*
 * Stand-in for the Dropbox client SDK (com.a.a.* are its shrunk names): a downloaded file's
 * content, see b_2.
 */
package com.a.a;

import java.io.InputStream;

public class g {
	public InputStream a;

	g(InputStream a) {
		this.a = a;
	}
}
