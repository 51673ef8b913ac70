package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.command.Command;

/**
 * The flat text of a document; edits return a command that undoes and redoes them, and extend
 * the previous command when one is given.
 */
public interface TextModel {
	void append(CharSequence text);

	void clear();

	/**
	 * Undo and redo use the returned command. Pass it as previous to the next edit to group the
	 * two edits.
	 */
	Command deleteRange(int offset, int length, Command previous);

	CharSequence getText(int start, int length);

	int totalLength();

	Command insert(int offset, CharSequence text, Command previous);
}
