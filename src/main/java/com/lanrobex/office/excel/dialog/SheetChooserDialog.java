/*
 * Lists a workbook's sheet names in an AlertDialog and reports the tapped row's position to a
 * SheetListener, or calls onCancelled when the dialog is cancelled. Names are read once in the
 * constructor, so sheets added or renamed later do not appear.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.lanrobex.office.excel.LayoutIds;
import com.lanrobex.office.excel.StringIds;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class SheetChooserDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

	AlertDialog dialog;

	String[] sheetNames;

	SheetListener listener;

	public SheetChooserDialog(Context context, HSSFWorkbook workbook,
			SheetListener listener) {
		this.listener = listener;
		loadSheetNames(workbook);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setAdapter(new ArrayAdapter<String>(context, LayoutIds.listItem,
				sheetNames), this);
		builder.setOnCancelListener(this);
		builder.setTitle(StringIds.sheetChooserTitle);
		dialog = builder.create();
	}

	/**
	 * Rows follow workbook sheet order, so the position given to onSheetSelected is the sheet
	 * index. A workbook with no sheets gives an empty list.
	 */
	protected void loadSheetNames(HSSFWorkbook workbook) {
		int count = workbook.getNumberOfSheets();
		sheetNames = new String[count];
		for (int i = 0; i < count; ++i) {
			sheetNames[i] = workbook.getSheetName(i);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		listener.onCancelled();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.onSheetSelected(which);
	}

	public void show() {
		dialog.show();
	}

}
