/*
 * Lifecycle contract for background document workers. The input file is supplied first. start then
 * hands over the output model and listener, and cancel and getProgress act on a running worker.
 */
package com.lanrobex.office.word.task;

import com.lanrobex.office.errors.checked.DocumentAccessException;
import com.lanrobex.office.word.documentModel.DocumentOperations;
import com.lanrobex.office.word.documentModel.ProgressListener;
import com.lanrobex.tempfiles.TempFilesManager;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * A worker goes through prepare or attach or bind, and then start.
 */
public interface DocumentWorker {
	/**
	 * In AbstractDocumentWorker, the returned flag says whether the input is encrypted.
	 */
	public boolean prepare(File input) throws IOException;

	public void bind(File file, TempFilesManager files, ProgressListener listener) throws DocumentAccessException,
			IOException;

	public void attach(File input, ProgressListener listener) throws IOException, NoSuchAlgorithmException;

	public void start(TempFilesManager output, DocumentOperations model, ProgressListener listener);

	public int getProgress();

	public void cancel();
}
