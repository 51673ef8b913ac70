/*
 * Steps through paragraph style runs across the pieces of a piece table, in the same way as the
 * character run iterator, but reads style properties. Here cursor indexes the pieces and
 * pieceIndex indexes pages in pieceTable, while reader holds one loaded page. seek sets the piece,
 * converts the position and loads the page that covers it. next moves to the page's next position,
 * loading the following page when the current one is used up. getStyleRun reads properties at the
 * reader's current spot.
 */
package com.lanrobex.office.word.binaryio;

import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;
import com.lanrobex.office.word.sprm.PageBinTable;
import com.lanrobex.office.word.sprm.PositionTable2;
import com.lanrobex.office.word.sprm.SprmValue;
import com.lanrobex.office.word.sprm.StyleIndexTable;
import com.lanrobex.office.word.sprm.TextRunProperties;

public class ParagraphRunIterator
{

	protected DocumentStreamReader stream;
	protected PageBinTable pieces;
	protected PositionTable2 pieceTable;
	protected StyleIndexTable reader;
	protected int pieceStart;
	protected int pieceEnd;
	protected int position;
	protected int pieceIndex;
	protected int cursor;
	/**
	 * Set when no page covers the position; getStyleRun then fails.
	 */
	protected boolean exhausted;
	CharacterPropertyIds styleRef;
	
	public ParagraphRunIterator(DocumentStreamReader stream, PageBinTable pieces, PositionTable2 pieceTable, DocumentContext context)
	{
		this.stream = stream;
		this.pieces = pieces;
		this.pieceTable = pieceTable;
		reader = new StyleIndexTable(context);
	}

	private void locateFkp(int fc)
	{
		pieceIndex = pieceTable.indexOfPosition(fc);
		if (pieceIndex == -1)
			exhausted = true;
		else
		{
			exhausted = false;
			int page = pieceTable.values.get(pieceIndex);
			// Reloading is skipped when the page is already loaded.
			if (reader.index != page)
			{
				reader.load(stream, page);
				if (pieceIndex >= pieceTable.positions.size() - 1)
					throw new AssertionError();
			}
			reader.seekToPosition(fc);
		}
	}

	private void advancePiece()
	{		
		do
		{
			// Find next compressed or absolute run.
			if (cursor + 1 >= pieces.pageEntries.length)
				throw new ValidationException();
			// For example, a non-absolute piece spanning file offsets 4 to 9 with start value 300
			// ends at 305; an absolute one ends at 310.
			++cursor;

			SprmValue piece = this.pieces.pageEntries[this.cursor];
			int multiplier = piece.isAbsolute() ? 2 : 1;
			int pieceLength = this.pieces.fileOffsets[this.cursor + 1] - this.pieces.fileOffsets[this.cursor];

			this.pieceStart = piece.getValue();
			this.pieceEnd = this.pieceStart + multiplier * pieceLength;

			locateFkp(this.pieceStart);
			this.position = this.pieceStart;
		}
		while (this.exhausted && this.cursor + 1 <= this.pieces.pageEntries.length);
	}

	public TextRunProperties getStyleRun(ParagraphBaseStyle base) throws FormatException
	{
		if (this.exhausted)
			throw new AssertionError();
		return this.reader.readCurrentProps(base);
	}

	public void next()
	{
		if (this.position == this.pieceEnd)
			this.advancePiece();
		if (this.cursor + 1 <= this.pieces.pageEntries.length)
		{
			// The current page is used up; the next page must begin exactly at position.
			if (this.reader.getLastPosition() <= this.position)
			{
				this.pieceIndex++;
				if (this.pieceIndex >= this.pieceTable.values.size())
					throw new AssertionError();
				this.reader.load(this.stream, this.pieceTable.values.get(this.pieceIndex));
				if (this.reader.getFirstPosition() != this.position)
					throw new AssertionError();
			}
			int c = this.reader.getCurrentPosition();
			// A run reaching past the piece is clipped to pieceEnd, so the following call to next
			// moves on to the next piece.
			if (c > this.pieceEnd)
			{
				this.reader.seekToPosition(c);
				this.position = this.pieceEnd;
			}
			else
			{				
				this.reader.seekToPosition(c);
				this.position = c;
			}
		}
	}

	public void seek(int position)
	{
		this.cursor = this.pieces.findIndex(position);
		if (this.cursor > this.pieces.pageEntries.length)
			throw new ValidationException();
		SprmValue piece = this.pieces.pageEntries[this.cursor];
		int multiplier = piece.isAbsolute() ? 2 : 1;
		int pieceLength = this.pieces.fileOffsets[this.cursor + 1] - this.pieces.fileOffsets[this.cursor];
		// Offset from the piece's first file offset, times 2 for absolute pieces, plus the piece's
		// start value; for example, 10 in an absolute piece starting at file offset 4 with value
		// 1000 gives 1012.
		this.position = (position - this.pieces.fileOffsets[this.cursor]) * multiplier + piece.getValue();
		this.pieceStart = piece.getValue();
		this.pieceEnd = this.pieceStart + multiplier * pieceLength;
		this.locateFkp(this.position);	
		this.reader.seekToPosition(this.position);
	}
}
