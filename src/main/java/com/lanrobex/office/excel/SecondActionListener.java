/*
 * Moves to the previous search match in the viewer each time its button is clicked.
 */
package com.lanrobex.office.excel;

import android.view.View;

class SecondActionListener implements View.OnClickListener
{
	final ExcelViewer viewer;
	
	SecondActionListener(ExcelViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public void onClick(View view){
		viewer.findPreviousMatch();
	}
}
