package com.lanrobex.office.word.binaryio;

import com.lanrobex.collections.IntArrayList;
import com.lanrobex.compound.CompoundDocument;
import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.crypto.EncryptionKey;
import com.lanrobex.office.crypto.Rc4CryptoApi;
import com.lanrobex.office.crypto.Rc4Header;
import com.lanrobex.office.errors.CorruptFileException;
import com.lanrobex.office.errors.UnsupportedFeatureException;
import com.lanrobex.office.word.ImageLoader;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.documentModel.TextContainer;
import com.lanrobex.office.word.documentModel.implementation.IndexedIterator;
import com.lanrobex.office.word.documentModel.implementation.SegmentIterator;
import com.lanrobex.office.word.documentModel.implementation.WrappedPictureData;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.SizeValue;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.fields.HyperlinkTarget;
import com.lanrobex.office.word.task.CancelledException;
import com.lanrobex.office.word.task.DocumentWorker;
import com.lanrobex.office.word.task.ProgressTask;
import com.lanrobex.office.word.sprm.DefaultPropertyEntry;
import com.lanrobex.office.word.sprm.FileInformationBlock;
import com.lanrobex.office.word.sprm.HeaderSizer;
import com.lanrobex.office.word.sprm.IntListProperty;
import com.lanrobex.office.word.sprm.ListTable;
import com.lanrobex.office.word.sprm.FontTable;
import com.lanrobex.office.word.sprm.NamedEntryTable;
import com.lanrobex.office.word.sprm.ObjectPlc;
import com.lanrobex.office.word.sprm.PositionTable;
import com.lanrobex.office.word.sprm.PropertyTable;
import com.lanrobex.office.word.sprm.ShortArrayPlc;
import com.lanrobex.office.word.sprm.StringTable;
import com.lanrobex.office.word.sprm.TextRange;
import com.lanrobex.office.word.sprm.WordRecord;
import com.lanrobex.office.word.binary.io.records.WordVersion;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;

import junit.framework.Assert;

import org.apache.poi.POIException;

public class BinaryDocWriter extends ProgressTask {
	String currentName = null;
	String previousName = null;
	byte[] buffer = new byte[1024];
	LittleEndianOutput tableStream;
	LittleEndianOutput wordStream;
	LittleEndianOutput dataStream;
	Stack tableStack;
	int tableDepth;
	RunIndex headerFormat;
	RunIndex rowFormat;
	DefaultPropertyEntry sectionFormatter;
	FileInformationBlock fibWriter;
	ImageLoader context;
	IntArrayList offsetList;
	DefaultProperties sectionProperties;
	int sectionCount;
	int bookmarkStartCp;
	SegmentIterator sectionIterator;
	int footnoteNextCp;
	SegmentIterator footnoteIterator;
	int bookmarkEndCp;
	SegmentIterator bookmarkEndIterator;
	IndexedIterator footnoteRanges;
	IndexedIterator commentRanges;
	IndexedIterator sectionStartIterator;
	ShortArrayPlc headerIndex;
	ShortArrayPlc tableIndex;
	PositionTable footerIndex;
	PositionTable fcIndex;
	PositionTable tableOffsets;
	boolean inTextPass;
	boolean inBookmark;
	int fieldDepth = 0;
	StyleSheetWriter styleSheetWriter;
	SectorWriter textWriter;
	ArrayList pendingList;
	int cpOffset;
	int streamBase;
	ListTable drawingTable;
	boolean firstSection;
	int unusedCounter;
	int pictureCount;
	int sectionTotal;
	private Rc4Header encryptionKey;
	HashMap pendingStarts;
	HashMap revisionMap;
	ArrayList sectionRecords;
	HashMap shapeMap;
	WordBinaryReader fileDocument;

	ArrayList sectionList;

	ArrayList headerList;

	ArrayList footerList;

	ArrayList footnoteList;

	ArrayList endnoteList;

	ObjectPlc bookmarkStarts;

	StringTable bookmarkNames;
	PropertyTable bookmarkEnds;
	ArrayList authorList;
	Stack revisionStack;

	public BinaryDocWriter(ImageLoader context) {
		Assert.assertNotNull(context);
		this.context = context;
		tableStack = new Stack();
		headerFormat = new RunIndex();
		rowFormat = new RunIndex();
		offsetList = new IntArrayList();
		sectionList = new ArrayList();
		headerList = new ArrayList();
		footerList = new ArrayList();
		footnoteList = new ArrayList();
		endnoteList = new ArrayList();

		bookmarkStarts = new ObjectPlc();
		bookmarkNames = new StringTable();
		bookmarkEnds = new PropertyTable();
		pendingStarts = new HashMap();
		authorList = new ArrayList();
		revisionMap = new HashMap();
		revisionStack = new Stack();

		sectionRecords = new ArrayList();

		shapeMap = new HashMap();
	}

	/**
	 * Records the reference held by property 124 of a span at the given
	 * position.
	 */
	private void addRowFormat(int offset, StyleBase properties, boolean bit0) {
		IntProperty v = (IntProperty) properties
				.getProperty(124);
		if (v != null) {
			int size = v.getValue();
			rowFormat.add(offset, size, bit0);
		}
	}

	/**
	 * Records a field character at the given position.
	 */
	private void addSprmRecord(int offset, byte kind, byte level) {
		pendingList.add(new BitFlagRecord(offset - streamBase, kind, level));
	}

	/**
	 * Records the reference held by property 125 of a span at the given
	 * position.
	 */
	private void addCellFormat(int offset, StyleBase properties, boolean b) {
		IntProperty value = (IntProperty) properties
				.getProperty(125);
		if (value != null) {
			int propertyValue = value.getValue();
			headerFormat.add(offset, propertyValue, b);
		}
	}

	/**
	 * Copies the contents of an existing data stream into an output stream.
	 */
	private int copyStreamData(DocumentStreamReader input, int offset,
			int length, LittleEndianOutput output) {
		input.seek(SeekOrigin.begin, offset);
		int writeOffset = length;
		while (writeOffset > 0) {
			int readSize = input.read(buffer, 0,
					Math.min(1024, writeOffset));
			output.writeBytes(buffer, 0, readSize);
			writeOffset -= readSize;
		}
		return length;
	}

	/**
	 * Writes the source file's other streams into the output file.
	 */
	private void writeStreamNames(CompoundDocument file) {
		if (fileDocument != null) {
			WordBinaryDocument locator = fileDocument.getStreamLocator();
			HashSet ignore = new HashSet();
			ignore.add("0Table");
			ignore.add("1Table");
			ignore.add("WordDocument");
			ignore.add("Data");
			locator.writeEntriesExcept(file, ignore);
		}
	}

