package com.lanrobex.office.explorer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the splash screen for a moment, then opens the main panel.
 */
public class OfficeSplash extends Activity {

	private static final long SPLASH_DELAY_MS = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.splash);
		// The Handler uses this main thread's looper, so SplashLauncher runs on the UI thread
		// after one second.
		new Handler().postDelayed(new SplashLauncher(this), SPLASH_DELAY_MS);
	}
}
