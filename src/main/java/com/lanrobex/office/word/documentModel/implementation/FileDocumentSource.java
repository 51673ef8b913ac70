/*
 * Supplies picture data from a file on disk: getName returns the path string given to the
 * constructor, unchecked against the file, and each openStream call opens a new FileInputStream
 * that the caller must close.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.PictureData;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileDocumentSource implements PictureData {

	public FileDocumentSource(File file, String path) {
		this.file = file;
		name = path;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public InputStream openStream() {
		try {
			return new FileInputStream(file);
		} catch (Throwable e) {
			// A missing or unreadable file surfaces here as the stream's own exception, thrown
			// unchanged although openStream declares none.
			throw sneakyThrow(e);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static final long serialVersionUID = -6988696555425839476L;

	private File file;
	private String name;
}