	private void addSectionProperty(int index, int offset) {
		IntProperty value = null;
		TextContainer container = null;
		StyleBase properties = (StyleBase) sectionRecords.get(index);
		if (offset == 0) {
			value = (IntProperty) properties
					.getProperty(320);
			container = model.getSectionHeaderStory();
		} else

		if (offset == 1) {
			value = (IntProperty) properties
					.getProperty(319);
			container = model.getSectionHeaderStory();
		} else

		if (offset == 2) {
			value = (IntProperty) properties
					.getProperty(323);
			container = model.getSectionFooterStory();
		} else

		if (offset == 3) {
			value = (IntProperty) properties
					.getProperty(322);
			container = model.getSectionFooterStory();
		} else

		if (offset == 4) {
			value = (IntProperty) properties
					.getProperty(321);
			container = model.getSectionHeaderStory();
		} else

		if (offset == 5) {
			value = (IntProperty) properties
					.getProperty(324);
			container = model.getSectionFooterStory();
		}

		if (value != null) {
			Assert.assertNotNull(container);
			writeSubDocument(container, value.getValue());
		}
	}

	/**
	 * Records the end of a pending bookmark at the current position.
	 */
	private void writeBookmarkStart(StyleBase properties) {
		Integer loc = (Integer) pendingStarts.get(properties);
		Assert.assertNotNull(loc);
		int location = textWriter.getCharCount();
		int index = bookmarkEnds.getCount() + 1;
		bookmarkEnds.addPosition(location);
		bookmarkStarts.setItem(loc.intValue(), new WordRecord(index));
		pendingStarts.remove(properties);
	}

	/**
	 * Opens the range of a registered run at the current position.
	 */
	private void beginRevision(StyleBase properties) {
		RunInfo run = (RunInfo) revisionMap.get(properties);
		if (run != null) {
			IntProperty temp = (IntProperty) properties
					.getProperty(1300);
			Assert.assertNotNull(temp);
			run.count = textWriter.getCharCount();
			run.offset = temp.getValue();
			inBookmark = true;
			revisionStack.push(run);
		}
	}

	/**
	 * Writes the end of a field.
	 */
	private void endField(StyleBase properties) {
		int fieldFlags = textWriter.getCharCount();
		byte flags = BitFlagRecord.bit7Field.setByteBoolean((byte) 0, true);
		BooleanValue v7 = (BooleanValue) properties
				.getProperty(701);
		if (v7 != null) {
			flags = BitFlagRecord.bit4Field.setByteBoolean(flags, v7.getValue());
		}
		BooleanValue m2 = (BooleanValue) properties
				.getProperty(702);
		if (m2 != null) {
			flags = BitFlagRecord.bit2Field.setByteBoolean(flags, m2.getValue());
		}
		if (fieldDepth > 1) {
			flags = BitFlagRecord.bit6Field.setByteBoolean(flags, true);
		}
		addSprmRecord(fieldFlags, (byte) 21, flags);
		CharacterPropertyIds properties2 = new CharacterPropertyIds();
		textWriter.appendChar('\u0015');
		textWriter.writeStyle(properties2);
		fieldDepth--;
	}

	/**
	 * Closes the most recently opened run range.
	 */
	private void endRevision() {
		RunInfo t = (RunInfo) revisionStack.pop();
		t.length = textWriter.getCharCount() - 1;
		inBookmark = false;
	}

	/**
	 * Writes the beginning of a bookmark.
	 */
	private void beginBookmark(StyleBase properties) {
		int startCp = textWriter.getCharCount();
		pendingStarts.put(properties, new Integer(bookmarkStarts.getCount() + 1));
		bookmarkStarts.addPosition(startCp);
		bookmarkStarts.addItem(new WordRecord(0));
		StringValue nameV = (StringValue) properties
				.getProperty(400);
		String name = null;
		if (nameV == null) {
			name = "bookmark";
		} else {
			name = nameV.getValue();
		}
		BooleanValue hideV = (BooleanValue) properties
				.getProperty(401);

		if (hideV != null && hideV.getValue() == true && !name.startsWith("_")) {
			name = "_" + name;
		}
		bookmarkNames.add(name);
	}

	private void addRevisionAuthor(StyleBase properties) {
		RunInfo run = new RunInfo();
		run.index = textWriter.getCharCount();
		authorList.add(run);
		revisionMap.put(properties, run);
	}

	private void checkRevisionKind(StyleBase properties) {
		String kind = ((StringValue) properties
				.getProperty(1803)).getValue();
		if (kind != null && !kind.equals("ins")
				&& !kind.equals("moveTo")
				&& kind.equals("del") && kind.equals("moveFrom")) {
		}
	}

	/**
	 * Writes the start of a field with its instruction text.
	 */
	private void writeField(StyleBase properties) {
		StringValue fieldText = null;
		String value = "";
		fieldText = (StringValue) properties
				.getProperty(700);
		if (fieldText == null) {
			value = "";
		} else {
			value = fieldText.getValue();
		}
		byte fieldType = FieldCodeTable.getFieldType(value);
		int startLocation = textWriter.getCharCount();
		textWriter.appendChar('\u0013');
		CharacterPropertyIds temp4 = new CharacterPropertyIds();
		textWriter.writeStyle(temp4);
		addSprmRecord(startLocation, (byte) 19, fieldType);
		for (int c = 0; c < value.length(); c++) {
			textWriter.appendChar(value.charAt(c));
		}
		if (value.length() > 0) {
			textWriter.writeRunFlagged(temp4, false);
		}
		if (fieldType == 88) {
			HyperlinkTarget info = new HyperlinkTarget();
			info.setTarget(value);
			int fullTextOffset = writeStringData(info.getTarget(),
					info.getAnchor());
			textWriter.appendChar('\u0001');
			textWriter.writeRunAt(temp4, fullTextOffset);
		}
		addSprmRecord(textWriter.getCharCount(), (byte) 20, (byte) 255);
		textWriter.appendChar('\u0014');
		textWriter.writeRunPair(temp4, properties);
		fieldDepth++;
	}

	private void writeListTable() {
		fibWriter.setSectionValue32((int) tableStream.getPosition());
		int length = HeaderSizer.computeSize(tableStream, model);
		fibWriter.setSectionValueB32(length);
	}

