package com.lanrobex.office.excel;

import android.graphics.Color;
import android.view.View;

/**
 * Selects the blue swatch and applies it to the picker of the active tab.
 */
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
		// Exactly one swatch stays selected; every swatch listener clears the other four.
		panel.clearColor.setSelected(false);
		panel.blueColor.setSelected(true);
		panel.purpleColor.setSelected(false);
		panel.greenColor.setSelected(false);
		panel.redColor.setSelected(false);

		if(panel.solidTab.isSelected())
			panel.solidPicker.setColor(Color.rgb(0x33,0xb5,0xe6));
		else
			panel.patternPicker.setColor(Color.rgb(0x33,0xb5,0xe6));
	}
}
