/*
 * Applies the viewer's cell options through applyCellOptions each time its button is clicked.
 */
package com.lanrobex.office.excel;

import android.view.View;

class ThirdActionListener implements View.OnClickListener
{
	final ExcelViewer viewer;
	
	ThirdActionListener(ExcelViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public void onClick(View view){
		viewer.applyCellOptions();
	}
}