	private void writeBookmarks() {
		Assert.assertTrue(pendingStarts.isEmpty());
		if (bookmarkNames.count() > 0) {
			fibWriter.setSectionValue21((int) tableStream.getPosition());
			int size = bookmarkNames.write(tableStream);
			fibWriter.setSectionValueB21(size);
			fibWriter.setSectionValue22((int) tableStream.getPosition());
			size = bookmarkStarts.writeTo(tableStream);
			fibWriter.setSectionValueB22(size);
			fibWriter.setSectionValue23((int) tableStream.getPosition());
			size = bookmarkEnds.writeTo(tableStream);
			fibWriter.setSectionValueB23(size);
		}
	}

	private void writeCharFormats() {
		fibWriter.setSectionValue12((int) tableStream.getPosition());
		int size = textWriter.pageIndex.write(tableStream);
		fibWriter.setSectionValueB12(size);
	}

	private void writeCharacterBounds() {
		fibWriter.setSectionValue33((int) tableStream.getPosition());
		int size = textWriter.positionTable.writeTo(tableStream);
		fibWriter.setSectionValueB33(size);
	}

	private void writeDocFlags() {
		fibWriter.setSectionValue24((int) tableStream.getPosition());
		tableStream.writeBytes(new byte[] { -1, 64 });
		fibWriter.setSectionValueB24(2);
	}

	private void writeAuthors() {
		if (!authorList.isEmpty()) {
			NamedEntryTable authorNames = new NamedEntryTable();
			IntListProperty dataTable = new IntListProperty();
			PositionTable ranges = new PositionTable();
			IntPair revisionList[] = new IntPair[authorList.size()];
			int count = 0;
			for (int c = 0; c < authorList.size(); c++) {
				RunInfo run = (RunInfo) authorList.get(c);
				authorNames.addPosition(run.length);
				TextRange t = new TextRange();
				t.text = "AUTH";
				if (run.index != run.count) {
					t.end = c + 1;
				} else {
					t.end = -1;
				}
				t.start = 0;
				authorNames.addItem(t);

				if (run.index != run.count) {
					dataTable.addPosition(run.index);
					dataTable.addValue(0);
					revisionList[count++] = new IntPair(count - 1, run.count);
				}
			}

			dataTable.addPosition(textWriter.getCharCount());
			authorNames.addPosition(textWriter.getCharCount());
			Arrays.sort(revisionList, 0, count, new IntPairComparator());
			for (int c = 0; c < count; c++) {
				ranges.addPosition(revisionList[c].value);
				dataTable.setValue(revisionList[c].key, c);
			}
			ranges.addPosition(textWriter.getCharCount());
			fibWriter.setSectionValue5((int) tableStream.getPosition());
			int size = tableOffsets.writeTo(tableStream);
			fibWriter.setSectionValueB5(size);
			fibWriter.setSectionValue4((int) tableStream.getPosition());
			size = authorNames.writeTo(tableStream);
			fibWriter.setSectionValueB4(size);
			fibWriter.setSectionValue42((int) tableStream.getPosition());
			size = dataTable.writeTo(tableStream);
			fibWriter.setSectionValueB42(size);
			fibWriter.setSectionValue43((int) tableStream.getPosition());
			size = ranges.writeTo(tableStream);
			fibWriter.setSectionValueB43(size);
			fibWriter.setSectionValue36((int) tableStream.getPosition());
			size = tableStream.writeString("AUTHOR");
			fibWriter.setSectionValueB36(size);
			fibWriter.setSectionValue37((int) tableStream.getPosition());
			tableStream.writeShort((short) -1);
			tableStream.writeShort((short) count);
			tableStream.writeShort((short) 10);
			int length = 6;
			for (int c = 0; c < authorList.size(); c++) {
				RunInfo run = (RunInfo) authorList.get(c);
				if (run.index != run.count) {
					tableStream.writeShort((short) 0);
					tableStream.writeShort((short) 256);
					tableStream.writeInt(c + 1);
					tableStream.writeInt(-1);
					length += 12;
				}
			}
			fibWriter.setSectionValueB37(length);
		}
	}

	/**
	 * Writes the story sections referenced by the registered runs.
	 */
	private void writeMainText() {
		int baseOffset = 0;
		TextContainer document = model.getMainStory();
		tableOffsets = new PositionTable();
		pendingList = footnoteList;
		streamBase = textWriter.getCharCount();
		baseOffset = textWriter.getCharCount();
		// The comments' text goes with their references (writeAuthors): none when no range names one.
		if (!authorList.isEmpty()) {
			inTextPass = true;
			tableOffsets.addPosition(0);
			for (int c = 0; c < authorList.size(); c++) {
				RunInfo run = (RunInfo) authorList.get(c);
				DocumentWriter header = document.getSection(run.offset);
				int length = header.getLength();
				cpOffset = 0;
				for (int i = 0; i < run.offset; i++) {
					DocumentWriter t = document.getSection(i);
					cpOffset += t.getLength();
				}
				sectionStartIterator = header.getSections();
				commentRanges = null;
				footnoteRanges = null;
				advanceSectionIter(header);
				writeParagraphs(header, 0, length, '\r', null);
				updateProgress(c, authorList.size());
				flushProgress();
				tableOffsets.addPosition(textWriter.getCharCount() - baseOffset);
			}
			textWriter.appendChar('\r');
			textWriter.writeRunPlain(null);
			textWriter.writeTrackedRun(null, 0);
			tableOffsets.addPosition(textWriter.getCharCount() - baseOffset);
			textWriter.updateHeader();
			inTextPass = false;
			fibWriter.setCcpAtn(textWriter.getCharCount() - baseOffset);
		}
	}

	private void writeFormatSection() {
		fibWriter.setSectionValue31((int) tableStream.getPosition());
		int size = sectionFormatter.writeTo(tableStream, fibWriter
				.getWordVersion());
		fibWriter.setSectionValueB31(size);
	}

	private void writeEncryptedHeader() {
		if (encryptionKey != null) {
			encryptionKey.write(buffer, 0);
			tableStream.writeBytes(buffer, 0, 52);
		}
	}

	private void writePlcFiles() {
		if (tableIndex != null) {
			fibWriter.setSectionValue46((int) tableStream.getPosition());
			int size = tableIndex.writeTo(tableStream);
			fibWriter.setSectionValueB46(size);
		}
		if (fcIndex != null) {
			fibWriter.setSectionValue47((int) tableStream.getPosition());
			int size = fcIndex.writeTo(tableStream);
			fibWriter.setSectionValueB47(size);
		}
	}

