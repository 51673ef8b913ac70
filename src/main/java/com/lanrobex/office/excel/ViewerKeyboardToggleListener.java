package com.lanrobex.office.excel;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Opens or closes the panel with an animation, keeping panelOpen and the button image in step.
 */
class ViewerKeyboardToggleListener implements View.OnClickListener {
	final ExcelViewer viewer;

	ViewerKeyboardToggleListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View view) {
			if (viewer.panelOpen) {
				viewer.hidePanels();
				viewer.toggleButton.setImageResource(DrawableIds.toggle_button_closed);
				viewer.panelOpen = false;
				Animation dismounting = AnimationUtils.loadAnimation(
						viewer, AnimationIds.panel_hide);
				viewer.panelView.startAnimation(dismounting);
				// Waits 500 ms so the hide animation can finish before message 1 is posted.
				viewer.timer.schedule(
						new ViewerHideKeyboardTimerTask(this), 500L);// let animation finish
			} else {
				// The options panel is hidden first so both panels are never open together.
				if (viewer.optionsPanelShown) {
					viewer.optionsPanel.setVisibility(View.GONE);
					viewer.optionsPanelShown = false;
				}
				viewer.toggleButton.setImageResource(DrawableIds.toggle_button_opened);
				viewer.panelView.setVisibility(View.VISIBLE);
				viewer.sidePanel.setVisibility(View.GONE);
				viewer.panelOpen = true;
				Animation mounting = AnimationUtils.loadAnimation(
						viewer, AnimationIds.panel_show);
				viewer.panelView.startAnimation(mounting);
			}
		
	}

}
