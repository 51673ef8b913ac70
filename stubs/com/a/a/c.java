/*
 * Stand-in for the Dropbox client SDK (com.a.a.* are its shrunk names): account info, see b_2.
 */
package com.a.a;

public class c {
	/** error code and error text when the account can't be read */
	public String k, l;

	public boolean b() {
		return k != null;
	}
}
