/*
 * Checked base exception with no members; DocumentAccessException extends it.
 */
package com.lanrobex.office.errors.checked;

public class AppException extends Exception {

}
