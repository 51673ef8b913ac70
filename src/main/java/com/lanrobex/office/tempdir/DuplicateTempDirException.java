/*
 * Thrown by TempDirStore.addTempDir when a row already uses that temp path.
 */
package com.lanrobex.office.tempdir;

public class DuplicateTempDirException extends RuntimeException {
	private static final long SERIAL_VERSION_UID = -4023649599730198395L;
}
