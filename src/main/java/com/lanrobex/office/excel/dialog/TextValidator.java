/*
 * Decides whether text entered for a given requestId may be accepted.
 */
package com.lanrobex.office.excel.dialog;

public interface TextValidator {

	boolean isValid(int requestId, String value);

}
