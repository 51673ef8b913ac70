/*
 * Pairs two FileBackedText buffers kept in temp files whose names start with a given prefix. The
 * original-text buffer is always created; the edited-text buffer only when requested. flush forces
 * both files to disk. After deserialization, reopen reattaches the existing files to the restored
 * buffers, since their file handles are not serialized.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.TextBuffer;
import com.lanrobex.tempfiles.TempFilesDeadException;
import com.lanrobex.tempfiles.TempFilesManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

public class TextStorage implements Serializable {
	
	private static final long serialVersionUID = 8171013105398445961L;
	private static final String ORIGINAL_FILE_NAME = "textOri.bin";
	private static final String EDIT_FILE_NAME = "textEdit.bin";
	TextBuffer originalText; 
	TextBuffer editedText;
	
	public TextStorage(TempFilesManager tempFilesManager, String tmpFilePrefix, boolean hasEdit) 
				throws TempFilesDeadException, FileNotFoundException {
		// For example, the prefix doc1_ gives doc1_textOri.bin.
		String tmpFileName = tmpFilePrefix + ORIGINAL_FILE_NAME;
		RandomAccessFile fileOrig = tempFilesManager.openFile(tmpFileName);
		originalText = new FileBackedText(fileOrig);
		
		// Without hasEdit, editedText stays null, and getEditedText returns null.
		if (hasEdit) {
			tmpFileName = tmpFilePrefix + EDIT_FILE_NAME;
			RandomAccessFile fileEdit = tempFilesManager.openFile(tmpFileName);
			editedText = new FileBackedText(fileEdit);
		}
	}

	public void flush() throws IOException {
		((FileBackedText) originalText).sync();
		// flush skips the edit buffer when there is none.
		if (editedText != null) 
			((FileBackedText) editedText).sync();

	}

	public TextBuffer getEditedText() {
		return editedText;
	}

	public TextBuffer getOriginalText() {
		return originalText;
	}

	public void reopen(TempFilesManager tempFilesManager, String tmpFilePrefix, boolean isExisted)
			throws TempFilesDeadException, FileNotFoundException {
		String tmpFileName = tmpFilePrefix + ORIGINAL_FILE_NAME;
		// Uses openExistingFile rather than openFile, so it picks up files that were already
		// written.
		RandomAccessFile fileOrig = tempFilesManager.openExistingFile(tmpFileName);
		((FileBackedText) originalText).setFile(fileOrig);
		
		// isExisted decides whether the edit buffer is reattached.
		if (isExisted) {
			tmpFileName = tmpFilePrefix + EDIT_FILE_NAME;
			RandomAccessFile fileEdit = tempFilesManager.openExistingFile(tmpFileName);
			((FileBackedText) editedText).setFile(fileEdit);
		}
	}

}
