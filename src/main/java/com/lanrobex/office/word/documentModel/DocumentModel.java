/*
 * Defines the whole-document model: styles and their indexes, pictures, the story containers for
 * main text, headers, footnotes, endnotes, comments and text boxes. It also covers load status,
 * lock flags, counts, commands, and opening, reloading, saving and closing.
 */
package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.command.Command;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.styles.Styles;

import java.io.IOException;

public interface DocumentModel {
	Styles getStyles();

	String nameOf(int id);

	int countOf(StyleBase style);
	
	int getCount();

	void clearPictures();

	StyleBase getDefaultStyle();

	void attach(Committable document);

	void close();

	void discard();

	boolean isLocked();

	int getParagraphCount();

	int getSectionCount();

	void open();

	void setPicture(int index, PictureData data);

	boolean hasErrors();

	int styleIndexOf(StyleBase base);

	void flush();

	boolean isReadOnly();

	String getName();

	String[] getNames();

	void unlock(int flags);

	StyleBase getStyleAt(int index);

	void lockFlags(int lockFlags);

	void reload();

	void save(String to) throws IOException;

	int addPicture(PictureData data);

	TextContainer getTextboxes();

	TextContainer getHeaders();

	TextContainer getFootnotes();

	int findStoryId(String name);

	TextContainer getComments();

	void applyStyle(StyleBase base);

	void addCommand(Command command);

	void setStatus(int code);

	TextContainer getEndnotes();

	DocumentWriter getWriter();

	PictureData getPicture(int index);

	TextContainer getMainStory();

	void commit();

	int getCharCount();

	StyleBase getSpanStyle(int index);

	void reset();

	boolean isLoaded();

	boolean isDirty();

	void readEntry(int index) throws IOException;

	int getWordCount();

	/**
	 * The four STATUS_ constants are the codes 0 to 3; setStatus takes an int code.
	 */
	public static final int STATUS_LOADED = 2;

	public static final int STATUS_ERROR = 3;

	public static final int STATUS_LOADING = 1;

	public static final int STATUS_NONE = 0;

	/**
	 * LOCK_READ (1) and LOCK_WRITE (2) are separate bits, so OR-ing them gives 3, meaning both, in
	 * the one int that lockFlags and unlock take.
	 */
	public static final int LOCK_WRITE = 2;

	public static final int LOCK_READ = 1;
}
