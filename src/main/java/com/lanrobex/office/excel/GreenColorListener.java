/*
 * Handles a tap on the green swatch of the cell color panel: it marks only that swatch as selected
 * and sets the green color on whichever picker, solid or pattern, the active tab shows.
 */
package com.lanrobex.office.excel;

import android.graphics.Color;
import android.view.View;

class GreenColorListener implements View.OnClickListener
{
	final CellColorPanel panel;
	
	GreenColorListener(CellColorPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		panel.clearButton.setSelected(false);
		panel.blueButton.setSelected(false);
		panel.purpleButton.setSelected(false);
		panel.greenButton.setSelected(true);
		panel.redButton.setSelected(false);

		if(panel.solidTab.isSelected())
			panel.solidPicker.setSelectedColor(Color.rgb(0x99,0xcd,0x00));
		else
			panel.patternPicker.setSelectedColor(Color.rgb(0x99,0xcd,0x00));
	}
}
