package com.lanrobex.edit.pdf;

import static org.junit.Assert.assertEquals;

import com.artifex.mupdf.MuPDFActivity;
import com.lanrobex.edit.ViewerRunner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDFDefaultTest {

	/** Opened from the explorer, the PDF goes through PDFLauncher and PDFDefault to the PDF viewer. */
	@Test
	public void handsTheFileToThePdfViewer() throws Exception {
		File pdf = File.createTempFile("manual", ".pdf");
		// A header and an end marker are enough, since only the hand-off is checked, not
		// rendering.
		Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
		MuPDFActivity viewer = ViewerRunner.open(pdf, MuPDFActivity.class);
		// The viewer receives the file as the intent's data URI, with the same path.
		assertEquals(pdf.getPath(), viewer.getIntent().getData().getPath());
	}
}
