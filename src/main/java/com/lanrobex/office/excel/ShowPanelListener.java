/*
 * Shows the viewer's options dialog on click; OptionsConfirmListener, OptionsApplyListener or
 * HidePanelListener hide it again.
 */
package com.lanrobex.office.excel;

import android.view.View;

class ShowPanelListener implements View.OnClickListener
{
	final ExcelViewer viewer;
	
	ShowPanelListener(ExcelViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public void onClick(View view){
		viewer.optionsDialog.show();
	}
}
