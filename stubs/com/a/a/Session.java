/*
 * Stand-in for the Dropbox client SDK (com.a.a is its shrunk package name): a small working
 * replacement over a local folder, see DropboxClient. This is its session.
 */
package com.a.a;

public class Session {
	/** app key and secret */
	public String appKey, appSecret;
	/** api host and content host */
	public String apiHost, contentHost;
	public int port;
	/** 1 once the session is logged in */
	public int authStatus;
}
