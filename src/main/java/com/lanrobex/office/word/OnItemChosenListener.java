/*
 * Callback through which NewFileAdapter reports the position of the chosen entry.
 */
package com.lanrobex.office.word;

public interface OnItemChosenListener {

	public void onItemSelected(int item);

}
