/*
 * Provides serializable editable text with a length; insertText and replaceRange each take the
 * previous Command and return a Command.
 */
package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.command.Command;

import java.io.Serializable;

public interface TextEditor extends Sized, Serializable {
	public void setText(CharSequence text);

	public CharSequence textRange(int from, int to);

	public Command insertText(int at, CharSequence text, Command previous);

	public Command replaceRange(int from, int to, Command previous);
}
