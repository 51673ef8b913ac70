/*
 * Builds a two-part MHTML archive in memory: a quoted-printable HTML page whose image tag names
 * the second part, and a base64 image. It writes the archive to a .mht file and opens it through
 * the runner. The test then checks that the page part was written as f0.html in the viewer's temp
 * folder and loaded from there on the main thread. It also checks that the image link was
 * rewritten to point at f1.png, and that f1.png holds exactly the decoded bytes.
 */
package com.lanrobex.edit.mht;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lanrobex.edit.ThreadCheckingWebView;
import com.lanrobex.edit.ViewerRunner;
import com.lanrobex.resources.ViewId;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MHTViewTest {

	/**
	 * The eight-byte PNG signature followed by four more bytes; comparing them exactly proves the
	 * base64 part was decoded byte for byte.
	 */
	private static final byte[] IMAGE = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2, 3 };

	/** Opened from the explorer: the parts are split into files, the page's links pointed at them, the page shown (on the UI thread). */
	@Test
	@Config(shadows = ThreadCheckingWebView.class)
	public void splitsPartsAndShowsThePage() throws Exception {
		String mht = "From: <saved>\r\nSubject: Garden\r\nMIME-Version: 1.0\r\n"
				+ "Content-Type: multipart/related; boundary=\"BOUND\"; type=\"text/html\"\r\n\r\n"
				+ "--BOUND\r\nContent-Type: text/html; charset=\"utf-8\"\r\nContent-Transfer-Encoding: quoted-printable\r\n"
				+ "Content-Location: http://example.com/garden.html\r\n\r\n"
				+ "<html><body><h1>Garden</h1><img src=3D\"http://example.com/leaf.png\"></body></html>\r\n"
				+ "--BOUND\r\nContent-Type: image/png\r\nContent-Transfer-Encoding: base64\r\n"
				+ "Content-Location: http://example.com/leaf.png\r\n\r\n"
				+ Base64.getEncoder().encodeToString(IMAGE) + "\r\n--BOUND--\r\n";
		File file = File.createTempFile("garden", ".mht");
		// Everything in the archive is ASCII, so US_ASCII writes it unchanged.
		Files.write(file.toPath(), mht.getBytes(StandardCharsets.US_ASCII));

		MHTView view = ViewerRunner.open(file, MHTView.class);
		// The temp folder path is read from the TEMP_PATH extra of the viewer's intent.
		File temp = new File(view.getIntent().getStringExtra("com.lanrobex.office.TEMP_PATH"));
		WebView web = (WebView) view.findViewById(ViewId.mht_webview);
		// Waits until the web view has recorded a URL load.
		ViewerRunner.awaitLoaded(() -> shadowOf(web).getLastLoadedUrl() != null);

		// Each split file sits directly in the temp folder and is named by its order: f0 for the
		// page, f1 for the image, with extensions taken from their types.
		String prefix = "file://" + temp.getPath() + "/";
		assertEquals(prefix + "f0.html", shadowOf(web).getLastLoadedUrl());
		assertFalse(ThreadCheckingWebView.loadedOffMainThread);
		String page = new String(Files.readAllBytes(new File(temp, "f0.html").toPath()), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("<h1>Garden</h1>"));
		assertTrue(page, page.contains("src=\"" + prefix + "f1.png\""));
		assertArrayEquals(IMAGE, Files.readAllBytes(new File(temp, "f1.png").toPath()));
	}
}
