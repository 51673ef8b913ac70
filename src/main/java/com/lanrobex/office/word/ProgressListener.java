/*
 * Callback receiving a progress value as an int.
 */
package com.lanrobex.office.word;

public interface ProgressListener {
	public void onProgress(int fraction);
}
