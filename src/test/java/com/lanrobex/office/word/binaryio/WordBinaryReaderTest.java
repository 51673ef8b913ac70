package com.lanrobex.office.word.binaryio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;

import com.lanrobex.office.errors.UnsupportedFeatureException;
import com.lanrobex.office.word.ImageLoader;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.ProgressListener;
import com.lanrobex.office.word.documentModel.implementation.DocumentContent;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.tempfiles.TempDirs;
import com.lanrobex.tempfiles.TempFilesManager;

/**
 * Word 97-2003 files that LibreOffice wrote (src/test/resources/word-io), opened the way the editor
 * opens a file (DocumentLoadThread2 and DocumentLoadedTask: the document's worker bound to the file,
 * then started) into the document model (the text, a bold run, the password of a protected file),
 * and saved again as the editor saves (BinaryDocWriter with the document's worker).
 */
@RunWith(RobolectricTestRunner.class)
public class WordBinaryReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Gives the password when the reader asks for it, and waits for the load or save to end. */
	static class Listener implements ProgressListener {
		final String password;
		boolean over;
		Throwable error;

		Listener(String password) { this.password = password; }
		public String describe() { return null; }
		public String getPassword() { return password; }
		public void onProgress(int value) {}
		public void onCancel() { end(); }
		public void onReady() {}
		public void onStageChanged(int stageIndex) {}
		public void onDone() {}
		public void onError(Throwable th) { error = th; end(); }
		public void onFinish() { end(); }
		public void onReset() {}
		public void onBegin() {}

		synchronized void end() {
			over = true;
			notifyAll();
		}
	}

	private Document read(String name, Listener listener) throws Exception {
		return load(new File(getClass().getResource("/word-io/" + name).toURI()), listener).getMainDocument();
	}

	private DocumentContent load(File file, Listener listener) throws Exception {
		TempFilesManager temp = TempDirs.createDirectory(folder.newFolder().getPath());
		DocumentContent content = new DocumentContent(temp, true);
		content.configure(listener);
		content.getWorker().bind(file, temp, listener);
		content.createWriter();
		await(listener);
		return content;
	}

	private static void await(Listener listener) throws InterruptedException {
		synchronized (listener) {
			long until = System.currentTimeMillis() + 30000;
			while (!listener.over && System.currentTimeMillis() < until)
				listener.wait(1000);
		}
	}

	private static void assertContent(Document story) {
		assertEquals("Hello bold world\nSecond paragraph.\n", story.getText(0, story.getLength()).toString());
		assertFalse(story.getPropertiesAt(2, PropertyScope.spanProperties).getProperty(105) instanceof BooleanValue);
		assertTrue(((BooleanValue) story.getPropertiesAt(7, PropertyScope.spanProperties).getProperty(105)).getValue());
	}

	@Test
	public void readsTextAndRuns() throws Exception {
		assertContent(read("plain.doc", new Listener(null)));
	}

	@Test
	public void protectedFileOpensOnlyWithItsPassword() throws Exception {
		Listener wrong = new Listener("wrong");
		Document nothing = read("secret.doc", wrong);
		assertTrue(wrong.error instanceof UnsupportedFeatureException);
		assertEquals(0, nothing.getLength());
		assertContent(read("secret.doc", new Listener("secret")));
	}

	/** Saved as .doc, with and without a password, the file opens again the same. */
	@Test
	public void savedFileOpensAgainWithTextAndRuns() throws Exception {
		DocumentContent content = load(new File(getClass().getResource("/word-io/plain.doc").toURI()), new Listener(null));
		for (String password : new String[] { null, "pass" }) {
			content.setPassword(password);
			File saved = new File(folder.getRoot(), (password == null ? "plain" : "protected") + "-saved.doc");
			BinaryDocWriter writer = new BinaryDocWriter(new ImageLoader(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
			// The .doc reader has taken the loading worker's place: the writer sees its own format.
			assertTrue(writer.writeTo(content.getWorker()));
			Listener done = new Listener(password);
			writer.start4(saved, content, null, content.getWorker(), done);
			await(done);
			assertEquals(null, done.error);
			if (password != null) {
				Listener wrong = new Listener("wrong");
				load(saved, wrong);
				assertTrue(wrong.error instanceof UnsupportedFeatureException);
			}
			assertContent(load(saved, new Listener(password)).getMainDocument());
		}
	}

	/** A table (LibreOffice's table.doc) keeps its cells, in a table, through a save. */
	@Test
	public void savedTableOpensAgainAsATable() throws Exception {
		DocumentContent content = load(new File(getClass().getResource("/word-io/table.doc").toURI()), new Listener(null));
		Document original = content.getMainDocument();
		String text = original.getText(0, original.getLength()).toString();
		int cell = text.indexOf("a1");
		assertTrue(original.getTableDepth(cell) > 0);
		File saved = new File(folder.getRoot(), "table-saved.doc");
		Listener done = new Listener(null);
		new BinaryDocWriter(new ImageLoader(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))).start4(saved, content, null, content.getWorker(), done);
		await(done);
		Document reopened = load(saved, new Listener(null)).getMainDocument();
		assertEquals(text, reopened.getText(0, reopened.getLength()).toString());
		assertTrue(reopened.getTableDepth(cell) > 0);
		assertFalse(reopened.getTableDepth(text.indexOf("After")) > 0);
	}
}
