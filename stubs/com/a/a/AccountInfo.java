/*
 * Stand-in for the Dropbox client SDK (com.a.a is its shrunk package name): account info, see
 * DropboxClient.
 */
package com.a.a;

public class AccountInfo {
	/** error code and error text when the account can't be read */
	public String errorCode, errorText;

	public boolean hasError() {
		return errorCode != null;
	}
}
