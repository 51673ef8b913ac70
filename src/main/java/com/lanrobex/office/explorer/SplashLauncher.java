/*
 * Runnable that opens OfficePanelActivity from the splash and then finishes the splash, so Back
 * does not return to it.
 */
package com.lanrobex.office.explorer;

import android.content.Intent;

class SplashLauncher implements Runnable {
	final OfficeSplash splash;

	SplashLauncher(OfficeSplash splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		Intent intent = new Intent(splash, OfficePanelActivity.class);
		splash.startActivity(intent);
		splash.finish();
	}
}
