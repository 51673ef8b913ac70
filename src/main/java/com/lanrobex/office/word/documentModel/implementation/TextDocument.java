/*
 * Keeps one text story (flat text, span, paragraph and section runs, table markers and three
 * run-property interval indexes) and records every edit to it. Each public edit builds a Command,
 * often changes the trees in place, and passes the command to the owning DocumentContent through
 * execute. It then notifies observers and appends a binary log record tagged with id, whose first
 * int is one of the codes below. replay decodes a record and calls the matching edit method again;
 * variants taking saveOnDisk false leave out the log write. The owner is held weakly, so execute
 * and every log writer do nothing once it is gone.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.collections.IntArrayList;
import com.lanrobex.common.DebugHelper;
import com.lanrobex.office.command.Command;
import com.lanrobex.office.util.ByteUtils;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.DocumentObserver;
import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.LoggedContent;
import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.documentModel.TextChangeListener;
import com.lanrobex.office.word.documentModel.TextDocumentListener;
import com.lanrobex.office.word.documentModel.TextModel;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeListIterator;
import com.lanrobex.office.word.documentModel.elementstree.ElementPreparer;
import com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi;
import com.lanrobex.office.word.documentModel.elementstree.ElementsTree;
import com.lanrobex.office.word.documentModel.elementstree.ElementsTreeWPrepare;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.FieldCodes;
import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.NoProperties;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.documentModel.properties.PropertyCollection;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.word.documentModel.properties.SinglePropertyMap;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.TableCodes;
import com.lanrobex.office.word.documentModel.properties.TableProperties;
import com.lanrobex.office.word.fields.FieldCodeBuilder;
import com.lanrobex.office.word.render.geometry.IntRange;
import com.lanrobex.tempfiles.TempFilesDeadException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Text document.
 * 
 * Modifications (insert/remove/property changes) to the text document are
 * executed as commands on the owning document content and written to its log
 * as binary records, which can be replayed later.
 */

