/*
 * Lets the user pick one of nine cell alignments from a 3x3 grid of image views and writes the
 * choice into a POI cell style. bindViews tags each grid view with its position 0–8, row by row
 * from top-left to bottom-right. syncSelection then preselects the view matching the style's
 * current horizontal and vertical alignment. Clicks only move the highlight and record
 * selectedIndex; the style is changed only when applyStyle maps that index back to an alignment
 * pair and hands the style to the StyleListener. The context passed in must be an ExcelViewer,
 * because the constructor casts it and computeAlignmentIndex reads that viewer's table selection.
 */
package com.lanrobex.office.excel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanrobex.office.excel.dialog.StyleListener;
import com.lanrobex.office.excel.view.TableView;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFStyleGetter;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class CellAlignmentPanel implements View.OnClickListener {
	/**
	 * Grid positions matching the tags set in bindViews; syncSelection compares the computed index
	 * against them.
	 */
	private static final int OPTION_INDEX_1 = 1;
	private static final int OPTION_INDEX_2 = 2;
	private static final int OPTION_INDEX_3 = 3;
	private static final int OPTION_INDEX_4 = 4;
	private static final int OPTION_INDEX_5 = 5;
	private static final int OPTION_INDEX_6 = 6;
	private static final int OPTION_INDEX_7 = 7;
	private static final int OPTION_INDEX_8 = 8;
	private static final int OPTION_INDEX_9 = 9;
	private static final int OPTION_INDEX_0 = 0;
	private StyleListener callback;
	private HSSFCellStyle cellStyle;
	private FrameLayout container;
	private ImageButton optionsButton;
	private ImageView topLeftView;
	private ImageView topCenterView;
	private ImageView topRightView;
	private ImageView middleLeftView;
	private ImageView middleCenterView;
	private ImageView middleRightView;
	private ImageView bottomLeftView;
	private ImageView bottomCenterView;
	private ExcelViewer viewer;
	/**
	 * Stays -1 only until bindViews runs syncSelection, which always stores a value from 0 to 8.
	 */
	private int selectedIndex=-1;
	private ImageView bottomRightView;
	private HSSFWorkbook workbook;

	/**
	 * The cast to ExcelViewer throws ClassCastException for any other context, and bindViews needs
	 * all ten ids to be present in the container.
	 */
	public CellAlignmentPanel(Context context, FrameLayout container,
			StyleListener callback, HSSFCellStyle cellStyle,
			HSSFWorkbook workbook) {
		this.viewer = (ExcelViewer) context;
		this.container = container;
		this.callback = callback;
		this.cellStyle = cellStyle;
		this.workbook = workbook;
		this.bindViews();
	}

	/**
	 * Tags are autoboxed Integers that onClick unboxes, so every grid view needs one. The options
	 * button gets its own listener, so its clicks never reach onClick.
	 */
	private void bindViews() {
		this.topLeftView = (ImageView) this.container
				.findViewById(ViewIds.align_top_left);
		this.topLeftView.setTag(0);
		this.topLeftView.setOnClickListener(this);
		this.topCenterView = (ImageView) this.container
				.findViewById(ViewIds.align_top_center);
		this.topCenterView.setTag(1);
		this.topCenterView.setOnClickListener(this);
		this.topRightView = (ImageView) this.container
				.findViewById(ViewIds.align_top_right);
		this.topRightView.setTag(2);
		this.topRightView.setOnClickListener(this);
		this.middleLeftView = (ImageView) this.container
				.findViewById(ViewIds.align_middle_left);
		this.middleLeftView.setTag(3);
		this.middleLeftView.setOnClickListener(this);
		this.middleCenterView = (ImageView) this.container
				.findViewById(ViewIds.align_middle_center);
		this.middleCenterView.setTag(4);
		this.middleCenterView.setOnClickListener(this);
		this.middleRightView = (ImageView) this.container
				.findViewById(ViewIds.align_middle_right);
		this.middleRightView.setTag(5);
		this.middleRightView.setOnClickListener(this);
		this.bottomLeftView = (ImageView) this.container
				.findViewById(ViewIds.align_bottom_left);
		this.bottomLeftView.setTag(6);
		this.bottomLeftView.setOnClickListener(this);
		this.bottomCenterView = (ImageView) this.container
				.findViewById(ViewIds.align_bottom_center);
		this.bottomCenterView.setTag(7);
		this.bottomCenterView.setOnClickListener(this);
		this.bottomRightView = (ImageView) this.container
				.findViewById(ViewIds.align_bottom_right);
		this.bottomRightView.setTag(8);
		this.bottomRightView.setOnClickListener(this);
		this.optionsButton = (ImageButton) this.container
				.findViewById(ViewIds.align_options_button);
		this.optionsButton
				.setOnClickListener(new AlignmentPanelListener(this));
		// Runs last because it calls setSelected on one of the views found above.
		syncSelection();
	}

	@Override
	public void onClick(View v) {
		// Clicking the highlighted view again changes nothing. Otherwise all nine are cleared
		// before one is set, so at most one view stays selected.
		if (!v.isSelected()){
	
			clearSelection();
			v.setSelected(true);
		    selectedIndex = (Integer) v.getTag();
		}
	}

	public void clearSelection() {
		this.topLeftView.setSelected(false);
		this.topCenterView.setSelected(false);
		this.topRightView.setSelected(false);
		this.middleLeftView.setSelected(false);
		this.middleCenterView.setSelected(false);
		this.middleRightView.setSelected(false);
		this.bottomLeftView.setSelected(false);
		this.bottomCenterView.setSelected(false);
		this.bottomRightView.setSelected(false);
	}

	/**
	 * Sets selected on exactly one view and does not clear the others first.
	 */
	private void syncSelection() {
		selectedIndex = computeAlignmentIndex();
		if (selectedIndex == OPTION_INDEX_0) {
			this.topLeftView.setSelected(true);
			return;
		} else if (selectedIndex == OPTION_INDEX_1) {
			this.topCenterView.setSelected(true);
			return;
		} else if (selectedIndex == OPTION_INDEX_2) {
			this.topRightView.setSelected(true);
			return;
		} else if (selectedIndex == OPTION_INDEX_3) {
			this.middleLeftView.setSelected(true);
			return;
		} else if (selectedIndex == OPTION_INDEX_4) {
			this.middleCenterView.setSelected(true);
			return;
		} else if (selectedIndex == OPTION_INDEX_5) {
			this.middleRightView.setSelected(true);
			return;
		} else if (selectedIndex == OPTION_INDEX_6) {
			this.bottomLeftView.setSelected(true);
			return;
		} else if (selectedIndex == OPTION_INDEX_7) {
			this.bottomCenterView.setSelected(true);
			return;
		} else if (selectedIndex == OPTION_INDEX_8) {
			this.bottomRightView.setSelected(true);
			return;
		}
	}
	

	/**
	 * POI horizontal codes are 0 general, 1 left, 2 center and 3 right; vertical codes are 0 top,
	 * 1 center and 2 bottom. General alignment on a non-null anchor cell resolves by POI cell
	 * type. Numeric (0) and formula (2) become right, boolean (4) becomes center, and string,
	 * blank and anything else become left. For example, a numeric cell with general horizontal and
	 * bottom vertical alignment gives hrz 3 and vtl 2, so index 8.
	 */
	private int computeAlignmentIndex() {
		short hrz = HSSFStyleGetter.getAlignment(this.cellStyle);
		short vtl = HSSFStyleGetter.getVerticalAlignment(this.cellStyle);
		TableView t = viewer.getTableView();
		HSSFCell cell = t.getCellAt(t.selection.anchorCol, t.selection.anchorRow);
		if ((cell != null) && (hrz == (short) 0)) {
			switch (cell.getCellType()) {
			case 0:
				hrz = 3;
				break;
			case 2:
				hrz = 3;
				break;
			case 4:
				hrz = 2;
				break;
			case 1:
				hrz = 1;
				break;
			case 3:
				hrz = 1;
				break;
			default:
				hrz = 1;
				break;
			}
		}
		// The index equals vtl * 3 + (hrz - 1). Any pair outside the grid, such as vertical
		// justify (3) or general alignment with no cell at the anchor, falls through to 6,
		// bottom-left.
		if (hrz == (short) 1 && vtl == (short) 0) {
			return 0;
		} else if (hrz == (short) 2 && vtl == (short) 0) {
			return 1;
		} else if (hrz == (short) 3 && vtl == (short) 0) {
			return 2;
		} else if (hrz == (short) 1 && vtl == (short) 1) {
			return 3;
		} else if (hrz == (short) 2 && vtl == (short) 1) {
			return 4;
		} else if (hrz == (short) 3 && vtl == (short) 1) {
			return 5;
		} else if (hrz == (short) 1 && vtl == (short) 2) {
			return 6;
		} else if (hrz == (short) 2 && vtl == (short) 2) {
			return 7;
		} else if (hrz == (short) 3 && vtl == (short) 2) {
			return 8;
		} else {
			return 6;
		}
	}

	/**
	 * This is the inverse of computeAlignmentIndex: hrz = index % 3 + 1 and vtl = index / 3, so
	 * index 5 gives right (3) and center (1). The style is changed in place, so accepting a
	 * preselected position that came from general alignment writes the explicit value. The
	 * callback fires even if the index is outside 0–8.
	 */
	public void applyStyle() {
		switch (this.selectedIndex) {
		case 0:
			this.cellStyle.setAlignment((short) 1);
			this.cellStyle.setVerticalAlignment((short) 0);
			break;
		case 1:
			this.cellStyle.setAlignment((short) 2);
			this.cellStyle.setVerticalAlignment((short) 0);
			break;
		case 2:
			this.cellStyle.setAlignment((short) 3);
			this.cellStyle.setVerticalAlignment((short) 0);
			break;
		case 3:
			this.cellStyle.setAlignment((short) 1);
			this.cellStyle.setVerticalAlignment((short) 1);
			break;
		case 4:
			this.cellStyle.setAlignment((short) 2);
			this.cellStyle.setVerticalAlignment((short) 1);
			break;
		case 5:
			this.cellStyle.setAlignment((short) 3);
			this.cellStyle.setVerticalAlignment((short) 1);
			break;
		case 6:
			this.cellStyle.setAlignment((short) 1);
			this.cellStyle.setVerticalAlignment((short) 2);
			break;
		case 7:
			this.cellStyle.setAlignment((short) 2);
			this.cellStyle.setVerticalAlignment((short) 2);
			break;
		case 8:
			this.cellStyle.setAlignment((short) 3);
			this.cellStyle.setVerticalAlignment((short) 2);
			break;
		}
		this.callback.onStyleSelected(this.cellStyle);
	}

}
