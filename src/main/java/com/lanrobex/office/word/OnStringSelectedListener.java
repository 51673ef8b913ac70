/*
 * Callback that receives one selected string value.
 */
package com.lanrobex.office.word;

public interface OnStringSelectedListener {
	public void onStringSelected(String val);
}