	private void writeFootnoteText() {
		TextContainer footnote = model.getEndnoteStory();
		fcIndex = new PositionTable();
		pendingList = footerList;
		streamBase = textWriter.getCharCount();
		int charCount = textWriter.getCharCount();
		tableIndex = writeHeaderPlcs(footnote, rowFormat, fcIndex);
		fibWriter.setCcpEdn(textWriter.getCharCount() - charCount);
	}

	private int writeOffsetTable(ArrayList list) {
		for (int i = 0; i < list.size(); i++) {
			BitFlagRecord record = (BitFlagRecord) list.get(i);
			tableStream.writeInt(record.id);
		}
		tableStream.writeInt(textWriter.getCharCount());
		for (int i = 0; i < list.size(); i++) {
			BitFlagRecord record = (BitFlagRecord) list.get(i);
			tableStream.writeByte(record.kind);
			tableStream.writeByte(record.level);
		}
		return list.size() * 6 + 4;
	}

	private void writeDocumentVariables() {
		if (!sectionList.isEmpty()) {
			fibWriter.setSectionValue16((int) tableStream.getPosition());
			int size = writeOffsetTable(sectionList);
			fibWriter.setSectionValueB16(size);
		}
		if (!headerList.isEmpty()) {
			fibWriter.setSectionValue18((int) tableStream.getPosition());
			int size = writeOffsetTable(headerList);
			fibWriter.setSectionValueB18(size);
		}
		if (!footerList.isEmpty()) {
			fibWriter.setSectionValue48((int) tableStream.getPosition());
			int size = writeOffsetTable(footerList);
			fibWriter.setSectionValueB48(size);
		}
		if (!footnoteList.isEmpty()) {
			fibWriter.setSectionValue19((int) tableStream.getPosition());
			int size = writeOffsetTable(footnoteList);
			fibWriter.setSectionValueB19(size);
		}
		if (!endnoteList.isEmpty()) {
			fibWriter.setSectionValue17((int) tableStream.getPosition());
			int size = writeOffsetTable(endnoteList);
			fibWriter.setSectionValueB17(size);
		}
	}

	private void writeModelTable() {
		fibWriter.setSectionValue15((int) tableStream.getPosition());
		int size = FontTable.writeFontTable(tableStream, model);
		fibWriter.setSectionValueB15(size);
	}

	private void writeHeaderTable() {
		if (headerIndex != null) {
			fibWriter.setSectionValue2((int) tableStream.getPosition());
			int size = headerIndex.writeTo(tableStream);
			fibWriter.setSectionValueB2(size);
		}
		if (footerIndex != null) {
			fibWriter.setSectionValue3((int) tableStream.getPosition());
			int size = footerIndex.writeTo(tableStream);
			fibWriter.setSectionValueB3(size);
		}
	}

	private void writeHeaderText() {
		TextContainer header = model.getFootnoteStory();
		footerIndex = new PositionTable();
		pendingList = headerList;
		streamBase = textWriter.getCharCount();
		int charCount = textWriter.getCharCount();
		headerIndex = writeHeaderPlcs(header, headerFormat, footerIndex);
		fibWriter.setCcpFtn(textWriter.getCharCount() - charCount);
	}

	private void writeDocOffsets() {
		fibWriter.setSectionValue11((int) tableStream.getPosition());
		for (int i = 0; i < offsetList.size(); i++) {
			tableStream.writeInt(offsetList.get(i));
		}
		fibWriter.setSectionValueB11(offsetList.size() * 4);
	}

	private void noOp() {
	}

	/**
	 * Writes the header and footer text of every section.
	 */
	private void writeSectionTable() {
		int start = textWriter.getCharCount();
		streamBase = textWriter.getCharCount();
		CharacterPropertyIds properties5 = new CharacterPropertyIds();
		DefaultProperties properties6 = new DefaultProperties();
		offsetList.add(0);
		writeSectionEnd('\u0003', properties6, properties5);
		offsetList.add(textWriter.getCharCount() - start);
		writeSectionEnd('\u0004', properties6, properties5);
		offsetList.add(textWriter.getCharCount() - start);
		offsetList.add(textWriter.getCharCount() - start);
		writeSectionEnd('\u0003', properties6, properties5);
		offsetList.add(textWriter.getCharCount() - start);
		writeSectionEnd('\u0004', properties6, properties5);
		offsetList.add(textWriter.getCharCount() - start);
		offsetList.add(textWriter.getCharCount() - start);
		for (int c = 0; c < sectionTotal; c++) {
			for (int h = 0; h < 6; h++) {
				addSectionProperty(c, h);
				offsetList.add(textWriter.getCharCount() - start);
			}
		}
		offsetList.add(textWriter.getCharCount() - start);
		textWriter.appendChar('\r');
		textWriter.writeRunFlagged(properties5, false);
		textWriter.writeTrackedRun(properties6, 0);
		textWriter.updateHeader();
		fibWriter.setCcpHdd(textWriter.getCharCount() - start);
	}

