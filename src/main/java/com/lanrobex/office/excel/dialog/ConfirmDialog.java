/*
 * A themed dialog whose title, message or custom content and up to three buttons are gathered by
 * setters and turned into views only in onCreate, so every setter must run before the dialog is
 * first created. onCreate inflates a shared frame and hides each button whose text was never set.
 * It wires the remaining buttons through the small listener classes: positive calls its listener
 * then onActionPerformed, negative calls its listener then dismisses, and neutral calls its
 * listener then onActionPerformed. Subclasses such as ActionDialog override onCreate and onClick
 * to add behaviour.
 */
package com.lanrobex.office.excel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrobex.office.excel.ColorIds;
import com.lanrobex.office.excel.LayoutIds;
import com.lanrobex.office.excel.ViewIds;

public class ConfirmDialog extends Dialog implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener {
	private String negativeText;
	private String neutralText;
	private String positiveText;
	private Button negativeButton;
	private Button neutralButton;
	private Button positiveButton;
	/**
	 * Package-private so that ConfirmClickListener can call it.
	 */
	DialogInterface.OnClickListener positiveListener;

	/**
	 * Each button getter returns null until onCreate has run, and stays null when that button's
	 * text was never set.
	 */
	public Button getPositiveButton() {
		return positiveButton;
	}

	public Button getNegativeButton() {
		return negativeButton;
	}

	public Button getNeutralButton() {
		return neutralButton;
	}

	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener neutralListener;
	private Context context;
	private View contentView;
	private String title;
	private String message;

	/**
	 * The theme comes from ColorIds.dialogTheme, and the context is kept so the setters can
	 * resolve string ids.
	 */
	public ConfirmDialog(Context context) {
		super(context, ColorIds.dialogTheme);
		this.context = context;
	}

	/**
	 * Only stores the text, so calling it after onCreate leaves the shown title unchanged.
	 */
	@Override
	public void setTitle(int resId) {
		this.title = (String) context.getText(resId);
	}

	public void setTitleText(String text) {
		this.title = text;
	}

	public void setMessageRes(int resId) {
		this.message = (String) context.getText(resId);
	}

	public void setMessage(String text) {
		this.message = text;
	}

	/**
	 * Only stores the view for onCreate. onCreate installs its frame with the two-argument
	 * overload, which this class leaves to Dialog, so the frame does not pass through this method.
	 */
	@Override
	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	public View getContentView() {
		return contentView;
	}

	public void setPositiveButton(int id, DialogInterface.OnClickListener listener) {
		this.positiveText = (String) context.getText(id);
		this.positiveListener = listener;
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
	}

	public void setNeutralButton(int id, DialogInterface.OnClickListener listener) {
		this.neutralText = (String) context.getText(id);
		this.neutralListener = listener;
	}

	public void setNeutralButton(String text, DialogInterface.OnClickListener listener) {
		this.neutralText = text;
		this.neutralListener = listener;
	}

	public void setNegativeButton(int id, DialogInterface.OnClickListener listener) {
		this.negativeText = (String) context.getText(id);
		this.negativeListener = listener;
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(LayoutIds.confirmDialog, null);
		((TextView) layout.findViewById(ViewIds.dialogTitle)).setText(title);
		if (positiveText != null) {
			positiveButton = (Button) layout.findViewById(ViewIds.positiveButton);
			positiveButton.setText(positiveText);
			// A button that has text but no listener is shown, but gets no click handler here.
			if (positiveListener != null) {
				((Button) layout.findViewById(ViewIds.positiveButton))
						.setOnClickListener(new ConfirmClickListener(this));
			}
		} else {
			layout.findViewById(ViewIds.positiveButton).setVisibility(View.GONE);
		}
		if (negativeText != null) {
			negativeButton = (Button) layout.findViewById(ViewIds.negativeButton);
			negativeButton.setText(negativeText);
			// Clicking calls negativeListener and then dismisses the dialog.
			if (negativeListener != null) {
				final View.OnClickListener dismissAction = new DismissClickListener(this);
				((Button) layout.findViewById(ViewIds.negativeButton))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								negativeListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_NEGATIVE);
								dismissAction.onClick(v);
							}
						});
			}
		} else {
			layout.findViewById(ViewIds.negativeButton).setVisibility(View.GONE);
		}
		if (neutralText != null) {
			neutralButton = (Button) layout.findViewById(ViewIds.neutralButton);
			neutralButton.setText(neutralText);
			// Clicking calls neutralListener and then onActionPerformed.
			if (neutralListener != null) {
				final View.OnClickListener neutralAction = new ActionClickListener(this);
				((Button) layout.findViewById(ViewIds.neutralButton))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								neutralListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_NEUTRAL);
								neutralAction.onClick(v);
							}
						});
			}
		} else {
			layout.findViewById(ViewIds.neutralButton).setVisibility(View.GONE);
		}
		// A message takes precedence over a custom view: when both are set, the content view is
		// never added.
		if (message != null) {
			((TextView) layout.findViewById(ViewIds.dialogMessage)).setText(message);
		} else if (contentView != null) {
			((LinearLayout) layout.findViewById(ViewIds.dialogContent)).removeAllViews();
			((LinearLayout) layout.findViewById(ViewIds.dialogContent)).addView(
					contentView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Installs the assembled frame at full width and as tall as its content.
		this.setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs after the positive and neutral listeners. It is empty here, for subclasses to override.
	 */
	protected void onActionPerformed() {
		// do nothing
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		// do nothing
	}

	/**
	 * Lets this dialog act as a DialogInterface.OnClickListener that closes it on any button.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dismiss();
	}

	/**
	 * Cancelling closes the dialog when this object is registered as its cancel listener.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		dismiss();
	}

	@Override
	public void onClick(View v) {

	}
}
