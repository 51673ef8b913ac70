/*
 * Runs the in-app update path against a local UpdateServer. The server publishes a release, and
 * its query URL reaches the app through the "update.url" system property. A last-check time two
 * days old makes the panel check at launch. The test then walks the offered release through
 * UpdateActivity's dialogs to the installer intent, stops the server, and repeats the download to
 * see it fail. Background work is awaited by idling the main looper in polling loops, and the
 * server and property are reset after the test.
 */
package com.lanrobex.office.explorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lanrobex.update.server.UpdateServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
	private UpdateServer server;

	@After
	public void stopServer() {
		// Clearing the property keeps later tests in the same JVM from querying a stopped server.
		System.clearProperty("update.url");
		server.stop();
	}

	/** A day after the last check the panel asks the update server; a newer release is offered, downloaded and handed to the installer; a download that fails closes the screen with an error. */
	@Test
	public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		server = new UpdateServer();
		byte[] apk = "new release".getBytes();
		// The release is published for this app's own package, with version name "2.0" and code 2.
		// Its body is the byte array the installer intent must later point to.
		server.publish(RuntimeEnvironment.getApplication().getPackageName(), "2.0", 2, false, apk);
		System.setProperty("update.url", server.getQueryUrl());
		// last_update holds milliseconds as a string. Subtracting 2 * 24 * 3600 * 1000 =
		// 172,800,000 ms dates the last check two days back.
		RuntimeEnvironment.getApplication().getSharedPreferences("olive_prefs", 0).edit()
				.putString("last_update", Long.toString(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)).commit();

		OfficePanelActivity panel = Robolectric.buildActivity(OfficePanelActivity.class).setup().get();
		// The check runs off the main thread, so the offer is polled for. The "token" extra
		// carries the version name as its first element.
		Intent offer = waitForStart(panel);
		assertEquals(UpdateActivity.class.getName(), offer.getComponent().getClassName());
		assertEquals("2.0", offer.getStringArrayExtra("token")[0]);

		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
		// OK accepts the offer. The dialog that follows lists download sources, and item 1 is
		// chosen.
		clickButton(ShadowDialog.getLatestDialog(), "OK");
		ListView sources = (ListView) ShadowDialog.getLatestDialog().findViewById(IdRes.dialog_list_view);
		sources.performItemClick(null, 1, 1);
		// The installer intent's data is a file path, and the bytes at that path must equal the
		// published body.
		Intent install = waitForStart(update);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		// With the server stopped, the same offer's download cannot connect.
		server.stop();
		UpdateActivity failed = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
		clickButton(ShadowDialog.getLatestDialog(), "OK");
		((ListView) ShadowDialog.getLatestDialog().findViewById(IdRes.dialog_list_view)).performItemClick(null, 1, 1);
		// Up to 200 rounds of 50 ms, about 10 s, are allowed for the failure to finish the
		// activity.
		for (int i = 0; i < 200 && !failed.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(failed.isFinishing());
		assertEquals(failed.getString(StringIds.network_error_message), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper before each look so
	 * that work posted from background threads runs. Returns the first started activity the shadow
	 * recorded, taking it off the shadow's queue.
	 */
	private static Intent waitForStart(android.app.Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing started");
	}

	/**
	 * Collects the views in the dialog window whose text matches, and clicks the first one that is
	 * a Button. Matching views that are not buttons, such as a message, are skipped. The looper is
	 * idled after the click so its effects run before the caller checks them.
	 */
	private static void clickButton(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button) {
				view.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}
}
