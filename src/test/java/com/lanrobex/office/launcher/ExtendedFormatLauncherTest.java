/*
 * Starts ExtendedFormatLauncher with the explorer's action on a small HTML temporary file, and
 * takes the DefaultEntry intent it starts. The test reads the temporary folder path from that
 * intent's extra and puts a file in the folder. It then returns a cancelled result with no data,
 * and checks that the folder is gone and the launcher is finishing.
 */
package com.lanrobex.office.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanrobex.edit.common.DefaultEntry;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtendedFormatLauncherTest {

	/** Whatever the viewer returns, its temp folder is deleted and the launcher closes. */
	@Test
	public void deletesTheTempFolderWhenTheViewerReturns() throws Exception {
		// A real file on disk, since the launcher is given its file URI.
		File page = File.createTempFile("page", ".htm");
		Files.write(page.toPath(), "<html></html>".getBytes("US-ASCII"));
		Intent open = new Intent("com.dydstud.docs").setDataAndType(Uri.fromFile(page), "text/html")
				.setClass(RuntimeEnvironment.getApplication(), ExtendedFormatLauncher.class);
		ExtendedFormatLauncher launcher = Robolectric.buildActivity(ExtendedFormatLauncher.class, open).setup().get();

		Intent entry = shadowOf(launcher).getNextStartedActivity();
		assertEquals(DefaultEntry.class.getName(), entry.getComponent().getClassName());
		File temp = new File(entry.getStringExtra("com.lanrobex.office.TEMP_PATH"));
		// A file inside the folder means it must be removed together with its contents, not only
		// as an empty directory.
		new File(temp, "tmp.htm").createNewFile();
		assertTrue(temp.isDirectory());

		// A cancelled result with null data is the sparsest answer the viewer can give; the
		// cleanup must still happen.
		shadowOf(launcher).receiveResult(entry, Activity.RESULT_CANCELED, null);
		assertFalse(temp.exists());
		assertTrue(launcher.isFinishing());
	}
}
