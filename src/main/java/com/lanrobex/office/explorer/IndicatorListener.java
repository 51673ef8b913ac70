package com.lanrobex.office.explorer;

import android.view.animation.Animation;

/**
 * Lays the tab indicator out under the selected tab once it has slid there.
 */
class IndicatorListener implements Animation.AnimationListener {
	final OfficeBaseActivity activity;

	IndicatorListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs only when the slide ends, so the indicator is laid out once, at its final place.
		activity.onIndicatorMoved();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
