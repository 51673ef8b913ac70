package com.lanrobex.edit.htm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lanrobex.resources.ViewId;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HtmlViewerTest {

	/** DefaultEntry's intent: a page is loaded from its file, other text is decoded in the charset detected. */
	@Test
	public void showsPageAndTextInItsCharset() throws Exception {
		File page = File.createTempFile("page", ".htm");
		Files.write(page.toPath(), "<html><body>Hi</body></html>".getBytes("UTF-8"));
		assertEquals("file://" + page.getPath(), show(page).getLastLoadedUrl());

		String text = "日本語のテキストです。文字コードを自動で判定して表示します。\n";
		File notes = File.createTempFile("notes", ".txt");
		Files.write(notes.toPath(), (text + text + text).getBytes(Charset.forName("Shift_JIS")));
		ShadowWebView.LoadDataWithBaseURL data = show(notes).getLastLoadDataWithBaseURL();
		assertEquals("text/plain", data.mimeType);
		assertTrue(data.data, data.data.startsWith(text + text));
	}

	private static ShadowWebView show(File file) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlViewer.class).putExtra("TEXTFILENAME", file.getPath());
		HtmlViewer viewer = Robolectric.buildActivity(HtmlViewer.class, intent).setup().get();
		ShadowWebView web = shadowOf((WebView) viewer.findViewById(ViewId.html_webview));
		for (int i = 0; i < 200 && web.getLastLoadedUrl() == null && web.getLastLoadDataWithBaseURL() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return web;
	}
}
