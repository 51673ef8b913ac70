/*
 * Plain stand-in for the Box SDK (com.box.androidlib). There is no Box server here: an upload reads
 * the stream through on a worker thread, reports its progress and completes with "upload_ok", or
 * "upload_cancelled" once cancelled; the listener is called on the main thread.
 */
package com.box.androidlib;

import android.os.Handler;
import android.os.Looper;

import com.box.androidlib.ResponseListeners.FileUploadListener;
import com.box.androidlib.Utils.Cancelable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Box {
	public static Box getInstance(String apiKey) {
		return new Box();
	}

	public Cancelable upload(String authToken, String action, final InputStream stream, final String name,
			long folderId, final FileUploadListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		final boolean[] cancelled = new boolean[1];
		new Thread(new Runnable() {
			public void run() {
				if (stream == null) {
					main.post(new Runnable() {
						public void run() {
							listener.onFileNotFoundException(new FileNotFoundException(name));
						}
					});
					return;
				}
				long total = 0;
				try {
					byte[] buffer = new byte[8192];
					for (int n; !cancelled[0] && (n = stream.read(buffer)) > 0;) {
						total += n;
						final long sent = total;
						main.post(new Runnable() {
							public void run() {
								listener.onProgress(sent);
							}
						});
					}
					stream.close();
				} catch (final IOException e) {
					main.post(new Runnable() {
						public void run() {
							listener.onIOException(e);
						}
					});
					return;
				}
				main.post(new Runnable() {
					public void run() {
						listener.onComplete(null, cancelled[0] ? "upload_cancelled" : "upload_ok");
					}
				});
			}
		}).start();
		return new Cancelable() {
			public boolean cancel() {
				cancelled[0] = true;
				return true;
			}
		};
	}
}
