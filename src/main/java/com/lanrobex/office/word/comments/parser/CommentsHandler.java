/*
 * Passes a single CommentHandler, built on the same reader context, as the child handler for the
 * "comments" element.
 */
package com.lanrobex.office.word.comments.parser;

import com.lanrobex.office.parser.GuardedHandler;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

public class CommentsHandler extends GuardedHandler {

	public CommentsHandler(WordReaderContext operatorStack_) {
		super("comments", new CommentHandler(operatorStack_));
	}

}
