/*
 * Robolectric test that the manifest's launcher intent resolves to OfficeSplash and that the
 * splash shows the app name. Once the main looper has run, the splash must have started
 * OfficePanelActivity and be finishing.
 */
package com.dydstud.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.lanrobex.office.explorer.OfficePanelActivity;
import com.lanrobex.office.explorer.OfficeSplash;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherShowsTheSplashThenOpensThePanel() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Resolution goes through the app's manifest, so this checks which activity is declared as
		// the launcher.
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		assertEquals(OfficeSplash.class.getName(), info.activityInfo.name);

		OfficeSplash splash = Robolectric.buildActivity(OfficeSplash.class, main).setup().get();
		assertTrue(shows(splash.getWindow().getDecorView(), app.getString(R.string.app_name)));

		// Runs the main looper five seconds ahead, so anything the splash posted with a delay has
		// run before the checks below.
		AppRunner.idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(OfficePanelActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/**
	 * Depth-first search of the view tree. It returns true only for a shown TextView whose text
	 * matches exactly, so a matching view that is hidden counts as absent.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.isShown();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
