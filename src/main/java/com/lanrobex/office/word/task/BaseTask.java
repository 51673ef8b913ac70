/*
 * Both ways of running doWork report a CancelledException through onCancelled and any other
 * exception through onError, then call reset. cancel only sets a flag, so work stops early only
 * where doWork calls checkCancelled. The flag is never cleared.
 */
package com.lanrobex.office.word.task;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.ProgressListener;
import com.lanrobex.tempfiles.TempFilesManager;

import java.io.File;
import java.io.IOException;
import java.security.DigestException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Runs doWork() on its own thread via start, or inline via execute, and reports the result to the
 * listener.
 */
public abstract class BaseTask implements Task, Runnable {
	// common data
	protected File file;
	protected Document2 model;
	ProgressListener listener;
	/**
	 * Read and written only inside synchronized blocks on this.
	 */
	boolean cancelled;
	protected TempFilesManager output;
	protected DocumentWorker converter;

	@Override
	public void cancel() {
		synchronized (this) {
			this.cancelled = true;
		}
	}

	/**
	 * Throws once cancel has been called, turning the flag into the exception that run and execute
	 * report as onCancelled.
	 */
	public void checkCancelled() throws CancelledException {
		synchronized (this) {
			if (cancelled) {
				throw new CancelledException();
			}
		}
	}

	/**
	 * listener and output are not cleared, so start's listener check rejects any later start.
	 */
	public void reset() {
		file = null;
		model = null;
		converter = null;
	}

	@Override
	public void start(File file2, Document2 model2, TempFilesManager output2, DocumentWorker converter2,
			ProgressListener listener) {
		// If any condition fails, start returns silently, with no thread started and no error
		// reported.
		if (file == null && model == null && this.listener == null && this.converter == null && model2 != null) {
			this.file = file2;
			this.model = model2;
			this.listener = listener;
			this.converter = converter2;
			this.output = output2;
			new Thread(this).start();
		}
	}

	public boolean isCancelled() {
		synchronized (this) {
			return cancelled;
		}
	}

	public void reportProgress(int progress) {
		if (listener != null) {
			listener.onProgress(progress);
		}
	}

	@Override
	public void begin() {
		if (listener != null) {
			listener.onBegin();
		}
	}

	@Override
	public void run() {
		try {
			doWork();
			if (listener != null) {
				listener.onFinished();
			}
		} catch (Exception e) {
			if (listener != null) {
				if (e instanceof CancelledException) {
					listener.onCancelled();
				} else {
					listener.onError(e);
				}
			}
		}
		reset();
	}

	/**
	 * Handles outcomes the same way as run, but on the caller's thread, using whatever fields are
	 * already set, since execute takes no arguments.
	 */
	public void execute() {
		try {
			doWork();
			if (listener != null) {
				listener.onFinished();
			}
		} catch (Exception e) {
			if (listener != null) {
				if (e instanceof CancelledException) {
					listener.onCancelled();
				} else {
					listener.onError(e);
				}
			}
		}
		reset();
	}

	protected abstract void doWork() throws IOException, DigestException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
			ShortBufferException, ParserConfigurationException, SAXException;
}
