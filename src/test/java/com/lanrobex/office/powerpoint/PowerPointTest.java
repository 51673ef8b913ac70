package com.lanrobex.office.powerpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.dydstud.docs.AppRunner;
import com.lanrobex.office.powerpoint.ui.R$id;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.LittleEndian;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PowerPointTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The explorer's intent for a .pptx and a .ppt opens PowerPointActivity; Go to picks a slide. */
	@Test
	public void opensPresentationsAndGoesToSlide() throws Exception {
		File pptx = folder.newFile("deck.pptx");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pptx));
		for (String part : new String[] { "ppt/presentation.xml", "ppt/slides/slide1.xml", "ppt/slides/slide2.xml",
				"ppt/slides/slide3.xml", "ppt/slides/_rels/slide1.xml.rels" }) {
			zip.putNextEntry(new ZipEntry(part));
			zip.write("<x/>".getBytes("UTF-8"));
		}
		zip.close();
		Activity screen = AppRunner.openFile(pptx);
		assertTrue(screen instanceof PowerPointActivity);
		TextView page = (TextView) screen.findViewById(R$id.slide_page);
		assertEquals("deck.pptx\n1 / 3", page.getText().toString());

		screen.findViewById(R$id.slide_navigate_goto).performClick();
		GotoDialog dialog = (GotoDialog) ShadowDialog.getLatestDialog();
		dialog.getInputServer().setText("3");
		((Button) dialog.findViewById(R$id.powerpoint_navigate_goto_positive_button)).performClick();
		assertEquals("deck.pptx\n3 / 3", page.getText().toString());

		File ppt = folder.newFile("old.ppt");
		writePpt(ppt, 2);
		screen = AppRunner.openFile(ppt);
		assertEquals("old.ppt\n1 / 2", ((TextView) screen.findViewById(R$id.slide_page)).getText().toString());
	}

	/** A "PowerPoint Document" stream whose Document holds a slide list of the given length. */
	private static void writePpt(File file, int slides) throws Exception {
		byte[] list = new byte[8 + slides * 28];
		header(list, 0, 0x0F, 4080, list.length - 8);
		for (int i = 0; i < slides; i++) {
			header(list, 8 + i * 28, 0, 1011, 20);
		}
		byte[] doc = new byte[8 + list.length];
		header(doc, 0, 0x0F, 1000, list.length);
		System.arraycopy(list, 0, doc, 8, list.length);
		POIFSFileSystem fs = new POIFSFileSystem();
		fs.createDocument(new ByteArrayInputStream(doc), "PowerPoint Document");
		FileOutputStream out = new FileOutputStream(file);
		fs.writeFilesystem(out);
		out.close();
	}

	private static void header(byte[] data, int offset, int version, int type, int length) {
		LittleEndian.putUShort(data, offset, version);
		LittleEndian.putUShort(data, offset + 2, type);
		LittleEndian.putInt(data, offset + 4, length);
	}
}
