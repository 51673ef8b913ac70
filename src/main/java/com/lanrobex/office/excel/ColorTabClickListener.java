/*
 * Switches the color panel back to its font-color tab when that tab is tapped.
 */
package com.lanrobex.office.excel;

import android.graphics.Color;
import android.view.View;

class ColorTabClickListener implements View.OnClickListener {
	
	final CellColorPanel host;

	ColorTabClickListener(CellColorPanel cellColorPanel) {
		host = cellColorPanel;
	}

	@Override
	public void onClick(View v) {
		if (!host.solidTab.isSelected()) {
			host.solidPicker.setVisibility(View.VISIBLE);
			host.patternPicker.setVisibility(View.GONE);
			host.solidTab.setSelected(true);
			host.patternTab.setSelected(false);
			host.solidTab.setTextColor(Color.rgb(0x99, 0xcd, 0));
			host.patternTab.setTextColor(Color.BLACK);
			// Rereads the style's font color, so a color picked before leaving this tab is
			// dropped.
			host.loadForeColor(host.solidPicker);
		}
	}
}
