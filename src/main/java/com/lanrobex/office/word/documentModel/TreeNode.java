package com.lanrobex.office.word.documentModel;

/**
 * A node of the piece tree that holds a document's text: a piece of text or a node of pieces.
 */
public interface TreeNode {
	/**
	 * The length, in characters, of the text under this node.
	 */
	int getLength();
}
