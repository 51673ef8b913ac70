/*
 * Handles a tap on the clear swatch: it marks it as the only selected swatch and sets color value
 * 0 on the picker of the panel's active tab, solid or pattern.
 */
package com.lanrobex.office.excel;

import android.view.View;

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
		panel.clearButton.setSelected(true);
		panel.blueButton.setSelected(false);
		panel.purpleButton.setSelected(false);
		panel.greenButton.setSelected(false);
		panel.redButton.setSelected(false);
		
		if(panel.solidTab.isSelected())
			panel.solidPicker.setSelectedColor(0);
		else
			panel.patternPicker.setSelectedColor(0);
	}
}
