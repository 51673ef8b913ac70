package com.lanrobex.office.word.binaryio;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanrobex.office.errors.EncryptedFileException;
import com.lanrobex.office.errors.checked.DocumentAccessException;
import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.word.documentModel.DocumentOperations;
import com.lanrobex.office.word.documentModel.DocumentWriter2;
import com.lanrobex.office.word.documentModel.ModelWriter;
import com.lanrobex.office.word.documentModel.ProgressListener;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.DefaultLimits;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;
import com.lanrobex.office.word.documentModel.properties.FieldCodes;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ListCodes;
import com.lanrobex.office.word.documentModel.properties.ListProperties;
import com.lanrobex.office.word.documentModel.properties.NumberingProperties;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.documentModel.properties.SizeValue;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.TableCodes;
import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle;
import com.lanrobex.office.word.task.AbstractDocumentWorker;
import com.lanrobex.office.word.sprm.Clx;
import com.lanrobex.office.word.sprm.DefaultPropertyEntry;
import com.lanrobex.office.word.sprm.FileInformationBlock;
import com.lanrobex.office.word.sprm.FontTable;
import com.lanrobex.office.word.sprm.FormatFlags;
import com.lanrobex.office.word.sprm.IntListProperty;
import com.lanrobex.office.word.sprm.ListTable;
import com.lanrobex.office.word.sprm.TextRange;
import com.lanrobex.office.word.sprm.NamedEntryTable;
import com.lanrobex.office.word.sprm.ObjectPlc;
import com.lanrobex.office.word.sprm.PositionTable;
import com.lanrobex.office.word.sprm.PositionTable2;
import com.lanrobex.office.word.sprm.PositionTable3;
import com.lanrobex.office.word.sprm.PropertyTable;
import com.lanrobex.office.word.sprm.ReservedRecord;
import com.lanrobex.office.word.sprm.ShortArrayPlc;
import com.lanrobex.office.word.sprm.SpaPlcTable;
import com.lanrobex.office.word.sprm.SprmReader2;
import com.lanrobex.office.word.sprm.StringTable;
import com.lanrobex.office.word.sprm.StyleSheetReader;
import com.lanrobex.office.word.sprm.TableCellDescriptor;
import com.lanrobex.office.word.sprm.TcPlcTable;
import com.lanrobex.office.word.sprm.TextRunProperties;
import com.lanrobex.office.word.sprm.WordRecord;
import com.lanrobex.tempfiles.TempFilesManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.CharBuffer;
import java.util.LinkedList;
import java.util.Stack;
import java.util.TreeSet;

