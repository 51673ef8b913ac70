package com.lanrobex.edit.htm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lanrobex.edit.ThreadCheckingWebView;
import com.lanrobex.edit.ViewerRunner;
import com.lanrobex.resources.ViewId;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HtmlViewerTest {

	/** A page opened from the explorer is loaded from its file; other text is decoded in the charset detected (both on the UI thread). */
	@Test
	@Config(shadows = ThreadCheckingWebView.class)
	public void showsPageAndTextInItsCharset() throws Exception {
		File page = File.createTempFile("page", ".htm");
		Files.write(page.toPath(), "<html><body>Hi</body></html>".getBytes("UTF-8"));
		assertEquals("file://" + page.getPath(), loaded(ViewerRunner.open(page, HtmlViewer.class)).getLastLoadedUrl());

		// The line has no ASCII letters to lean on, so only a correct windows-1251 decode
		// reproduces it.
		String text = "Это текстовый файл в кодировке Windows. Программа сама определяет кодировку.\n";
		File notes = File.createTempFile("notes", ".txt");
		// Three copies are written, but only the first two must open the loaded data, so handling
		// of the file's end is left free.
		Files.write(notes.toPath(), (text + text + text).getBytes(Charset.forName("windows-1251")));
		// the intent that DefaultEntry sends
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlViewer.class).putExtra("TEXTFILENAME", notes.getPath());
		// The activity is built directly from the intent, skipping the explorer.
		ShadowWebView.LoadDataWithBaseURL data = loaded(Robolectric.buildActivity(HtmlViewer.class, intent).setup().get()).getLastLoadDataWithBaseURL();
		assertEquals("text/plain", data.mimeType);
		// startsWith is used rather than equals; the data is passed as the failure message so a
		// wrong decode is visible.
		assertTrue(data.data, data.data.startsWith(text + text));
		// The flag is only ever OR-ed, so it covers both loads in this test.
		assertFalse(ThreadCheckingWebView.loadedOffMainThread);
	}

	/**
	 * Finds the viewer's web view and waits until it has recorded either a URL load or a data
	 * load.
	 */
	private static ShadowWebView loaded(HtmlViewer viewer) throws InterruptedException {
		ShadowWebView web = shadowOf((WebView) viewer.findViewById(ViewId.html_webview));
		ViewerRunner.awaitLoaded(() -> web.getLastLoadedUrl() != null || web.getLastLoadDataWithBaseURL() != null);
		return web;
	}
}
