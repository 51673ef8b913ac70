/*
 * Per-parse state owned by an RtfParser, grouping the destination and read mode, the group depth,
 * character formatting, flags for the table or destination being read, picture and table data, and
 * nested paragraph, colour and character-flag objects. The constructor sets the starting values,
 * such as the normal destination and read mode, depth 0 and font size 12.
 */
package com.lanrobex.edit.rtf;

import java.util.List;

class RtfState {
	final RtfParser document;
	DestinationState destState;
	ReadState readState;
	int groupDepth;
	int fontSize;
	boolean bold, italic;
	boolean underline, strike;
	boolean hidden;
	boolean inHeader, inRightFooter;
	boolean rtlRun;
	PictureType pictureType;
	CharacterFlags charFlags;
	/**
	 * cellWidths, pictureType, pictureData and pageSetup start out null; tableDepth and inFieldResult
	 * start at zero and false.
	 */
	List<Integer> cellWidths;
	String fontName;
	StringBuilder textBuffer;
	String pictureData;
	PageSetup pageSetup;
	boolean inFieldResult;
	/**
	 * charset, fieldIndex and the flags that follow keep Java's defaults of 0 and false, because
	 * the constructor does not set them.
	 */
	int charset;
	int fieldIndex;
	boolean inFontTable, inColorTable, inStylesheet, inListText;
	boolean inPicture, skipPictureData, inNestedTableProps;
	ParagraphState paragraph;
	int tableDepth;
	Color2 colorState;

	public RtfState(RtfParser document) {
		this.document = document;
		this.destState = DestinationState.rdsNorm;
		this.readState = ReadState.risNorm;
		this.groupDepth = 0;
		this.fontSize = 12;
		this.bold = false;
		this.italic = false;
		this.underline = false;
		this.strike = false;
		this.hidden = false;
		this.inHeader = false;
		this.inRightFooter = false;
		this.rtlRun = false;
		// The nested state objects share this state's RtfParser.
		this.charFlags = new CharacterFlags(document);
		this.fontName = new String("");
		// The buffer starts empty rather than null, so text can be appended at once.
		this.textBuffer = new StringBuilder();
		this.paragraph = new ParagraphState(document);
		this.colorState = new Color2(document);
	}
}
