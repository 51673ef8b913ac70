/*
 * Receives an option code, which ActionDialog sends as one of OPTION_FIRST to OPTION_FOURTH.
 */
package com.lanrobex.office.excel.dialog;

public interface ActionListener {

	void onOptionSelected(int option);

}
