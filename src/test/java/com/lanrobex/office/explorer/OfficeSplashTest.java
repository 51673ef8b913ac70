package com.lanrobex.office.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfficeSplashTest {

	/** The launcher shows the splash, then the panel with its five tabs, on the home tab. */
	@Test
	public void splashOpensPanelWithFiveTabs() {
		OfficeSplash splash = Robolectric.buildActivity(OfficeSplash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OfficePanelActivity.class.getName(), next.getComponent().getClassName());

		OfficePanelActivity panel = Robolectric.buildActivity(OfficePanelActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, panel.pagerAdapter.getCount());
		assertTrue(panel.getCurrentFragment() instanceof RecentFragment);
		assertEquals("Home", ((TextView) panel.findViewById(IdRes.tab_attachments)).getText().toString());
	}
}