	/**
	 * Writes a hyperlink record to the data stream and returns its offset.
	 */
	private int writeStringData(String href, String anchor) {
		try {
			int offset;
			boolean v;
			byte g1[] = { -48, -55, -22, 121, -7, -70, -50, 17, -116, -126, 0, -86,
					0, 75, -87, 11 };
			byte g2[] = { -32, -55, -22, 121, -7, -70, -50, 17, -116, -126, 0, -86,
					0, 75, -87, 11 };
			byte header[] = { 0, 0, 0, 0, 68, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0 };
			dataStream.seek(SeekOrigin.end, 0);
			offset = (int) dataStream.getPosition();
			int targetLength;
			if (anchor == null) {
				targetLength = 0;
			} else {

				targetLength = anchor.length();
				anchor.getBytes("ASCII");
			}
			int hrefLength;
			if (href == null) {
				hrefLength = 0;
			} else {

				hrefLength = href.length();
				href.getBytes("ASCII");
			}
			if (hrefLength == 0 && targetLength > 0) {
				v = true;
			} else {
				v = false;
			}
			dataStream.writeBytes(header);
			int flags = 0;
			int size;
			if (targetLength > 0) {
				flags = 8;
			}
			dataStream.writeByte((byte) flags);
			dataStream.writeBytes(g1);
			dataStream.writeInt(2);
			flags = 0;
			if (v == false) {
				flags = 1;
			}
			if (targetLength == 0) {
				flags |= 2;
			}
			if (targetLength > 0) {
				flags |= 8;
			}
			dataStream.writeInt(flags);
			if (hrefLength > 0) {
				dataStream.writeBytes(g2);
				dataStream.writeInt((hrefLength + 1) * 2);
				byte data2[] = href.getBytes("UTF-16LE");
				dataStream.writeBytes(data2);
				dataStream.writeShort((short) 0);
			}
			if (targetLength > 0) {
				dataStream.writeInt(targetLength + 1);
				byte data2[] = anchor.getBytes("UTF-16LE");
				dataStream.writeBytes(data2);
				dataStream.writeShort((short) 0);
			}
			size = (int) dataStream.getPosition() - offset;
			dataStream.seek(SeekOrigin.begin, offset);
			dataStream.writeInt(size);
			return offset;
		} catch (UnsupportedEncodingException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Writes an embedded picture.
	 */
	private int writePicture(StyleBase properties) {
		dataStream.seek(SeekOrigin.end, 0);
		int offset = (int) dataStream.getPosition();
		IntProperty pictureIndex = (IntProperty) properties
				.getProperty(121);
		SizeValue scaleSize = (SizeValue) properties
				.getProperty(122);
		WrappedPictureData picture = (WrappedPictureData) model
				.getPicture(pictureIndex.getValue());
		ImageSize imageSize;
		try {
			imageSize = context.getImageSize(picture);
		} catch (java.io.IOException e) {
			throw rethrow(e);
		}
		if (picture == null) {
			offset = -1;
		} else {

			PictureData data = picture.getWrappedDelegate();
			EmbeddedImage image = null;
			if (data instanceof EmbeddedImage) {
				image = ((EmbeddedImage) data).copy(dataStream);
			} else {
				pictureCount++;
				if (imageSize == null) {
					image = null;
				} else if (scaleSize == null) {
					image = EmbeddedImage.create(dataStream, data, imageSize,
							0, 0, pictureCount);
				} else {
					image = EmbeddedImage.create(dataStream, data, imageSize,
							scaleSize.getWidth(), scaleSize.getHeight(),
							pictureCount);
				}
			}
			model.releasePicture(pictureIndex.getValue());
			if (image != null) {
				shapeMap.put(picture, image);
			} else {
				offset = -1;
			}

		}
		return offset;
	}

	private void writeDocTable() {
		fibWriter.setSectionValue86((int) tableStream.getPosition());
		int size = textWriter.lineTable.write(tableStream);
		fibWriter.setSectionValueB86(size);
	}

	private int writeTextStream() {
		int offset = 0;
		DocumentWriter document = (DocumentWriter) model.getMainDocument();
		int documentLength = document.getLength();
		cpOffset = 0;
		streamBase = 0;
		pendingList = sectionList;
		sectionStartIterator = document.getSections();
		commentRanges = document.getSpans();
		footnoteRanges = document.getParagraphs();
		advanceSectionIter(document);
		advanceEndnoteIter(document);
		advanceFootnoteIter(document);
		sectionTotal = 0;
		firstSection = true;
		sectionCount = documentLength;
		sectionProperties = new DefaultProperties();
		while (offset < documentLength) {
			StyleBase properties2;
			int runL = document.getRunLength(offset,
					PropertyScope.sectionProperties);
			properties2 = document.getPropertiesAt(offset,
					PropertyScope.sectionProperties);
			int newOffset = offset + runL;
			if (newOffset != documentLength) {
				writeParagraphs(document, offset, newOffset, '\f',
						sectionProperties);
			} else {
				writeParagraphs(document, offset, newOffset, '\r',
						sectionProperties);
			}
			textWriter.writeCharRun(properties2);
			sectionRecords.add(properties2);
			offset = newOffset;
			sectionTotal++;
		}
		textWriter.updateHeader();
		return textWriter.getCharCount();
	}

	private void writeSectionEnd(char lastChar, StyleBase properties5,
			StyleBase properties6) {
		textWriter.appendChar(lastChar);
		textWriter.writeRunFlagged(properties6, true);
		textWriter.appendChar('\r');
		textWriter.writeRunFlagged(properties6, false);
		textWriter.writeTrackedRun(properties5, 0);
		textWriter.appendChar('\r');
		textWriter.writeRunFlagged(properties6, false);
		textWriter.writeTrackedRun(properties5, 0);
	}

	private ShortArrayPlc writeHeaderPlcs(TextContainer header,
			RunIndex runs, PositionTable offsets) {
		Assert.assertNotNull(header);
		if (header.getSectionCount() == 0 || runs.getCount() == 0) {
			return null;
		}
		ShortArrayPlc output = null;
		offsets.addPosition(0);
		int startCp = textWriter.getCharCount();
		int validCount = 0;
		int f = 0;
		while (f < runs.getCount()) {
			int v = runs.getSize(f);
			DocumentWriter section = header.getSection(v);
			int length = section.getLength();
			cpOffset = 0;
			for (int i = 0; i < v; i++) {
				DocumentWriter t = header.getSection(i);
				cpOffset += t.getLength();
			}
			sectionStartIterator = section.getSections();
			commentRanges = section.getSpans();
			footnoteRanges = section.getParagraphs();
			advanceSectionIter(section);
			advanceEndnoteIter(section);
			advanceFootnoteIter(section);
			writeParagraphs(section, 0, length, '\r', null);
			updateProgress(f, runs.getCount());
			flushProgress();
			offsets.addPosition(textWriter.getCharCount() - startCp);
			f++;
			validCount++;
		}

		textWriter.appendChar('\r');
		textWriter.writeRunPlain(null);
		textWriter.writeTrackedRun(null, 0);
		offsets.addPosition(textWriter.getCharCount() - startCp);
		textWriter.updateHeader();
		if (validCount > 0) {
			output = new ShortArrayPlc(runs.getCount());
			for (f = 0; f < runs.getCount(); f++) {
				int position = runs.getOffset(f);
				if (!runs.getFlag(f)) {
					output.setAt(position, (short) 1);
				} else {
					output.setAt(position, (short) 0);
				}
			}
		}
		return output;
	}

	private void writeFieldTable() {
		if (drawingTable.getTemplateCount() > 0) {
			fibWriter.setSectionValue73((int) tableStream.getPosition());
			int size = drawingTable.writeTemplates(tableStream);
			fibWriter.setSectionValueB73(size);
			fibWriter.setSectionValue74((int) tableStream.getPosition());
			size = drawingTable.writeInstances(tableStream);
			fibWriter.setSectionValueB74(size);
			fibWriter.setSectionValue91((int) tableStream.getPosition());
			size = drawingTable.writeTemplatePlaceholder(tableStream);
			fibWriter.setSectionValueB91(size);
		}
	}

	private void writeStyleFormats() {
		fibWriter.setSectionValue13((int) tableStream.getPosition());
		int size = textWriter.extraIndex.write(tableStream);
		fibWriter.setSectionValueB13(size);
	}

	private void writeDop() {
		byte dop[] = new byte[48];
		dop[0] = -1;
		dop[1] = -1;
		dop[2] = 1;
		dop[4] = 8;
		dop[16] = -1;
		dop[17] = -1;
		dop[18] = 1;
		dop[24] = -1;
		dop[25] = -1;
		dop[28] = 2;
		dop[30] = -1;
		dop[31] = -1;
		dop[36] = -1;
		dop[37] = -1;
		dop[40] = 2;
		dop[42] = -1;
		dop[43] = -1;
		fibWriter.setSectionValue94((int) tableStream.getPosition());
		tableStream.writeBytes(dop);
		fibWriter.setSectionValueB94(dop.length);
	}

	private void writeSectionOffsets() {
		fibWriter.setSectionValue6((int) tableStream.getPosition());
		int size = textWriter.paragraphTable.writeTo(tableStream);
		fibWriter.setSectionValueB6(size);
	}

	/**
	 * Writes one section of a story, if the story has it.
	 */
	private void writeSubDocument(TextContainer container, int index) {
		pendingList = endnoteList;
		if (index < container.getSectionCount()) {
			DocumentWriter section = container.getSection(index);
			cpOffset = 0;
			for (int i = 0; i < index; i++) {
				cpOffset += container.getSection(i).getLength();
			}
			sectionStartIterator = section.getSections();
			commentRanges = null;
			footnoteRanges = null;
			advanceSectionIter(section);
			writeParagraphs(section, 0, section.getLength(), '\r', null);
		}
	}

	private void writeFib() {
		byte fib[] = new byte[22];
		fib[0] = -1;
		fib[1] = -1;
		fib[2] = 1;
		fib[6] = 7;
		fib[8] = 85;
		fib[10] = 110;
		fib[12] = 107;
		fib[14] = 110;
		fib[16] = 111;
		fib[18] = 119;
		fib[20] = 110;
		fibWriter.setSectionValue51((int) tableStream.getPosition());
		tableStream.writeBytes(fib);
		fibWriter.setSectionValueB51(fib.length);
	}

	private void writeStyleSheet() {
		fibWriter.setSectionValue1((int) tableStream.getPosition());
		int size = styleSheetWriter.writeStylesheet(tableStream, model);
		fibWriter.setSectionValueB1(size);
	}

	private void writeDocument() {
		tableStream.seek(SeekOrigin.begin, 0);
		writeEncryptedHeader();
		writeStyleSheet();
		writeHeaderTable();
		writeSectionOffsets();
		writeDocOffsets();
		writeCharFormats();
		writeStyleFormats();
		writePlcFiles();
		writeModelTable();
		writeDocumentVariables();
		writeBookmarks();
		writeDocFlags();
		writeFcPlc();
		writeFormatSection();
		writeListTable();
		writeCharacterBounds();
		writeAuthors();
		writeFieldTable();
		writeFib();
		writeDocTable();
		writeDop();
	}

	private void flushTextStream() {
	}

	private void writeFcPlc() {
		byte s[] = new byte[36];
		s[1] = -128;
		s[2] = 1;
		s[12] = 120;
		s[13] = -90;
		s[14] = 78;
		s[15] = 1;
		s[16] = 1;
		fibWriter.setSectionValue30((int) tableStream.getPosition());
		tableStream.writeBytes(s);
		fibWriter.setSectionValueB30(s.length);
	}

	private void writeParagraphs(DocumentWriter document, int baseOffset, int limit,
			char lastChar, DefaultProperties sectionProperties2) {
		CharSequence text = document.getText(baseOffset,
				limit - baseOffset);
		StyleBase properties = null;

		for (int offset = baseOffset; offset < limit;) {
			properties = document.getPropertiesAt(offset,
					PropertyScope.paragraphProperties);
			int paragraphLimit = offset
					+ document.getRunLength(offset,
							PropertyScope.paragraphProperties);
			int tableLevel = document.getTableDepth(offset);
			if (tableDepth == tableLevel && tableDepth > 0) {
				Assert.assertFalse(tableStack.empty());
				SpanBuffer buffer = (SpanBuffer) tableStack.peek();
				if (buffer.startCp == -1) {
					buffer.startCp = offset
							+ document.getLevelRunLength(offset, tableDepth,
									PropertyScope.cellProperties);
					if(buffer.endCp == -1){
						buffer.endCp = offset + document.getLevelRunLength(offset, tableDepth, PropertyScope.tableRowProperties);
					}
				}
			} else {
				if (tableLevel > tableDepth) {
					while (tableLevel > tableDepth) {
						tableDepth++;
						SpanBuffer buffer = new SpanBuffer();
						buffer.startCp = offset
								+ document.getLevelRunLength(offset,
										tableDepth, PropertyScope.cellProperties);
						buffer.endCp = offset + document.getLevelRunLength(offset, tableDepth, PropertyScope.tableRowProperties);
						buffer.index = offset + document.getLevelRunLength(offset, tableDepth, PropertyScope.tableProperties);
						buffer.endProperties = document.getLevelProperties(
								offset, tableDepth, PropertyScope.tableProperties);
						tableStack.push(buffer);
					}
				} else {
					if (tableLevel < tableDepth) {
						Assert.fail();
					}
				}
			}
			int currentOffset = offset;
			while (currentOffset < paragraphLimit) {
				int runL = document.getRunLength(currentOffset,
						PropertyScope.spanProperties);
				int runLimit = currentOffset + runL;
				if (runLimit > paragraphLimit) {
					runLimit = paragraphLimit;
				}
				StyleBase spanProperties = null;

				spanProperties = document.getPropertiesAt(currentOffset,
						PropertyScope.spanProperties);
				IntProperty imageV = (IntProperty) spanProperties
						.getProperty(121);
				if (imageV == null) {
					boolean specialSpan = false;
					for (int offset2 = currentOffset; offset2 < runLimit; offset2++) {
						writeTextRangeMarks(offset2, document);
						final char fullText = text.charAt(offset2 - baseOffset);
						if(inBookmark && (fullText != '\ue00a')){
							while(!revisionStack.empty()){
								textWriter.appendChar((char) 5);
								textWriter.writeRunFlagged(spanProperties, true);
								endRevision();	
							}
						}
						// Maps the model's special characters to their binary counterparts.
						if (offset2 == limit - 1) {
							textWriter.appendChar(lastChar);
						} else if (fullText == '\n') {
							if (tableDepth <= 0) {
								textWriter.appendChar('\r');
							} else {
								SpanBuffer span = (SpanBuffer) tableStack.peek();
								if (span.startCp != offset2 + 1) {
									textWriter.appendChar('\r');
								} else {
									if (tableDepth != 1) {
										textWriter.appendChar('\r');
									} else {
										textWriter.appendChar('\u0007');
									}
								}
							}
						} else if (fullText == '\ue004') {
							textWriter.appendChar('\u0002');
							specialSpan = true;
						} else if (fullText == '\ue006') {
							textWriter.appendChar('\u0002');
							specialSpan = true;
						} else if (fullText == '\ue003') {
							textWriter.appendChar('\u0002');
							specialSpan = true;
						} else if (fullText == '\ue007') {
							textWriter.appendChar('\u0002');
							specialSpan = true;
						} else if (fullText == '\ue00a') {
							textWriter.appendChar((char) 5);
							specialSpan = true;
						} else if (fullText == '\ue000') {
							textWriter.appendChar('\f');
						} else if(fullText == '\ue002'){
							textWriter.appendChar((char) 0xb);
						} else if(fullText == '\ue001'){
							textWriter.appendChar((char) 0xe);
						} else if(fullText == '\u2011'){
							textWriter.appendChar((char) 30);
						} else if(fullText == '\ue00b'){
							textWriter.appendChar((char) 31);
						} else {
							textWriter.appendChar(fullText);
						}
						if (!inTextPass && inBookmark && offset2 != runLimit - 1) {
							textWriter.writeRunFlagged(spanProperties, specialSpan);
							endRevision();
						}
					}
					if(spanProperties.getProperty(125) != null){
						addCellFormat(textWriter.getCharCount() - 1, spanProperties, !specialSpan);	
					} else if(spanProperties.getProperty(124) != null){						
						addRowFormat(textWriter.getCharCount() - 1, spanProperties, !specialSpan);
					}
					textWriter.writeRunFlagged(spanProperties, specialSpan);
				} else {
					writeTextRangeMarks(currentOffset, document);
					int fullTextOffset = writePicture(spanProperties);
					if (fullTextOffset != -1) {
						textWriter.appendChar('\u0001');
						textWriter.writeRunAt(spanProperties, fullTextOffset);
					}
				}
				if(!inTextPass && inBookmark){
					endRevision();
				}
				currentOffset = currentOffset + runL;
			}

			if (tableDepth == 0) {
				textWriter.writeTrackedRun(properties, 0);
			} else {
				Assert.assertFalse(tableStack.empty());

				SpanBuffer current = (SpanBuffer) tableStack.peek();
				if (current.startCp != paragraphLimit) {
					textWriter.writeTrackedRun(properties, tableDepth);
				} else {
					current.addEntry(document.getLevelProperties(offset,
							tableDepth, PropertyScope.cellProperties));
					textWriter.writeField(properties, tableDepth, current);
					if (current.endCp == paragraphLimit) {
						current.startProperties = document.getLevelProperties(
								offset, tableDepth, PropertyScope.tableRowProperties);
						if (tableDepth != 1) {
							textWriter.appendChar('\r');
						} else {
							textWriter.appendChar('\u0007');
						}
						textWriter.writeFieldEnd(properties, tableDepth, current);
						current.clear();
						current.endCp = -1;
					}
					current.startCp = -1;
					if(current.index == paragraphLimit){
						tableStack.pop();
						tableDepth--;
					}
				}
			}
			if (firstSection) {
				int prevProgress = lastProgress;
				updateProgress(paragraphLimit, sectionCount);
				if (prevProgress != lastProgress) {
					flushProgress();
				}
			}

			offset = paragraphLimit;
		}

		if (sectionProperties2 != null && properties != null) {
			properties.apply(sectionProperties2);
		}
	}

	private void writeTextRangeMarks(int cp, DocumentWriter document) {
		boolean isTocStart = false;
		int startIndex = cp + cpOffset;
		boolean hasRunMarks = false;
		boolean hasBookmarkMarks = false;
		if (bookmarkStartCp == startIndex) {
			Assert.assertNotNull(sectionIterator);
			while (sectionIterator.hasNext()) {
				boolean atEnd = sectionIterator.hasNextSegment();
				boolean atStart = sectionIterator.hasPreviousSegment();
				StyleBase t;
				Object obj = sectionIterator.next();
				t = (StyleBase) obj;

				if (!atStart && atEnd) {
					endField(t);
				} else if (atStart && atEnd) {
					writeField(t);
					endField(t);
				} else if (atStart && !atEnd) {
					writeField(t);
				}
			}
			isTocStart = true;
		}

		if (bookmarkEndIterator != null && bookmarkEndCp == startIndex) {
			while (bookmarkEndIterator.hasNext()) {
				boolean atEnd = bookmarkEndIterator.hasNextSegment();
				boolean atStart = bookmarkEndIterator.hasPreviousSegment();
				StyleBase t;
				Object obj = bookmarkEndIterator.next();
				t = (StyleBase) obj;

				if (!atStart && atEnd) {
					beginRevision(t);
				} else if (atStart && atEnd) {
					addRevisionAuthor(t);
					beginRevision(t);
				} else if (atStart && !atEnd) {
					addRevisionAuthor(t);
				}
			}
			hasRunMarks = true;
		}

		if (footnoteIterator != null && footnoteNextCp == startIndex) {
			while (footnoteIterator.hasNext()) {
				boolean atEnd = footnoteIterator.hasNextSegment();
				boolean atStart = footnoteIterator.hasPreviousSegment();
				StyleBase t;
				Object obj = footnoteIterator.next();
				t = (StyleBase) obj;

				if (!atStart && atEnd) {
					writeBookmarkStart(t);
				} else if (atStart && atEnd) {
					beginBookmark(t);
					writeBookmarkStart(t);
				} else if (atStart && !atEnd) {
					beginBookmark(t);
				}
			}
			hasBookmarkMarks = true;
		}
		if (hasBookmarkMarks) {
			advanceFootnoteIter(document);
		}

		if (isTocStart) {
			advanceSectionIter(document);
		}
		if (hasRunMarks) {
			advanceEndnoteIter(document);
		}
	}

	private void advanceFootnoteIter(DocumentWriter document) {
		if (footnoteRanges != null) {
			if (footnoteRanges.hasNext()) {
				footnoteNextCp = footnoteRanges.currentIndex();
				footnoteIterator = (SegmentIterator) footnoteRanges.next();
			} else {
				footnoteNextCp = cpOffset + document.getLength() + 1;
				footnoteIterator = null;
			}
		}
	}

	private void advanceEndnoteIter(DocumentWriter document) {
		if (commentRanges != null) {
			if (commentRanges.hasNext()) {
				bookmarkEndCp = commentRanges.currentIndex();
				bookmarkEndIterator = (SegmentIterator) commentRanges.next();
			} else {
				bookmarkEndCp = cpOffset + document.getLength() + 1;
				bookmarkEndIterator = null;
			}
		}
	}

	private void advanceSectionIter(DocumentWriter document) {
		if (sectionStartIterator.hasNext()) {
			bookmarkStartCp = sectionStartIterator.currentIndex();
			sectionIterator = (SegmentIterator) sectionStartIterator.next();
		} else {
			bookmarkStartCp = cpOffset + document.getLength() + 1;
			sectionIterator = null;
		}
	}

	/**
	 * Returns whether the given worker's value matches this writer's.
	 */
	@Override
	public boolean writeTo(DocumentWorker host) {
		return host.getProgress() == getStatus();
	}

	@Override
	public int getStatus() {
		return 1;
	}

	@Override
	public void load(File input) {
		try {
			WordBinaryDocument doc = new WordBinaryDocument(input);
			doc.loadTable(model.getPassword());
			DocumentStreamReader dataStream = doc.getDataStream();
			for (int i = 0; i < model.getPictureCount(); i++) {
				PictureData data = model.getPicture(i);
				EmbeddedImage image = (EmbeddedImage) shapeMap.get(data);
				if (image == null) {
					model.releasePicture(i);
				} else {
					image.setData(dataStream);
					model.releasePicture(i);
					model.setPicture(i, image);
				}
			}
		} catch (POIException ignore) {
			Assert.fail();
		} catch (UnsupportedFeatureException ignore) {
			Assert.fail();
			throw new CorruptFileException();
		}
	}

	@Override
	protected void doWork() {
		CompoundDocument docFile = new CompoundDocument(file.getPath());
		String password = model.getPassword();
		if (password == null) {
			encryptionKey = null;
			tableStream = new LittleEndianOutput(docFile
					.createStream("1Table"));
			wordStream = new LittleEndianOutput(docFile
					.createStream("WordDocument"));
			dataStream = new LittleEndianOutput(docFile
					.createStream("Data"));
		} else {
			encryptionKey = new Rc4Header();
			Rc4CryptoApi keyCreator = new Rc4CryptoApi(password,
					encryptionKey);
			EncryptionKey k = keyCreator.getKey();
			tableStream = new SectorOutputStream(docFile
					.createStream("1Table"), k, 52);
			wordStream = new SectorOutputStream(docFile
					.createStream("WordDocument"), k, 68);
			dataStream = new SectorOutputStream(docFile
					.createStream("Data"), k, 0);
			begin();
		}
		try {
			if (converter != null && converter instanceof WordBinaryReader) {
				fileDocument = (WordBinaryReader) converter;
				pictureCount = fileDocument.getMaxCharacterPosition();
			}

			advanceTo(800);
			fibWriter = new FileInformationBlock(WordVersion.word2003);
			fibWriter.clearAll();
			sectionFormatter = new DefaultPropertyEntry();

			if (encryptionKey != null) {
				fibWriter.setEncrypted(true);
				fibWriter.setEncryptionHeaderSize(52);
			}

			fibWriter.writeTo(wordStream);
			// The style sheet needs Normal and Default Paragraph Font, which a file from elsewhere may lack.
			model.getStyles().initDefaultStyles(model);
			styleSheetWriter = new StyleSheetWriter(model.getStyles());
			drawingTable = new ListTable(model,
					styleSheetWriter.styleIndexMap);
			styleSheetWriter.initWriters(drawingTable);
			textWriter = new SectorWriter(wordStream, dataStream,
					styleSheetWriter.styleIndexMap, model.getStyles(), drawingTable);
			textWriter.initialize();
			tableDepth = 0;
			int textEndOffset = writeTextStream();
			advanceTo(830);
			writeHeaderText();
			advanceTo(860);
			writeSectionTable();
			advanceTo(890);
			writeMainText();
			advanceTo(920);
			writeFootnoteText();
			flushTextStream();
			noOp();
			textWriter.appendChar('\r');
			textWriter.writeRunFlagged(new CharacterPropertyIds(), false);
			if (sectionProperties == null) {
				textWriter.writeTrackedRun(new DefaultProperties(), 0);
			} else {
				textWriter.writeTrackedRun(sectionProperties, 0);
			}
			textWriter.finish();
			if (headerIndex != null) {
				headerIndex.addCp(textWriter.getCharCount());
			}
			if (tableIndex != null) {
				tableIndex.addCp(textWriter.getCharCount());
			}
			textWriter.paragraphTable.setLastCp(textWriter.getCharCount());
			bookmarkStarts.addPosition(textWriter.getCharCount());
			bookmarkEnds.addPosition(textWriter.getCharCount());
			Assert.assertTrue(revisionStack.isEmpty());
			Assert.assertTrue(tableStack.isEmpty());
			Assert.assertEquals(0, fieldDepth);
			advanceTo(999);
			writeDocument();
			wordStream.seek(SeekOrigin.end, 0);
			fibWriter.setCbMac((int) wordStream.getPosition());
			fibWriter.setCcpText(textEndOffset);
			byte pointList[] = new byte[1024];
			dataStream.seek(SeekOrigin.end, 0);
			dataStream.writeBytes(pointList);
			wordStream.seek(SeekOrigin.begin, 0);
			fibWriter.writeTo(wordStream);
			writeStreamNames(docFile);
			reportProgress(1000);
		} finally {
			docFile.close();
		}
	}

	/**
	 * Stops the save when the task has been cancelled.
	 */
	private void flushProgress() {
		try {
			checkCancelled();
		} catch (CancelledException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Throws the given throwable unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
