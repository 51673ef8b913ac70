package com.lanrobex.office.command;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Commands below index are undoable, those from index up are redoable; index always stays between
 * 0 and the list size.
 */
public class CommandHistory implements Serializable {
	private static final long SERIAL_VERSION_UID = -7223509134188545040L;

	ArrayList commands = new ArrayList();
	int index = 0;

	public boolean hasRedo() {
		return commands.size() > index;
	}

	public boolean hasUndo() {
		return index > 0;
	}

	public void clear() {
		for (Command command : (ArrayList<Command>) commands) {
			command.dispose();
		}
		commands.clear();
		index = 0;
	}

	public void discardRedo() {
		// Removes from the end down to index so each removal leaves earlier indexes unchanged.
		for (int i = commands.size(); i > index; i--) {
			Command command = (Command) commands.get(i - 1);
			commands.remove(i - 1);
			command.dispose();
		}
	}

	/**
	 * Returns the command at the top of the undo stack without removing it
	 * from the stack. Returns null if the stack is empty.
	 */
	public Command peekUndo() {
		return index <= 0 ? null : (Command) commands.get(index - 1);
	}


	/**
	 * Push command onto the stack.  The command has already been executed.
	 */
	public void push(Command command) {
		// The redo tail must be discarded before pushing, otherwise this fails.
		if (commands.size() != index) {
			throw new AssertionError();
		}
		commands.add(command);
		index++;
	}

	public void redo() {
		if (hasRedo()) {
			final Command command = (Command) commands.get(index);
			// Index moves before the command runs, so it already counts the command as applied.
			index++;
			command.redo();
		}
	}

	public void undo() {
		if (hasUndo()) {
			index--;
			final Command command = (Command) commands.get(index);
			command.undo();
		}
	}

}
