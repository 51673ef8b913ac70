package com.lanrobex.office.excel;

import android.graphics.Color;
import android.view.View;

/**
 * Selects the red swatch and applies it to the picker of the active tab.
 */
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
		// Exactly one swatch stays selected; every swatch listener clears the other four.
		panel.clearColor.setSelected(false);
		panel.blueColor.setSelected(false);
		panel.purpleColor.setSelected(false);
		panel.greenColor.setSelected(false);
		panel.redColor.setSelected(true);

		if(panel.solidTab.isSelected())
			panel.solidPicker.setColor(Color.rgb(0xff,0x44,0x43));
		else
			panel.patternPicker.setColor(Color.rgb(0xff,0x44,0x43));
	}
}
