package com.lanrobex.office.excel.undo;

import java.io.Serializable;

/**
 * The base class of the undo actions. An undo action is an action that can be
 * undone by calling undo, and redone by calling redo.
 */
public abstract class UndoAction implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Undo the action.
	 */
	public abstract void undo();

	/**
	 * Re-do the action.
	 */
	public abstract void redo();

	/**
	 * Release the resources
	 */
	public abstract void release();
}
