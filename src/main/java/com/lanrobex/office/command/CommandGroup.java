/*
 * Bundles commands so one undo or redo covers them all: redo replays members in insertion order,
 * while undo and dispose walk them in reverse so later changes are reverted first.
 */
package com.lanrobex.office.command;

import java.util.ArrayList;

/**
 * Collect a group of commands and execute them in one batch for undo and redo.
 */
public class CommandGroup extends Command {
	private static final long SERIAL_VERSION_UID = 3933857942463561535L;
	ArrayList commands = new ArrayList();

	public void addCommand(Command command) {
		commands.add(command);
	}

	@Override
	public void dispose() {
		for (int i = commands.size() - 1; i >= 0; i--) {
			((Command) commands.get(i)).dispose();
		}
		commands.clear();
	}

	/**
	 * Scans newest to oldest, so the most recently added instance of the class is returned; null
	 * when none matches.
	 */
	public Object findCommand(Class commandClass) {
		for (int i = commands.size() - 1; i >= 0; i--) {
			final Command command = (Command) commands.get(i);
			if (commandClass.isInstance(command)) {
				return command;
			}
		}
		return null;
	}

	@Override
	public void redo() {
		for (int i = 0; i < commands.size(); i++) {
			((Command) commands.get(i)).redo();
		}
	}

	@Override
	public void undo() {
		for (int i = commands.size() - 1; i >= 0; i--) {
			((Command) commands.get(i)).undo();
		}
	}
}
