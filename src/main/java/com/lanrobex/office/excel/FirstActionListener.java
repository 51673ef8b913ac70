/*
 * Moves to the next search match in the viewer each time its button is clicked.
 */
package com.lanrobex.office.excel;

import android.view.View;

class FirstActionListener implements View.OnClickListener
{
	final ExcelViewer viewer;
	
	FirstActionListener(ExcelViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public void onClick(View view){
		viewer.findNextMatch();
	}
}
