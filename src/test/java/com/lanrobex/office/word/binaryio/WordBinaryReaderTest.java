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

import com.lanrobex.office.errors.UnsupportedFeatureException;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.ProgressListener;
import com.lanrobex.office.word.documentModel.implementation.DocumentContent;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.tempfiles.TempDirs;
import com.lanrobex.tempfiles.TempFilesManager;

/**
 * Word 97-2003 files that LibreOffice wrote (src/test/resources/word-io), read by the .doc worker
 * into the document model: the text, a bold run, and the password of a protected file.
 */
@RunWith(RobolectricTestRunner.class)
public class WordBinaryReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Gives the password and waits for the worker to end. */
	static class Listener implements ProgressListener {
		final String password;
		boolean over;
		Throwable error;

		Listener(String password) { this.password = password; }
		public String describe() { return password; }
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

	private Document read(String name, String password, Listener listener) throws Exception {
		TempFilesManager temp = TempDirs.createDirectory(folder.newFolder().getPath());
		DocumentContent content = new DocumentContent(temp, true);
		WordBinaryReader reader = new WordBinaryReader();
		assertEquals(password != null, reader.prepare(new File(getClass().getResource("/word-io/" + name).toURI())));
		reader.start5(temp, content.getFormatCache(), listener);
		synchronized (listener) {
			long until = System.currentTimeMillis() + 30000;
			while (!listener.over && System.currentTimeMillis() < until)
				listener.wait(1000);
		}
		return content.getMainDocument();
	}

	private static void assertContent(Document story) {
		assertEquals("Hello bold world\nSecond paragraph.\n", story.getText(0, story.getLength()).toString());
		assertFalse(story.getPropertiesAt(2, PropertyScope.spanProperties).getProperty(105) instanceof BooleanValue);
		assertTrue(((BooleanValue) story.getPropertiesAt(7, PropertyScope.spanProperties).getProperty(105)).getValue());
	}

	@Test
	public void readsTextAndRuns() throws Exception {
		assertContent(read("plain.doc", null, new Listener(null)));
	}

	@Test
	public void protectedFileOpensOnlyWithItsPassword() throws Exception {
		Listener wrong = new Listener("wrong");
		Document nothing = read("secret.doc", "wrong", wrong);
		assertTrue(wrong.error instanceof UnsupportedFeatureException);
		assertEquals(0, nothing.getLength());
		assertContent(read("secret.doc", "secret", new Listener("secret")));
	}
}
