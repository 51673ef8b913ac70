/*
 * Forwards ViewPager page events to the activity: selecting a page first closes the popup menu if
 * it is showing, then lets the activity switch pages, and settling into idle notifies the current
 * fragment.
 */
package com.lanrobex.office.explorer;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final OfficeBaseActivity activity;

	PageChangeListener(OfficeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Hiding the menu before onPageChanged keeps a popup from the old page showing over the
		// new one.
		if (this.activity.popupWindow.isShowing()) {
			this.activity.hideMenu();
		}
		this.activity.onPageChanged(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 0 is the idle scroll state
		if (state == 0) {
			this.activity.currentFragment.onPageIdle();
		}
	}
}
