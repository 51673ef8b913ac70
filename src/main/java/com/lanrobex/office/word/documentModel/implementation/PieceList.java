/*
 * Holds an array of TextPiece references together with a separate count, both stored as given.
 */
package com.lanrobex.office.word.documentModel.implementation;

public class PieceList {

	private static final long serialVersionUID = -4937002119297277224L;

	TextPiece[] pieces;

	int count;

	public PieceList(TextPiece[] pieces, int count) {
		this.pieces = pieces;
		this.count = count;
	}

}
