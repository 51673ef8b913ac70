package com.lanrobex.edit.chm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrobex.res.ViewId;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChmViewerTest {

	/** DefaultEntry's intent: the LZX section is decoded, the table of contents listed, a page shown. */
	@Test
	public void extractsListsAndShowsAPage() throws Exception {
		File chm = File.createTempFile("squares", ".chm");
		Files.copy(getClass().getResourceAsStream("/viewers/squares.chm"), chm.toPath(), StandardCopyOption.REPLACE_EXISTING);
		File temp = Files.createTempDirectory("chm").toFile();

		ChmViewer viewer = Robolectric.buildActivity(ChmViewer.class, viewerIntent(chm, temp)).setup().get();
		Intent contentIntent = awaitStarted(viewer);
		assertEquals(ChmContent.class.getName(), contentIntent.getComponent().getClassName());
		// the 110 KB page spans four LZX frames and two resets
		String rows = new String(Files.readAllBytes(new File(temp, "rows.html").toPath()), StandardCharsets.UTF_8);
		assertTrue(rows.contains("Row 2699: 2699 squared is 7284601."));

		ChmContent content = Robolectric.buildActivity(ChmContent.class, contentIntent).setup().get();
		ListView list = content.getListView();
		assertEquals("Squares", titleAt(list, 0));
		list.performItemClick(null, 0, 0);
		assertEquals("/..", titleAt(list, 0));
		assertEquals("Rows", titleAt(list, 1));
		list.performItemClick(null, 1, 1);

		Intent pageIntent = shadowOf(content).getNextStartedActivity();
		ChmDisplay display = Robolectric.buildActivity(ChmDisplay.class, pageIntent).setup().get();
		WebView web = (WebView) display.findViewById(ViewId.chmWebView);
		assertEquals("file://" + temp.getPath() + "/rows.html", shadowOf(web).getLastLoadedUrl());
	}

	/** Files over the size limit are refused before anything is extracted. */
	@Test
	public void refusesALargeFile() throws Exception {
		File chm = File.createTempFile("large", ".chm");
		RandomAccessFile raf = new RandomAccessFile(chm, "rw");
		raf.setLength(3000000);
		raf.close();
		File temp = Files.createTempDirectory("chm").toFile();

		ChmViewer viewer = Robolectric.buildActivity(ChmViewer.class, viewerIntent(chm, temp)).setup().get();
		for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith(ErrorCodes.tooLargeCode + ")"));
		assertEquals(0, temp.list().length);
		assertTrue(viewer.isFinishing());
	}

	private static Intent viewerIntent(File chm, File temp) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChmViewer.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.fromFile(chm));
		intent.putExtra("com.lanrobex.office.TEMP_PATH", temp.getPath());
		return intent;
	}

	private static Intent awaitStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing started");
	}

	private static String titleAt(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(ViewId.itemTitle)).getText().toString();
	}
}
