/*
 * Background thread that loads the viewer's file into its WebView. Paths not ending in .htm or
 * .html are read as text with the detected charset, or UTF-8 if none is found, and shown as plain
 * text. HTML paths are loaded through a file URL. WebView calls are posted to the handler,
 * followed by an empty message.
 */
package com.lanrobex.edit.htm;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

class HtmlLoadThread extends Thread {


	private final Handler handler;
	final HtmlViewer viewer;

	HtmlLoadThread(HtmlViewer viewer, Handler handler) {
		super();
		this.viewer = viewer;
		this.handler = handler;
	}

	@Override
	public void run() {
		// endsWith is case-sensitive, so a name such as page.HTML takes the text branch.
		if (!viewer.filePath.endsWith(".htm") && !viewer.filePath.endsWith(".html")) {

			if (viewer.tracker != null)
				viewer.tracker.sendEvent("OfficeViewer-txt", "click", "open txt file", 1L);

			File tmpfile = new File(viewer.filePath);
			try {
				Charset charset = viewer.detectCharset(tmpfile);
				if (charset == null) {
					charset = Charset.forName("UTF-8");
				}

				StringBuffer sb = new StringBuffer();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(new FileInputStream(tmpfile),
								charset.name()));
				String line = reader.readLine();
				while (line != null) {
					sb.append(line);
					// readLine drops line terminators, so each line gets "\n" back; CRLF files end
					// up with LF only.
					sb.append("\n");
					line = reader.readLine();
				}
				reader.close();

				handler.post(new Runnable() {
					@Override
					public void run() {
						viewer.webView.loadDataWithBaseURL(null, sb.toString(), "text/plain",
								Charset.defaultCharset().name(), null);
					}
				});

			} catch (FileNotFoundException e1) {
			} catch (IOException e2) {
			} catch (OutOfMemoryError e3) {
				// Only running out of memory closes the viewer; I/O errors skip the post and fall
				// through to the message below.
				viewer.finish();
			}

		} else {

			if (viewer.tracker != null)
				viewer.tracker.sendEvent("OfficeViewer-html", "click", "open html file", 1L);

			handler.post(new Runnable() {
				@Override
				public void run() {
					viewer.webView.loadUrl("file://" + viewer.filePath);
				}
			});
		}

		// Queued after any posted load Runnable, so the handler receives it after that load call
		// has run.
		Message msg = handler.obtainMessage();
		handler.sendMessage(msg);

	}
}
