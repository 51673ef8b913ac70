/*
 * For each listed file name, builds an intent with the explorer's action, a file URI and the MIME
 * type that FileUtils.getMimeTypeForExtension gives. It then asserts that the package manager
 * resolves exactly one activity, and that this activity is the expected launcher.
 */
package com.lanrobex.office.explorer.cloudsync;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	/** Each document type's MIME type, sent with the explorer's action, reaches the launcher of its editor. */
	@Test
	public void everyTypeReachesItsLauncher() {
		// Each case pairs a file name with the simple class name of its launcher, which is
		// appended to this package prefix.
		String launchers = "com.lanrobex.office.launcher.";
		String[][] cases = { { "a.doc", "WordEditorLauncher" }, { "a.docx", "WordEditorLauncher" }, { "a.txt", "WordEditorLauncher" },
				{ "a.xls", "ExcelEditorLauncher" }, { "a.xlsx", "ExcelEditorLauncher" }, { "a.ppt", "PowerpointLauncher" },
				{ "a.pptx", "PowerpointLauncher" }, { "a.pdf", "PDFLauncher" }, { "a.htm", "ExtendedFormatLauncher" },
				{ "a.html", "ExtendedFormatLauncher" }, { "a.mht", "ExtendedFormatLauncher" }, { "a.chm", "ExtendedFormatLauncher" },
				{ "a.rtf", "ExtendedFormatLauncher" } };
		for (String[] c : cases) {
			// The MIME type is looked up from the same path that is placed in the URI.
			Intent intent = new Intent("com.dydstud.docs").setDataAndType(Uri.parse("file:///sdcard/" + c[0]),
					FileUtils.getMimeTypeForExtension("/sdcard/" + c[0]));
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
			// Exactly one match is required, so a second activity accepting the same type also
			// fails; each message names the failing file.
			assertEquals(c[0], 1, found.size());
			assertEquals(c[0], launchers + c[1], found.get(0).activityInfo.name);
		}
	}
}
