/*
 * Holds a word document's model (main and side stories, style and font tables, items, pictures,
 * undo journal) and keeps it recoverable in a temp folder as a snapshot followed by a redo log.
 * Edits go into an open transaction. Commits, undos, redos and story writes are appended to the
 * active log as framed records, after which the log is synced and one of two header slots in the
 * state file is updated to record the valid log length. A checkpoint serializes the whole model
 * into the other log file, appends a checkpoint trailer and switches to that file. On construction
 * loadFromDisk reads the header, deserializes the snapshot and replays the following records with
 * replaying set, so that nothing is logged again. Picture entries are reference-counted so
 * setDocument can wait for readers.
 */
package com.lanrobex.office.word.documentModel.implementation;

import android.util.SparseIntArray;

import com.lanrobex.office.command.Command;
import com.lanrobex.office.command.CommandGroup;
import com.lanrobex.office.command.CommandHistory;
import com.lanrobex.office.word.documentModel.DocumentStateListener;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.Transactional;
import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.documentModel.TextContainer;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.styles.Styles;
import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.ProgressListener;
import com.lanrobex.office.word.task.AbstractDocumentWorker;
import com.lanrobex.office.word.task.DocumentWorker;
import com.lanrobex.office.word.task.FileDocumentWorker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class DocumentContent implements Document2 {
	
	/**
	 * Log record types as the code writes them: 0 is a story write, 1 opens a transaction, 2 ends
	 * one, 3 is written by undo() and 4 by redo(), 5 is the checkpoint trailer after a snapshot, 6
	 * carries an inserted style object and 7 the current selection.
	 */
	private static final int RECORD_BEGIN_TX = 1;
	private static final int RECORD_END_TX = 2;
	private static final int RECORD_ROLLBACK = 3;
	private static final int RECORD_COMMIT = 4;
	private static final int RECORD_CHECKPOINT_END = 5;
	private static final int RECORD_WRITE = 0;
	private static final int RECORD_SET_STORY = 7;
	/**
	 * The state file and the two log files live in the temp store; logIndex picks log0 or log1,
	 * and saveState alternates between them.
	 */
	private static final String STATE_FILE = "state.bin";
	private static final String LOG0_FILE = "log0.bin";
	private static final String LOG1_FILE = "log1.bin";
	private static final int BUFFER_SIZE = 1024;
	private static final int RECORD_BEGIN = 1;
	private static final int RECORD_SAVE = 2;
	private static final int RECORD_UNDO = 3;
	private static final int RECORD_REDO = 4;
	private static final int RECORD_CHECKPOINT = 5;
	private static final int SMALL_BUFFER_LIMIT = 128;
	
	/**
	 * Scratch buffer that ensureBuffer reuses for payloads up to SMALL_BUFFER_LIMIT bytes, so a
	 * payload read into it must be used before the next read.
	 */
	private final byte[] smallBuffer;
	FontTable storyTable;
	/**
	 * Lock counters behind getFlags: editLockCount feeds bit 1 and hiddenLockCount bit 2, and a
	 * bit stays set while its count is above zero.
	 */
	private int editLockCount;
	private int hiddenLockCount;
	public FlagsListener listener;
	/**
	 * Status: isEditing and isClipboardMode both report 1, and 2 is the error state, which
	 * setError never leaves once entered.
	 */
	int state;
	DocumentBridge formatCache;
	TextDocument mainDocument;
	PositionalDocument headerStory;
	PositionalDocument footnoteStory;
	PositionalDocument endnoteStory;
	PositionalDocument commentStory;
	PositionalDocument textboxStory;
	
	protected ArrayList itemList;
	private volatile DocumentWorker pendingObject;
	StyleBase currentSelection;
	private String documentName;
	private String password;
	private boolean dirty;
	
	private Styles styles;
	/**
	 * Index (0 or 1) of the active log file, which is written into the state header.
	 */
	int logIndex;
	
	/**
	 * stateFile holds a selector int and two 1024-byte header slots; the write position of logFile
	 * marks the end of its valid records.
	 */
	RandomAccessFile stateFile;
	RandomAccessFile logFile;
	/**
	 * Pending story whose end() is called by clearCurrent before a new transaction or an undo;
	 * while it is set, canUndo reports true.
	 */
	Transactional journalStory;
	long createdTime;
	/**
	 * Count of committed transactions net of undo and redo, which every log record carries.
	 * savedTransactionCount is its value at the last save, or -1 once that point can no longer be
	 * reached.
	 */
	int transactionCount;
	int savedTransactionCount;
	/**
	 * Set by markDirty; the next commit then starts a background checkpoint instead of a plain
	 * sync.
	 */
	boolean unusedFlag;
	
	
	/**
	 * Open transaction collecting commands, null between transactions; journal holds the committed
	 * groups for undo and redo.
	 */
	CommandGroup currentTransaction;
	CommandHistory journal;
	ArrayList listeners;
	
	/**
	 * True while loadState replays the log, so appends, syncs and log trimming are skipped and
	 * replayed operations are not logged again.
	 */
	private boolean replaying;
	
	com.lanrobex.tempfiles.TempFilesManager fileStore;
	
	ArrayList documents;
	/**
	 * Per-entry acquire counts for documents, with their total in activeRefs; both are guarded by
	 * the monitor of refCounts.
	 */
	SparseIntArray refCounts;
	int activeRefs;
	
	protected static final int MAX_STATE = 6;
	
	private static final int RECORD_NONE = 0;
	private static final int FLAG_NONE = 0;
	public static final int FLAG_LOCK_HIDDEN = 0;
	public static final int FLAG_LOCK_EDIT = 1;
	public static final int FLAG_LOCK_BOTH = 2;
	
	/**
	 * Restores the model from the temp store when loadFromDisk succeeds. Otherwise it starts a
	 * fresh model with a 2052-byte state file (selector plus two 1024-byte slots) and an empty
	 * log0. Unless skipSetup is set, default styles are installed, then saveState writes the first
	 * snapshot to log1 and switches to it. Any failure only sets the error state.
	 */
	public DocumentContent(com.lanrobex.tempfiles.TempFilesManager files, boolean skipSetup) {
		this.smallBuffer = new byte[SMALL_BUFFER_LIMIT];
		this.storyTable = new FontTable();
		this.itemList = new ArrayList();
		this.styles = new Styles();
		this.state = 0;
		this.transactionCount = 0;
		this.savedTransactionCount = 0;
		this.currentTransaction = null;
		this.journal = null;
		this.listeners = new ArrayList();
		this.replaying = false;
		
		this.documents = new ArrayList();
		this.refCounts = new SparseIntArray();
		this.activeRefs = 0;
		this.hiddenLockCount = 0;
		this.editLockCount = 0;
		this.dirty = false;
		this.fileStore = files;
		try {
			if (!this.loadFromDisk()) {
				this.currentTransaction = null;
				this.journal = new CommandHistory();
				this.mainDocument = new TextDocument(this, 0, skipSetup);
				this.stateFile = this.fileStore.openFile(STATE_FILE);
				this.stateFile.setLength(2052L);
				this.stateFile.writeInt(0);
				this.stateFile.getFD().sync();
				this.createdTime = System.currentTimeMillis();
				this.logIndex = 0;
				this.logFile = this.fileStore.openFile(logFileName(this.logIndex));
				if (!skipSetup) {
					this.initStyles();
					this.saveState();
				}
			}
		} catch (Exception e) {
			this.setError(2);
			e.printStackTrace();
		}
	}
	
	// Write record: 0, length + 4, story id, payload, length + 4, transaction count, 0.
	public void appendRecord(final int n, final byte[] array, final int n2) throws IOException {
		if (!this.replaying) {
			try {
				this.logFile.writeInt(0);
				this.logFile.writeInt(n2 + 4);
				this.logFile.writeInt(n);
				this.logFile.write(array, 0, n2);
				this.logFile.writeInt(n2 + 4);
				this.logFile.writeInt(this.transactionCount);
				this.logFile.writeInt(0);
			} catch (IOException ex) {
				this.setError(2);
				throw ex;
			}
		}
	}
	
	// Typed record: type, length, payload, length, transaction count, type.
	protected void appendTypedRecord(final int n, final byte[] array, final int n2) throws IOException {
		if (!this.replaying) {
			try {
				this.logFile.writeInt(n);
				this.logFile.writeInt(n2);
				if (n2 > 0) {
					this.logFile.write(array, 0, n2);
				}
				this.logFile.writeInt(n2);
				this.logFile.writeInt(this.transactionCount);
				this.logFile.writeInt(n);
			} catch (IOException ex) {
				this.setError(2);
				throw ex;
			}
		}
	}
	
	/**
	 * Serializes o and logs it as a typed record (types 6 and 7); an I/O failure sets the error
	 * state and is rethrown unchecked.
	 */
	private void appendObjectRecord(final int n, final Object o) {
		if (!this.replaying) {
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byteArrayOutputStream.reset();
			try {
				final ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
				objectOutputStream.writeObject(o);
				objectOutputStream.flush();
				objectOutputStream.close();
				this.appendTypedRecord(n, byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size());
			} catch (IOException ex) {
				this.setError(2);
				throw new RuntimeException((Throwable)ex);
			}
		}
	}
	
	/**
	 * Stories keep their owner through their own weak reference; nothing more is recorded here.
	 */
	void registerTextDocument(final TextDocument document) {
	}

	/**
	 * Only reinstalls the default fonts into storyTable.
	 */
	public void clearPending() {
		this.storyTable.installDefaultFonts();
	}
	
	/**
	 * Installs the default fonts, then the default properties before the default styles; a new
	 * document runs this before its first snapshot.
	 */
	public void initStyles() {
		this.storyTable.installDefaultFonts();
		this.styles.initDefaultProperties(this);
		this.styles.initDefaultStyles(this);
	}
	
	@Override
	public int getStoryIndex(final StyleBase styleBase) {
		return this.storyTable.indexOfFont(styleBase);
	}
	
	/**
	 * Appends to itemList and returns the new entry's index.
	 */
	int addItem(final StyleBase styleBase) {
		this.itemList.add(styleBase);
		return this.itemList.size() - 1;
	}
	
	@Override
	public void applyChange(final Command command) {
		this.currentTransaction.addCommand(command);
	}
	
	@Override
	public void beginTransaction() {
		this.clearCurrent();
		if (this.currentTransaction == null) {
			try {
				this.trimLog();
				this.journal.discardRedo();
				++this.transactionCount;
				if (this.transactionCount == this.savedTransactionCount) {
					this.savedTransactionCount = -1;
				}
				this.currentTransaction = new CommandGroup();
				this.appendTypedRecord(1, null, 0);
			} catch (IOException ex) {
				this.setError(2);
				throw new RuntimeException((Throwable)ex);
			}
		}
		this.fireBeginEvents();
	}
	
	@Override
	public void beginTransactionWith(final Transactional journalStory) {
		this.beginTransaction();
		this.journalStory = journalStory;
	}
	
	@Override
	public void endTransactionBlock() {
		this.fireBeginEvents();
	}
	
	@Override
	public boolean canUndo() {
		return this.journalStory != null || this.journal.hasUndo();
	}
	
	@Override
	public boolean canRedo() {
		return this.journal.hasRedo();
	}
	
	/**
	 * Starting at the write position, it reads each record's trailing length, count and type and
	 * steps back length + 20 bytes. It stops at the first record whose count is no greater than
	 * transactionCount, or at a checkpoint trailer, and leaves the write position at that record's
	 * end so later appends overwrite the rest. Example: after committing transactions 3, 4 and 5
	 * and undoing twice, the count is 3; the two undo records (counts 5 and 4) and transactions 5
	 * and 4 are stepped over, and writing resumes after the end record of transaction 3.
	 */
	private void trimLog() throws IOException {
		if (!this.replaying) {
			long filePointer = this.logFile.getFilePointer();
			this.logFile.seek(filePointer - 12L);
			int n = this.logFile.readInt();
			int int1 = this.logFile.readInt();
			int n2 = this.logFile.readInt();
			while (int1 > this.transactionCount && n2 != 5) {
				filePointer += -(n + 20);
				this.logFile.seek(filePointer - 12L);
				n = this.logFile.readInt();
				int1 = this.logFile.readInt();
				n2 = this.logFile.readInt();
			}
			// The snapshot before a checkpoint trailer can't be stepped into, so a trailer count
			// above the current one is rewritten to the current count, and replaying that trailer
			// later undoes the snapshot down to it. Example: snapshot at 5, undone to 3: the
			// trailer becomes 3, and on restore undo() runs twice.
			if (int1 > this.transactionCount && n2 == 5) {
				this.logFile.seek(filePointer - 8L);
				this.logFile.writeInt(this.transactionCount);
				this.logFile.skipBytes(4);
			}
		}
	}
	
	@Override
	public void closeDocument(final int n) throws IOException {
		this.journalStory = null;
		if (n == 1) {
			this.saveState();
		}
		if (this.stateFile != null) {
			this.stateFile.close();
		}
		this.logFile.close();
		this.journal.clear();
		this.mainDocument.dispose();
		if (this.headerStory != null) {
			this.headerStory.dispose();
		}
		if (this.footnoteStory != null) {
			this.footnoteStory.dispose();
		}
		if (this.endnoteStory != null) {
			this.endnoteStory.dispose();
		}
		if (this.commentStory != null) {
			this.commentStory.dispose();
		}
		if (this.textboxStory != null) {
			this.textboxStory.dispose();
		}
		if (n == 0) {
			this.fileStore.deleteEntry(this.logFileName(this.logIndex));
			this.fileStore.deleteEntry("state.bin");
		}
		this.listeners.clear();
		this.pendingObject = null;
	}
	
	@Override
	public int insertStory(final StyleBase styleBase) {
		final InsertElementAction2 insertElementAction2 = new InsertElementAction2(this.mainDocument, styleBase);
		insertElementAction2.redo();
		this.applyChange(insertElementAction2);
		this.appendObjectRecord(6, styleBase);
		return this.itemList.size() - 1;
	}
	
	@Override
	public void unlockFlags(final int n) {
		if ((n & 0x2) != FLAG_NONE) {
			--this.hiddenLockCount;
		}
		if ((n & 0x1) != FLAG_NONE) {
			--this.editLockCount;
		}
		if (this.listener != null) {
			this.listener.onFlagsChanged(this.getFlags());
		}
	}
	
	@Override
	public void markSaved() {
		this.savedTransactionCount = this.transactionCount;
		this.dirty = false;
	}
	
	@Override
	public void commit() {
		try {
			if (this.currentTransaction == null) {
				throw new AssertionError();
			}
			this.journal.push(this.currentTransaction);
			this.currentTransaction = null;
			this.appendTypedRecord(RECORD_END_TX, null, 0);
			this.fireEndEvents();
			if (!this.unusedFlag) {
				this.syncLogFile();
			} else {
				this.unusedFlag = false;
				this.startCheckpoint();
			}
		} catch (IOException ex) {
			this.setError(2);
			throw new RuntimeException((Throwable)ex);
		}
	}
	
	@Override
	public void flushLog() {
		this.fireEndEvents();
	}
	
	void markDirty() {
		this.unusedFlag = true;
	}
	
	@Override
	public String[] getNames() {
		return this.storyTable.getFontNames();
	}
	
	@Override
	public int getFlags() {
		// Example: one edit lock and no hidden lock gives 1; both gives 3.
		return ((this.hiddenLockCount > 0) ? 2: FLAG_NONE) | ((this.editLockCount > 0) ? 1: FLAG_NONE);
	}
	
	@Override
	public TextContainer getTextboxStory() {
		if (this.textboxStory == null) {
			try {
				this.textboxStory = new PositionalDocument(this, 5);
			} catch (IOException ex) {
				this.setError(2);
				throw new RuntimeException((Throwable)ex);
			}
		}
		return this.textboxStory;
	}
	
	/**
	 * Created once; createWriter hands it to the file reader as its model.
	 */
	public DocumentBridge getFormatCache() {
		if (this.formatCache == null) {
			this.formatCache = new DocumentBridge(this);
		}
		return this.formatCache;
	}
	
	@Override
	public StyleBase getCurrentSelection() {
		return this.currentSelection;
	}
	
	public int getState() {
		return this.state;
	}
	
	@Override
	public TextContainer getFootnoteStory() {
		if (this.footnoteStory == null) {
			try {
				this.footnoteStory = new PositionalDocument(this, 1);
			} catch (IOException ex) {
				this.setError(2);
				throw new RuntimeException((Throwable)ex);
			}
		}
		return this.footnoteStory;
	}
	
	@Override
	public StyleBase getStoryAt(final int n) {
		return this.storyTable.getFont(n);
	}
	
	@Override
	public int findStoryId(final String s) {
		return this.storyTable.findFontIndex(s);
	}
	
	@Override
	public String getPassword() {
		return this.password;
	}

	@Override
	public void setPassword(final String password) {
		this.password = password;
	}

	@Override
	public StyleBase getStyle(final int n) {
		return this.getItem(n);
	}

	@Override
	public int getFontIndex(final String name) {
		return this.storyTable.findFontIndex(name);
	}

	@Override
	public String getStoryName(final int n) {
		return this.storyTable.getFontName(n);
	}
	
	int getStoryCount() {
		return this.storyTable.size();
	}
	
	/**
	 * Sets the reader that loads the document file; it finds the file's type when it is bound. A
	 * document restored from its temp folder has text already: it keeps the reader it was loaded by,
	 * if the editor had not dropped it yet, and is not read again.
	 */
	public void configure(final ProgressListener listener) {
		if (this.pendingObject == null && this.mainDocument.getLength() == 0) {
			this.configure(new FileDocumentWorker(this));
		}
	}

	public void configure(final DocumentWorker worker) {
		this.setPendingObject(worker);
	}

	public void setWorker(final DocumentWorker worker) {
		this.setPendingObject(worker);
	}

	public DocumentWorker getWorker() {
		return this.pendingObject;
	}

	/**
	 * Starts the bound reader of a new load on its own thread, filling this document while the
	 * editor shows it (a restored document is filled already, and is not read again even when its
	 * snapshot kept the loader), and returns the main story.
	 */
	public DocumentWriter createWriter() {
		final DocumentWorker worker = this.pendingObject;
		if (worker instanceof FileDocumentWorker && this.mainDocument.getLength() == 0) {
			((AbstractDocumentWorker) worker).model = this.getFormatCache();
			new Thread((AbstractDocumentWorker) worker).start();
		}
		return this.mainDocument;
	}

	/**
	 * Both setters go through setError, so neither can leave error state 2.
	 */
	public void setState(final int state) {
		this.setError(state);
	}

	public void setFlags(final int state) {
		this.setError(state);
	}

	public int getStatus() {
		return this.getState();
	}

	/**
	 * Replays the current log up to offset n over its snapshot.
	 */
	public boolean load(final int n) throws IOException {
		return this.loadState(n);
	}

	public DocumentWorker getPendingObject() {
		return this.pendingObject;
	}
	
	@Override
	public TextContainer getEndnoteStory() {
		if (this.endnoteStory == null) {
			try {
				this.endnoteStory = new PositionalDocument(this, 2);
			} catch (IOException ex) {
				this.setError(2);
				throw new RuntimeException((Throwable)ex);
			}
		}
		return this.endnoteStory;
	}
	
	@Override
	public TextContainer getHeaderStory() {
		if (this.headerStory == null) {
			try {
				this.headerStory = new PositionalDocument(this, 3);
			} catch (IOException ex) {
				this.setError(2);
				throw new RuntimeException((Throwable)ex);
			}
		}
		return this.headerStory;
	}
	
	@Override
	public TextContainer getCommentStory() {
		if (this.commentStory == null) {
			try {
				this.commentStory = new PositionalDocument(this, 4);
			} catch (IOException ex) {
				this.setError(2);
				throw new RuntimeException((Throwable)ex);
			}
		}
		return this.commentStory;
	}
	
	@Override
	public PictureData acquireEntry(final int n) {
		synchronized (this.refCounts) {
			this.refCounts.put(n, 1 + this.refCounts.get(n));
			++this.activeRefs;
		}
		return (PictureData)this.documents.get(n);
	}
	
	@Override
	public int getEntryCount() {
		return this.documents.size();
	}
	
	@Override
	public int getItemCount() {
		return this.itemList.size();
	}
	
	@Override
	public Document getMainDocument() {
		return this.mainDocument;
	}
	
	@Override
	public int getPropertyCount() {
		return this.storyTable.size();
	}
	
	@Override
	public int getDocumentCount() {
		return this.documents.size();
	}
	
	@Override
	public String getDocumentName() {
		return this.documentName;
	}
	
	@Override
	public Styles getStyles() {
		return this.styles;
	}
	
	@Override
	public boolean isClipboardMode() {
		return this.state == 1;
	}
	
	@Override
	public boolean isEditing() {
		return this.state == 1;
	}
	
	@Override
	public boolean hasChanges() {
		// True when the count differs from the saved point or the last rename changed the name.
		return this.transactionCount != this.savedTransactionCount || this.dirty;
	}

	public boolean isModified() {
		return this.hasChanges();
	}
	
	/**
	 * Restores the snapshot at the head of the active log in the order saveState wrote it and
	 * attaches each story to this document. It then replays the records from the snapshot's end up
	 * to offset n. Returns false when the log has no stream header, a class is missing, or replay
	 * does not end exactly at n; I/O errors are rethrown, and replaying is reset on every path.
	 */
	private boolean loadState(int n) throws IOException {
		boolean b = false;
		try {
			this.replaying = true;
			this.logFile.seek(0L);
			final FileInputStream fileInputStream = new FileInputStream(this.logFile.getFD());
			final BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
			ObjectInputStream objectInputStream;
			try {
				objectInputStream = new ObjectInputStream(bufferedInputStream);
			} catch (EOFException ex2) {
				this.replaying = false;
				return false;
			}
			this.createdTime = objectInputStream.readLong();
			this.transactionCount = objectInputStream.readInt();
			this.savedTransactionCount = objectInputStream.readInt();
			this.currentSelection = (StyleBase)objectInputStream.readObject();
			this.storyTable = (FontTable)objectInputStream.readObject();
			this.itemList = (ArrayList)objectInputStream.readObject();
			this.styles = (Styles)objectInputStream.readObject();
			(this.mainDocument = (TextDocument)objectInputStream.readObject()).attach(this);
			if ((this.headerStory = (PositionalDocument)objectInputStream.readObject()) != null) {
				this.headerStory.attach(this);
			}
			if ((this.footnoteStory = (PositionalDocument)objectInputStream.readObject()) != null) {
				this.footnoteStory.attach(this);
			}
			if ((this.endnoteStory = (PositionalDocument)objectInputStream.readObject()) != null) {
				this.endnoteStory.attach(this);
			}
			if ((this.commentStory = (PositionalDocument)objectInputStream.readObject()) != null) {
				this.commentStory.attach(this);
			}
			if ((this.textboxStory = (PositionalDocument)objectInputStream.readObject()) != null) {
				this.textboxStory.attach(this);
			}
			this.documents = (ArrayList)objectInputStream.readObject();
			// Restored entries start with no acquires.
			for (int i = 0; i < this.documents.size(); ++i) {
				this.refCounts.append(i, 0);
			}
			this.pendingObject = (DocumentWorker)objectInputStream.readObject();
			this.journal = (CommandHistory)objectInputStream.readObject();
			// The buffered stream may read ahead, so the snapshot's end is the file length minus
			// the bytes still available rather than the descriptor's offset.
			final long n2 = this.logFile.length() - bufferedInputStream.available();
			// Left open: closing them would close the log file that shares their descriptor.
			this.logFile.seek(n2);
			// Outside the clipboard store, replay stops at the start of the last boundary record.
			if (!this.fileStore.getDirectory().toString().contains(".clipboardword")) {
				// Example: if nothing follows the snapshot's checkpoint trailer, n becomes the
				// snapshot's end, nothing is replayed and the load succeeds.
				n = (int)this.scanLog(n);
				this.logFile.seek(n2);
			}
			while (this.logFile.getFilePointer() < n) {
				this.replayRecord();
			}
		} catch (IOException ex) {
			this.setError(2);
			this.replaying = false;
			throw ex;
		} catch (ClassNotFoundException ex3) {
			this.setError(2);
			this.replaying = false;
			return b;
		}
		this.replaying = false;
		if (this.logFile.getFilePointer() == n) {
			b = true;
		}
		return b;
	}
	
	protected void fireBeginEvents() {
		for (final DocumentStateListener changeListener : (ArrayList<DocumentStateListener>)this.listeners) {
			changeListener.onDocumentChanged();
		}
	}
	
	protected void fireEndEvents() {
		for (final DocumentStateListener changeListener : (ArrayList<DocumentStateListener>)this.listeners) {
			changeListener.onModifiedChanged();
		}
	}
	
	/**
	 * Replays the record at the read position. Story writes pass their payload to the story with
	 * that id; boundary records re-run beginTransaction, commit, undo or redo, which skip logging
	 * while replaying.
	 */
	private void replayRecord() throws IOException {
		switch (this.logFile.readInt()) {
		default: {
			throw new IOException("Bad log format.");
		}
		case RECORD_WRITE:{
			final int int1 = this.logFile.readInt();
			final int int2 = this.logFile.readInt();
			final byte[] ensureBuffer = this.ensureBuffer(int1 - 4);
			this.logFile.read(ensureBuffer, 0, int1 - 4);
			this.logFile.skipBytes(12);
			this.storyFor(int2).replay(ensureBuffer, int1 - 4);
			break;
		}
		case RECORD_BEGIN_TX:{
			if (this.logFile.readInt() == 0) {
				this.logFile.skipBytes(12);
				this.beginTransaction();
			}
			break;
		}
		case RECORD_END_TX:{
			if (this.logFile.readInt() == 0) {
				this.logFile.skipBytes(12);
				this.commit();
			}
			break;
		}
		case RECORD_ROLLBACK:{
			if (this.logFile.readInt() == 0) {
				this.logFile.skipBytes(12);
				this.undo();
			}
			break;
		}
		case RECORD_COMMIT:{
			if (this.logFile.readInt() == 0) {
				this.logFile.skipBytes(12);
				this.redo();
			}
			break;
		}
		// A checkpoint trailer undoes the restored model until its count matches the trailer's,
		// redoing the undos whose records trimLog overwrote.
		case RECORD_CHECKPOINT_END:{
			if (this.logFile.readInt() == 0) {
				this.logFile.skipBytes(4);
				int int3 = this.logFile.readInt();
				this.logFile.skipBytes(4);
				while (int3 < this.transactionCount) {
					this.undo();
				}
			}
			break;
		}
		case 6:
			this.insertStory((StyleBase)this.readObjectRecord(this.logFile));
			break;
		case 7:
			this.setCurrentSelection((StyleBase)this.readObjectRecord(this.logFile));
			break;
		}
	}
	
	/**
	 * Reads a typed record's payload after its type, skips the trailing length, count and type,
	 * and deserializes the payload; a failed or null result becomes an IOException.
	 */
	private Object readObjectRecord(final RandomAccessFile randomAccessFile) throws IOException {
		final int int1 = randomAccessFile.readInt();
		final byte[] ensureBuffer = this.ensureBuffer(int1);
		randomAccessFile.read(ensureBuffer, 0, int1);
		randomAccessFile.skipBytes(12);
		Object value = null;
		final ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(ensureBuffer, 0, int1));
		try {
			value = objectInputStream.readObject();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (value == null) {
			throw new IOException("Bad log format.");
		}
		objectInputStream.close();
		return value;
	}
	
	@Override
	public void redo() {
		if (this.canRedo()) {
			this.fireBeginEvents();
			this.journal.redo();
			++this.transactionCount;
			this.fireEndEvents();
			try {
				this.appendTypedRecord(RECORD_COMMIT, null, 0);
				this.syncLogFile();
			} catch (IOException ex) {
				this.setError(2);
				throw new RuntimeException((Throwable)ex);
			}
		}
	}
	
	public void addListener(final DocumentStateListener changeListener) {
		this.listeners.add(changeListener);
	}
	
	@Override
	public void releaseEntry(final int n) {
		synchronized (this.refCounts) {
			this.refCounts.put(n, -1 + this.refCounts.get(n));
			--this.activeRefs;
			this.refCounts.notifyAll();
		}
	}
	
	@Override
	public void setDocument(final int n, final PictureData data) {
		synchronized (this.refCounts) {
			// Wait until no entry is acquired before swapping the data.
			while (this.activeRefs != 0) {
				try {
					this.refCounts.wait();
				} catch (InterruptedException ex) {
				}
			}
			((WrappedPictureData)this.documents.get(n)).setDelegate(data);
		}
	}
	
	/**
	 * Holds the edit lock while SaveThread writes the snapshot; SaveThread releases it.
	 */
	void startCheckpoint() {
		this.lockFlags(1);
		new SaveThread(this).start();
	}
	
	/**
	 * Writes a full snapshot into the inactive log file and ends it with a 20-byte checkpoint
	 * trailer (type 5, length 0, current count). It then makes that file the active log, syncs it
	 * and points the state header at it, and only after that closes and deletes the old log, so
	 * the header always names a complete log. On OutOfMemoryError it only requests a collection.
	 */
	void saveState() throws IOException {
		RandomAccessFile openFile = null;
		try {
			final int n = 1 - this.logIndex;
			openFile = this.fileStore.openFile(this.logFileName(n));
			openFile.setLength(0L);
			final FileOutputStream fileOutputStream = new FileOutputStream(openFile.getFD());
			final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			final ObjectOutputStream objectOutputStream = new ObjectOutputStream(bufferedOutputStream);
			objectOutputStream.writeLong(this.createdTime);
			objectOutputStream.writeInt(this.transactionCount);
			objectOutputStream.writeInt(this.savedTransactionCount);
			objectOutputStream.writeObject(this.currentSelection);
			objectOutputStream.writeObject(this.storyTable);
			objectOutputStream.writeObject(this.itemList);
			objectOutputStream.writeObject(this.styles);
			objectOutputStream.writeObject(this.mainDocument);
			objectOutputStream.writeObject(this.headerStory);
			objectOutputStream.writeObject(this.footnoteStory);
			objectOutputStream.writeObject(this.endnoteStory);
			objectOutputStream.writeObject(this.commentStory);
			objectOutputStream.writeObject(this.textboxStory);
			objectOutputStream.writeObject(this.documents);
			objectOutputStream.writeObject(this.pendingObject);
			objectOutputStream.writeObject(this.journal);
			// The streams share the log file's descriptor, so they are flushed, not closed: closing
			// them would close the log file itself.
			objectOutputStream.flush();
			bufferedOutputStream.flush();
			fileOutputStream.flush();
			openFile.seek(openFile.length());
			openFile.writeInt(5);
			openFile.writeInt(0);
			openFile.writeInt(0);
			openFile.writeInt(this.transactionCount);
			openFile.writeInt(5);
			final RandomAccessFile logFile = this.logFile;
			final int logIndex = this.logIndex;
			this.logFile = openFile;
			this.logIndex = n;
			this.syncLogFile();
			logFile.close();
			this.fileStore.deleteEntry(this.logFileName(logIndex));
		} catch (IOException ex) {
			ex.printStackTrace();
			this.setError(2);
			throw ex;
		} catch (OutOfMemoryError outOfMemoryError) {
			System.gc();
		}
	}
	
	/**
	 * Forces the log to disk before the header records its length, so the header never names bytes
	 * that are not on disk.
	 */
	private void syncLogFile() throws IOException {
		if (!this.replaying) {
			try {
				this.logFile.getFD().sync();
			} catch (IOException ex) {
				this.setError(2);
				throw ex;
			}
			this.writeStateHeader();
		}
	}
	
	// The state file holds two slots; the inactive one is written, then made current.
	private void writeStateHeader() throws IOException {
		// Skipped in the error state. Example: with selector 0, the slot at offset 1028 is written
		// (0, logIndex, log position, name, dirty), then the selector becomes 1 and is synced.
		if (this.stateFile != null && this.state != 2) {
			int int1;
			try {
				this.stateFile.seek(0L);
				int1 = this.stateFile.readInt();
				if (int1 != 0 && int1 != 1) {
					throw new IOException("Unexpected read!");
				}
			} catch (IOException ex) {
				this.setError(2);
				throw ex;
			}
			this.stateFile.seek((long)((1 - int1) * 1024 + 4));
			this.stateFile.writeInt(0);
			this.stateFile.writeInt(this.logIndex);
			// The replay limit is the write position, not the file length, because a trimmed log
			// can hold stale bytes past it.
			final int n = (int)this.logFile.getFilePointer();
			this.stateFile.writeInt(n);
			final String documentName = this.documentName;
			// A null name is stored as the empty string, which loadFromDisk turns back into null.
			if (documentName == null) {
				this.stateFile.writeUTF("");
			} else {
				this.stateFile.writeUTF(documentName);
			}
			this.stateFile.writeBoolean(this.dirty);
			this.stateFile.seek(0L);
			this.stateFile.writeInt(1 - int1);
			this.stateFile.getFD().sync();
		}
	}
	
	public void setListener(final FlagsListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void setCurrentSelection(final StyleBase styleBase) {
		this.currentSelection = styleBase;
		this.appendObjectRecord(7, styleBase);
	}
	
	/**
	 * Error state 2 is sticky: once it is set, no later call changes state.
	 */
	public void setError(final int state) {
		if (this.state != 2) {
			this.state = state;
		}
	}
	
	void setStoryTable(final FontTable storyTable) {
		this.storyTable = storyTable;
	}
	
	void releaseStory(final int n) {
		this.storyTable.truncate(n);
	}
	
	public void setPendingObject(final DocumentWorker pendingObject) {
		this.pendingObject = pendingObject;
	}
	
	void setItems(final ArrayList items) {
		this.itemList = items;
	}
	
	void setItem(final int n, final StyleBase styleBase) {
		this.itemList.set(n, styleBase);
	}
	
	@Override
	public void setDocumentName(final String documentName) throws IOException {
		if (documentName != null) {
			this.dirty = (!documentName.equals(this.documentName));
		} else {
			this.dirty = (this.documentName != null);
		}
		this.documentName = documentName;
		this.writeStateHeader();
	}
	
	/**
	 * Sets the name without touching dirty or the state file.
	 */
	public void setDocumentNameRaw(final String documentName) {
		this.documentName = documentName;
	}
	
	void setStyles(final Styles styles) {
		this.styles = styles;
	}
	
	@Override
	public void clearCurrent() {
		if (this.journalStory != null) {
			this.journalStory.end();
		}
		this.journalStory = null;
	}
	
	/**
	 * Reads the current header slot, opens the log it names and replays it up to the recorded
	 * offset. Returns false when there is no state file, when the named log is missing, or when
	 * replay fails, closing and clearing both files in the last two cases. A bad selector throws
	 * IOException, and a slot not starting with 0 throws AssertionError.
	 */
	public boolean loadFromDisk() throws IOException {
		boolean b = false;
		this.stateFile = this.fileStore.openExistingFile(STATE_FILE);
		if (this.stateFile != null) {
			this.stateFile.seek(0L);
			final int int1 = this.stateFile.readInt();
			if (int1 != 0 && int1 != 1) {
				throw new IOException("Unexpected read!");
			}
			this.stateFile.seek((long)(int1 * 1024 + 4));
			if (this.stateFile.readInt() != 0) {
				throw new AssertionError();
			}
			this.logIndex = this.stateFile.readInt();
			final int int2 = this.stateFile.readInt();
			final String utf = this.stateFile.readUTF();
			if (utf != null && utf.length() == 0) {
				this.documentName = null;
			} else {
				this.documentName = utf;
			}
			this.dirty = this.stateFile.readBoolean();
			this.logFile = this.fileStore.openExistingFile(this.logFileName(this.logIndex));
			b = true;
			if (this.logFile != null) {
				if (!this.loadState(int2)) {
					b = false;
					this.logFile.close();
					this.logFile = null;
					this.stateFile.close();
					this.stateFile = null;
				}
			} else {
				b = false;
				this.stateFile.close();
				this.stateFile = null;
			}
		}
		return b;
	}
	
	@Override
	public void undo() {
		if (this.canUndo()) {
			this.clearCurrent();
			try {
				this.appendTypedRecord(3, null, 0);
			} catch (IOException ex) {
				this.setError(2);
				throw new RuntimeException((Throwable)ex);
			}
			this.fireBeginEvents();
			this.journal.undo();
			--this.transactionCount;
			this.fireEndEvents();
			try {
				this.syncLogFile();
			} catch (IOException ex2) {
				this.setError(2);
				throw new RuntimeException((Throwable)ex2);
			}
		}
	}
	
	@Override
	public void lockFlags(final int n) {
		if ((n & 0x2) != DocumentContent.FLAG_NONE) {
			++this.hiddenLockCount;
		}
		if ((n & 0x1) != DocumentContent.FLAG_NONE) {
			++this.editLockCount;
		}
		if (this.listener != null) {
			this.listener.onFlagsChanged(this.getFlags());
		}
	}
	
	/**
	 * Walks the records from the snapshot's end to n without applying them, remembering where the
	 * last record of type 1, 3, 4, 5, 6 or 7 begins; end records and story writes don't move that
	 * mark. The returned start becomes the replay limit, so that record and everything after it
	 * are not replayed.
	 */
	private long scanLog(final long n) throws IOException {
		long filePointer = 0L;
		while (this.logFile.getFilePointer() < n) {
			switch (this.logFile.readInt()) {
			default: {
				throw new IOException("Bad log format.");
			}
			case 0:
				// The length covers the story id and payload; 12 more bytes skip the trailer.
				this.logFile.skipBytes(12 + this.logFile.readInt());
				break;
			case 2:
				if (this.logFile.readInt() == 0) {
					this.logFile.skipBytes(12);
					continue;
				}
				continue;
			case 1:
			case 3:
			case 4:
			case 5:
				filePointer = this.logFile.getFilePointer();
				if (this.logFile.readInt() == 0) {
					this.logFile.skipBytes(12);
					continue;
				}
				continue;
			case 6:
			case 7:
				filePointer = this.logFile.getFilePointer();
				this.readObjectRecord(this.logFile);
				continue;
			}
		}
		// The position was taken just after the type int, hence minus 4.
		return filePointer - 4L;
	}
	
	@Override
	public StyleBase getItem(final int n) {
		// Out-of-range indexes give null instead of throwing.
		return (n >= 0 && n < this.itemList.size()) ? (StyleBase)this.itemList.get(n) : null;
	}
	
	private String logFileName(final int n) {
		return (n != 0) ? LOG1_FILE : LOG0_FILE;
	}
	
	/**
	 * Example: 100 bytes reuses the shared 128-byte buffer; 200 bytes gets a new array.
	 */
	private byte[] ensureBuffer(final int n) {
		return (n > SMALL_BUFFER_LIMIT) ? new byte[n] : this.smallBuffer;
	}
	
	@Override
	public TextContainer getTextContainerUnused() {
		return null;
	}
	
	/**
	 * Maps a story id to its story, matching the ids used when the side stories are created;
	 * unknown ids give null.
	 */
	private TextDocument storyFor(final int n) {
		TextDocument mainDocument = null;
		switch (n) {
		case 0:
			mainDocument = this.mainDocument;
			break;
		case 1:
			mainDocument = this.footnoteStory;
			break;
		case 2:
			mainDocument = this.endnoteStory;
			break;
		case 3:
			mainDocument = this.headerStory;
			break;
		case 4:
			mainDocument = this.commentStory;
			break;
		case 5:
			mainDocument = this.textboxStory;
			break;
		}
		return mainDocument;
	}
	
	@Override
	public int addDocument(final PictureData pictureData) {
		final int size = this.documents.size();
		this.documents.add(new WrappedPictureData(pictureData));
		this.refCounts.append(size, 0);
		return size;
	}
	
	
}
