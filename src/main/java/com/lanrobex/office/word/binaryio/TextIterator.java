/*
 * Walks document text one character at a time across the pieces listed in a piece table, while two
 * run iterators track character and paragraph property runs against the same stream offset. seek
 * places the character buffer and both iterators at a character position. nextChar then reads one
 * character and advances; at the end of a piece it moves to the next piece, and within a piece it
 * refills from the next sector. hasCharRuns and hasParaRuns compare the current stream offset with
 * each iterator's position to detect run boundaries.
 */
package com.lanrobex.office.word.binaryio;

import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.word.sprm.FormatFlags;
import com.lanrobex.office.word.sprm.PageBinTable;
import com.lanrobex.office.word.sprm.PositionTable2;
import com.lanrobex.office.word.sprm.SprmValue;
import com.lanrobex.office.word.sprm.TextCursor;
import com.lanrobex.office.word.sprm.TextRunProperties;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;

public class TextIterator {
	public TextIterator(DocumentStreamReader stream,
			DocumentContext document,
			PageBinTable charPieceTable,
			PositionTable2 paraPositions,
			PositionTable2 charPositions,
			DocumentStreamReader documentReader) {
		this.stream = stream;
		buffer = new TextCursor();
		charCursor = new CharacterRunIterator(stream, charPieceTable, charPositions, document, documentReader);
		paraCursor = new ParagraphRunIterator(stream, charPieceTable, paraPositions, document);
		pieceTable = charPieceTable;
	}

	public char nextChar() {
		if(buffer.atEnd()) {
			// Entry pieceIndex + 1 of fileOffsets is the end of the current piece, counted in the
			// same units as position.
			if(position >= pieceTable.fileOffsets[pieceIndex + 1])
				advancePiece();
			else {
				// Continue the current piece in the next sector.
				buffer.initPlain(stream, buffer.index + 1);
				buffer.setLimit(pieceTable.fileOffsets[pieceIndex + 1] - position);
			}
		}
		char c = buffer.readChar();
		// pieceOffset follows the buffer's stream offset so that the run checks can compare it
		// with the iterators' positions.
		pieceOffset = buffer.advance();
		position++;
		return c;
	}

	public FormatFlags currentRun() throws FormatException {
		return charCursor.getRun();
	}

	public TextRunProperties findRun(ParagraphBaseStyle baseStyle) throws FormatException {
		return paraCursor.getStyleRun(baseStyle);
	}

	public void applyProperties(PropertyStore props) {
		charCursor.setLimit(props);
	}

	public boolean hasCharRuns() {
		return this.pieceOffset != charCursor.currentPosition;
	}

	public boolean hasParaRuns() {
		return this.pieceOffset != paraCursor.position;
	}

	protected void advancePiece() {
		++pieceIndex;
		loadPiece();
	}

	protected void loadPiece() {
		// Reaching the entry count means the text has ended and nothing is loaded; an index beyond
		// that count is invalid.
		if(pieceIndex == pieceTable.pageEntries.length)
			return;
		if(pieceIndex > pieceTable.pageEntries.length)
			throw new ValidationException();
		SprmValue currentPiece = pieceTable.pageEntries[pieceIndex];
		pieceOffset = currentPiece.getValue();
		// Sectors are 512 bytes, and the buffer is reloaded only when the piece starts in a
		// different sector.
		int sectorId = pieceOffset / 512;

		if(buffer.index != sectorId)
			buffer.initFrom(stream, sectorId, currentPiece.isAbsolute());
		int bytesLeft = pieceTable.fileOffsets[pieceIndex + 1] - pieceTable.fileOffsets[pieceIndex];
		buffer.seekWithLimit(pieceOffset, bytesLeft);
	}

	public void resetCharCursor() {
		// Advance the char cursor to the next run.
		charCursor.next();
	}

	public void finishParagraph() {
		// If the buffer is at the end of a paragraph run, advance to the next one.
		if(pieceOffset == paraCursor.position)
			paraCursor.next();
	}

	/**
	 * Seeks to a specific offset.
	 * @param offset
	 */
	public void seek(int offset) {
		position = offset;
		pieceIndex = pieceTable.findIndex(position);
		if(pieceIndex > pieceTable.pageEntries.length)
			throw new ValidationException();
		SprmValue currentPiece = pieceTable.pageEntries[pieceIndex];

		int increment;
		if(!currentPiece.isAbsolute())
			increment = 1;
		else
			increment = 2;
		// Pieces whose isAbsolute is false take one byte per character and the others take two;
		// for example, a two-byte piece at 1000, sought 5 characters past its start, gives offset
		// 1010.
		pieceOffset = currentPiece.getValue() + (offset - pieceTable.fileOffsets[pieceIndex]) * increment;
		int sectorId = pieceOffset / 512;

		if(buffer.index != sectorId)
			buffer.initFrom(stream, sectorId, currentPiece.isAbsolute());
		int bytesLeft = pieceTable.fileOffsets[pieceIndex + 1] - offset;
		buffer.seekWithLimit(pieceOffset, bytesLeft);

		paraCursor.seek(offset);
		charCursor.seek(offset);
	}

	protected DocumentStreamReader stream;

	protected PageBinTable pieceTable;

	protected TextCursor buffer;

	protected int pieceOffset;

	int position;

	int pieceIndex;

	ParagraphRunIterator paraCursor;

	CharacterRunIterator charCursor;
}
