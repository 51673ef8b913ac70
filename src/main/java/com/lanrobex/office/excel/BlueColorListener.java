/*
 * Handles a tap on the blue swatch of the cell color panel: it marks only that swatch as selected
 * and sets the blue color on whichever picker, solid or pattern, the panel's active tab shows.
 */
package com.lanrobex.office.excel;

import android.graphics.Color;
import android.view.View;

class BlueColorListener implements View.OnClickListener
{
	final CellColorPanel panel;
	
	BlueColorListener(CellColorPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		panel.clearButton.setSelected(false);
		panel.blueButton.setSelected(true);
		panel.purpleButton.setSelected(false);
		panel.greenButton.setSelected(false);
		panel.redButton.setSelected(false);

		if(panel.solidTab.isSelected())
			panel.solidPicker.setSelectedColor(Color.rgb(0x33,0xb5,0xe6));
		else
			panel.patternPicker.setSelectedColor(Color.rgb(0x33,0xb5,0xe6));
	}
}
