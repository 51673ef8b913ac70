/*
 * Runs a document conversion on a background thread and reports to a ProgressListener. The input
 * file arrives through prepare, bind or attach. start then stores the model and listener and
 * launches run on a new thread. run calls doConvert, maps the outcome to onFinished, onCancelled
 * or onError, and then calls release to drop the model and listener. Cancellation is a flag read
 * and written under the object's lock, and doConvert can check it through isCancelled.
 */
package com.lanrobex.office.word.task;

import com.lanrobex.office.errors.checked.DocumentAccessException;
import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.word.documentModel.DocumentOperations;
import com.lanrobex.office.word.documentModel.ProgressListener;
import com.lanrobex.tempfiles.TempFilesDeadException;
import com.lanrobex.tempfiles.TempFilesManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.NoSuchAlgorithmException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

abstract public class AbstractDocumentWorker implements DocumentWorker, Serializable, Runnable {

	private static final long serialVersionUID = 3646484490267571133L;

	/**
	 * Static, so calling setPassword on any worker changes the password for all of them.
	 */
	static String password = "";

	/**
	 * The input data for this task.
	 */
	protected transient File file;

	protected transient String name;

	/**
	 * title, bytes, encrypted and opened are the only instance fields that serialization keeps;
	 * the transient ones come back null or false.
	 */
	protected String title;

	protected byte[] bytes;

	/**
	 * The output data of this task.
	 */
	public transient DocumentOperations model;

	/**
	 * The listener to report back to; may be null.
	 */
	protected transient ProgressListener listener;

	/**
	 * Set when this task has been cancelled.
	 */
	private transient boolean cancelled;

	protected transient TempFilesManager output;

	protected boolean encrypted;

	protected boolean opened;

	public static void clearPassword() {
		password = "";
	}

	public static String getPassword() {
		return password;
	}

	public void setPassword(String p) {
		if (password != p) {
			password = p;
		}
	}

	@Override
	final public boolean prepare(File input) throws IOException {
		// A second prepare, or a null file, fails here. The answer from doPrepare is kept in
		// encrypted and returned.
		if (this.file != null || input == null) {
			throw new AssertionError();
		}
		this.file = input;
		encrypted = doPrepare();
		return encrypted;
	}

	abstract protected boolean doPrepare() throws IOException;

	@Override
	public void start(TempFilesManager output, DocumentOperations model, ProgressListener listener) {
		// Needs a file from prepare or attach. bind sets the listener, so start after bind fails
		// this check.
		if (this.file == null || this.model != null || this.listener != null) {
			throw new AssertionError();
		}
		// Both checks come before any assignment, so a rejected start changes nothing.
		if (model == null || listener == null) {
			throw new AssertionError();
		}
		this.model = model;
		this.listener = listener;
		this.output = output;
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			doConvert();
			if (listener != null) {
				listener.onFinished();
			}
		} catch (Throwable exc) {
			exc.printStackTrace();
			if (listener != null) {
				// unwrap wrapped causes
				Throwable reason = exc;
				// SAX wrappers are peeled off before RuntimeException wrappers. A RuntimeException
				// around a ParseFailureException therefore ends as onCancelled. A SAXException
				// inside a RuntimeException stops at the SAXException and goes to onError.
				while ((reason instanceof SAXException) && (reason.getCause() != null)) {
					reason = reason.getCause();
				}
				while ((reason instanceof RuntimeException) && (reason.getCause() != null)) {
					reason = reason.getCause();
				}
				// Only these three types count as cancellation; anything else, Errors included,
				// goes to onError.
				if (reason instanceof ParseFailureException || reason instanceof DocumentAccessException
						|| reason instanceof TempFilesDeadException) {
					listener.onCancelled();
				} else {
					listener.onError(reason);
				}
			}
		}
		try {
			// Runs after both success and failure. Once it clears the listener, later notify and
			// progress calls do nothing.
			release();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	public void release() throws IOException {
		model = null;
		listener = null;
	}

	@Override
	public void bind(File input2, TempFilesManager output2, ProgressListener listener2) throws DocumentAccessException,
			IOException {
		// Unlike prepare, bind does not call doPrepare, so encrypted keeps its old value.
		if (this.file != null) {
			throw new AssertionError();
		}
		if (input2 == null || listener2 == null) {
			throw new AssertionError();
		}
		this.file = input2;
		this.output = output2;
		this.listener = listener2;
	}

	public void notifyStart() {
		if (listener != null) {
			listener.onBegin();
		}
	}

	public void notifyDone() {
		if (listener != null) {
			listener.onDone();
		}
	}

	public void reportProgress(int percentage) {
		if (listener != null) {
			listener.onProgress(percentage);
		}
	}

	public boolean isCancelled() {
		synchronized (this) {
			return cancelled;
		}
	}

	/**
	 * Attaches to the given file and listener.
	 */
	@Override
	public void attach(File input, ProgressListener displayTarget) throws IOException, NoSuchAlgorithmException {
		if (input == null || displayTarget == null) {
			throw new AssertionError();
		}
		this.file = input;
		this.listener = displayTarget;
		// Unlike prepare and bind, attach does not require file to be unset. It also takes the
		// encryption state from the listener rather than from the file.
		encrypted = displayTarget.getEncryptionInfo() != null;
	}

	/**
	 * Performs the conversion work on the background thread.
	 */
	abstract protected void doConvert() throws DocumentAccessException, IOException, NoSuchAlgorithmException,
			ParserConfigurationException, SAXException;

	/**
	 * Hook called from cancel(). Subclasses can, if they like, release their
	 * resources.
	 */
	protected void onCancel() throws IOException {

	}

	@Override
	public void cancel() {
		// onCancel runs while the lock is held, so isCancelled blocks until it returns. An
		// IOException from onCancel is only printed.
		synchronized (this) {
			this.cancelled = true;
			try {
				onCancel();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
