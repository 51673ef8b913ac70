/*
 * Wires the viewer's eleven toolbar tabs to one click handler that tells them apart by integer
 * tags 1 to 11. Tabs 2, 3, 4, 5, 10 and 11 run a one-shot action and return. Tabs 1 and 6 to 9 act
 * as toggles that open the formula input or a formatting panel. Each click starts from a new style
 * cloned from the table's selected style, so the panels get a copy, not the selected style.
 */
package com.lanrobex.office.excel;

import android.view.View;
import android.widget.TextView;

import com.lanrobex.office.excel.dialog.CellReferenceDialog;
import com.lanrobex.office.excel.dialog.ChoiceDialog;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;

class ToolbarTabClickListener implements View.OnClickListener {
	final ExcelViewer viewer;

	public ToolbarTabClickListener(ExcelViewer analyzer) {
		viewer = analyzer;
		// bindViews reads viewer.toolbarContainer and viewer.tableView, so both must be set before
		// this constructor runs.
		bindViews();
	}

	private void bindViews() {
		View buttonPanel = viewer.toolbarContainer;
		tabOne = (TextView) buttonPanel.findViewById(ViewIds.tabOne);
		// Each tag is the value onClick branches on, so changing a tag here means changing the
		// matching branch.
		tabOne.setTag(1);
		tabOne.setOnClickListener(this);

		tabTwo = (TextView) buttonPanel.findViewById(ViewIds.tabTwo);
		tabTwo.setTag(2);
		tabTwo.setOnClickListener(this);

		tabThree = (TextView) buttonPanel.findViewById(ViewIds.tabThree);
		tabThree.setTag(3);
		tabThree.setOnClickListener(this);

		tabFour = (TextView) buttonPanel.findViewById(ViewIds.tabFour);
		tabFour.setTag(4);
		tabFour.setOnClickListener(this);
		// The label reflects the frozen state only as of binding; tabFour is package-visible.
		if (viewer.tableView.isFrozen()) {
			tabFour.setText(StringIds.tabFourActive);
		} else {
			tabFour.setText(StringIds.tabFourInactive);
		}

		tabFive = (TextView) buttonPanel.findViewById(ViewIds.tabFive);
		tabFive.setTag(5);
		tabFive.setOnClickListener(this);

		tabSix = (TextView) buttonPanel.findViewById(ViewIds.tabSix);
		tabSix.setTag(6);
		tabSix.setOnClickListener(this);

		tabSeven = (TextView) buttonPanel.findViewById(ViewIds.tabSeven);
		tabSeven.setTag(7);
		tabSeven.setOnClickListener(this);

		tabEight = (TextView) buttonPanel.findViewById(ViewIds.tabEight);
		tabEight.setTag(8);
		tabEight.setOnClickListener(this);

		tabNine = (TextView) buttonPanel.findViewById(ViewIds.tabNine);
		tabNine.setTag(9);
		tabNine.setOnClickListener(this);

		tabTen = (TextView) buttonPanel.findViewById(ViewIds.tabTen);
		tabTen.setTag(10);
		tabTen.setOnClickListener(this);

		tabEleven = (TextView) buttonPanel.findViewById(ViewIds.tabEleven);
		tabEleven.setTag(11);
		tabEleven.setOnClickListener(this);
	}

	/**
	 * Deselects tabs 1 and 5 to 9; onClick never marks tabs 2, 3, 4, 10 or 11 as selected.
	 */
	final void clearSelection() {
		tabOne.setSelected(false);
		tabFive.setSelected(false);
		tabSix.setSelected(false);
		tabSeven.setSelected(false);
		tabEight.setSelected(false);
		tabNine.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		// Built before the tag is read; only tabs 6 to 9 pass it on, to the panel they open.
		final HSSFCellStyle cellStyle = viewer.workbook.createCellStyle();
		cellStyle.cloneStyleFrom(viewer.tableView.getSelectedStyle());
		// The cast assumes every view routed here carries an Integer tag, as bindViews sets.
		selectedTag = (Integer) v.getTag();
		if (selectedTag == 2) {
			viewer.hidePanel();
			ChoiceDialog.showChoicesOne(viewer, viewer);
			return;
		}
		if (selectedTag == 3) {
			viewer.hidePanel();
			ChoiceDialog.showChoicesTwo(viewer, viewer);
			return;
		}
		if (selectedTag == 4) {
			viewer.hidePanel();
			viewer.toggleFreezePanes();
			return;
		}
		// Unlike the other one-shot tabs, tab 5 leaves the current panel shown.
		if (selectedTag == 5) {
			ChoiceDialog.showChoicesFive(viewer, viewer);
			return;
		}
		if (selectedTag == 10) {
			viewer.hidePanel();
			viewer.toggleExtending();
			return;
		}
		if (selectedTag == 11) {
			viewer.hidePanel();
			CellReferenceDialog.createDialog(viewer, viewer).show();
			return;
		}
		// A second click on a selected toggle tab closes the panel and deselects the tab; other
		// selected tabs are not cleared here.
		if (v.isSelected()) {
			viewer.hidePanel();
			v.setSelected(false);
		} else {
			viewer.hidePanel();
			v.setSelected(true);
			// Each panel case inflates the tab's layout, fills it from the cloned style, then
			// shows the panel. Tab 1 opens the formula input but is still marked selected.
			switch (selectedTag) {
			case 1:
				viewer.showFormulaInput();
				break;
			case 6:
				viewer.inflatePanel(LayoutIds.tabSixPanel);
				viewer.showFontPanel(cellStyle);
				viewer.showPanel();
				break;
			case 7:
				viewer.inflatePanel(LayoutIds.tabSevenPanel);
				viewer.showAlignmentPanel(cellStyle);
				viewer.showPanel();
				break;
			case 8:
				viewer.inflatePanel(LayoutIds.tabEightPanel);
				viewer.showStylePanel(cellStyle);
				viewer.showPanel();
				break;
			case 9:
				viewer.inflatePanel(LayoutIds.tabNinePanel);
				viewer.showColorPanel(cellStyle);
				viewer.showPanel();
				break;
			// Only tags 1 and 6 to 9 reach the switch, because every other bound tag returns
			// earlier.
			default:
				break;
			}
		}
	}

	private TextView tabOne;
	private TextView tabTwo;
	private TextView tabThree;
	TextView tabFour;
	private TextView tabFive;
	private TextView tabSix;
	private TextView tabSeven;
	private TextView tabEight;
	private TextView tabNine;
	TextView tabTen;
	private TextView tabEleven;
	private int selectedTag;

}
