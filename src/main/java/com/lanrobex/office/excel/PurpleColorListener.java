package com.lanrobex.office.excel;

import android.graphics.Color;
import android.view.View;

/**
 * Selects the purple swatch and applies it to the picker of the active tab.
 */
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
		// Exactly one swatch stays selected; every swatch listener clears the other four.
		panel.clearColor.setSelected(false);
		panel.blueColor.setSelected(false);
		panel.purpleColor.setSelected(true);
		panel.greenColor.setSelected(false);
		panel.redColor.setSelected(false);

		if(panel.solidTab.isSelected())
			panel.solidPicker.setColor(Color.rgb(0xaa, 0x66, 0xcd));
		else
			panel.patternPicker.setColor(Color.rgb(0xaa, 0x66, 0xcd));
	}
}
