/*
 * Steps through runs whose positions come from a page of offsets, following the pieces of a piece
 * table in order. Each piece maps a span of character positions to a stream position, doubled in
 * width when the piece is absolute. pieceTable says which page covers a stream position, and
 * reader holds that one loaded page. seek must place the iterator before getRun or setLimit is
 * called, and both of those fail once no page covers the position. next then moves to the
 * following offset, loading the next page or the next piece as each one runs out.
 */
package com.lanrobex.office.word.binaryio;

import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.word.sprm.FormatFlags;
import com.lanrobex.office.word.sprm.OffsetTableReader;
import com.lanrobex.office.word.sprm.PageBinTable;
import com.lanrobex.office.word.sprm.PositionTable2;
import com.lanrobex.office.word.sprm.SprmValue;

public class CharacterRunIterator
{
	protected int currentPosition;
	protected DocumentStreamReader stream;
	protected PageBinTable pieces;
	protected PositionTable2 pieceTable;
	protected OffsetTableReader reader;
	protected int pieceStart;
	protected int pieceEnd;
	protected int fkpIndex;
	protected int pieceIndex;
	/**
	 * Set when no page in pieceTable covers the current piece's position; run reads are refused
	 * while it holds.
	 */
	protected boolean exhausted;
	
	public CharacterRunIterator(DocumentStreamReader stream, PageBinTable plcfBtePapx, PositionTable2 pieceTable, DocumentContext context, DocumentStreamReader dataStream)
	{
		this.stream = stream;
		this.pieces = plcfBtePapx;
		this.pieceTable = pieceTable;
		reader = new OffsetTableReader(context, dataStream);
	}

	public FormatFlags getRun() throws FormatException
	{
		if (exhausted)
			throw new AssertionError();
		return reader.readEntry();
	}

	public void setLimit(PropertyStore store)
	{
		if (exhausted)
			throw new AssertionError();
		reader.readEntryInto(store);
	}
	
	/**
	 * Loads the page only when it differs from the one reader already holds, then seeks to fc
	 * inside that page.
	 */
	private void locateFkp(int fc)
	{
		// Find FKP holding offset.
		fkpIndex = pieceTable.indexOfPosition(fc);
		if (fkpIndex == -1)
			exhausted = true;
		else
		{
			exhausted = false;
			int page = pieceTable.values.get(fkpIndex);
			if (reader.index != page)
			{
				reader.load(stream, page);
				if (fkpIndex >= pieceTable.positions.size() - 1)
					throw new AssertionError();
			}
			reader.seek(fc);
		}
	}

	public void next()
	{
		if (currentPosition == pieceEnd)
		{
			advancePiece();
		}
		while (pieceIndex + 1 <= pieces.pageEntries.length)
		{
			// The loaded page is used up, so the next page is loaded; it must start exactly at
			// currentPosition or the assertion fails.
			if (reader.getLastOffset() <= currentPosition)
			{
				fkpIndex++;
				if (fkpIndex >= pieceTable.values.size())
					throw new AssertionError();
				reader.load(stream, pieceTable.values.get(fkpIndex));
				if (reader.getFirstOffset() != currentPosition)
					throw new AssertionError();
			}
			int c = reader.getCurrentOffset();
			// An offset past pieceEnd belongs to a later piece, so the loop advances the piece and
			// tries again.
			if (c <= pieceEnd)
			{
				reader.seek(c);
				currentPosition = c;
				break;
			}
			advancePiece();
		}
	}

	private void advancePiece()
	{		
		// Repeats past pieces that no page covers; the check at the top throws once the last piece
		// has been passed.
		do
		{
			// Find next compressed or absolute run.
			if (pieceIndex + 1 >= pieces.pageEntries.length)
				throw new ValidationException();
			++pieceIndex;
			SprmValue piece = pieces.pageEntries[pieceIndex];
			int multiplier = piece.isAbsolute() ? 2 : 1;
			int pieceLength = pieces.fileOffsets[pieceIndex + 1] - pieces.fileOffsets[pieceIndex];
			pieceStart = piece.getValue();
			// For example, a non-absolute piece with file offsets 4 and 9 and start value 300 ends
			// at 305; an absolute one ends at 310.
			pieceEnd = pieceStart + multiplier * pieceLength;
			locateFkp(pieceStart);
			currentPosition = pieceStart;
		}
		while (exhausted && pieceIndex + 1 <= pieces.pageEntries.length);
	}

	public void seek(int cp)
	{
		pieceIndex = pieces.findIndex(cp);
		if (pieceIndex > pieces.pageEntries.length)
			throw new ValidationException();
		SprmValue piece = pieces.pageEntries[pieceIndex];
		int multiplier = piece.isAbsolute() ? 2 : 1;
		int pieceLength = pieces.fileOffsets[pieceIndex + 1] - pieces.fileOffsets[pieceIndex];
		// For example, cp 10 in an absolute piece with file offsets 4 and 20 and value 1000 gives
		// position (10-4)*2+1000 = 1012 and pieceEnd 1000+2*16 = 1032.
		currentPosition = (cp - pieces.fileOffsets[pieceIndex]) * multiplier + piece.getValue();
		pieceStart = piece.getValue();
		pieceEnd = pieceStart + multiplier * pieceLength;
		locateFkp(currentPosition);
		if (!exhausted)
			reader.seek(currentPosition);
	}
}
