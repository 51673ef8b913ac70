/*
 * Handles a tap on the red swatch of the cell color panel: it marks only that swatch as selected
 * and sets the red color on whichever picker, solid or pattern, the active tab shows.
 */
package com.lanrobex.office.excel;

import android.graphics.Color;
import android.view.View;

class RedColorListener implements View.OnClickListener
{
	final CellColorPanel panel;
	
	RedColorListener(CellColorPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		panel.clearButton.setSelected(false);
		panel.blueButton.setSelected(false);
		panel.purpleButton.setSelected(false);
		panel.greenButton.setSelected(false);
		panel.redButton.setSelected(true);

		if(panel.solidTab.isSelected())
			panel.solidPicker.setSelectedColor(Color.rgb(0xff,0x44,0x43));
		else
			panel.patternPicker.setSelectedColor(Color.rgb(0xff,0x44,0x43));
	}
}
