/*
 * Root handler for the fonts element, wrapping a single FontHandler built from the same document
 * and context.
 */
package com.lanrobex.office.word.font;

import com.lanrobex.office.parser.GuardedHandler;
import com.lanrobex.office.parser.ParserListener;
import com.lanrobex.office.word.documentModel.DocumentOperations;

public class FontsHandler extends GuardedHandler {
	public FontsHandler(DocumentOperations document, ParserListener context) {
		super("fonts", new FontHandler(document, context));
	}
}
