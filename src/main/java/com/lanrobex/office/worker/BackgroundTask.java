/*
 * Runs doWork on a new thread and tells the listener how it ended: onComplete on return, onCancel
 * on CancelledException, onError on any other throwable.
 */
package com.lanrobex.office.worker;

import java.io.IOException;

public abstract class BackgroundTask extends Thread {

	protected TaskListener listener;

	protected boolean cancelled;

	public BackgroundTask(TaskListener listener) {
		this.listener = listener;
	}

	public void cancel() {
		cancelled = true;
	}

	public void checkCancelled() {
		if (cancelled)
			throw new CancelledException();
	}

	@Override
	public final void run() {
		try {
			// Drops any cancel() made before the thread started.
			cancelled = false;
			doWork();
			listener.onComplete();
		} catch (CancelledException ce) {
			listener.onCancel();
		} catch (Throwable e) {
			listener.onError(e);
		}
	}

	public void launch() {
		this.start();
	}

	public abstract void doWork() throws IOException;
}
