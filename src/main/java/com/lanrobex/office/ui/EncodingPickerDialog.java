/*
 * Builds and shows an alert dialog with a formatted message and an optional encoding spinner.
 * Pressing OK hands the inflated view to EncodingConfirmListener, which reports the choice through
 * the stored listener. Cancel only closes the dialog.
 */
package com.lanrobex.office.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrobex.office.word.DrawableIds;
import com.lanrobex.office.word.LayoutIds;
import com.lanrobex.office.word.StringIds;
import com.lanrobex.office.word.WordIds;

public class EncodingPickerDialog {
	Context context;
	EncodingListener listener;

	/**
	 * The messageId string is formatted with messageArg. The dialog is shown inside the
	 * constructor, so creating the object is what displays it.
	 */
	public EncodingPickerDialog(Context context, int titleId, int messageId, String messageArg, boolean showExtra, EncodingListener listener) {
		this.context = context;
		this.listener = listener;
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(titleId);
		dialogBuilder.setIcon(DrawableIds.dialogIcon);
		LayoutInflater inflater = LayoutInflater.from(context);
		View extraView = inflater.inflate(LayoutIds.encodingDialog, null);
		((TextView)extraView.findViewById(WordIds.messageText))
			.setText(context.getString(messageId, messageArg));
		
		// Hiding only removes these views from the layout, so OK still reads whatever position the
		// hidden spinner holds.
		if (!showExtra) {
			extraView.findViewById(WordIds.extraOptions).setVisibility(View.GONE);
			extraView.findViewById(WordIds.encodingSpinner).setVisibility(View.GONE);
		}
		
		dialogBuilder.setView(extraView);
		
		dialogBuilder.setPositiveButton(StringIds.stringOk, new EncodingConfirmListener(this, extraView));
		
		dialogBuilder.setNegativeButton(StringIds.stringCancel, null);
		
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
		extraView.requestLayout();
	}
}