public class WordBinaryReader extends AbstractDocumentWorker implements
		DocumentContext {

	private static final long SERIAL_VERSION_ID = -8489357571520374224L;

	static final boolean DEBUG = false;

	static final int BUFFER_SIZE = 512;

	transient PositionTable tableSprms;
	transient int bookmarkIndex;
	transient int headerIndex;
	transient int footerIndex;
	transient int listLevel;
	transient DocumentWriter2 outputTarget;
	protected transient DocumentStreamReader fileDescriptor;
	transient ReservedRecord propertyReader;
	transient TextIterator styleResolver;
	DefaultPropertyEntry paragraphTable;
	transient ShortArrayPlc bookmarkTable;
	transient PositionTable fieldTable;
	FileInformationBlock fib;
	transient ShortArrayPlc tableCellSprms;
	transient PositionTable tableRowSprms;
	transient PositionTable listNumbering;
	transient boolean hiddenText;
	transient boolean textReady;
	transient ListTable fieldTableNative;
	transient int totalProgressUnits;
	protected transient WordBinaryDocument streamLocator;
	transient int paragraphCharCount;
	transient Clx characterTable;
	transient SprmReader2 propertyFactory;
	transient TcPlcTable styleTable;
	transient SpaPlcTable sectionTable;
	transient int charCountInRun;
	transient StyleSheetReader styleNames;
	protected transient DocumentStreamReader textStream;
	transient int bufferOffset;
	protected transient DocumentStreamReader documentStream;
	transient RandomAccessFile randomAccessFile;
	transient PropertyTable propertyTable;
	transient StringTable stringTable;
	transient ObjectPlc objectPlc;
	transient int fieldCharIndex;
	transient int fieldEndIndex;
	transient int progressCounter;
	transient PositionTable3 fieldDescriptors;
	transient int fieldIndex;
	transient PositionTable listTable;
	transient NamedEntryTable bookmarkNames;
	transient int bookmarkIndex2;
	transient IntListProperty fieldNames;
	int maxCharacterPosition = 0;
	transient char[] textBuffer = new char[BUFFER_SIZE];
	transient SparseIntArray styleIds = new SparseIntArray();
	transient SparseIntArray paragraphStarts = new SparseIntArray();
	transient SparseIntArray styleIndexes = new SparseIntArray();
	transient Stack<NamedFlag> groupStack = new Stack<NamedFlag>();
	transient SparseArray<ListProperties> annotationRecords = new SparseArray<ListProperties>();
	transient SparseIntArray headerRecords = new SparseIntArray();
	transient SparseIntArray footerRecords = new SparseIntArray();
	transient SparseIntArray bookmarkRecords = new SparseIntArray();
	transient TreeSet<Integer> bookmarkPositions = new TreeSet<Integer>();

	protected LinkedList<EmbeddedImage> pendingObjects = new LinkedList<EmbeddedImage>();

	transient Stack<PropertyStore> levelStack = new Stack<PropertyStore>();
	transient SparseIntArray[] headerNumbering = new SparseIntArray[3];
	transient SparseIntArray[] footerNumbering = new SparseIntArray[3];

	public WordBinaryReader() {
		for (int i = 0; i <= 2; i++) {
			headerNumbering[i] = new SparseIntArray();
			footerNumbering[i] = new SparseIntArray();
		}
	}

	@Override
	public void applyProperty(PropertyGroup group, int position) {
		final int h = model.addPropertyGroup(group);
		paragraphStarts.append(position, h);
	}

	@Override
	public void applySprm(StyleBase props, int position) {
		int u = model.addStyle(props);
		this.styleIds.append(position, u);
	}

	@Override
	public void removeProperty(PropertyGroup group, int position) {
		int preset = model.addPropertyGroup(group);
		styleIndexes.append(position, preset);
	}

	public void checkAborted() throws DocumentAccessException {
		if (isCancelled()) {
			throw new DocumentAccessException();
		}
	}

	@Override
	protected boolean doPrepare() {
		streamLocator = new WordBinaryDocument(file);

		documentStream = streamLocator.getWordDocumentStream();
		fib = new FileInformationBlock(documentStream);
		if (fib.isUnsupportedEncryption()) {
			throw new EncryptedFileException();
		}

		boolean result = fib.isEncrypted();
		if (result) {
			// streams are read again in doConvert once the password is known
			fib = null;
			documentStream = null;
		}

		return result;
	}

	@Override
	public void release() throws IOException {
		super.release();

		characterTable = null;
		styleTable = null;
		sectionTable = null;

		styleNames = null;
		styleIds = null;
		paragraphStarts = null;
		styleIndexes = null;
		headerRecords = null;
		footerRecords = null;

		stringTable = null;
		objectPlc = null;
		propertyTable = null;
		tableCellSprms = null;
		tableRowSprms = null;
		bookmarkTable = null;
		fieldTable = null;
		tableSprms = null;
		fieldNames = null;
		listTable = null;
		bookmarkNames = null;
		bookmarkPositions = null;
		bookmarkRecords = null;

		fieldTableNative = null;
		groupStack = null;
		styleResolver = null;
		textBuffer = null;
		outputTarget = null;
		propertyFactory = null;
		annotationRecords = null;
		levelStack = null;

	}

	@Override
	public void onCancel() {
	}

	private void appendChar(char ch) {
		if (!hiddenText) {
			textBuffer[bufferOffset] = ch;
			bufferOffset++;
			if (bufferOffset == BUFFER_SIZE) {
				flushTextBuffer();
			}
			charCountInRun++;

		} else {
			// append to the field code name
			if (groupStack.empty()) {
				throw new ValidationException();
			}
			NamedFlag ng = groupStack.peek();
			ng.name = ng.name + ch;
		}
		paragraphCharCount++;
	}

	private void appendSpecialText(String text, TextRunProperties properties) {
		if (charCountInRun != 0) {
			throw new AssertionError();
		}

		paragraphCharCount += text.length();

		if (properties.shading == null) {
			properties.shading = new CharacterPropertyIds();
		}
		final CharacterPropertyIds cp = (CharacterPropertyIds) properties.shading.copy();
		cp.setProperty(126, BooleanValue.TRUE);

		outputTarget.setRunProperties(cp);
		outputTarget.appendText(text);
		outputTarget.endRun();
	}

	@Override
	protected void doConvert() {
		try {
			// if the file is encrypted, need password
			if (encrypted) {
				String password = listener.getPassword();

				if (password == null) {
					throw new DocumentAccessException();
				}
				streamLocator.loadTable(password);

				model.setPassword(password);

				documentStream = streamLocator.getWordDocumentStream();
				fib = new FileInformationBlock(documentStream);

				notifyDone();
			}

			textStream = streamLocator.getTableStream();

			try {
				fileDescriptor = streamLocator.getDataStream();
			} catch (Exception e) {
				fileDescriptor = null;
			}

			// Initialize main structures
			fib.readFrom(documentStream);
			textStream.seek(SeekOrigin.begin, fib.getSectionValue31());
			paragraphTable = new DefaultPropertyEntry(textStream, fib
					.getWordVersion());

			textStream.seek(SeekOrigin.begin, fib.getSectionValue33());
			characterTable = new Clx(textStream);

			textStream.seek(SeekOrigin.begin, fib.getSectionValue12());
			PositionTable2 charColEntries = new PositionTable2(textStream, fib
					.getSectionValueB12());

			textStream.seek(SeekOrigin.begin, fib.getSectionValue13());
			PositionTable2 paraColEntries = new PositionTable2(textStream, fib
					.getSectionValueB13());

			styleResolver = new TextIterator(this.documentStream, this,
					characterTable.getPieces(), charColEntries, paraColEntries,
					fileDescriptor);

			textStream.seek(SeekOrigin.begin, fib.getSectionValue6());
			styleTable = new TcPlcTable(textStream, fib.getSectionValueB6());

			propertyFactory = new SprmReader2(this);

			textStream.seek(SeekOrigin.begin, fib.getSectionValue40());
			sectionTable = new SpaPlcTable(textStream, fib.getSectionValueB40());
			textStream.seek(SeekOrigin.begin, fib.getSectionValue15());
			FontTable.readFontTable(textStream, this);
			int sjOffset, sjSize;
			sjOffset = fib.getSectionValue73();
			sjSize = fib.getSectionValue74();
			if (sjOffset != 0 && fib.getSectionValueB73() != 0) {
				fieldTableNative = new ListTable(textStream, sjOffset, sjSize);
				fieldTableNative.writeLists(this);
			}
			styleNames = new StyleSheetReader();
			textStream.seek(SeekOrigin.begin, fib.getSectionValue1());
			styleNames.load(textStream, fileDescriptor, this);

			if (fieldTableNative != null) {
				fieldTableNative.fixupListIds(this);
			}

			CharacterPropertyIds adapter = new CharacterPropertyIds();
			adapter.setProperty(107, IntProperty.valueOf(24));
			model.setDefaultCharacterProperties(adapter);

			DefaultProperties entry = new DefaultProperties();
			model.setDefaultProperties(entry);

			if (fib.getSectionValueB21() > 0 && fib.getSectionValueB22() > 0
					&& fib.getSectionValueB23() > 0) {
				textStream.seek(SeekOrigin.begin, fib.getSectionValue21());
				stringTable = new StringTable(textStream);
				textStream.seek(SeekOrigin.begin, fib.getSectionValue22());
				objectPlc = new ObjectPlc(textStream, fib.getSectionValueB22());
				textStream.seek(SeekOrigin.begin, fib.getSectionValue23());
				propertyTable = new PropertyTable(textStream, fib
						.getSectionValueB23());
			}

			if (fib.getSectionValueB2() > 0) {
				textStream.seek(SeekOrigin.begin, fib.getSectionValue2());
				tableCellSprms = new ShortArrayPlc(textStream, fib
						.getSectionValueB2());
			}
			if (fib.getSectionValueB3() > 0) {

				textStream.seek(SeekOrigin.begin, fib.getSectionValue3());

				tableRowSprms = new PositionTable(textStream, fib
						.getSectionValueB3());
			}
			if (fib.getSectionValueB46() > 0) {
				textStream.seek(SeekOrigin.begin, fib.getSectionValue46());
				bookmarkTable = new ShortArrayPlc(textStream, fib
						.getSectionValueB46());
			}

			if (fib.getSectionValueB47() > 0) {

				textStream.seek(SeekOrigin.begin, fib.getSectionValue47());

				fieldTable = new PositionTable(textStream, fib
						.getSectionValueB47());
			}
			if (fib.getSectionValueB5() > 0) {
				textStream.seek(SeekOrigin.begin, fib.getSectionValue5());
				tableSprms = new PositionTable(textStream, fib
						.getSectionValueB5());
			}

			if (fib.getSectionValueB42() > 0) {
				textStream.seek(SeekOrigin.begin, fib.getSectionValue42());

				fieldNames = new IntListProperty(textStream, fib
						.getSectionValueB42());
			}

			if (fib.getSectionValueB43() > 0) {
				textStream.seek(SeekOrigin.begin, fib.getSectionValue43());

				listTable = new PositionTable(textStream, fib
						.getSectionValueB43());
			}

			if (fib.getSectionValueB4() > 0) {

				textStream.seek(SeekOrigin.begin, fib.getSectionValue4());

				bookmarkNames = new NamedEntryTable(textStream, fib
						.getSectionValueB4());
			}
			if (fib.getSectionValueB37() > 0) {

				int fb = fib.getSectionValue37();

				textStream.seek(SeekOrigin.begin, fb);

				fieldDescriptors = new PositionTable3(textStream,
						fib.getSectionValueB37());
			}

			if (fib.getSectionValueB11() > 0) {

				textStream.seek(SeekOrigin.begin, fib.getSectionValue11());

				listNumbering = new PositionTable(textStream, fib
						.getSectionValueB11());
			}
			checkAborted();

			totalProgressUnits = fib.getCcpText() + fib.getCcpFtn()
					+ fib.getCcpHdd() + fib.getCcpAtn() + fib.getCcpEdn()
					+ fib.getCcpHdrTxbx() + fib.getCcpTxbx();
			if (totalProgressUnits <= 0) {
				totalProgressUnits = 1;
			}

			processHeaders();

			processEndnotes();

			processMainText();

			processFootnotes();

			processFinish();

			processComments();

			processBookmarks();

			// we're finished with document
			reportProgress(1000);

			model.getTextLayout().endStory();

			model.endDocument();

			if (annotationRecords.size() != 0) {
				throw new Exception(); // finish dangling annotations
			}
			if (!groupStack.empty()) {
				throw new Exception(); // finish dangling group
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private void endGroup() {
		if (!groupStack.peek().enabled) {
			// finish this.
			endFieldCode(null);
		}
		groupStack.pop();
		outputTarget.endField();
	}

	private void endParagraphRun(FormatFlags flags) {
		flushTextBuffer();

		outputTarget.setParagraphProperties(flags.properties);
		outputTarget.endParagraph();

	}

	private void endCharacterRun(TextRunProperties properties) {
		flushTextBuffer();

		if (properties != null) {
			outputTarget.setRunProperties(properties.shading);
		}
		outputTarget.endRun();

		charCountInRun = 0;

	}

	private void applyListFormat(TableCellDescriptor adapter, int paragraph) {
		if (adapter == null) {
			throw new AssertionError();
		}

		SectionPropertyIds p = readCharacterProperties(adapter);

		// apply header numbering
		for (int encoded = 0; encoded <= 2; encoded++) {
			int value = headerNumbering[encoded].get(paragraph, -1);
			if (value != -1) {
				p.setProperty(SectionPropertyIds.HEADER_PROPERTY_IDS[encoded],
						IntProperty.valueOf(value));
			}

			value = footerNumbering[encoded].get(paragraph, -1);
			if (value != -1) {
				p.setProperty(SectionPropertyIds.FOOTER_PROPERTY_IDS[encoded],
						IntProperty.valueOf(value));
			}
		}
		outputTarget.setSectionProperties(p);
		outputTarget.endSection();
	}

	private void flushTextBuffer() {
		if (bufferOffset > 0) {
			outputTarget.appendChars(CharBuffer.wrap(textBuffer, 0, bufferOffset));
		}
		bufferOffset = 0;
	}

	public DefaultPropertyEntry getParagraphTable() {
		return paragraphTable;
	}

	@Override
	public int mapCharOffset(int offset) {
		return paragraphStarts.get(offset);
	}

	private int lookupBookmarkStart(int fDIndex) {
		for (int i = 0; i < fieldNames.getCount(); i++) {
			if ((fieldNames.getValue(i) & 65535) == fDIndex) {
				// use corresponding name
				int position = fieldDescriptors.getPosition(i);
				int j = bookmarkNames.findIndexByValue(position);
				if (j == -1) {
					throw new AssertionError();
				}
				return bookmarkRecords.get(j, -1);
			}
		}
		return -1;
	}

	private int lookupBookmarkEnd(int fDIndex) {
		int position = fieldDescriptors.getPosition(fDIndex);
		int j = bookmarkNames.findIndexByValue(position);
		if (j != -1) {
			return bookmarkRecords.get(j, -1);
		}
		return -1;
	}

	@Override
	public FileInformationBlock getCursor() {
		return fib;
	}

	@Override
	public int getProgress() {
		return 1;
	}

	@Override
	public int getFileOffset(int offset) {
		return styleIds.get(offset, -1);
	}

	public int getMaxCharacterPosition() {
		return maxCharacterPosition;
	}

	@Override
	public int getPieceIndex(int offset) {
		if (offset == 0) {
			throw new AssertionError();
		}
		return styleIndexes.get(offset - 1, -1);
	}

	@Override
	public DocumentOperations getStringInfo() {
		return model;
	}

	public WordBinaryDocument getStreamLocator() {
		return streamLocator;
	}

	private ParagraphStyle resolveParagraphStyle(FormatFlags fmt) {
		IntProperty op = (IntProperty) fmt.properties.getProperty(0);

		return op == null ? styleNames.getDefaultParagraphStyle()
				: (ParagraphStyle) styleNames.getStyle(op.getValue());

	}

	private SectionPropertyIds readCharacterProperties(
			TableCellDescriptor descriptor) {
		SectionPropertyIds sp;
		if (descriptor.getCp() != -1) {
			long position = documentStream.position();
			documentStream.seek(SeekOrigin.begin, descriptor.getCp());
			int size = documentStream.readUnsignedShort();

			documentStream.setLength(documentStream.position() + size);
			try {
				sp = propertyFactory.readProperties(documentStream);

			} catch (IOException e) {
				sp = null;
				documentStream.refreshLength();
			}
			documentStream.refreshLength();
			documentStream.seek(SeekOrigin.begin, position);

		} else {
			sp = new SectionPropertyIds();
		}
		return sp;
	}

	@Override
	public int getPieceStart(int istd) {
		if (styleNames == null) {
			throw new AssertionError();
		}
		return styleNames.indexOfIstd(istd);
	}

	public DocumentStreamReader getTextStream() {
		return textStream;
	}

	private void updateFieldState(int charPosition) {
		if (this.objectPlc == null) {
			return;
		}
		while (objectPlc.getPosition(fieldEndIndex) < charPosition) {
			fieldEndIndex++;
		}
		while (propertyTable.getPosition(fieldCharIndex) < charPosition) {
			fieldCharIndex++;
		}
		boolean needsUpdate = objectPlc.getPosition(fieldEndIndex) == charPosition;
		boolean needsEnd = propertyTable.getPosition(fieldCharIndex) == charPosition;
		if (needsUpdate || needsEnd) {
			flushTextBuffer();
		}
		if (needsUpdate) {
			for (int i = fieldEndIndex; objectPlc.getPosition(i) == charPosition; i++) {
				// write start
				String object = stringTable.get(i);

				if (object != null) {
					ListProperties properties = new ListProperties();
					properties.setProperty(400, new StringValue(object));
					if (object.charAt(0) == '_') {
						properties.setProperty(401, BooleanValue.TRUE);
					}
					outputTarget.beginBookmark(properties);
					// store for future reference
					WordRecord record = (WordRecord) objectPlc.getItem(i);
					annotationRecords.append(record.getValue(), properties);
				}

				if (i + 1 >= objectPlc.getCount() + 1) {
					break;
				}
			}
		}

		if (needsEnd) {
			for (int i = fieldCharIndex; propertyTable.getPosition(i) == charPosition; i++) {
				// retrieve record by id
				ListProperties big = annotationRecords.get(i);
				if (big != null) {
					// use record content
					outputTarget.endBookmark(big);

					annotationRecords.delete(i);
				}

				if (i + 1 >= propertyTable.getCount() + 1) {
					break;
				}
			}
		}
	}

	private void appendParagraphMark(ParagraphStyle style)
			throws FormatException {
		if (!textReady) {
			return;
		}
		if (styleTable.matchesCurrent(styleResolver.position)) {
			appendChar('\n');
		} else {
			TextRunProperties properties = styleResolver.findRun(style);
			if (charCountInRun > 0) {
				endCharacterRun(properties);
			}
			appendSpecialText("\ue000", properties);
		}
	}

	private void appendPageBreak(ParagraphStyle style) throws FormatException {
		TextRunProperties properties = styleResolver.findRun(style);
		if (charCountInRun > 0) {
			endCharacterRun(properties);
		}
		appendSpecialText("\ue001", properties);

	}

	private void appendFieldCharacter(int charPosition, ParagraphStyle style) {

		if (bookmarkNames == null) {
			return;
		}
		// detect bookmark
		int c = bookmarkNames.findIndex(charPosition);
		if (c == -1) {
			appendChar('\u0005');
		} else {
			// address by id
			int paraIdentifier = this.bookmarkRecords.get(c, -1);
			if (paraIdentifier != -1) {
				Integer integer = paraIdentifier;
				if (!bookmarkPositions.contains(integer)) {
					outputTarget.beginRange(paraIdentifier);
					outputTarget.endRange(paraIdentifier);
				} else {
					bookmarkPositions.remove(integer);
				}
			}
		}
	}

	private void updateAnnotationState(int charPosition) {
		if (fieldNames == null) {
			return;
		}
		while (fieldNames.getPosition(bookmarkIndex2) < charPosition
				&& bookmarkIndex2 != fieldNames.getCount() - 1) {
			bookmarkIndex2++;
		}
		while (listTable.getPosition(fieldIndex) < charPosition
				&& fieldIndex != listTable.getCount() - 1) {
			fieldIndex++;
		}
		boolean needsAdvance = fieldNames.getPosition(bookmarkIndex2) == charPosition;
		boolean needsLink = listTable.getPosition(fieldIndex) == charPosition;
		if (needsAdvance || needsLink) {
			flushTextBuffer();
		}
		if (needsAdvance) {
			for (int i = bookmarkIndex2; i < fieldNames.getCount()
					&& fieldNames.getPosition(i) == charPosition; i++) {
				int leftIdentifier = lookupBookmarkEnd(i);
				if (leftIdentifier == -1) {
					throw new AssertionError();
				}
				outputTarget.beginRange(leftIdentifier);
				this.bookmarkPositions.add(leftIdentifier);
			}
		}

		if (needsLink) {
			for (int i = fieldIndex; i < listTable.getCount()
					&& listTable.getPosition(i) == charPosition; i++) {
				int leftIdentifier = lookupBookmarkStart(i);
				if (leftIdentifier == -1) {
					throw new AssertionError();
				}
				if (!bookmarkPositions.contains(leftIdentifier)) {
					throw new AssertionError();
				}
				outputTarget.endRange(leftIdentifier);
			}
		}
	}

	public void addBookmarkStart() {
		ModelWriter t = (ModelWriter) outputTarget;
		ListCodes bp = new ListCodes();
		bp.setProperty(1401, new StringValue(
				((TextRange) bookmarkNames.getItem(bookmarkIndex)).text));
		int position = t.addComment(bp);
		bookmarkRecords.append(bookmarkIndex, position);
		bookmarkIndex++;
	}

	public void addHeaderRecord() {
		ModelWriter t = (ModelWriter) outputTarget;
		DefaultLimits rp = new DefaultLimits();
		rp.setProperty(1500, IntProperty.valueOf(0));
		int preset = t.addNote(rp);
		footerRecords.append(headerIndex, preset);
		headerIndex++;

	}

	public void addFooterRecord() {
		ModelWriter t = (ModelWriter) outputTarget;
		DefaultLimits rp = new DefaultLimits();
		rp.setProperty(1500, IntProperty.valueOf(0));
		int preset = t.addNote(rp);
		headerRecords.append(footerIndex, preset);
		footerIndex++;

	}

	public void addNumberingRecord() {
		NumberingProperties properties = new NumberingProperties();

		int encoded = listNumbering.getCurrentIndex() - 1;
		boolean first = (encoded % 6 == 0) || (encoded % 6 == 1)
				|| (encoded % 6 == 4);
		ModelWriter writer;
		if (!first) {
			writer = model.getFooterStory();
		} else {
			writer = model.getHeaderStory();
		}
		if (encoded <= 5) {
			writer.addHeaderFooter(properties);
		} else {
			int next = encoded / 6 - 1;
			int targetLevel = 0;
			if (encoded % 6 == 0 || encoded % 6 == 2) {
				targetLevel = 1;
			} else if (encoded % 6 == 1 || encoded % 6 == 3) {
				targetLevel = 0;
			} else if (encoded % 6 == 4 || encoded % 6 == 5) {
				targetLevel = 2;
			}
			properties.setProperty(1600, IntProperty.valueOf(targetLevel));
			int position = writer.addHeaderFooter(properties);
			if (!first) {
				footerNumbering[targetLevel].put(next, position);
			} else {
				headerNumbering[targetLevel].put(next, position);
			}
		}

		if (encoded % 6 == 2 || encoded % 6 == 3 || encoded % 6 == 5) {
			outputTarget = model.getFooterStory();
		} else {
			outputTarget = model.getHeaderStory();

		}
	}

	final void applyLastParagraphFormat() {
		int index = styleTable.getCurrentIndex() - 1;
		applyListFormat((TableCellDescriptor) styleTable.getItem(index), index);
	}

	private void processMainText() throws DocumentAccessException,
			FormatException {
		bookmarkIndex = 0;
		outputTarget = model.getCommentStory();
		int beginIndex = fib.getCcpText() + fib.getCcpFtn()
				+ fib.getCcpHdd();
		int endIndex = beginIndex + fib.getCcpAtn();
		if (beginIndex < endIndex) {
			processRange(beginIndex, endIndex,
					new ByteCursor[] { new TableFlagAdapter(this, beginIndex) });
		}

		outputTarget.endStory();
	}

	private void processFootnotes() throws DocumentAccessException,
			FormatException {
		headerIndex = 0;

		outputTarget = model.getEndnoteStory();
		int beginIndex = fib.getCcpText() + fib.getCcpFtn()
				+ fib.getCcpHdd() + fib.getCcpAtn();
		int endIndex = beginIndex + fib.getCcpEdn();
		if (beginIndex < endIndex) {
			processRange(beginIndex, endIndex,
					new ByteCursor[] { new NoteFlagAdapter(this, beginIndex) });
		}

		outputTarget.endStory();
	}

	private void processHeaders() throws DocumentAccessException,
			FormatException {
		footerIndex = 0;
		outputTarget = model.getFootnoteStory();
		int beginIndex = fib.getCcpText();
		int endIndex = beginIndex + fib.getCcpFtn();

		if (beginIndex < endIndex) {
			processRange(beginIndex, endIndex,
					new ByteCursor[] { new HeaderFlagAdapter(this, beginIndex) });
		}
		outputTarget.endStory();
	}

	private void processEndnotes() throws DocumentAccessException,
			FormatException {
		outputTarget = model.getHeaderStory();
		int beginIndex = fib.getCcpText() + fib.getCcpFtn();
		int endIndex = beginIndex + fib.getCcpHdd();
		if (beginIndex < endIndex) {
			processRange(beginIndex, endIndex,
					new ByteCursor[] { new ListFlagAdapter(this, beginIndex) });
		}
		outputTarget.endStory();
	}

	private void processComments() {
		// nothing
	}

	private void processBookmarks() throws DocumentAccessException,
			FormatException {
		// enable display to take place
		textReady = true;
		outputTarget = model.getTextLayout();
		ByteCursor[] adapters = new ByteCursor[] { new ColumnFlagAdapter(this) };
		ByteCursor[] as = adapters;
		int start = 0;
		int end = fib.getCcpText();

		processRange(start, end, as);

		// apply last paragraph properties
		if (styleTable.getLastPosition() >= fib.getCcpText()) {
			applyListFormat(
					(TableCellDescriptor) styleTable.getItem(styleTable.getCount() - 1),
					styleTable.getCount() - 1);
		}
	}

	private void processFinish() {
	}

	private void processRange(int start, int end, ByteCursor[] as)
			throws DocumentAccessException, FormatException {

		if (start >= end) {
			throw new AssertionError();
		}
		if (as == null) {
			throw new AssertionError();
		}
		charCountInRun = 0;

		// position the iterator at the first character
		styleResolver.seek(start);

		for (int i = 0; i < as.length; i++) {
			as[i].back(start);
		}
		// Update various indexes
		{
			fieldEndIndex = 0;
			fieldCharIndex = 0;
			bookmarkIndex2 = 0;
			fieldIndex = 0;

			updateFieldState(start);
			updateAnnotationState(start);
			if (tableCellSprms != null) {
				tableCellSprms.seekFrom(start);
			}
			if (bookmarkTable != null) {
				bookmarkTable.seekFrom(start);
			}
		}

		while (styleResolver.position < end) {

			styleResolver.resetCharCursor();
			FormatFlags flags = styleResolver.currentRun();
			ParagraphStyle style = resolveParagraphStyle(flags);

			if (flags.index != listLevel) {
				if (flags.index > listLevel) {
					while (flags.index > listLevel) {
						outputTarget.beginTable();
						PropertyStore store = new PropertyStore();
						store.depth = ++listLevel;
						levelStack.push(store);
					}
				} else {
					while (flags.index < listLevel) {
						PropertyStore po = levelStack.pop();
						outputTarget.setTableProperties(po.charTable);
						outputTarget.endTable();
						listLevel--;
					}
				}
			}

			if (flags.deleted) {
				if (levelStack.isEmpty()) {
					throw new AssertionError();
				}
				PropertyStore sto = levelStack.peek();
				if (flags.hidden) {
					sto.popLevel();
				}
				styleResolver.applyProperties(sto);
			}

			// Start processing current paragraph.
			paragraphCharCount = 0;

			boolean newline = false;
			while (styleResolver.hasCharRuns()) {
				styleResolver.finishParagraph();

				TextRunProperties properties = null;

				while (styleResolver.hasParaRuns() && styleResolver.hasCharRuns()) {
					char ch = styleResolver.nextChar();

					// try to keep our information up-to-date
					for (int i = 0; i < as.length; i++) {
						as[i].skip(styleResolver.position);
					}

					if (styleResolver.position % 100 == 0) {
						checkAborted();
					}

					if (properties == null) {
						properties = styleResolver.findRun(style);
					}
					if (properties.selected) {
						ch = properties.character;
					}
					advanceProgress(1);

					// Now, depend on the character code
					boolean specialChar = false;

					switch (ch) {
					case 3:
						appendChar(ch);
						break;

					case 1:
						// embedded picture
						if (!hiddenText) {
							if (charCountInRun > 0) {
								endCharacterRun(properties);
							}

							appendPicture(properties);
						}
						break;

					case 2:
						if (tableCellSprms != null
								&& tableCellSprms.matchesCurrent(styleResolver.position - 1)) {
							appendChar('\ue004');
						} else if (bookmarkTable != null
								&& bookmarkTable.matchesCurrent(styleResolver.position - 1)) {
							appendChar('\ue003');
						} else {
							if (charCountInRun > 0) {
								endCharacterRun(properties);
							}
							if (outputTarget != model.getFootnoteStory()) {
								if (outputTarget != model.getEndnoteStory()) {
									appendChar(ch);
								} else {
									appendSpecialText("\ue007", properties);
								}
							} else {
								appendSpecialText("\ue006", properties);
							}
						}
						break;

					case 5:
						if (outputTarget != model.getCommentStory()) {
							appendFieldCharacter(styleResolver.position - 1,
									style);
						} else {
							if (charCountInRun > 0) {
								endCharacterRun(properties);
							}
							appendSpecialText("\ue00a", properties);
						}
						break;

					case 14:
						appendPageBreak(style);
						break;

					case 12:
						appendParagraphMark(style);
						break;

					case 31:
					case 11:
						if (charCountInRun > 0) {
							endCharacterRun(properties);
						}

						appendSpecialText(ch == 11 ? "\ue002"
								: "\ue00b", properties);

						break;
					case 30:
						appendChar('‑');
						break;
					case 40:
						appendChar(ch);
						break;
					case 19:
						if (charCountInRun > 0) {
							endCharacterRun(properties);
						}
						beginFieldCode();
						break;
					case 21:
						endGroup();
						break;
					case 20:
						endFieldCode(properties);
						break;
					case 8:
						if (!hiddenText) {
							if (charCountInRun > 0) {
								endCharacterRun(properties);
							}
							appendEmbeddedObject(properties);
						}
						break;
					case 13:
						if (flags.hidden) {
							paragraphCharCount++;
						} else {
							appendChar('\n');
						}
						break;
					case 7:
						if (flags.hidden) {
							paragraphCharCount++;
						} else {
							appendChar('\n');
							specialChar = true;
						}
						break;
					default:
						appendChar(ch);
						break;
					}
					newline = specialChar;
					if (tableCellSprms != null) {
						if (tableCellSprms.matchesCurrent(styleResolver.position - 1)) {
							TextRunProperties cr = (TextRunProperties) properties
									.clone();
							int preset = tableCellSprms.getCurrentIndex();

							int h = headerRecords.get(preset, -1);

							if (h != -1) {
								cr.shading.setProperty(125,
										IntProperty
												.valueOf(h));
								endCharacterRun(cr);
							}

						}
						tableCellSprms.seekForward(styleResolver.position);
					}

					if (bookmarkTable != null) {

						if (bookmarkTable.matchesCurrent(styleResolver.position - 1)) {
							TextRunProperties cr = (TextRunProperties) properties
									.clone();
							int preset = bookmarkTable.getCurrentIndex();

							int h = footerRecords.get(preset, -1);

							if (h != -1) {
								cr.shading.setProperty(124,
										IntProperty
												.valueOf(h));
								endCharacterRun(cr);
							}

						}
						bookmarkTable.seekForward(styleResolver.position);
					}
					updateFieldState(styleResolver.position);
					// same for annotations
					updateAnnotationState(styleResolver.position);

				}

				// flush the rest of the run
				if (charCountInRun > 0) {
					endCharacterRun(styleResolver.findRun(style));
				}
			}
			if (!flags.hidden || paragraphCharCount <= 0) {
				endParagraphRun(flags);
			}

			// notify the cursors that reached their end
			for (int r = 0; r < as.length; r++) {
				if (as[r].hasBytes(styleResolver.position)) {
					as[r].rewind();
				}
			}
			// we are at end of paragraph
			if (flags.hidden) {
				PropertyStore sto = levelStack.peek();
				if (paragraphCharCount > 0) {
					outputTarget.setRowProperties(sto.sectionTable);
					outputTarget.endRow();
				}
				sto.reset();
			} else {

				if (!newline && !flags.applied) {
					continue;
				}

				if (levelStack.isEmpty()) {
					throw new AssertionError();
				}

				final PropertyStore sto = levelStack.peek();

				if (paragraphCharCount > 0) {
					final TableCodes paragraphProperties = sto.peekLevel();
					outputTarget.setCellProperties(paragraphProperties);
					outputTarget.endCell();
				}
				sto.pushDefaultEntry();
			}

		}
	}

	@Override
	public void bind(File file, TempFilesManager tempFilesManager, ProgressListener listener) throws DocumentAccessException, IOException {
		super.bind(file, tempFilesManager, listener);
		streamLocator = new WordBinaryDocument(this.file);

		// When the document is encrypted, load it with the password
		if (encrypted) {

			String password = listener.getPassword();

			if (password == null) {
				throw new DocumentAccessException();
			}

			streamLocator.loadTable(password);

		}

		try {
			fileDescriptor = streamLocator.getDataStream();
		} catch (Exception e) {
			fileDescriptor = null;
		}

		documentStream = streamLocator.getWordDocumentStream();

		for (EmbeddedImage pv : pendingObjects) {
			pv.setData(fileDescriptor);
		}

	}

	private void appendEmbeddedObject(TextRunProperties properties) {
		paragraphCharCount++;
		EmbeddedImage pv = new EmbeddedImage();
		this.pendingObjects.add(pv);
		int preset = model.addImage(pv);
		properties.shading.setProperty(121,
				IntProperty.valueOf(preset));

		outputTarget.setRunProperties(properties.shading);
		outputTarget.appendText("\ue005");
		outputTarget.endRun();
	}

	private void appendPicture(TextRunProperties properties) {
		EmbeddedImage pv;
		if (properties.styleIndex != -1) {
			pv = new EmbeddedImage(this.fileDescriptor,
					properties.styleIndex);
			int size = pv.getSize();
			setMaxCharacterPosition(size);
		} else {
			pv = new EmbeddedImage();
		}
		this.pendingObjects.add(pv);
		int preset = model.addImage(pv);
		properties.shading
				.setProperty(121, IntProperty
						.valueOf(preset));

		SizeValue size = pv.getExtent();
		if (size != null) {

			properties.shading.setProperty(122, size);
		}

		paragraphCharCount++;
		outputTarget.setRunProperties(properties.shading);
		outputTarget.appendText("\ue005");
		outputTarget.endRun();
	}

	public void onProgressChanged(long done, long total) {

	}

	private void endFieldCode(TextRunProperties properties) {
		// close this group

		FieldCodes lsp = new FieldCodes();
		hiddenText = false;
		NamedFlag ng = groupStack.peek();
		ng.enabled = true;
		lsp.setProperty(700,
				new StringValue(ng.name));
		if (properties != null && properties.styleIndex != -1) {
			lsp.setProperty(
					1,

					new UnknownPropertyValue(StyleConstants.BASE_VALUE,
							properties.styleIndex, 0));
		}
		outputTarget.setFieldCode(lsp);

	}

	private void beginFieldCode() {
		hiddenText = true;
		// push a new level
		NamedFlag nd = new NamedFlag();
		groupStack.push(nd);
	}

	public void setMaxCharacterPosition(int value) {
		if (maxCharacterPosition < value) {
			maxCharacterPosition = value;
		}
	}

	private void advanceProgress(int units) {
		progressCounter += units;

		reportProgress((progressCounter * 1000) / totalProgressUnits);
	}

	// rethrows checked exceptions unchanged and unwrapped
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
