package com.lanrobex.office.excel.undo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * An undo stack to keep track of the actions.
 * 1. Any action pushed to the stack only get pushed if the current action
 * count is the same as undo count, otherwise the action is discarded. 
 */
public class UndoStack implements Serializable {
	private static final long serialVersionUID = 1L;

	private int undoCount = 0;
	private ArrayList actions = new ArrayList();

	/**
	 * @return true if there are actions to redo.
	 */
	public boolean canRedo() {
		// can only redo if anything is there to redo...
		return actions.size() > undoCount;
	}

	/**
	 * @return true if there are actions to undo.
	 */
	public boolean canUndo() {
		return undoCount > 0;
	}

	/**
	 * Clears the action stack.
	 */
	public void clear() {
		for (Iterator i = actions.iterator(); i.hasNext();)
			((UndoAction) i.next()).release();

		actions.clear();
		undoCount = 0;
	}

	/**
	 * Throws away every action above undoCount, releasing each one, so a new push is accepted.
	 */
	public void discardRedo() {
		int size = actions.size();

		while (size > undoCount) {
			--size;
			UndoAction last = (UndoAction) actions.get(size);
			actions.remove(size);
			last.release();
		}
	}

	/**
	 * @return the last action or null if there is none.
	 */
	public UndoAction peek() {
		return undoCount > 0 ? (UndoAction) actions.get(undoCount - 1) : null;
	}

	/**
	 * Push an action to the stack.
	 */
	public void push(UndoAction action) {
		// can only push on the stack if didn't do a undo() after the last
		// push()..
		if (actions.size() == undoCount) {
			actions.add(action);
			++undoCount;
		}
	}

	/**
	 * Re-does an action (if there is any) to re-do.
	 */
	public void redo() {
		if (canRedo()) {
			UndoAction current = (UndoAction) actions.get(undoCount);
			// The count moves before the action runs, so the stack already counts it as redone if
			// the action throws.
			++undoCount;
			current.redo();
		}
	}

	/**
	 * Undos the last action.  
	 */
	public void undo() {
		if (canUndo()) {
			--undoCount;
			UndoAction current = (UndoAction) actions.get(undoCount);
			current.undo();
		}
	}
}
