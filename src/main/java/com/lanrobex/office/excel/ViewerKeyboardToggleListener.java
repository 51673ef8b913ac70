/*
 * Opens or closes the custom keyboard panel, with viewer.chartSheetShown recording whether it is
 * open. Closing hides the viewer panel, swaps the toggle icon and plays the hide animation, then
 * posts message 1 through a timer. Opening first hides the options panel if shown, then shows the
 * keyboard, hides the sheet tab strip and plays the show animation.
 */
package com.lanrobex.office.excel;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class ViewerKeyboardToggleListener implements View.OnClickListener {
	final ExcelViewer viewer;

	ViewerKeyboardToggleListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View view) {
			if (viewer.chartSheetShown) {
				viewer.hidePanel();
				viewer.modeButton.setImageResource(DrawableIds.toggle_button_closed);
				viewer.chartSheetShown = false;
				Animation dismounting = AnimationUtils.loadAnimation(
						viewer, AnimationIds.panel_hide);
				viewer.keyboard.startAnimation(dismounting);
				// The 500 ms delay lets the hide animation play first. The keyboard view is left
				// VISIBLE here, and what follows is up to the handler's message 1.
				viewer.timer.schedule(
						new ViewerHideKeyboardTimerTask(this), 500L);// let animation finish
			} else {
				if (viewer.optionsVisible) {
					viewer.optionsPanel.setVisibility(View.GONE);
					viewer.optionsVisible = false;
				}
				viewer.modeButton.setImageResource(DrawableIds.toggle_button_opened);
				viewer.keyboard.setVisibility(View.VISIBLE);
				viewer.tabScroll.setVisibility(View.GONE);
				viewer.chartSheetShown = true;
				Animation mounting = AnimationUtils.loadAnimation(
						viewer, AnimationIds.panel_show);
				viewer.keyboard.startAnimation(mounting);
			}
		
	}

}
