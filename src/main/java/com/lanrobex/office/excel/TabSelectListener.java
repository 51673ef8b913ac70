/*
 * Switches the cell color panel to its pattern tab: it hides the solid picker, shows the pattern
 * picker, highlights the tab and loads the fill color into that picker.
 */
package com.lanrobex.office.excel;

import android.graphics.Color;
import android.view.View;

class TabSelectListener implements View.OnClickListener
{
	
	
	
	
	
	
	
	
	
	
	final CellColorPanel panel;
	
	TabSelectListener(CellColorPanel panel)
	{
		this.panel = panel;
	}

	
	
	@Override
	public void onClick(View v)
	{
		// Clicks while the pattern tab is already selected do nothing.
		if(!panel.patternTab.isSelected()){
			
			panel.solidPicker.setVisibility(View.GONE);
			panel.patternPicker.setVisibility(View.VISIBLE);
			
			panel.patternTab.setSelected(true);
			panel.solidTab.setSelected(false);
			
			panel.patternTab.setTextColor(Color.rgb(0x99,0xcd,0x00));
			panel.solidTab.setTextColor(Color.BLACK);
			
			panel.loadFillColor(panel.patternPicker);
		}
	}
}
