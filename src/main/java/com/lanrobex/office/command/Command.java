package com.lanrobex.office.command;

import java.io.Serializable;

/**
 * Base class for commands that can be undone and redone.
 */
public abstract class Command implements Serializable {
	private static final long SERIAL_VERSION_UID = 1L;

	/**
	 * Releases the command when it is discarded.
	 */
	public abstract void dispose();

	/**
	 * re-apply the command
	 */
	public abstract void redo();

	/**
	 * un-apply the command
	 */
	public abstract void undo();

}
