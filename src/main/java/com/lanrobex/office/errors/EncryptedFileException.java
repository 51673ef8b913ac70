/*
 * Unchecked error that describeError reports with the encrypted-file message.
 */
package com.lanrobex.office.errors;

public class EncryptedFileException extends RuntimeException {

}
