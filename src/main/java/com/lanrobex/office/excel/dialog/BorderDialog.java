/*
 * An AlertDialog that keeps the StyleListener, border style and workbook given to its public
 * constructor. The protected constructor leaves all three fields null. Its click and dismiss
 * handlers have empty bodies.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import org.apache.poi.hssf.usermodel.CellStyleForBorders;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class BorderDialog extends AlertDialog implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener {

	View view;

	StyleListener listener;

	CellStyleForBorders borderStyle;

	HSSFWorkbook workbook;

	protected BorderDialog(Context context) {
		super(context);
	}

	public BorderDialog(StyleListener listener, Context context, CellStyleForBorders borderStyle,
			HSSFWorkbook workbook) {
		super(context);
		this.listener = listener;
		this.borderStyle = borderStyle;
		this.workbook = workbook;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
