/*
 * Robolectric tests of the RTF viewer, run with native graphics. The first test writes a small RTF
 * file with fonts, colours, a two-cell table and an embedded PNG, opens it through ViewerRunner as
 * the explorer does, and waits for loading. It then checks the parsed model, the painted pixels
 * and the zoom buttons. The second test feeds RtfParser directly. The model and page view come
 * from static fields of RtfView, and the zoom level from a static method of RtfPageView.
 */
package com.lanrobex.edit.rtf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.lanrobex.edit.ViewerRunner;
import com.lanrobex.edit.rtf.layout.RtfPageView;
import com.lanrobex.edit.rtf.model.Document;
import com.lanrobex.edit.rtf.model.ImageRun;
import com.lanrobex.edit.rtf.model.Paragraph;
import com.lanrobex.edit.rtf.model.Table;
import com.lanrobex.edit.rtf.model.TableCell;
import com.lanrobex.edit.rtf.model.TableRow;
import com.lanrobex.edit.rtf.model.TextRun;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RtfViewTest {

	/** A 24x24 green PNG. */
	static final String LEAF = "89504e470d0a1a0a0000000d49484452000000180000001808020000006f15aaaf0000001e4944415478da636058c0401d346ad0a841a3068d1a346ad0a841036f10002f08681096bbd3420000000049454e44ae426082";

	/**
	 * Font sizes are in half points: fs32 makes the title 16 and fs24 makes Red bold 12. cf1 picks
	 * the first colour table entry, 255/0/0.
	 */
	static final String RTF = "{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0\\froman\\fcharset0 Times New Roman;}{\\f1\\fswiss\\fcharset0 Arial;}}\n"
			+ "{\\colortbl;\\red255\\green0\\blue0;\\red0\\green0\\blue255;}\n"
			+ "{\\info{\\title Garden}}\n"
			+ "\\pard\\plain{\\f0\\fs32 Garden notes}\\par\n"
			+ "{\\f1\\b\\cf1\\fs24 Red bold}{\\f0\\i\\cf2 blue italic}\\par\n"
			+ "\\trowd\\irow0\\lastrow\\clwWidth1500\\cellx1500\\clwWidth3000\\cellx4500\\pard\\intbl{\\f0 Soil\\cell}{\\f0 Loam\\cell}"
			+ "{\\trowd\\irow0\\lastrow\\clwWidth1500\\cellx1500\\clwWidth3000\\cellx4500\\row}\n"
			+ "\\pard{\\f0 Leaf:}{\\*\\shppict{\\pict\\pngblip\\picw24\\pich24 " + LEAF + "}}\\par\n"
			+ "}";

	/** Opened from the explorer: the file is parsed into runs, a table and a picture, painted, and zoomed in and out. */
	@Test
	public void parsesPaintsAndZooms() throws Exception {
		File file = File.createTempFile("garden", ".rtf");
		Files.write(file.toPath(), RTF.getBytes("ISO-8859-1"));
		RtfView view = ViewerRunner.open(file, RtfView.class);
		// The test treats zoomControls being set as the end of loading; ViewerRunner polls for it
		// for up to ten seconds.
		ViewerRunner.awaitLoaded(() -> view.zoomControls != null);

		Document doc = RtfView.document.rootContainer;
		TextRun title = (TextRun) ((Paragraph) doc.getItem(0)).getRun(0);
		assertEquals("Garden notes", title.getText());
		assertEquals(16, title.getFontSize().intValue());
		TextRun red = (TextRun) ((Paragraph) doc.getItem(1)).getRun(1);
		assertEquals("Red bold", red.getText());
		assertTrue(red.isBold());
		assertEquals("Arial", red.getFontName());
		assertEquals(Color.RED, red.getColor());
		TableRow row = ((Table) doc.getItem(3)).getRow(0);
		TableCell loam = row.getCell(1);
		// The second cell runs from cellx1500 to cellx4500, which is 3000 twips, and 200 is
		// 3000/15.
		assertEquals(200, loam.getWidth());
		assertEquals("Loam", ((TextRun) loam.getContent().getFirstParagraph().getRun(1)).getText());
		ImageRun leaf = (ImageRun) ((Paragraph) doc.getItem(4)).getRun(1);
		assertEquals(24, leaf.getBitmap().getWidth());

		// The page is drawn at its own width, but only the top 300 rows are painted and searched.
		Bitmap page = Bitmap.createBitmap(RtfView.pageView.getWidth(), 300, Bitmap.Config.ARGB_8888);
		RtfView.pageView.draw(new Canvas(page));
		// Matches are exact: a pixel of exactly rgb(0, 160, 0) must appear, as well as pure red
		// from the red run.
		assertTrue(contains(page, Color.rgb(0, 160, 0)));
		assertTrue(contains(page, Color.RED));

		// Child 1 zooms in, from level 3 to 4, turning Red bold's 12 points into 15. Two presses
		// of child 0 then reach level 2 and 9 points.
		view.zoomControls.getChildAt(1).performClick();
		assertEquals(4, RtfPageView.getZoomLevel());
		assertEquals(15, red.getFontSize().intValue());
		view.zoomControls.getChildAt(0).performClick();
		view.zoomControls.getChildAt(0).performClick();
		assertEquals(2, RtfPageView.getZoomLevel());
		assertEquals(9, red.getFontSize().intValue());
		// Puts the static zoom level back to 3, so a later test in the same process starts from
		// that level again.
		view.zoomControls.getChildAt(1).performClick();
	}

	/** An escaped backslash, as in a path, stays text and the word after it is kept. */
	@Test
	public void escapedBackslashStaysText() throws Exception {
		File file = File.createTempFile("path", ".rtf");
		// The Java literal C:\\\\bin puts C:\\bin in the file, an escaped backslash followed by
		// bin. The parser must keep it as text rather than reading the RTF \bin control word.
		Files.write(file.toPath(), "{\\rtf1\\ansi{\\info{\\title P}}\\pard{\\f0 C:\\\\bin end}\\par}".getBytes("ISO-8859-1"));
		RtfParser parser = new RtfParser();
		parser.parse(file);
		TextRun run = (TextRun) ((Paragraph) parser.rootContainer.getItem(0)).getRun(0);
		assertEquals("C:\\bin end", run.getText());
	}

	/**
	 * Scans every pixel and compares the whole ARGB int, so alpha must match as well.
	 */
	private static boolean contains(Bitmap bitmap, int color) {
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (bitmap.getPixel(x, y) == color)
					return true;
		return false;
	}
}
