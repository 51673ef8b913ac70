package com.lanrobex.office.word.binaryio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.apache.poi.util.LittleEndian;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;

import com.lanrobex.office.errors.UnsupportedFeatureException;
import com.lanrobex.office.word.ImageLoader;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.ProgressListener;
import com.lanrobex.office.word.documentModel.implementation.DocumentContent;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyCollection;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.documentModel.styles.DefaultStyles;
import com.lanrobex.office.word.documentModel.styles.ParagraphStyle2;
import com.lanrobex.office.word.task.FileDocumentWorker;
import com.lanrobex.tempfiles.TempDirs;
import com.lanrobex.tempfiles.TempFilesManager;

/**
 * Word 97-2003 files that LibreOffice wrote (src/test/resources/word-io), loaded as the editor's
 * load thread loads them (DocumentLoadThread2 and DocumentLoadedTask: the document's worker bound to
 * the file, then started), saved again as the editor saves (BinaryDocWriter with the document's
 * worker) and reloaded: the character, paragraph and table sprms and RC4 protection written.
 */
@RunWith(RobolectricTestRunner.class)
public class WordBinaryReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Gives the password when the reader asks for it, and waits for the load or save to end. */
	public static class Listener implements ProgressListener {
		final String password;
		public boolean over;
		public Throwable error;

		public Listener(String password) { this.password = password; }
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

	private DocumentContent load(File file, Listener listener) throws Exception {
		TempFilesManager temp = TempDirs.createDirectory(folder.newFolder().getPath());
		DocumentContent content = new DocumentContent(temp, true);
		content.configure(listener);
		content.getWorker().bind(file, temp, listener);
		content.createWriter();
		await(listener);
		return content;
	}

	public static void await(Listener listener) throws InterruptedException {
		synchronized (listener) {
			long until = System.currentTimeMillis() + 30000;
			while (!listener.over && System.currentTimeMillis() < until)
				listener.wait(1000);
		}
	}

	/** format.doc: "styled" italic, underlined, 16 pt and red; its paragraph centred, indented an
	 * inch, 12 pt before; the next paragraph plain. */
	public static void assertFormatting(Document story) {
		assertEquals("Plain styled end\nNext\n", story.getText(0, story.getLength()).toString());
		assertEquals(null, story.getPropertiesAt(1, PropertyScope.spanProperties).getProperty(104));
		StyleBase styled = story.getPropertiesAt(8, PropertyScope.spanProperties);
		assertTrue(((BooleanValue) styled.getProperty(104)).getValue());
		assertEquals(1, ((IntProperty) styled.getProperty(106)).getValue());
		assertEquals(32, ((IntProperty) styled.getProperty(107)).getValue());
		assertEquals(0xffff0000, ((AutoIntValue) styled.getProperty(108)).getValue());
		StyleBase first = story.getPropertiesAt(8, PropertyScope.paragraphProperties);
		assertEquals(1, ((IntProperty) first.getProperty(208)).getValue());
		assertEquals(1440, ((IntProperty) first.getProperty(200)).getValue());
		assertEquals(240, ((IntProperty) first.getProperty(203)).getValue());
		StyleBase next = story.getPropertiesAt(18, PropertyScope.paragraphProperties);
		assertEquals(0, ((IntProperty) next.getProperty(208)).getValue());
		assertEquals(null, next.getProperty(200));
	}

	/** 8-bit text is Windows-1252: plain.doc's one piece (text at 2048) made 8-bit with curly quotes
	 * and a euro sign, its piece fc doubled with bit 30 set, its run and paragraph bounds halved. */
	@Test
	public void eightBitTextReadsAsWindows1252() throws Exception {
		POIFSFileSystem fs = new POIFSFileSystem(getClass().getResourceAsStream("/word-io/plain.doc"));
		byte[] words = IOUtils.toByteArray(fs.createDocumentInputStream("WordDocument"));
		byte[] table = IOUtils.toByteArray(fs.createDocumentInputStream("1Table"));
		String text = "Hello\u201cbold\u201dworld\rSecond paragraph\u20ac\r";
		System.arraycopy(text.getBytes("windows-1252"), 0, words, 2048, text.length());
		LittleEndian.putInt(table, 469, 0x40000000 | 4096);
		for (int at : new int[] {418, 422, 430, 434})
			LittleEndian.putInt(table, at, 2048 + (LittleEndian.getInt(table, at) - 2048) / 2);
		for (int page = 5; page <= 6; page++)
			for (int at = page * 512; at <= page * 512 + 4 * words[page * 512 + 511]; at += 4)
				LittleEndian.putInt(words, at, 2048 + (LittleEndian.getInt(words, at) - 2048) / 2);
		fs.getRoot().getEntry("WordDocument").delete();
		fs.getRoot().getEntry("1Table").delete();
		fs.createDocument(new ByteArrayInputStream(words), "WordDocument");
		fs.createDocument(new ByteArrayInputStream(table), "1Table");
		File file = folder.newFile("eight-bit.doc");
		FileOutputStream out = new FileOutputStream(file);
		fs.writeFilesystem(out);
		out.close();
		Listener listener = new Listener(null);
		Document story = load(file, listener).getMainDocument();
		assertEquals(null, listener.error);
		assertEquals(text.replace('\r', '\n'), story.getText(0, story.getLength()).toString());
	}

	/** Saved as .doc with a password (RC4), the file opens again only with that password. */
	@Test
	public void savedWithAPasswordOpensOnlyWithIt() throws Exception {
		DocumentContent content = load(new File(getClass().getResource("/word-io/format.doc").toURI()), new Listener(null));
		content.setPassword("pass");
		File saved = new File(folder.getRoot(), "protected-saved.doc");
		BinaryDocWriter writer = new BinaryDocWriter(new ImageLoader(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		// The .doc reader has taken the loading worker's place: the writer sees its own format.
		assertTrue(writer.writeTo(content.getWorker()));
		Listener done = new Listener(null);
		writer.start(saved, content, null, content.getWorker(), done);
		await(done);
		assertEquals(null, done.error);
		Listener wrong = new Listener("wrong");
		assertEquals(0, load(saved, wrong).getMainDocument().getLength());
		assertTrue(wrong.error instanceof UnsupportedFeatureException);
		assertFormatting(load(saved, new Listener("pass")).getMainDocument());
	}

	/** A document restored from its temp folder (recovery) keeps its reader and is not read again. */
	@Test
	public void restoredDocumentIsNotReadAgain() throws Exception {
		File file = new File(getClass().getResource("/word-io/format.doc").toURI());
		String folderPath = this.folder.newFolder().getPath();
		for (int i = 0; i < 2; i++) {
			TempFilesManager temp = TempDirs.createDirectory(folderPath);
			DocumentContent content = new DocumentContent(temp, true);
			Listener listener = new Listener(null);
			content.configure(listener);
			assertTrue(content.getWorker() instanceof FileDocumentWorker == (i == 0));
			content.getWorker().bind(file, temp, listener);
			content.createWriter();
			if (i == 0)
				await(listener);
			assertFormatting(content.getMainDocument());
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
		new BinaryDocWriter(new ImageLoader(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))).start(saved, content, null, content.getWorker(), done);
		await(done);
		Document reopened = load(saved, new Listener(null)).getMainDocument();
		assertEquals(text, reopened.getText(0, reopened.getLength()).toString());
		assertTrue(reopened.getTableDepth(cell) > 0);
		assertFalse(reopened.getTableDepth(text.indexOf("After")) > 0);
	}

	/** A table style's cell margin over 127 twips (a tenth of an inch) keeps its value through a save. */
	@Test
	public void savedTableStyleKeepsItsCellMargin() throws Exception {
		DocumentContent content = load(new File(getClass().getResource("/word-io/table.doc").toURI()), new Listener(null));
		ParagraphStyle2 style = (ParagraphStyle2) content.getStyles().getStyleAt(DefaultStyles.getNormalTableIndex(content));
		((PropertyCollection) style.getDefaultFormat().getTabFormat()).setProperty(1005, new WidthValue(2, 144));
		File saved = new File(folder.getRoot(), "margin-saved.doc");
		Listener done = new Listener(null);
		new BinaryDocWriter(new ImageLoader(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))).start(saved, content, null, content.getWorker(), done);
		await(done);
		DocumentContent reopened = load(saved, new Listener(null));
		style = (ParagraphStyle2) reopened.getStyles().getStyleAt(DefaultStyles.getNormalTableIndex(reopened));
		assertEquals(144, ((WidthValue) style.getDefaultFormat().getTabFormat().getProperty(1005)).getValue());
	}

	/** A text colour with blue in it (a COLORREF of four bytes) keeps its blue through a save. */
	@Test
	public void savedTextColourKeepsItsBlue() throws Exception {
		DocumentContent content = load(new File(getClass().getResource("/word-io/format.doc").toURI()), new Listener(null));
		CharacterPropertyIds blue = new CharacterPropertyIds();
		blue.setProperty(108, new AutoIntValue(0xff1020c0));
		content.beginTransaction();
		((DocumentWriter) content.getMainDocument()).applyCharacterProperties(6, 6, blue);
		content.commit();
		File saved = new File(folder.getRoot(), "colour-saved.doc");
		Listener done = new Listener(null);
		new BinaryDocWriter(new ImageLoader(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))).start(saved, content, null, content.getWorker(), done);
		await(done);
		Document reopened = load(saved, new Listener(null)).getMainDocument();
		assertEquals(0xff1020c0, ((AutoIntValue) reopened.getPropertiesAt(8, PropertyScope.spanProperties).getProperty(108)).getValue());
	}

	/** A section that ends before the last one ends in a section mark (\f) in the saved file. */
	@Test
	public void savedSectionEndsInASectionMark() throws Exception {
		DocumentContent content = load(new File(getClass().getResource("/word-io/format.doc").toURI()), new Listener(null));
		content.beginTransaction();
		((DocumentWriter) content.getMainDocument()).setSectionPropertiesAt(16, new SectionPropertyIds());
		content.commit();
		File saved = new File(folder.getRoot(), "sections-saved.doc");
		Listener done = new Listener(null);
		new BinaryDocWriter(new ImageLoader(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))).start(saved, content, null, content.getWorker(), done);
		await(done);
		byte[] words = IOUtils.toByteArray(new POIFSFileSystem(new FileInputStream(saved)).createDocumentInputStream("WordDocument"));
		assertTrue(new String(words, "UTF-16LE").contains("Plain styled end\fNext\r"));
	}
}