public class TextDocument implements DocumentWriter,
		ElementPreparer, LoggedContent, Serializable {

	/**
	 * Command codes stored in the logged records.
	 */
	private static final int COMMAND_APPLY_SECTION_PROPERTIES = 11;
	/**
	 * Written by insertContinued; replay decodes it with the same 16-bit-per-char string layout as
	 * COMMAND_INSERT_TEXT.
	 */
	private static final int COMMAND_INSERT_CONTINUED = 12;
	/**
	 * Replayed through deleteBackward, which joins the range onto a deletion already in the
	 * current transaction when the two meet.
	 */
	private static final int COMMAND_DELETE_BACKWARD = 13;
	private static final int COMMAND_MOVE_TEXT = 14;
	private static final int COMMAND_REMOVE_PARAGRAPH_RANGE = 15;
	private static final int COMMAND_REMOVE_OBJECT = 16;
	private static final int COMMAND_ADD_OBJECT = 17;
	private static final int COMMAND_SET_SECTION_PROPERTIES = 18;
	private static final int COMMAND_SHIFT_TABLE_CELLS = 19;
	private static final int COMMAND_CLEAR_TABLE_CELLS = 20;
	private static final int COMMAND_SET_SPAN_PROPERTIES = 21;
	private static final int COMMAND_ADD_RESOURCE = 22;
	/**
	 * Logged as position plus an index into the values at that position, not as a serialized
	 * value.
	 */
	private static final int COMMAND_REMOVE_SECTION_RANGE = 23;
	/**
	 * These share the values 8 and 0 with COMMAND_CHANGE_PARAGRAPH_PROPERTIES and
	 * COMMAND_DELETE_RANGE, and replay switches on the number alone, so a record carrying either
	 * value decodes as that command.
	 */
	private static final int COMMAND_8_ALT = 8;
	private static final int COMMAND_0_ALT = 0;
	/**
	 * Initial scratchBuffer size: 128 bytes holds every fixed int record (at most 16 bytes) and a
	 * string record of up to 58 chars (12 + 2 × 58 = 128); longer strings get a larger array
	 * inside writeString.
	 */
	private static final int BUFFER_SIZE = 128;
	/**
	 * Must stay unchanged for serialized TextDocument instances to be read back through
	 * readObject.
	 */
	private static final long serialVersionUID = -1293733032180857855L;
	/**
	 * Every record starts with one of these codes as its first int, followed by ints and, for some
	 * codes, a serialized object.
	 */
	private static final int COMMAND_DELETE_RANGE = 0;
	private static final int COMMAND_INSERT_TEXT = 1;
	private static final int COMMAND_INSERT_END_MARKER = 2;
	private static final int COMMAND_INSERT_TABLE_MARKER = 3;
	private static final int COMMAND_INSERT_ROW_MARKER = 4;
	private static final int COMMAND_INSERT_CELL_MARKER = 5;
	private static final int COMMAND_SET_PARAGRAPH_PROPERTIES = 6;
	private static final int COMMAND_APPLY_FORMATTING = 7;
	private static final int COMMAND_CHANGE_PARAGRAPH_PROPERTIES = 8;
	private static final int COMMAND_APPLY_SPAN_PROPERTIES = 9;
	private static final int COMMAND_APPLY_PARAGRAPH_PROPERTIES = 10;

	@Override
	public Document2 getDocument() {
		// Returns null once the weakly held DocumentContent has been collected.
		return getOwner();
	}

	/**
	 * Deserializes an object from a range of a bytes array.
	 * 
	 * @param source
	 *            input bytes array
	 * @param offset
	 *            offset of serialized object in bytes array
	 * @param length
	 *            length of serialized object in bytes array
	 * @return object deserialized from specified bytes range
	 */
	protected static Object deserialize(byte[] source, int offset, int length) {
		// Reads exactly one Java-serialized object from the slice. replay passes the offset just
		// past a record's int header, for example 12 and length − 12 for three-int records.
		// Runtime exceptions are rethrown unchanged and checked ones (IOException,
		// ClassNotFoundException) are wrapped in RuntimeException, so callers need no throws
		// clause. A stack trace is printed only while DebugHelper.enabled is set.
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(source, offset,
					length);
			ObjectInputStream ois = new ObjectInputStream(bis);
			Object result = ois.readObject();
			ois.close();
			bis.close();
			ois.close();
			bis.close();

			return result;
		} catch (RuntimeException e) {
			if (DebugHelper.enabled) {
				e.printStackTrace();
			}
			throw e;
		} catch (Exception e) {
			if (DebugHelper.enabled) {
				e.printStackTrace();
			}
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reference to master document content instance.
	 */
	transient WeakReference owner;

	/**
	 * Identification number of this text, used for its storage name and its
	 * log records.
	 */
	private int id;

	/**
	 * Listener set on this document.
	 */
	transient TextDocumentListener docListener;

	/**
	 * Collection of document observers.
	 */
	transient ArrayList observers = new ArrayList<>();

	/**
	 * Scratch buffer used to save redo steps
	 */
	transient byte[] scratchBuffer = new byte[BUFFER_SIZE];

	/**
	 * Scratch buffer used to save redo steps
	 */
	transient ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

	/**
	 * Flat text of the document.
	 */
	TextModel characters;

	/**
	 * Span runs.
	 */
	com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi spanTree;
	/**
	 * Paragraph runs.
	 */
	com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi paragraphTree;
	/**
	 * Section runs.
	 */
	com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi sectionTree;
	/**
	 * Table markers.
	 */
	public com.lanrobex.office.word.documentModel.elementstree.ElementTreeApi tableTree;
	/**
	 * Default properties
	 */
	StyleBase defaultProperties = new PropertyCollection();
	/**
	 * Span intervals.
	 */
	RunPropertyIndex spanIntervals;

	/**
	 * Paragraph intervals.
	 */

	RunPropertyIndex paragraphIntervals;

	/**
	 * Section intervals.
	 */

	RunPropertyIndex sectionIntervals;

	/**
	 * Lazily created by {@link #getPositionCache()}.
	 */

	transient EditTransactionRecorder positionCache = null;

	/**
	 * Default constructor
	 * 
	 * @param owner
	 *            master document content instance
	 * @param id
	 *            identification number of this text
	 * @param empty
	 *            true to skip creating the initial paragraph and runs
	 * @throws TempFilesDeadException
	 *             indicates IO error, most likely that temp files folder has
	 *             been already deleted. This is fatal, further access to this
	 *             instance is not safe
	 * @throws FileNotFoundException 
	 */
	public TextDocument(DocumentContent owner, int id, boolean empty) throws TempFilesDeadException, FileNotFoundException {
		// The owner is registered before the text model is built, and the model then opens its
		// storage in owner.fileStore.
		this.owner = new WeakReference<>(owner);
		owner.registerTextDocument(this);
		this.id = id;
		// The storage name is "txt" plus id, for example "txt3" for id 3; attach reloads from that
		// same name, so id must not change.
		this.characters = new TextTree(owner.fileStore, "txt" + id, true);
		spanTree = new ElementsTreeWPrepare(this);
		paragraphTree = new ElementsTreeWPrepare(this);
		sectionTree = new ElementsTreeWPrepare(this);
		// A non-empty text starts with a single "\n" and one run at position 0 in each of the
		// three trees, so a lookup at position 0 finds a run. With empty true all three trees stay
		// without runs.
		if (!empty) {
			characters.append("\n");
			StyleBase prop = NoProperties.instance;
			{
				// Each run is stamped with getAuthorId(), the owner's current transactionCount,
				// which is the value prepareRun later seeks to.
				RunPropertyList r = new RunPropertyList(
						prop, getAuthorId());
				spanTree.insert(r, 0);
			}

			{
				RunPropertyList r = new RunPropertyList(
						prop, getAuthorId());
				paragraphTree.insert(r, 0);
			}

			{
				RunPropertyList r = new RunPropertyList(
						prop, getAuthorId());
				sectionTree.insert(r, 0);
			}

		}
		// tableTree is a plain ElementsTree without the prepare callback. The section index is
		// built with an extra false argument, unlike the span and paragraph indexes.
		tableTree = new ElementsTree();
		spanIntervals = new RunPropertyIndex(true);
		paragraphIntervals = new RunPropertyIndex(true);
		sectionIntervals = new RunPropertyIndex(true, false);
	}

	@Override
	public void applyParagraphProperties(int position, int length, StyleBase runProperty) {
		// The index receives an exclusive end of position + length and null as its last argument,
		// while the span and section variants pass this.
		Command cmd = paragraphIntervals.createPropertyChange(
				position, position + length, runProperty, null);
		execute(cmd);
		// The record stores the length, not the end, and replay passes it through unchanged. The
		// log is written only after the command has been executed.
		writeObjectWithInts(COMMAND_APPLY_PARAGRAPH_PROPERTIES, position, length, runProperty);
	}

	/**
	 * Builds an 8-byte record (code, position) in the shared scratch buffer. Any failure,
	 * including an IOException from appendRecord, is rethrown as RuntimeException.
	 */
	protected void writeIntPair(int command, int position) {
		try {
			DocumentContent doc = (DocumentContent) owner
					.get();
			if (doc != null) {
				byte[] scratchBuffer = this.scratchBuffer;
				ByteUtils.putInt(scratchBuffer, 0, command);
				ByteUtils.putInt(scratchBuffer, 4, position);
				doc.appendRecord(id, scratchBuffer, 8);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Layout: a 12-byte header (code, offset, char count), then 2 bytes per UTF-16 char. For
	 * example "ab" gives 12 + 4 = 16 bytes, and replay checks that its decoding ends exactly at
	 * the record length.
	 */
	protected void writeString(int command, int offset, CharSequence text) {
		try {
			DocumentContent doc = (DocumentContent) owner
					.get();
			if (doc != null) {
				int length = text.length();
				byte[] scratchBuffer = this.scratchBuffer;
				// Only a local array is enlarged, so the field keeps its 128-byte buffer. For
				// example, 100 chars need 12 + 200 = 212 bytes and get a fresh array just for this
				// call.
				if (scratchBuffer.length < 12 + (length << 1)) {
					scratchBuffer = new byte[12 + (length << 1)];
				}
				ByteUtils.putInt(scratchBuffer, 0, command);
				ByteUtils.putInt(scratchBuffer, 4, offset);
				ByteUtils.putInt(scratchBuffer, 8, length);
				int i = 12;
				for (int gi = 0; gi < length; gi++) {
					ByteUtils.putShort(scratchBuffer, i, (short) text
							.charAt(gi));
					i += 2;
				}
				doc.appendRecord(id, scratchBuffer, i);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 12-byte record: code, position, and a second int that deleteRange, deleteBackward and
	 * clearTableCells use for the length and removeSectionRange uses for the value index.
	 */
	protected void writeInts(int command, int position, int limit) {
		try {
			DocumentContent doc = (DocumentContent) owner
					.get();
			if (doc != null) {
				byte[] scratchBuffer = this.scratchBuffer;
				ByteUtils.putInt(scratchBuffer, 0, command);
				ByteUtils.putInt(scratchBuffer, 4, position);
				ByteUtils.putInt(scratchBuffer, 8, limit);
				doc.appendRecord(id, scratchBuffer, 12);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 16-byte record used by moveText and shiftTableCells, and decoded by replay only after an
	 * exact length check.
	 */
	protected void writeFourInts(int command, int position, int arg1, int arg2) {
		try {
			DocumentContent doc = (DocumentContent) owner
					.get();
			if (doc != null) {
				byte[] scratchBuffer = this.scratchBuffer;
				ByteUtils.putInt(scratchBuffer, 0, command);
				ByteUtils.putInt(scratchBuffer, 4, position);
				ByteUtils.putInt(scratchBuffer, 8, arg1);
				ByteUtils.putInt(scratchBuffer, 12, arg2);
				doc.appendRecord(id, scratchBuffer, 16);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The ints go into byteBuffer first, then a new ObjectOutputStream appends the object with its
	 * own stream header, so deserialize can start reading at offset 12 on its own. A serialization
	 * failure throws, while an IOException from appendRecord is only printed, so the change
	 * already executed stays applied.
	 */
	protected void writeObjectWithInts(int command, int position, int limit,
			Object object) {
		DocumentContent doc = (DocumentContent) owner.get();
		if (doc != null) {
			byteBuffer.reset();
			try {
				ByteUtils.writeInt(command, byteBuffer);
				ByteUtils.writeInt(position, byteBuffer);
				ByteUtils.writeInt(limit, byteBuffer);
				ObjectOutputStream o = new ObjectOutputStream(byteBuffer);
				o.writeObject(object);
				o.flush();
				o.close();

			} catch (IOException e1) {
				throw new RuntimeException(e1);
			}
			try {
				doc.appendRecord(id, byteBuffer.toByteArray(),
						byteBuffer.size());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same scheme with an 8-byte header, so the payload starts at offset 8. Used by the set
	 * paragraph, set section and set span property records.
	 */
	protected void writeObjectWithTwoInts(int command, int position,
			Object object) {
		DocumentContent doc = (DocumentContent) owner.get();
		if (doc != null) {
			byteBuffer.reset();
			try {
				ByteUtils.writeInt(command, byteBuffer);
				ByteUtils.writeInt(position, byteBuffer);
				ObjectOutputStream o = new ObjectOutputStream(byteBuffer);
				o.writeObject(object);
				o.flush();
				o.close();

			} catch (IOException e1) {
				throw new RuntimeException(e1);
			}
			try {
				doc.appendRecord(id, byteBuffer.toByteArray(),
						byteBuffer.size());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A 4-byte header holding only the code, so replay deserializes from offset 4 to the end.
	 */
	protected void writeObjectWithInt(int command, Object object) {
		DocumentContent doc = (DocumentContent) owner.get();
		if (doc != null) {
			byteBuffer.reset();
			try {
				ByteUtils.writeInt(command, byteBuffer);
				ObjectOutputStream o = new ObjectOutputStream(byteBuffer);
				o.writeObject(object);
				o.flush();
				o.close();

			} catch (IOException e1) {
				throw new RuntimeException(e1);
			}
			try {
				doc.appendRecord(id, byteBuffer.toByteArray(),
						byteBuffer.size());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void applySpanProperties(int position, int length, StyleBase runProperty) {
		// The exclusive end is position + length; this is passed to the index as the last
		// argument.
		Command cmd = spanIntervals.createPropertyChange(
				position, position + length, runProperty, this);
		
		execute(cmd);
		writeObjectWithInts(COMMAND_APPLY_SPAN_PROPERTIES, position, length, runProperty);
	}

	@Override
	public void applySectionProperties(int position, int length,
			StyleBase runProperty) {
		Command cmd = sectionIntervals.createPropertyChange(
				position, position + length, runProperty, this);
		execute(cmd);
		writeObjectWithInts(COMMAND_APPLY_SECTION_PROPERTIES, position, length, runProperty);
	}

	
	
	/**
	 * Sets paragraph properties at the given position and writes the change
	 * to the log.
	 * 
	 * @param position
	 *            position of the paragraph
	 * @param property
	 *            property settings to apply on the paragraph
	 */
	@Override
	public void setParagraphProperties(int position, StyleBase property) {
		setParagraphProperties(position, property, true);
	}

	/**
	 * Sets paragraph properties at the given position. If saveOnDisk is true,
	 * the change is also written to the log.
	 * 
	 * @param position
	 *            position of the paragraph
	 * @param property
	 *            property settings to apply on the paragraph
	 */
	public void setParagraphProperties(int position, StyleBase property,
			boolean saveOnDisk) {
		// createParagraphRun inserts the new run into paragraphTree right away, before the command
		// runs, and the TextRangeAction only carries that run and its offset.
		TextRangeAction cmd = new TextRangeAction();
		RunPropertyList list = createParagraphRun(position, property);
		cmd.document = this;
		cmd.properties = list;
		cmd.offset = position;
		int epos = position + 1;
		// The observer range runs from just after the previous boundary to the next boundary after
		// position + 1, or to position itself when position + 1 reaches the text end. If
		// previousPosition gave 2 and nextPosition gave 8, observers get start 3 and length 8 − 3
		// + 1 = 6.
		int startRun = paragraphTree.previousPosition(position) + 1;
		int endRun = epos < characters.totalLength() ? paragraphTree
				.nextPosition(epos) : position;
		execute(cmd);
		notifyObserversRange(startRun, endRun - startRun + 1);
		// replay passes false here so that the record being replayed is not logged again.
		if (saveOnDisk) {
			writeObjectWithTwoInts(COMMAND_SET_PARAGRAPH_PROPERTIES, position, property);
		}
	}

	/**
	 * Sets section properties at the given position and writes the change to
	 * the log.
	 * 
	 * @param position
	 *            position of the section
	 * @param property
	 *            property settings to apply on the section
	 */
	@Override
	public void setSectionProperties(int position, StyleBase property) {
		setSectionProperties(position, property, true);
	}

	/**
	 * Sets section properties at the given position. If saveOnDisk is true,
	 * the change is also written to the log.
	 * 
	 * @param position
	 *            position of the section
	 * @param property
	 *            property settings to apply on the section
	 */
	public void setSectionProperties(int position, StyleBase property,
			boolean saveOnDisk) {
		// The section run is inserted into sectionTree immediately by createSectionRun, and
		// InsertElementAction holds it together with its position.
		InsertElementAction cmd = new InsertElementAction();
		RunPropertyList list = createSectionRun(position, property);
		cmd.document = this;
		cmd.element = list;
		cmd.position = position;

		int epos = position + 1;
		// endRun is moved one past the boundary, so the length endRun − startRun matches the + 1
		// used in the paragraph variant. For example, with startRun 3 and boundary 8, endRun
		// becomes 9 and the length is 6.
		int startRun = sectionTree.previousPosition(position) + 1;
		int endRun;
		if (epos >= characters.totalLength()) {
			endRun = position;
		} else {
			endRun = sectionTree.nextPosition(epos);
		}
		endRun++;
		execute(cmd);
		notifyObserversRange(startRun, endRun - startRun);
		if (saveOnDisk) {
			writeObjectWithTwoInts(COMMAND_SET_SECTION_PROPERTIES, position, property);
		}
	}

	/**
	 * Register generic observer for this document
	 * 
	 * @param o
	 *            observer
	 */
	@Override
	public void addObserver(DocumentObserver o) {
		// There is no duplicate check, so an observer added twice is notified twice for each
		// event.
		observers.add(o);
	}

	/**
	 * Commands are applied through the owner's applyChange; once the owner is collected the
	 * command is dropped without error.
	 */
	protected void execute(Command cmd) {
		DocumentContent doc = (DocumentContent) owner
				.get();
		if (doc != null) {
			doc.applyChange(cmd);
		}
	}

	/**
	 * Notify observers of text document content reset
	 */
	@Override
	public void notifyObserversReset() {
		// Calls resync on each observer; notifyObserversAfterChange and notifyObserversUpdate do
		// the same.
		for (DocumentObserver o : (ArrayList<DocumentObserver>) observers) {
			o.resync();
		}
	}

	
	@Override
	public boolean canShiftTableCells(int start, int limit, int offset) {
		// Returns false for an empty range or one past the text end. Otherwise it walks paragraph
		// runs from start up to the run holding limit − 1 and returns true as soon as a table
		// paragraph's cell plus offset lands in 0..8. For example, cell 7 with offset 1 gives 8
		// and passes, while offset 2 gives 9 and is rejected.
		boolean b = false;
		if (start < limit && limit <= this.getLength()) {
			int epos = paragraphTree.nextPosition(limit - 1);
			ElementTreeListIterator itr = paragraphTree.listIterator(start);
			ParagraphState extractor = new ParagraphState();
			while (itr.hasNext()) {
				int pos = itr.position();
				itr.next();
				extractor.seek(getOwner(), this, pos);
				int level = extractor.getTableLevel();
				if (level >= 0) {
					int cell = extractor.getTableCell();
					cell += offset;
					if (cell >= 0 && cell <= 8) {
						return true;
					}
				}

				// The check comes after the run has been examined, so the run at epos itself is
				// still tested.
				if (pos >= epos) {
					break;
				}
			}
		}
		return b;
	}

	@Override
	public void setSpanProperties(int position, StyleBase property) {
			{
				// The property is applied only when position lies inside a table (level ≥ 0): a
				// StyleRunAction for that level and cell is built. Outside tables nothing changes
				// and nothing is logged.
				DocumentContent owner = this.getOwner();
				ParagraphState extractor = new ParagraphState();
				extractor.seek(owner, this, position);
				int level = extractor.getTableLevel();
				int cell = extractor.getTableCell();
				if (level >= 0) {
					StyleRunAction cmd = new StyleRunAction(this, level, cell, property);
					// redo performs the change here; execute then passes the already applied
					// command to the owner.
					cmd.redo();
					execute(cmd);
					writeObjectWithTwoInts(COMMAND_SET_SPAN_PROPERTIES, position, property);
				}
			}
	}

	
	/**
	 * Afterwards the span, paragraph and section trees are null, so no method that reaches them
	 * may be called again. The text model and tableTree are kept.
	 */
	public void dispose() {
		try {
			byteBuffer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		observers.clear();
		docListener = null;
		spanTree = null;
		paragraphTree = null;
		sectionTree = null;
	}

	/**
	 * Intentionally empty: this document reacts to no change notification here.
	 */
	@Override
	public void notifyChanged(int position) {
		
	}

	@Override
	public void copyFrom(int start, int length, DocumentContent source, boolean links) {
		// The length is turned into an exclusive end before the copy.
		new DocumentCopier().copyRange(start, start + length, this, source, links);
	}

	@Override
	public void deleteRange(int start, int length) {
		// All state in the range is removed in place and stored in the command before it is
		// executed: the text first, then the runs of each tree, the table markers, and the three
		// interval indexes. Undo therefore depends on these bindings being captured in this order.
		TextRangeChange cmd = new TextRangeChange(this, start, length);
		cmd.parentBinding = characters.deleteRange(start, length, null);
		cmd.styleBinding = captureSpanRuns(spanTree, start, length, null);
		cmd.fontTableBinding = captureParagraphRuns(paragraphTree, start, length, null);
		cmd.numberingBinding = captureSectionRuns(sectionTree, start, length, null);
		cmd.settingsBinding = this.captureTableIndent(tableTree, start, length);
		cmd.headerBinding = spanIntervals.captureRange(start, length, null);
		cmd.pageSetupBinding = paragraphIntervals.captureRange(start, length, null);
		cmd.footerBinding = sectionIntervals.captureRange(start, length, null);
		execute(cmd);
		this.notifyObserversRemove(start, length);
		// A non-null paragraph binding means paragraph runs were removed. Observers then get an
		// attribute change from start through the paragraph boundary that now follows it.
		if (cmd.fontTableBinding != null) {
			int endPos = paragraphTree.nextPosition(start);
			this.notifyObserversRange(start, endPos - start + 1);
		}
		writeInts(COMMAND_DELETE_RANGE, start, length);
	}

	/**
	 * Removes the paragraph runs of the range from the tree and records them.
	 * When a previous deletion directly follows the range, its record is
	 * extended instead.
	 */
	private FirstItemRunList captureParagraphRuns(ElementTreeApi tree, int start, int length, TextRangeChange previous) {
		// Merges only when the new range ends where the previous deletion starts. For example,
		// previous start 10 and length 3 with new start 8 and length 2 give startPosition 8 and
		// totalLength 5, reusing the previous list.
		FirstItemRunList result = null;
		if (previous == null || start + length == previous.start) {
			int totalLength;
			FirstItemRunList change;
			if (previous != null) {
				totalLength = previous.length + length;
				if (previous.fontTableBinding != null) {
					change = previous.fontTableBinding;
					change.startPosition = start;
					change.length = totalLength;
				} else {
					change = null;
				}
			} else {
				totalLength = length;
				change = null;
			}
			ElementTreeListIterator itr = tree.listIterator(start);
			if (itr.hasNext()) {
				int end = start + length;
				int pos = itr.position();
				if (pos < end) {
					// The first run inside the range is always taken. When merging, the old items
					// are set aside so that the newly captured, earlier runs come first in the
					// list.
					RunPropertyList first = (RunPropertyList) itr.next();
					ArrayList savedElements;
					IntArrayList savedPositions;
					if (change != null) {
						savedElements = change.items;
						savedPositions = change.offsets;
						change.items = new ArrayList<>();
						change.offsets = new IntArrayList();
					} else {
						change = new FirstItemRunList(start, totalLength);
						savedPositions = null;
						savedElements = null;
					}
					change.addItem(first, pos);
					while (itr.hasNext()) {
						int nextPos = itr.position();
						if (nextPos < end) {
							change.addItem((RunPropertyList) itr.next(), nextPos);
							continue;
						}
						// When merging, the saved items are appended again after the new ones,
						// keeping their recorded offsets.
						if (savedElements != null) {
							if (savedElements.size() > 0) {
								int size = savedElements.size();
								for (int idx = 0; idx < size; idx++) {
									change.addItem((Serializable) savedElements.get(idx), savedPositions.get(idx));
								}
							}
						} else {
							// This consumes the first run at or after end. Without a previous
							// deletion totalLength − length is 0, so the recorded offset is simply
							// its position.
							change.addItem((RunPropertyList) itr.next(), totalLength - length + nextPos);
						}
						// The first captured run is put back at that following run's position, and
						// the range positions are then closed up.
						tree.insert(first, nextPos);
						tree.insertGap(start, end);
						return change;
					}
					// Reached when no run lies at or after end. The list is dropped, null is
					// returned, and the tree gets neither the gap nor the reinsert.
					return result;
				}
				// No run starts inside the range, so only the positions are closed. The result
				// stays null unless a previous binding is being extended.
				tree.insertGap(start, end);
				result = change;
			}
		}
		return result;
	}

	/**
	 * Collects every section run positioned before end, creating the list only when one exists, so
	 * the result is null when none is found, then closes the range. With an adjoining previous
	 * deletion the previous list is extended; a range that does not adjoin returns null without
	 * touching the tree.
	 */
	private SimpleRunList captureSectionRuns(ElementTreeApi tree, int start, int length, TextRangeChange previous) {
		SimpleRunList change = null;
		if (previous == null || start + length == previous.start) {
			int totalLength;
			if (previous != null) {
				totalLength = previous.length + length;
				if (previous.numberingBinding != null) {
					change = previous.numberingBinding;
					change.startPosition = start;
					change.length = totalLength;
				} else {
					change = null;
				}
			} else {
				change = null;
				totalLength = length;
			}
			int end = start + length;
			ElementTreeListIterator itr = tree.listIterator(start);
			while (itr.hasNext()) {
				int pos = itr.position();
				if (pos >= end) {
					break;
				}
				if (change == null) {
					change = new SimpleRunList(start, totalLength);
				}
				change.addItem((Serializable) itr.next(), pos);
			}
			tree.insertGap(start, start + length);
			return change;
		}
		return change;
	}

	/**
	 * Unlike the other captures, this looks from start − 1. A run found inside the range there is
	 * kept as the list's last item and reinserted at start − 1 after the gap is closed. A run
	 * exactly at start − 1 is skipped.
	 */
	private LastItemRunList captureSpanRuns(ElementTreeApi tree, int start, int length, TextRangeChange previous) {
		LastItemRunList change = null;
		Object reinserted = null;
		if (previous == null || start + length == previous.start) {
			int end = start + length;
			int captureEnd;
			if (previous != null) {
				// length now covers both deletions: previous length 3 plus new length 2 gives 5.
				length += previous.length;
				if (previous.styleBinding != null) {
					change = previous.styleBinding;
					change.startPosition = start;
					change.length = length;
					// A last item held by the previous deletion is cleared, and scanning stops one
					// position earlier (end − 1).
					if (change.hasLastItem) {
						change.hasLastItem = false;
						captureEnd = end - 1;
					} else {
						captureEnd = end;
					}
				} else {
					captureEnd = end;
					change = null;
				}
			} else {
				captureEnd = end;
				change = null;
			}
			ElementTreeListIterator itr;
			if (start <= 0) {
				itr = tree.listIterator(start);
			} else {
				itr = tree.listIterator(start - 1);
				int pos = itr.position();
				if (pos >= start && pos < end) {
					RunPropertyList run = (RunPropertyList) itr.next();
					if (change == null) {
						change = new LastItemRunList(start, length);
					}
					change.setLastItem(run, pos);
					reinserted = run;
				} else if (pos == start - 1) {
					itr.next();
				}
			}
			while (itr.hasNext()) {
				int pos = itr.position();
				if (pos >= captureEnd) {
					break;
				}
				RunPropertyList run = (RunPropertyList) itr.next();
				if (change == null) {
					change = new LastItemRunList(start, length);
				}
				change.addItem((Serializable) run, pos);
			}
			tree.insertGap(start, end);
			// the run starting inside the range is put back before it
			if (reinserted != null) {
				tree.insert(reinserted, start - 1);
			}
			reinserted = change;
			return change;
		}
		return change;
	}

	/**
	 * Removes and records the table markers in the range only when the table nesting balances.
	 * Every early break returns null and leaves the tree unchanged.
	 */
	private TableIndentAdjuster captureTableIndent(ElementTreeApi tree, int position, int length) {
		TableIndentAdjuster result = null;
		int depth = getTableDepth(position);
		ElementTreeListIterator itr = tree.listIterator(position);
		ElementEntry startMarker;
		int baseDepth;
		// A marker with table properties exactly at position becomes startMarker. Its baseDepth is
		// the depth just before it, and the method gives up if that is deeper than the depth at
		// position.
		if (itr.hasNext() && itr.position() == position) {
			startMarker = (ElementEntry) itr.next();
			if (!startMarker.hasProperties(PropertyScope.tableProperties)) {
				startMarker = null;
				baseDepth = depth;
			} else {
				if (position <= 0) {
					baseDepth = 0;
				} else {
					baseDepth = getTableDepth(position - 1);
				}
				if (baseDepth > depth) {
					return result;
				}
			}
		} else {
			startMarker = null;
			baseDepth = depth;
		}
		// Markers are scanned from position + 1, so the marker at position itself is never removed
		// here.
		int rangeStart = position + 1;
		int rangeEnd = rangeStart + length;
		ElementEntry marker = null;
		TableIndentAdjuster change = null;
		while (true) {
			if (itr.hasNext()) {
				int pos = itr.position();
				if (pos < rangeEnd) {
					marker = (ElementEntry) itr.next();
					// A marker without its own table properties either raises depth to its
					// effective count (when it inherits table properties) or, when it has none,
					// ends the scan once depth is back at baseDepth. A marker with its own table
					// properties lowers depth by one.
					if (!marker.hasOwnProperties(PropertyScope.tableProperties)) {
						if (!marker.hasProperties(PropertyScope.tableProperties)) {
							if (depth <= baseDepth) {
								break;
							}
						} else {
							int level = marker.getEffectiveCount();
							if (level <= depth) {
								break;
							}
							depth = level;
						}
					} else {
						depth--;
						if (depth < (startMarker != null ? 1 : 0) + baseDepth) {
							break;
						}
					}
					if (change == null) {
						change = new TableIndentAdjuster(rangeStart, length);
					}
					change.addItem(marker, pos);
					continue;
				}
			}
			// The scan ran out or passed rangeEnd. If the last marker taken lacks its own table
			// properties, the range is left alone and null is returned.
			if (marker != null && !marker.hasOwnProperties(PropertyScope.tableProperties)) {
				break;
			}
			tree.insertGap(rangeStart, rangeEnd);
			// Without a startMarker the final depth must equal baseDepth. With one, it must lie
			// above baseDepth and at most at the marker's effective count.
			if (startMarker == null) {
				if (depth != baseDepth) {
					break;
				}
			} else {
				if (depth <= baseDepth) {
					break;
				}
				int level = startMarker.getEffectiveCount();
				if (depth >= level) {
					if (depth != level) {
						break;
					}
				} else {
					// The depth ended below the start marker's count, so the marker is lowered.
					// For example, count 3 and final depth 2 give an indent offset of 1 and a
					// reference count of 2.
					if (change == null) {
						change = new TableIndentAdjuster(rangeStart, length);
					}
					change.setIndentOffset(level - depth);
					startMarker.setReferenceCount(depth);
				}
			}
			result = change;
			break;
		}
		return result;
	}

	/**
	 * Each marker insert wraps a TablePropertyChange holding a new default property object of its
	 * scope. That is why the record needs only the position: replay builds new defaults again.
	 */
	private void insertTableMarker(int position, boolean saveOnDisk) {
		TablePropertyChange action = new TablePropertyChange(this, position, new TableProperties(), PropertyScope.tableProperties);
		// redo applies the change before execute passes it to the owner.
		action.redo();
		execute(action);
		if (saveOnDisk) {
			writeIntPair(COMMAND_INSERT_TABLE_MARKER, position);
		}
	}

	/**
	 * Cell marker: TableCodes defaults under cellProperties, logged as an 8-byte record.
	 */
	private void insertCellMarker(int position, boolean saveOnDisk) {
		TablePropertyChange action = new TablePropertyChange(this, position, new TableCodes(),
				PropertyScope.cellProperties);
		action.redo();
		execute(action);
		if (saveOnDisk) {
			writeIntPair(COMMAND_INSERT_CELL_MARKER, position);
		}
	}

	/**
	 * Row marker: FrameProperties defaults under tableRowProperties, logged as an 8-byte record.
	 */
	private void insertRowMarker(int position, boolean saveOnDisk) {
		TablePropertyChange action = new TablePropertyChange(this, position, new FrameProperties(), PropertyScope.tableRowProperties);
		action.redo();
		execute(action);
		if (saveOnDisk) {
			writeIntPair(COMMAND_INSERT_ROW_MARKER, position);
		}
	}

	/**
	 * Replays a logged record.
	 * 
	 * @param record
	 *            record bytes
	 * @param length
	 *            record length
	 */
	void replay(byte[] record, int length) {
		// Dispatches on the first int. Fixed-size records must match their exact length or "bad
		// command" is thrown; records carrying an object take the payload from just after their
		// int header. Cases that call methods without a saveOnDisk flag go through the same path
		// as a live edit.
		int command = ByteUtils.getFirstInt(record);
		switch (command) {
			case COMMAND_DELETE_RANGE:
			case COMMAND_DELETE_BACKWARD:
			case COMMAND_CLEAR_TABLE_CELLS:
				{
					int position = ByteUtils.getInt(record, 4);
					int count = ByteUtils.getInt(record, 8);
					// Records of these three codes are exactly 12 bytes: code, position, count.
					if (12 != length) {
						throw new RuntimeException("bad command");
					}
					// Clear maps to clearTableCells, delete backward to deleteBackward (which may
					// merge with the current transaction), and any other code in this group to
					// deleteRange.
					if (command != COMMAND_CLEAR_TABLE_CELLS) {
						if (command != COMMAND_DELETE_BACKWARD) {
							deleteRange(position, count);
							break;
						}
						deleteBackward(position, count);
						break;
					}
					clearTableCells(position, count);
					break;
				}
			case COMMAND_INSERT_TEXT:
			case COMMAND_INSERT_CONTINUED:
				{
					int position = ByteUtils.getInt(record, 4);
					int count = ByteUtils.getInt(record, 8);
					// Mirrors writeString: count 16-bit units from offset 12. For example, count 3
					// must end at offset 18, which must equal length.
					StringBuilder builder = new StringBuilder(count);
					int offset = 12;
					for (int idx = 0; idx < count; idx++) {
						builder.append((char) ByteUtils.getShort(record, offset));
						offset += 2;
					}
					if (offset != length) {
						throw new RuntimeException("bad command");
					}
					if (command != COMMAND_INSERT_CONTINUED) {
						insertText(position, builder, false);
						break;
					}
					insertContinued(position, builder);
					break;
				}
			case COMMAND_INSERT_END_MARKER:
				{
					int position = ByteUtils.getInt(record, 4);
					// Each marker record is exactly 8 bytes: code and position.
					if (8 != length) {
						throw new RuntimeException("bad command");
					}
					insertEndMarker(position, false);
					break;
				}
			case COMMAND_INSERT_TABLE_MARKER:
				{
					int position = ByteUtils.getInt(record, 4);
					if (8 != length) {
						throw new RuntimeException("bad command");
					}
					insertTableMarker(position, false);
					break;
				}
			case COMMAND_INSERT_ROW_MARKER:
				{
					int position = ByteUtils.getInt(record, 4);
					if (8 != length) {
						throw new RuntimeException("bad command");
					}
					insertRowMarker(position, false);
					break;
				}
			case COMMAND_INSERT_CELL_MARKER:
				{
					int position = ByteUtils.getInt(record, 4);
					if (8 != length) {
						throw new RuntimeException("bad command");
					}
					insertCellMarker(position, false);
					break;
				}
			case COMMAND_SET_PARAGRAPH_PROPERTIES:
				// Position at offset 4, serialized properties from offset 8 to the end; false
				// keeps this from being logged again.
				setParagraphProperties(ByteUtils.getInt(record, 4),
						(StyleBase) deserialize(record, 8, length - 8), false);
				break;
			case COMMAND_APPLY_FORMATTING:
				{
					int position = ByteUtils.getInt(record, 4);
					// COMMAND_APPLY_FORMATTING records store the end position, not the length, because
					// applyFormatting logs position and end. The length is rebuilt here as end -
					// position.
					applyFormatting(position, ByteUtils.getInt(record, 8) - position,
							(StyleBase) deserialize(record, 12, length - 12));
					break;
				}
			case COMMAND_CHANGE_PARAGRAPH_PROPERTIES:
				// This record stores position and length, as changeParagraphProperties writes
				// them.
				changeParagraphProperties(ByteUtils.getInt(record, 4), ByteUtils.getInt(record, 8),
						(StyleBase) deserialize(record, 12, length - 12));
				break;
			case COMMAND_APPLY_SPAN_PROPERTIES:
			case COMMAND_APPLY_PARAGRAPH_PROPERTIES:
			case COMMAND_APPLY_SECTION_PROPERTIES:
				{
					// COMMAND_APPLY_SPAN_PROPERTIES, COMMAND_APPLY_PARAGRAPH_PROPERTIES and COMMAND_APPLY_SECTION_PROPERTIES records store the length itself, so
					// count is passed through unchanged.
					int position = ByteUtils.getInt(record, 4);
					// The three codes share the 12-byte header and differ only in which interval
					// index receives the properties.
					int count = ByteUtils.getInt(record, 8);
					StyleBase props = (StyleBase) deserialize(record,
							12, length - 12);
					if (command != COMMAND_APPLY_SPAN_PROPERTIES) {
						if (command != COMMAND_APPLY_PARAGRAPH_PROPERTIES) {
							if (command != COMMAND_APPLY_SECTION_PROPERTIES) {
								throw new RuntimeException("bad command");
							}
							applySectionProperties(position, count, props);
							break;
						}
						applyParagraphProperties(position, count, props);
						break;
					}
					applySpanProperties(position, count, props);
					break;
				}
			case COMMAND_MOVE_TEXT:
				{
					int position = ByteUtils.getInt(record, 4);
					int first = ByteUtils.getInt(record, 8);
					int second = ByteUtils.getInt(record, 12);
					// Exactly 16 bytes: code, position and the two counts moveText needs.
					if (16 != length) {
						throw new RuntimeException("bad command");
					}
					moveText(position, first, second);
					break;
				}
			case COMMAND_REMOVE_PARAGRAPH_RANGE:
				// The record holds only the name string (property 400) that removeParagraphRange
				// logged, so the range is looked up again by that name.
				removeParagraphRange(findByName((String) deserialize(record, 4, length - 4)));
				break;
			case COMMAND_REMOVE_OBJECT:
				// Both object records carry the payload from offset 4.
				removeObject((Serializable) deserialize(record, 4, length - 4));
				break;
			case COMMAND_ADD_OBJECT:
				addObject((Serializable) deserialize(record, 4, length - 4));
				break;
			case COMMAND_SET_SECTION_PROPERTIES:
				setSectionProperties(ByteUtils.getInt(record, 4),
						(StyleBase) deserialize(record, 8, length - 8), false);
				break;
			case COMMAND_SHIFT_TABLE_CELLS:
				{
					int position = ByteUtils.getInt(record, 4);
					int count = ByteUtils.getInt(record, 8);
					int offset = ByteUtils.getInt(record, 12);
					// Exactly 16 bytes: position, length and cell offset.
					if (16 != length) {
						throw new RuntimeException("bad command");
					}
					shiftTableCells(position, count, offset);
					break;
				}
			case COMMAND_SET_SPAN_PROPERTIES:
				setSpanProperties(ByteUtils.getInt(record, 4),
						(StyleBase) deserialize(record, 8, length - 8));
				break;
			case COMMAND_ADD_RESOURCE:
				{
					// addResource logs the resource again and also adds it to the owner.
					addResource((PictureData) deserialize(record, 4, length - 4));
					break;
				}
			case COMMAND_REMOVE_SECTION_RANGE:
				{
					int position = ByteUtils.getInt(record, 4);
					int index = ByteUtils.getInt(record, 8);
					// The range is found by counting values at position in iteration order until
					// the logged index. Only start and props are filled in before removal, and an
					// index past the last value removes nothing.
					PositionedListIterator itr = sectionIntervals.iteratorAt(position);
					PropertyRun range = new PropertyRun();
					int i = 0;
					while (itr.hasNext()) {
						range.props = itr.next();
						if (i == index) {
							range.start = position;
							removeSectionRangeInternal(range);
							break;
						}
						i++;
					}
					break;
				}
			default:
				// Unknown codes are ignored without error.
				break;
		}
	}

	@Override
	public int getRunStart(int position, PropertyScope type) {
		// One past the previous boundary. If previousPosition returns 4 the run starts at 5; if it
		// returns −1 the run starts at 0.
		return getTree(type).previousPosition(position) + 1;
	}

	@Override
	public int findTableElementStart(int position, int depth, PropertyScope type) {
		// Walks markers backward from position. It returns the first one of the scope whose
		// effective count equals depth, otherwise remembers the nearest deeper one. It stops at a
		// cell marker shallower than depth once something has been found, and returns −1 when none
		// matches.
		ElementTreeListIterator itr = tableTree.listIterator(position + 1);
		int found = -1;
		while (itr.hasPrevious()) {
			ElementEntry marker = (ElementEntry) itr.previous();
			if (marker.hasProperties(type)) {
				int level = marker.getEffectiveCount();
				if (level == depth) {
					return itr.position();
				}
				if (level > depth) {
					found = itr.position();
				}
			}
			if (marker.hasOwnProperties(PropertyScope.cellProperties) && marker.fallbackCount < depth && found > 0) {
				break;
			}
		}
		return found;
	}

	@Override
	public int getSpanRangeStart(int position) {
		// Forwards to the span interval index's nextBoundary.
		return spanIntervals.nextBoundary(position);
	}

	@Override
	public PropertyRun findByName(String name) {
		// Returns the first paragraph-interval run that TextPropertyMatcher accepts for this name.
		return paragraphIntervals.findFirstRun(new TextPropertyMatcher(this, name));
	}

	@Override
	public Collection getParagraphIntervalValues() {
		return paragraphIntervals.getRuns();
	}

	@Override
	public IndexedIterator getParagraphRanges() {
		return paragraphIntervals.rangeIterator();
	}

	@Override
	public PositionedListIterator getSpanIterator(int position) {
		return spanIntervals.iteratorAt(position);
	}

	@Override
	public Object getSpanIndex() {
		return spanIntervals;
	}

	@Override
	public IndexedIterator getSpanRanges() {
		return spanIntervals.rangeIterator();
	}

	protected int getAuthorId() {
		// Reads the owner's transactionCount. The owner must still be reachable, because a null
		// reference here throws.
		return ((DocumentContent) owner.get()).transactionCount;
	}

	@Override
	public PropertyRun findSectionRange(StyleBase props, int position) {
		// Delegates the search for the section run holding props at position to the section
		// interval index.
		return sectionIntervals.getRunBounds(props, position);
	}

	@Override
	public PositionedListIterator getSectionIterator(int position) {
		return sectionIntervals.iteratorAt(position);
	}

	@Override
	public Object getSectionIndex() {
		return sectionIntervals;
	}

	@Override
	public IndexedIterator getSectionRanges() {
		return sectionIntervals.rangeIterator();
	}

	@Override
	public IndexedIterator getSectionRangesIn(int start, int end) {
		return sectionIntervals.rangeIteratorBetween(start, end);
	}

	@Override
	public void collectSectionRanges(StyleBase props, int position, IntRange range) {
		sectionIntervals.findValueBounds(props, position, range);
	}

	public int getId() {
		return id;
	}

	@Override
	public StyleBase getTableProperties(int position, int depth,
			PropertyScope type) {
		// Scans markers after position for the first one owning properties of the scope. It
		// returns them when fallbackCount equals depth and stops at a shallower one. Otherwise it
		// falls back to the scope's defaults, and any scope other than cell, row or table throws.
		ElementTreeListIterator itr = tableTree.listIterator(position + 1);
		while (itr.hasNext()) {
			ElementEntry marker = (ElementEntry) itr.next();
			if (!marker.hasOwnProperties(type)) {
				continue;
			}
			if (marker.fallbackCount == depth) {
				return marker.getProperties(type);
			}
			if (marker.fallbackCount < depth) {
				break;
			}
		}
		StyleBase defaults;
		if (type.getIndex() != PropertyScope.cellProperties.getIndex()) {
			if (type.getIndex() != PropertyScope.tableRowProperties.getIndex()) {
				if (type.getIndex() != PropertyScope.tableProperties.getIndex()) {
					throw new IllegalArgumentException("Position is not in table.");
				}
				defaults = TableProperties.DEFAULT_TABLE_PROPERTIES;
			} else {
				defaults = FrameProperties.DEFAULT_FRAME_PROPERTIES;
			}
		} else {
			defaults = TableCodes.instance;
		}
		return defaults;
	}

	public EditTransactionRecorder getPositionCache() {
		// Created on first use. The field is transient, so after deserialization it starts null
		// and is rebuilt here.
		if (positionCache == null) {
			positionCache = new EditTransactionRecorder(this);
		}
		return positionCache;
	}

	@Override
	public int countRuns(int start, int end, PropertyScope type) {
		return getTree(type).countRange(start, end);
	}

	@Override
	public StyleBase getProperties(int position, PropertyScope type) {
		// A null element from the tree yields defaultProperties. Elements of these trees must be
		// RunPropertyList, or the cast fails.
		StyleBase props = (RunPropertyList) getTree(type).get(position);
		return props == null ? defaultProperties : props;
	}

	protected ElementTreeApi getSpanTree() {
		return spanTree;
	}

	@Override
	public int getTableDepth(int position) {
		// Depth comes from the last marker at or before position. A cell marker gives its
		// effective count, a marker with its own table properties gives fallbackCount − 1, and any
		// other marker or no marker gives 0.
		ElementTreeListIterator itr = tableTree.listIterator(position + 1);
		int depth;
		if (!itr.hasPrevious()) {
			depth = 0;
		} else {
			ElementEntry marker = (ElementEntry) itr.previous();
			depth = !marker.hasProperties(PropertyScope.cellProperties)
					? marker.hasOwnProperties(PropertyScope.tableProperties) ? marker.fallbackCount - 1 : 0 : marker.getEffectiveCount();
		}
		return depth;
	}

	protected ElementTreeApi getTableTree() {
		return tableTree;
	}

	@Override
	public CharSequence getText(int start, int length) {
		return characters.getText(start, length);
	}

	@Override
	public int getLength() {
		return characters.totalLength();
	}

	private ElementTreeApi getTree(PropertyScope type) {
		ElementTreeApi tree;
		// Compares the scope constants by identity; tableTree cannot be reached through this
		// method.
		if (type == PropertyScope.spanProperties) {
			tree = spanTree;
		} else if (type == PropertyScope.paragraphProperties) {
			tree = paragraphTree;
		} else {
			if (type != PropertyScope.sectionProperties) {
				throw new IllegalArgumentException("No tree for this element type.");
			}
			tree = sectionTree;
		}
		return tree;
	}

	public DocumentContent getOwner() {
		return (DocumentContent) owner.get();
	}

	@Override
	public boolean hasParagraphRanges() {
		return !paragraphIntervals.isTreeEmpty();
	}

	@Override
	public int getSpanRangeLength(int position) {
		return spanIntervals.getRunSpan(position);
	}

	@Override
	public int getRunLength(int position, PropertyScope type) {
		// Counts to the next boundary inclusively, for example position 5 and boundary 9 give 5.
		// When there is no next boundary it counts to the end, for example text length 20 and
		// position 5 give 15.
		int next = getTree(type).nextPosition(position);
		return next < 0 ? characters.totalLength() - position : next - position + 1;
	}

	@Override
	public int getSectionRangeLength(int position) {
		int rangeLength = sectionIntervals.getRunSpan(position);
		// −1 from the index means the range extends to the end of the text.
		return rangeLength == -1 ? getLength() - position : rangeLength;
	}

	@Override
	public int getTableElementLength(int position, int depth, PropertyScope type) {
		// Distance to the first later marker that owns properties of the scope at depth or
		// shallower, otherwise to the end of the text.
		ElementTreeListIterator itr = tableTree.listIterator(position + 1);
		int result;
		while (itr.hasNext()) {
			int pos = itr.position();
			ElementEntry marker = (ElementEntry) itr.next();
			if (marker.hasOwnProperties(type) && marker.fallbackCount <= depth) {
				result = pos - position;
				return result;
			}
		}
		result = characters.totalLength() - position;
		return result;
	}

	@Override
	public void shiftTableCells(int position, int length, int offset) {
		// Requires a non-empty range inside the text. last is the paragraph boundary holding the
		// range's final char; −1 means there is none and nothing happens.
		if (length > 0 && position + length <= getLength()) {
			int last = paragraphTree.nextPosition(position + length - 1);
			if (last != -1) {
				int authorId = getAuthorId();
				int first = paragraphTree.previousPosition(position) + 1;
				// One DeferredRangeEdit covers every paragraph from first through last, and each
				// changed run is added to it.
				DeferredRangeEdit action = new DeferredRangeEdit(this, first, last - first + 1);
				ElementTreeListIterator itr = paragraphTree.listIterator(position);
				ParagraphState info = new ParagraphState();
				int pos;
				do {
					if (!itr.hasNext()) {
						return;
					}
					pos = itr.position();
					RunPropertyList run = (RunPropertyList) itr.next();
					info.seek(getOwner(), this, pos);
					if (info.getTableLevel() >= 0) {
						// the shifted value is kept within 0..8
						int cell = info.getTableCell() + offset;
						// For example, cell 6 with offset 5 gives 11, clamped to 8; cell 1 with
						// offset −3 gives −2, raised to 0.
						if (cell >= 0) {
							if (cell > 8) {
								cell = 8;
							}
						} else {
							cell = 0;
						}
						// Only runs whose cell actually changes get property 210 appended, stamped
						// with the author id.
						if (cell != info.getTableCell()) {
							PropertyCollection change = new PropertyCollection();
							change.setProperty(210, IntProperty.valueOf(cell));
							run.append(change, authorId);
							action.addEdit(run);
						}
					}
				} while (pos < last);
				// redo applies the appended properties before execute and logging. If the iterator
				// ran out earlier, the method returned without executing or logging.
				action.redo();
				execute(action);
				writeFourInts(COMMAND_SHIFT_TABLE_CELLS, position, length, offset);
			}
		}
	}

	/**
	 * Deletes a range that ends where the last deletion started by extending
	 * that deletion's command; otherwise performs a normal deletion.
	 */
	@Override
	public void deleteBackward(int start, int length) {
		// The class is looked up by its full name; if the lookup fails, null is passed to
		// findCommand.
		Class changeClass;
		try {
			changeClass = Class.forName("com.lanrobex.office.word.documentModel.implementation.TextRangeChange");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			changeClass = null;
		}
		// Looks for a TextRangeChange already in the owner's current transaction, so the owner
		// must be reachable.
		TextRangeChange change = (TextRangeChange) ((DocumentContent) owner.get()).currentTransaction.findCommand(changeClass);
		// Merges only when the new range ends at the previous start. For example, a previous
		// change at 10 with length 1 and a deletion at 9 with length 1 become start 9, length 2.
		if (change != null && start + length == change.start) {
			change.parentBinding = characters.deleteRange(start, length, change.parentBinding);
			// The captures must run before start and length are updated below, because they read
			// previous.start and previous.length.
			change.styleBinding = captureSpanRuns(spanTree, start, length, change);
			int addedParagraphs = 0;
			if (change.fontTableBinding != null) {
				addedParagraphs = change.fontTableBinding.items.size();
			}
			change.fontTableBinding = captureParagraphRuns(paragraphTree, start, length, change);
			if (change.fontTableBinding != null) {
				// The item count before and after shows whether this step removed paragraph runs.
				// For example, 2 before and 3 after give 1.
				addedParagraphs = change.fontTableBinding.items.size() - addedParagraphs;
			}
			change.numberingBinding = captureSectionRuns(sectionTree, start, length, change);
			// Table markers are captured only if no earlier merge captured some.
			if (change.settingsBinding == null) {
				change.settingsBinding = captureTableIndent(tableTree, start, length);
			}
			// No execute here: the command is already in the transaction and is extended in place.
			change.start = start;
			change.length += length;
			change.headerBinding = spanIntervals.captureRange(start, length, change.headerBinding);
			change.pageSetupBinding = paragraphIntervals.captureRange(start, length, change.pageSetupBinding);
			change.footerBinding = sectionIntervals.captureRange(start, length, change.footerBinding);
			notifyObserversRemove(start, length);
			if (addedParagraphs > 0) {
				notifyObserversRange(start, paragraphTree.nextPosition(start) - start + 1);
			}
			// Logged as COMMAND_DELETE_BACKWARD so that replay repeats the merge.
			writeInts(COMMAND_DELETE_BACKWARD, start, length);
		} else {
			deleteRange(start, length);
		}
	}

	/**
	 * Inserts text by extending the last text insertion command.
	 */
	@Override
	public void insertContinued(int position, CharSequence text) {
		Class formatClass = null;
		DocumentContent doc = (DocumentContent) owner.get();
		Class insertClass;
		try {
			insertClass = Class.forName("com.lanrobex.office.word.documentModel.implementation.TextInsertAction");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			insertClass = null;
		}
		// Without a TextInsertAction in the current transaction the text is not inserted at all
		// and nothing is logged.
		TextInsertAction insert = (TextInsertAction) doc.currentTransaction.findCommand(insertClass);
		if (insert != null) {
			int length = text.length();
			insert.length += length;
			insert.delegate = characters.insert(position, text, insert.delegate);
			// Each structure shifts from its own anchor: paragraph and section trees at position,
			// the span tree at position − 1, the table tree at position + 1; the interval indexes
			// open a gap at position.
			paragraphTree.setPosition(position, length);
			sectionTree.setPosition(position, length);
			spanTree.setPosition(position - 1, length);
			tableTree.setPosition(position + 1, length);
			spanIntervals.insertGap(position, length);
			paragraphIntervals.insertGap(position, length);
			sectionIntervals.insertGap(position, length);
			notifyObserversInsert(position, length);
			writeString(COMMAND_INSERT_CONTINUED, position, text);
			try {
				formatClass = Class.forName("com.lanrobex.office.word.documentModel.implementation.RangeEditAction");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// A RangeEditAction in the same transaction has its endIndex extended, so its
			// formatting also covers the new characters.
			RangeEditAction format = (RangeEditAction) doc.currentTransaction.findCommand(formatClass);
			if (format != null) {
				format.endIndex += length;
			}
		}
	}

	@Override
	public void insertText(int position, CharSequence text) {
		insertText(position, text, true);
	}

	@Override
	public void applyField(int position, int length, String instruction) {
		// Property 700 gets the instruction built by FieldCodeBuilder, and property 0 gets the
		// owner's hyperlink style index. The two calls below each write their own record.
		FieldCodes field = new FieldCodes();
		field.setProperty(700, new StringValue(FieldCodeBuilder.build(instruction)));
		CharacterPropertyIds span = new CharacterPropertyIds();
		span.setProperty(0, IntProperty.valueOf(((DocumentContent) owner.get()).getStyles().getHyperlinkStyleIndex()));
		applyFormatting(position, length, span);
		applySectionProperties(position, length, field);
	}

	@Override
	public int addResource(PictureData resource) {
		// The record is written before the owner adds the resource, and the owner's return value
		// is passed on.
		writeObjectWithInt(COMMAND_ADD_RESOURCE, resource);
		return getOwner().addDocument(resource);
	}

	public void insertText(int position, CharSequence text, boolean saveOnDisk) {
		// Computed before the insertion, since afterwards position − 1 may hold different
		// properties.
		boolean continues = continuesPreviousSpan(position);
		TextInsertAction insert = new TextInsertAction();
		insert.insertText(position, text, continues, this);
		execute(insert);
		StyleBase props = getProperties(position,
				PropertyScope.spanProperties);
		// If property 121 is set on the inserted text it is reset to default; otherwise a true
		// property 126 is reset. These resets are not logged, because replaying the insertion runs
		// insertText again and repeats them.
		if (props.getInt(121, -1) == -1) {
			if (props.getBoolean(126, false)) {
				SinglePropertyMap reset = new SinglePropertyMap(126,
						PropertyValue.DEFAULT);
				applyFormatting(position, text.length(), reset, false);
			}
		} else {
			SinglePropertyMap reset = new SinglePropertyMap(121,
					PropertyValue.DEFAULT);
			applyFormatting(position, text.length(), reset, false);
		}
		// Property 0 is reset when it equals the hyperlink style index, a field instruction exists
		// next to the insertion (after it when not continuing, at position − 1 when continuing),
		// and none exists at position itself.
		if (props.getInt(0, -1) == getOwner().getStyles().getHyperlinkStyleIndex()
				&& hasFieldInstruction(!continues ? text.length() + position : position - 1)
				&& !hasFieldInstruction(position)) {
			SinglePropertyMap reset = new SinglePropertyMap(0,
					PropertyValue.DEFAULT);
			applyFormatting(position, text.length(), reset, false);
		}
		if (saveOnDisk) {
			writeString(COMMAND_INSERT_TEXT, position, text);
		}
	}

	@Override
	public void moveText(int position, int first, int second) {
		// Does nothing unless both counts are positive.
		if (first > 0 && second > 0) {
			ParagraphInsertAction action = new ParagraphInsertAction(this, position, first, second);
			action.insertPlaceholders();
			execute(action);
			writeFourInts(COMMAND_MOVE_TEXT, position, first, second);
		}
	}

	private boolean isSectionRangeStart(int position) {
		return sectionIntervals.hasValueBreak(position);
	}

	@Override
	public boolean isInSpanRange(int position) {
		return spanIntervals.hasValueAt(position);
	}

	private boolean hasFieldInstruction(int position) {
		// Scans every section-interval value from the iterator at position for a property 700 that
		// starts with FieldCodes.INSTRUCTION_PREFIX after trimming.
		PositionedListIterator itr = sectionIntervals.iteratorAt(position);
		boolean found;
		while (itr.hasNext()) {
			if (((StyleBase) itr.next()).getString(700, "").trim()
					.startsWith(FieldCodes.INSTRUCTION_PREFIX)) {
				found = true;
				return found;
			}
		}
		found = false;
		return found;
	}

	void notifyObserversRange(int start, int length) {
		// Each observer gets the same start and length through onAttributeChange.
		for (DocumentObserver o : (ArrayList<DocumentObserver>) observers) {
			o.onAttributeChange(start, length);
		}
	}

	void notifyObserversAfterChange() {
		for (DocumentObserver o : (ArrayList<DocumentObserver>) observers) {
			o.resync();
		}
	}

	void notifyObserversRemove(int start, int length) {
		// Sent before any attribute-change notice in deleteRange and deleteBackward.
		for (DocumentObserver o : (ArrayList<DocumentObserver>) observers) {
			o.onDelete(start, length);
		}
	}

	void notifyObserversInsert(int start, int length) {
		for (DocumentObserver o : (ArrayList<DocumentObserver>) observers) {
			o.onInsert(start, length);
		}
	}

	@Override
	public int insertDocument(DocumentContent source, int position) {
		// pasteDocument does the work and returns the result, and execute registers the action. No
		// record is written here; the owner's log is flushed instead.
		DocumentPasteAction action = new DocumentPasteAction();
		int result = action.pasteDocument(source, this, position);
		execute(action);
		getOwner().flushLog();
		return result;
	}

	@Override
	public void prepare(Object element) {
		prepareRun((RunPropertyList) element);
	}

	public void prepareRun(RunPropertyList run) {
		// Moves the run to the owner's current transactionCount.
		run.seekToOffset(getAuthorId());
	}

	@Override
	public void addObject(Serializable object) {
		// Adding uses UndoEntry and removing uses TextSerialRecord; both log the whole payload
		// object.
		UndoEntry action = new UndoEntry();
		action.document = this;
		action.payload = object;
		execute(action);
		writeObjectWithInt(COMMAND_ADD_OBJECT, object);
	}

	@Override
	public void removeObject(Serializable object) {
		TextSerialRecord action = new TextSerialRecord();
		action.document = this;
		action.payload = object;
		execute(action);
		writeObjectWithInt(COMMAND_REMOVE_OBJECT, object);
	}

	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		// Rebuilds the transient buffers and observer list. owner stays null until attach, which
		// must run before any edit or lookup that reaches the owner.
		stream.defaultReadObject();
		scratchBuffer = new byte[BUFFER_SIZE];
		byteBuffer = new ByteArrayOutputStream();
		observers = new ArrayList<>();
	}

	@Override
	public void removeParagraphRange(PropertyRun range) {
		// Logs the range by its property 400 name, defaulting to "", which replay resolves again
		// through findByName.
		execute(paragraphIntervals.createReverseChange(range, null));
		writeObjectWithInt(COMMAND_REMOVE_PARAGRAPH_RANGE, (Object) ((StyleBase) range.props).getString(400, ""));
	}

	@Override
	public void removeSectionRange(PropertyRun range) {
		PositionedListIterator itr = sectionIntervals.iteratorAt(range.start);
		int index = 0;
		while (itr.hasNext()) {
			// The index is counted in the same iteration order that replay uses for COMMAND_REMOVE_SECTION_RANGE.
			// Identity comparison means only the exact value object given is matched. When nothing
			// matches, nothing is removed or logged.
			if (itr.next() == range.getProps()) {
				// Logged before the removal, using the value's index at range.start.
				writeInts(COMMAND_REMOVE_SECTION_RANGE, range.start, index);
				removeSectionRangeInternal(range);
				break;
			}
			index++;
		}
	}

	private void removeSectionRangeInternal(PropertyRun range) {
		// Unlike paragraph ranges, this passes this to createReverseChange.
		execute(sectionIntervals.createReverseChange(range, this));
	}

	@Override
	public void clearTableCells(int position, int length) {
		// Same walk as shiftTableCells, but one shared PropertyCollection (209 set to −1, 210 to
		// default) is appended to each table paragraph run in the range.
		if (length > 0 && position + length <= getLength()) {
			int last = paragraphTree.nextPosition(position + length - 1);
			if (last != -1) {
				int authorId = getAuthorId();
				int first = paragraphTree.previousPosition(position) + 1;
				DeferredRangeEdit action = new DeferredRangeEdit(this, first, last - first + 1);
				ElementTreeListIterator itr = paragraphTree.listIterator(position);
				ParagraphState info = new ParagraphState();
				PropertyCollection change = new PropertyCollection();
				change.setProperty(209, IntProperty.valueOf(-1));
				change.setProperty(210, PropertyValue.DEFAULT);
				int pos;
				do {
					if (!itr.hasNext()) {
						return;
					}
					pos = itr.position();
					RunPropertyList run = (RunPropertyList) itr.next();
					info.seek(getOwner(), this, pos);
					if (info.getTableLevel() >= 0) {
						run.append(change, authorId);
						action.addEdit(run);
					}
				} while (pos < last);
				action.redo();
				execute(action);
				writeInts(COMMAND_CLEAR_TABLE_CELLS, position, length);
			}
		}
	}

	@Override
	public void applyFormatting(int position, int length, StyleBase props) {
		applyFormatting(position, length, props, true);
	}

	private void applyFormatting(int position, int length, StyleBase props, boolean saveOnDisk) {
		// The end is exclusive; applyRange builds the change before execute.
		int end = position + length;
		RangeEditAction action = new RangeEditAction(this, position, end, props);
		action.applyRange();
		execute(action);
		if (saveOnDisk) {
			writeObjectWithInts(COMMAND_APPLY_FORMATTING, position, end, props);
		}
	}

	RunPropertyList createParagraphRun(int position, StyleBase props) {
		// The run is inserted into the tree immediately, before any command exists.
		RunPropertyList run = new RunPropertyList(props, getAuthorId());
		paragraphTree.insert(run, position);
		return run;
	}

	@Override
	public void changeParagraphProperties(int position, int length, StyleBase props) {
		// Unlike clearTableCells and shiftTableCells, this appends props to every paragraph run
		// from position through last, not only to table runs.
		if (length > 0 && position + length <= getLength()) {
			int last = paragraphTree.nextPosition(position + length - 1);
			if (last != -1) {
				int authorId = getAuthorId();
				int first = paragraphTree.previousPosition(position) + 1;
				// The edit range starts one before the first paragraph and, unless last is the
				// final char, extends one past it. For example, first 5 becomes 4, last 9 in a
				// 20-char text gives rangeLength 6 and actionLength 7.
				if (first > 0) {
					first--;
				}
				int rangeLength = last - first + 1;
				int actionLength = last < characters.totalLength() - 1 ? rangeLength + 1 : rangeLength;
				DeferredRangeEdit action = new DeferredRangeEdit(this, first, actionLength);
				ElementTreeListIterator itr = paragraphTree.listIterator(position);
				int pos;
				do {
					if (!itr.hasNext()) {
						return;
					}
					pos = itr.position();
					RunPropertyList run = (RunPropertyList) itr.next();
					run.append(props, authorId);
					action.addEdit(run);
				} while (pos < last);
				action.redo();
				execute(action);
				writeObjectWithInts(COMMAND_CHANGE_PARAGRAPH_PROPERTIES, position, length, props);
			}
		}
	}

	RunPropertyList createSectionRun(int position, StyleBase props) {
		// Like createParagraphRun: inserted at once and stamped with the current author id.
		RunPropertyList run = new RunPropertyList(props, getAuthorId());
		sectionTree.insert(run, position);
		return run;
	}

	@Override
	public void setDocListener(TextDocumentListener listener) {
		this.docListener = listener;
	}

	void attach(DocumentContent owner) throws TempFilesDeadException, FileNotFoundException {
		// Restores the weak owner, registers again, and reloads the text from the same "txt" + id
		// storage; characters must be a TextTree.
		this.owner = new WeakReference<>(owner);
		owner.registerTextDocument(this);
		((TextTree) characters).load(owner.fileStore, "txt" + id, true);
	}

	@Override
	public boolean continuesPreviousSpan(int position) {
		boolean result = false;
		if (position > 0) {
			StyleBase props = getProperties(position - 1,
					PropertyScope.spanProperties);
			if (!props.getBoolean(126, false) && props.getInt(121, -1) == -1 && !isSectionRangeStart(position)) {
				result = true;
			}
		}
		return result;
	}

	private void insertEndMarker(int position, boolean saveOnDisk) {
		// The end marker is applied by redo, then registered, and logged as an 8-byte record.
		ElementReference action = new ElementReference(this, position);
		action.redo();
		execute(action);
		if (saveOnDisk) {
			writeIntPair(COMMAND_INSERT_END_MARKER, position);
		}
	}

	@Override
	public void notifyObserversUpdate() {
		for (DocumentObserver o : (ArrayList<DocumentObserver>) observers) {
			o.resync();
		}
	}

	// The DocumentWriter edits and reads, as RangeView forwards them for a story range.

	@Override
	public void applyCharacterProperties(int position, int length, StyleBase properties) {
		// Forwards to the logged applyFormatting.
		applyFormatting(position, length, properties);
	}

	@Override
	public void replaceCharacterProperties(int start, int length, StyleBase properties) {
		// Replaces through the span interval index, so the record is
		// COMMAND_APPLY_SPAN_PROPERTIES.
		applySpanProperties(start, length, properties);
	}

	@Override
	public void replaceParagraphProperties(int start, int length, StyleBase properties) {
		changeParagraphProperties(start, length, properties);
	}

	@Override
	public void setParagraphPropertiesAt(int position, StyleBase properties) {
		setParagraphProperties(position, properties);
	}

	@Override
	public void setSectionPropertiesAt(int position, StyleBase properties) {
		setSectionProperties(position, properties);
	}

	@Override
	public void setTablePropertiesAt(int position, StyleBase properties) {
		// Goes through setSpanProperties, which changes nothing outside a table.
		setSpanProperties(position, properties);
	}

	@Override
	public void applyRangeProperties(StyleBase style, int position, IntRange range) {
		collectSectionRanges(style, position, range);
	}

	@Override
	public void setIntProperty(int position, int length, int value) {
		// The value is used as the cell offset for shiftTableCells and ends up clamped to 0..8.
		shiftTableCells(position, length, value);
	}

	@Override
	public void clearProperties(int position, int length) {
		// Clears the two table cell properties on each table paragraph in the range.
		clearTableCells(position, length);
	}

	@Override
	public void deleteCharAt(int position) {
		// A one-char deleteBackward, so consecutive calls merge into one TextRangeChange.
		deleteBackward(position, 1);
	}

	@Override
	public void deleteText(int start, int length) {
		deleteRange(start, length);
	}

	@Override
	public void refreshRange(int start, int length) {
		// Deletes the range through deleteBackward.
		deleteBackward(start, length);
	}

	@Override
	public void replaceText(int position, CharSequence text) {
		// Inserts only when a TextInsertAction is already in the current transaction.
		insertContinued(position, text);
	}

	@Override
	public void insertField(int position, int length, String instruction) {
		applyField(position, length, instruction);
	}

	@Override
	public void copyRange(int position, int length, DocumentContent content, boolean links) {
		copyFrom(position, length, content, links);
	}

	@Override
	public int insertContent(DocumentContent content, int position) {
		return insertDocument(content, position);
	}

	@Override
	public int addPicture(PictureData data) {
		return addResource(data);
	}

	@Override
	public PropertyRun createNamedRange(StyleBase style, int position) {
		return findSectionRange(style, position);
	}

	@Override
	public void addNamedRange(PropertyRun range) {
		// end − start becomes the length, and the props are cast to StyleBase.
		applyParagraphProperties(range.start, range.end - range.start, (StyleBase) range.props);
	}

	@Override
	public void removeNamedRange(PropertyRun range) {
		removeParagraphRange(range);
	}

	@Override
	public void beginEditGroup(Serializable group) {
		// Begin logs COMMAND_ADD_OBJECT and end logs COMMAND_REMOVE_OBJECT with the same group
		// object.
		addObject(group);
	}

	@Override
	public void endEditGroup(Serializable group) {
		removeObject(group);
	}

	@Override
	public boolean isValid() {
		// True when the paragraph interval index is not empty.
		return hasParagraphRanges();
	}

	@Override
	public StyleBase getPropertiesAt(int position, PropertyScope scope) {
		return getProperties(position, scope);
	}

	@Override
	public int findPropertyChange(int position, PropertyScope scope) {
		return getRunStart(position, scope);
	}

	@Override
	public int findPropertyChangeWithin(int position, int depth, PropertyScope scope) {
		return findTableElementStart(position, depth, scope);
	}

	@Override
	public int findParagraphEnd(int position) {
		return getSpanRangeStart(position);
	}

	@Override
	public int findPropertyStart(int position, PropertyScope scope) {
		// Returns getRunLength, a length rather than a position.
		return getRunLength(position, scope);
	}

	@Override
	public int findPropertyEnd(int begin, int length, PropertyScope scope) {
		// The length argument goes to countRange as its end.
		return countRuns(begin, length, scope);
	}

	@Override
	public int getSectionIndex(int position) {
		return getSectionRangeLength(position);
	}

	@Override
	public int getSectionEnd(int position) {
		int end = sectionIntervals.getRunSpan(position);
		// Same computation as getSectionRangeLength: −1 from the index means up to the end of the
		// text.
		return end == -1 ? getLength() - position : end;
	}

	@Override
	public int getParagraphIndex(int position) {
		return getSpanRangeLength(position);
	}

	@Override
	public boolean isParagraphEnd(int position) {
		return isInSpanRange(position);
	}

	@Override
	public boolean isFieldBoundary(int position) {
		return continuesPreviousSpan(position);
	}

	@Override
	public boolean hasPropertyInRange(int position, int limit, int index) {
		// Returns whether shifting cells in position..limit by index would land a cell in 0..8.
		return canShiftTableCells(position, limit, index);
	}

	@Override
	public PropertyRun getNamedRange(String name) {
		return findByName(name);
	}

	@Override
	public Collection getNamedRanges() {
		return getParagraphIntervalValues();
	}

	@Override
	public IndexedIterator getParagraphs() {
		return getParagraphRanges();
	}

	@Override
	public IndexedIterator getSpans() {
		return getSpanRanges();
	}

	@Override
	public IndexedIterator getSections() {
		return getSectionRanges();
	}

	@Override
	public IndexedIterator getSectionsBetween(int start, int end) {
		return getSectionRangesIn(start, end);
	}

	@Override
	public PositionedListIterator getParagraphAt(int position) {
		// Returns the section interval iterator at position.
		return getSectionIterator(position);
	}

	@Override
	public PositionedListIterator getSpanAt(int position) {
		return getSpanIterator(position);
	}

	@Override
	public Object getParagraphData() {
		// Returns the span interval index.
		return getSpanIndex();
	}

	@Override
	public Object getSectionData() {
		return getSectionIndex();
	}

	@Override
	public StyleBase getCommonProperties(int position, int depth, PropertyScope scope) {
		return getTableProperties(position, depth, scope);
	}

	@Override
	public int countPropertyRuns(int position, int depth, PropertyScope scope) {
		return getTableElementLength(position, depth, scope);
	}

	/**
	 * The listener is ignored; notices go only to DocumentObserver instances.
	 */
	@Override
	public void addTextChangeListener(TextChangeListener listener) {
	}

	@Override
	public void setObserver(DocumentObserver observer) {
		addObserver(observer);
	}

	@Override
	public void getSpanRange(StyleBase style, int position, IntRange range) {
		// Looks in the span interval index for the bounds of style around position and stores them
		// in range.
		spanIntervals.findValueBounds(style, position, range);
	}
}
