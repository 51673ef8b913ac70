/*
 * Stand-in for the Dropbox client SDK (com.a.a.* are its shrunk names): a small working
 * replacement over a local folder, see b_2. This is its session.
 */
package com.a.a;

public class d {
	/** app key and secret */
	public String a, b;
	/** api host and content host */
	public String c, d;
	public int e;
	/** 1 once the session is logged in */
	public int h;
}
