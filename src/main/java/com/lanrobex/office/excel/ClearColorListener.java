package com.lanrobex.office.excel;

import android.view.View;

/**
 * Selects the "no color" swatch and sets the color of whichever picker's tab is active to 0.
 */
class ClearColorListener implements View.OnClickListener
{
	final CellColorPanel panel;
	
	ClearColorListener(CellColorPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		panel.clearColor.setSelected(true);
		panel.blueColor.setSelected(false);
		panel.purpleColor.setSelected(false);
		panel.greenColor.setSelected(false);
		panel.redColor.setSelected(false);
		
		// Only one picker is changed; the solid tab's selected state decides which one.
		if(panel.solidTab.isSelected())
			panel.solidPicker.setColor(0);
		else
			panel.patternPicker.setColor(0);
	}
}
