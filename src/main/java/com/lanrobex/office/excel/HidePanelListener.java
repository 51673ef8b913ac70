/*
 * Closes the options dialog and the options panel and clears optionsVisible, which undoes what
 * OptionsConfirmListener sets up.
 */
package com.lanrobex.office.excel;

import android.view.View;

class HidePanelListener implements View.OnClickListener
{
	final ExcelViewer viewer;
	
	HidePanelListener(ExcelViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public void onClick(View view){
		viewer.optionsDialog.hide();
		viewer.optionsPanel.setVisibility(View.GONE);
		viewer.optionsVisible = false;
	}
}
