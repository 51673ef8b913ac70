/*
 * Handles a tap on the purple swatch of the cell color panel: it marks only that swatch as
 * selected and sets the purple color on whichever picker, solid or pattern, the active tab shows.
 */
package com.lanrobex.office.excel;

import android.graphics.Color;
import android.view.View;

class PurpleColorListener implements View.OnClickListener
{
	final CellColorPanel panel;
	
	PurpleColorListener(CellColorPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		panel.clearButton.setSelected(false);
		panel.blueButton.setSelected(false);
		panel.purpleButton.setSelected(true);
		panel.greenButton.setSelected(false);
		panel.redButton.setSelected(false);

		if(panel.solidTab.isSelected())
			panel.solidPicker.setSelectedColor(Color.rgb(0xaa, 0x66, 0xcd));
		else
			panel.patternPicker.setSelectedColor(Color.rgb(0xaa, 0x66, 0xcd));
	}
}
