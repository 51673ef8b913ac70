/*
 * describeError returns null for it, so no error message is shown.
 */
package com.lanrobex.office.errors.checked;

public class DocumentAccessException extends AppException {


}
