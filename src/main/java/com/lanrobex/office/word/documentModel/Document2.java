package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.command.Command;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.styles.Styles;

import java.io.IOException;

/**
 * A whole Word document as the editor holds it: the main text and its stories, styles, fonts,
 * pictures and lists, with undo/redo and transactions. DocumentContent implements it.
 */
public interface Document2 {
	int getStoryIndex(StyleBase styleBase);
	void applyChange(Command command);
	void beginTransaction();
	void beginTransactionWith(Transactional journalStory);
	void endTransactionBlock();
	boolean canUndo();
	boolean canRedo();
	void closeDocument(int n) throws IOException;
	int insertStory(StyleBase styleBase);
	void unlockFlags(int n);
	void markSaved();
	void commit();
	void flushLog();
	String[] getNames();
	int getFlags();
	TextContainer getTextboxStory();
	StyleBase getCurrentSelection();
	TextContainer getFootnoteStory();
	StyleBase getStoryAt(int n);
	int findStoryId(String s);
	String getStoryName(int n);
	TextContainer getEndnoteStory();
	TextContainer getHeaderStory();
	TextContainer getCommentStory();
	PictureData acquireEntry(int n);
	int getEntryCount();
	int getItemCount();
	Document getMainDocument();
	int getPropertyCount();
	int getDocumentCount();
	String getDocumentName();
	Styles getStyles();
	boolean isClipboardMode();
	boolean isEditing();
	boolean hasChanges();
	void redo();
	void releaseEntry(int n);
	void setDocument(int n, PictureData data);
	void setCurrentSelection(StyleBase styleBase);
	void setDocumentName(String documentName) throws IOException;
	void clearCurrent();
	void undo();
	void lockFlags(int n);
	StyleBase getItem(int n);
	TextContainer getTextContainerUnused();
	int addDocument(PictureData pictureData);
	int getFontIndex(String name);
	StyleBase getStyle(int index);
	String getPassword();
	void setPassword(String password);

	default int getStyleCount() {
		// getListCount and getParagraphCount also return getItemCount, so these three counts are
		// always equal.
		return getItemCount();
	}

	default int getFontCount() {
		return getPropertyCount();
	}

	default String getFontName(int index) {
		// getString returns this same name for the same index.
		return getStoryName(index);
	}

	default StyleBase getDocumentProperties() {
		// getPropertyList returns this same object.
		return getCurrentSelection();
	}

	default Styles getStyleSheet() {
		return getStyles();
	}

	// The same lookups under the names the writers, the layout and the dialogs call them by.

	default String[] getFontNames() {
		return getNames();
	}

	default int getFontId(String name) {
		return findStoryId(name);
	}

	default StyleBase getFont(int index) {
		return getStoryAt(index);
	}

	/** Registers a font entry, giving back its index. */
	default int addFont(StyleBase font) {
		// The index comes from getStoryIndex.
		return getStoryIndex(font);
	}

	/** Each call is paired with releasePicture. */
	default PictureData getPicture(int index) {
		// Each call needs exactly one release. releasePicture, markPictureUsed, invalidatePage and
		// removePicture all call releaseEntry, so calling two of them for one getPicture releases
		// the entry twice.
		return acquireEntry(index);
	}

	default void releasePicture(int index) {
		releaseEntry(index);
	}

	default int getPictureCount() {
		return getEntryCount();
	}

	default void setPicture(int index, PictureData data) {
		setDocument(index, data);
	}

	default int getListCount() {
		return getItemCount();
	}

	default StyleBase getList(int index) {
		return getItem(index);
	}

	default StyleBase getListEntry(int index) {
		// Identical to getList.
		return getItem(index);
	}

	default int getParagraphCount() {
		return getItemCount();
	}

	default StyleBase getParagraphStyle(int index) {
		// Reads the same items as getList and getListEntry.
		return getItem(index);
	}

	default TextContainer getHeaders() {
		return getHeaderStory();
	}

	default TextContainer getFooters() {
		// Footers come from the same container as headers, as do getSectionHeaderStory and
		// getSectionFooterStory.
		return getHeaderStory();
	}

	default TextContainer getSectionHeaderStory() {
		return getHeaderStory();
	}

	default TextContainer getSectionFooterStory() {
		return getHeaderStory();
	}

	default TextContainer getFootnotes() {
		return getFootnoteStory();
	}

	default TextContainer getEndnotes() {
		return getEndnoteStory();
	}

	default TextContainer getComments() {
		return getCommentStory();
	}

	/** The stories of the comments, as the .doc writer writes them (the annotation text). */
	default TextContainer getMainStory() {
		// The same container that getComments returns.
		return getCommentStory();
	}

	// A picture taken with getPicture is handed back under these names: by the layout once it is
	// drawn or, when it loads in the background, once the loader is done; by the exporter.

	default void markPictureUsed(int index) {
		releaseEntry(index);
	}

	default void invalidatePage(int index) {
		releaseEntry(index);
	}

	default void removePicture(int index) {
		releaseEntry(index);
	}

	default String getString(int index) {
		return getStoryName(index);
	}

	default StyleBase getPropertyList() {
		return getCurrentSelection();
	}
}
