/*
 * Message handler that swaps the activity's bottom panel and popup window: message 1 shows the
 * popup at the bottom of the main layout and hides the panel, and message 2 animates the panel
 * back in.
 */
package com.lanrobex.office.explorer;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class PopupHandler extends Handler {
	final OfficeBaseActivity activity;

	PopupHandler(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			this.activity.popupWindow.showAtLocation(
					(android.view.View) this.activity.findViewById(IdRes.main_layout), Gravity.BOTTOM, 0, 0);
			this.activity.popupWindow.update();
			this.activity.bottomPanel.setVisibility(View.GONE);
			break;
		// The panel animation is attached before the view becomes visible, so the enter animation
		// plays as it appears.
		case 2:
			Animation anim = AnimationUtils.loadAnimation(this.activity,
					AnimIds.bottom_bar_enter);
			this.activity.bottomPanel
					.setAnimation(anim);
			this.activity.bottomPanel.setVisibility(View.VISIBLE);
			// Select mode is exited and the popup dismissed only when the popup is really showing,
			// so a repeated message 2 leaves the fragment as it is; any other what value does
			// nothing.
			if (this.activity.popupWindow.isShowing()) {
				this.activity.currentFragment.exitSelectMode();
				this.activity.popupWindow.dismiss();
			}
			break;
		}
	}
}
