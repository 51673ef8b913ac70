/*
 * Robolectric tests for the CHM viewer. One test extracts a bundled CHM and walks its table of
 * contents list into the page display. One checks that a 3,000,000-byte file brings up an error
 * dialog and starts no activity. One builds a content list by hand whose entry points outside the
 * temp folder. One runs the table of contents parser on a file with no body, under a timeout. The
 * list tests read row titles through titleAt.
 */
package com.lanrobex.edit.chm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dydstud.docs.AppRunner;
import com.lanrobex.edit.ViewerRunner;
import com.lanrobex.office.chm.toc.DirNode;
import com.lanrobex.office.chm.toc.TocParser;
import com.lanrobex.res.ViewId;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChmViewerTest {

	/** The LZX section is decoded, the table of contents listed, and a page shown. */
	@Test
	public void extractsListsAndShowsAPage() throws Exception {
		File chm = ViewerRunner.copyResource("/viewers/squares.chm", ".chm");
		// The runner opens the copied file and hands back the resulting activity as ChmContent.
		ChmContent content = ViewerRunner.open(chm, ChmContent.class);
		// The extraction folder comes from the TEMP_PATH extra of the intent that started
		// ChmContent, so the test can read extracted pages straight from disk.
		String temp = content.getIntent().getStringExtra("com.lanrobex.office.TEMP_PATH");
		// the 110 KB page spans four LZX frames and two resets
		String rows = new String(Files.readAllBytes(new File(temp, "rows.html").toPath()), StandardCharsets.UTF_8);
		// The row's arithmetic checks out (2699 × 2699 = 7,284,601), so a decoding slip in a later
		// frame would show up as different text.
		assertTrue(rows.contains("Row 2699: 2699 squared is 7284601."));

		// At the top the list holds the root entry "Squares". Clicking it descends one level,
		// where row 0 becomes "/.." and row 1 is the child "Rows".
		ListView list = content.getListView();
		assertEquals("Squares", titleAt(list, 0));
		list.performItemClick(null, 0, 0);
		assertEquals("/..", titleAt(list, 0));
		assertEquals("Rows", titleAt(list, 1));
		// Clicking a page entry starts the display activity instead of descending further.
		list.performItemClick(null, 1, 1);

		ChmDisplay display = (ChmDisplay) AppRunner.follow(shadowOf(content).getNextStartedActivity());
		WebView web = (WebView) display.findViewById(ViewId.chmWebView);
		assertEquals("file://" + temp + "/rows.html", shadowOf(web).getLastLoadedUrl());
	}

	/** Files over the size limit are refused before anything is extracted. */
	@Test
	public void refusesALargeFile() throws Exception {
		File chm = File.createTempFile("large", ".chm");
		try (RandomAccessFile raf = new RandomAccessFile(chm, "rw")) {
			// setLength grows the file to 3,000,000 bytes without writing data, which is enough to
			// reach the size check.
			raf.setLength(3000000);
		}
		AppRunner.openFile(chm);
		// Waits until the latest dialog is an AlertDialog.
		ViewerRunner.awaitLoaded(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The message must end with the size error code in parentheses.
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith("(error " + ErrorCodes.tooLargeCode + ")"));
		// Nothing was started from the application, so no extraction or content list followed.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** A table of contents entry that points outside the extracted folder opens nothing. */
	@Test
	public void keepsPagesInsideTheExtractedFolder() throws Exception {
		File temp = Files.createTempDirectory("chm").toFile();
		// outside.html is created beside the temp folder so "../outside.html" names a real file;
		// nothing opening then cannot be put down to a missing page.
		new File(temp.getParentFile(), "outside.html").createNewFile();
		DirNode root = new DirNode();
		DirNode page = new DirNode();
		page.putAttribute("Name", "Outside");
		page.putAttribute("Local", "../outside.html");
		// The root holds one child whose Local attribute climbs out of the temp folder.
		root.setChildren(new Vector(Collections.singletonList(page)));
		// the intent that ViewerHandler sends
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChmContent.class)
				.putExtra("com.lanrobex.office.TEMP_PATH", temp.getPath()).putExtra("currentDirNode", root);
		// setup drives the activity through create, start and resume before the click.
		ChmContent content = Robolectric.buildActivity(ChmContent.class, intent).setup().get();
		content.getListView().performItemClick(null, 0, 0);
		assertNull(shadowOf(content).getNextStartedActivity());
	}

	/** A table of contents that ends before its body gives no tree instead of hanging the load. */
	@Test
	public void tocWithoutBodyEndsTheParse() throws Exception {
		File hhc = File.createTempFile("toc", ".hhc");
		Files.write(hhc.toPath(), "<HTML><HEAD></HEAD></HTML>".getBytes(StandardCharsets.UTF_8));
		// The parse runs in a FutureTask on its own thread so a hang fails with a TimeoutException
		// after 10 seconds rather than blocking the run.
		FutureTask<DirNode> parse = new FutureTask<>(() -> new TocParser().parseFile(hhc.getPath()));
		Thread thread = new Thread(parse);
		// A daemon thread keeps a stuck parse from holding the JVM open after the test.
		thread.setDaemon(true);
		thread.start();
		// A null result means the parser gave no tree for a file that ends before its body.
		assertNull(parse.get(10, TimeUnit.SECONDS));
	}

	/**
	 * Builds the adapter's row view at the given position with no view to reuse, and returns the
	 * text of its itemTitle view.
	 */
	private static String titleAt(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(ViewId.itemTitle)).getText().toString();
	}
}
