/*
 * Unchecked error that ErrorReporter.describeError maps to the corrupt-file message.
 */
package com.lanrobex.office.errors;

public class CorruptFileException extends RuntimeException {

}
