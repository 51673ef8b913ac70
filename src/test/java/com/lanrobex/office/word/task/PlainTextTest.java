package com.lanrobex.office.word.task;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.ContextWrapper;

import com.lanrobex.office.word.CharsetDialog;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.ProgressListener;
import com.lanrobex.office.word.documentModel.implementation.DocumentContent;
import com.lanrobex.tempfiles.TempDirs;
import com.lanrobex.tempfiles.TempFilesManager;

/**
 * Plain text loaded as the editor's load thread loads it (the document's worker bound to the file,
 * then started), in the encoding of the charset setting or the one its byte order mark names.
 */
@RunWith(RobolectricTestRunner.class)
public class PlainTextTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Waits for a worker or task to report that it is over; the editor it stands for is a Context. */
	static class Waiter extends ContextWrapper implements ProgressListener {
		boolean over;

		Waiter() { super(RuntimeEnvironment.getApplication()); }
		Throwable error;

		public String describe() { return null; }
		public void onProgress(int value) {}
		public void onCancel() { end(); }
		public void onReady() {}
		public void onStageChanged(int stageIndex) {}
		public void onDone() {}
		public void onError(Throwable th) { error = th; end(); }
		/**
		 * Cancel, error and finish all end the wait. onDone does not.
		 */
		public void onFinish() { end(); }
		public void onReset() {}
		public void onBegin() {}

		synchronized void end() {
			over = true;
			notifyAll();
		}

		/**
		 * The wait ends after 20 seconds even if nothing reported, so a stuck load fails the
		 * assert instead of hanging the run. The loop also absorbs spurious wakeups.
		 */
		synchronized void await() throws InterruptedException {
			long until = System.currentTimeMillis() + 20000;
			while (!over && System.currentTimeMillis() < until)
				wait(1000);
		}
	}

	/** Each document gets its own temporary folder (a folder holding a saved state reopens it). */
	private DocumentContent open(File file, String encoding) throws Exception {
		// commit() writes the setting before returning, so the load started below already sees it.
		RuntimeEnvironment.getApplication().getSharedPreferences(CharsetDialog.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString(CharsetDialog.PREF_KEY, encoding).commit();
		TempFilesManager temp = TempDirs.createDirectory(folder.newFolder().getPath());
		DocumentContent content = new DocumentContent(temp, true);
		Waiter waiter = new Waiter();
		content.configure(waiter);
		content.getWorker().bind(file, temp, waiter);
		// Starts the load. The waiter is configured and the file bound first, so the load's end is
		// reported to it.
		content.createWriter();
		waiter.await();
		return content;
	}

	private static String text(DocumentContent content) {
		Document main = content.getMainDocument();
		return main.getText(0, main.getLength()).toString();
	}

	/** A byte order mark names the encoding, whatever the charset setting says. */
	@Test
	public void byteOrderMarkWinsOverTheSetting() throws Exception {
		for (String encoding : new String[] { "UTF-16BE", "UTF-16LE", "UTF-8" }) {
			File input = folder.newFile("marked-" + encoding + ".txt");
			FileOutputStream out = new FileOutputStream(input);
			out.write("\ufeffПривет\r\nмир".getBytes(encoding));
			out.close();
			// The mark is dropped, \r\n becomes \n, and the last paragraph gets its closing \n.
			assertEquals("Привет\nмир\n", text(open(input, "windows-1251")));
		}
	}
}
