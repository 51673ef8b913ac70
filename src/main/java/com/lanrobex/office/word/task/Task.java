package com.lanrobex.office.word.task;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.ProgressListener;
import com.lanrobex.tempfiles.TempFilesManager;

import java.io.File;
import java.io.IOException;

/**
 * A task runs its work on a background thread and reports its state to a
 * ProgressListener.
 */
public interface Task {

	/**
	 * Requests the task to abort smoothly.
	 */
	void cancel();

	/**
	 * 
	 * @return the task's state.
	 */
	int getStatus();

	/**
	 * Lets a task report its begin state to a recipient.
	 */
	void begin();

	void start(File file, Document2 model, TempFilesManager output, DocumentWorker converter,
			ProgressListener recipient);

	boolean writeTo(DocumentWorker target);

	void load(File input) throws IOException;

}
