/*
 * Receives the charset name chosen in the encoding dialog, possibly null.
 */
package com.lanrobex.office.ui;

public interface EncodingListener {
	public void onEncodingChosen(String encoding);
}
