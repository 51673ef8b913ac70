/*
 * Passes each page the pager settles on to selectTab, so the tab row follows swipes. Scroll
 * progress and scroll-state changes are ignored.
 */
package com.lanrobex.office.explorer;

import android.support.v4.view.ViewPager;

/**
 * Keeps the template tabs in step with the page shown.
 */
class PagerChangeListener implements ViewPager.OnPageChangeListener {
	final OfficeNewDocumentActivity activity;

	PagerChangeListener(OfficeNewDocumentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Page positions are tab indexes: 0 is Word and 1 is Excel, the same values the tab click
		// listeners pass.
		activity.selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
