/*
 * Receives the code paired with the row chosen in a ChoiceDialog.
 */
package com.lanrobex.office.excel.dialog;

public interface ChoiceListener {

	void onChoiceSelected(int which);

}
