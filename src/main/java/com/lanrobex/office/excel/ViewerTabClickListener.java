/*
 * A sheet tab listener bound to one sheet index. Clicking the already selected tab toggles the tab
 * menu: when the panel is hidden, it inflates sheet_tab_menu, shows it and binds its edit
 * controls; otherwise it hides the panel. Clicking any other tab clears the old tab's highlight,
 * records this tab as selectedTab and selects its sheet.
 */
package com.lanrobex.office.excel;

import android.view.View;
import android.widget.TextView;

class ViewerTabClickListener implements View.OnClickListener {
	final ExcelViewer viewer;
	private final int index;

	ViewerTabClickListener(ExcelViewer viewer, int index) {
		this.viewer = viewer;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		if (view.isSelected()){
			if(viewer.panelContainer.getVisibility() == View.GONE){
				viewer.inflatePanel(AttrIds.sheet_tab_menu);
				viewer.showPanel();
				viewer.bindEditPanel();
				
			}else{
				viewer.hidePanel();
			}
		}else{
			viewer.selectedTab.setSelected(false);
			// The clicked view must be a TextView, or this cast throws.
			viewer.selectedTab = (TextView) view;
			viewer.selectSheet(index);
		}
	}
}
