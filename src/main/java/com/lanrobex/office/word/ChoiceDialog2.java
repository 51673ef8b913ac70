/*
 * Shows a three-button dialog, passes the pressed button's index (0, 1 or 2) to an
 * OnOptionSelectedListener, then dismisses itself. create builds the dialog and registers it as
 * its own dismiss listener. onCreate inflates the layout and routes all three buttons to the
 * dialog's own onClick.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

/**
 * 表示提供三个选项的对话框工具类。
 *
 */
public class ChoiceDialog2 extends MessageDialog {
	/**
	 * Receives the chosen index and is set once at construction.
	 */
	private OnOptionSelectedListener listener;

	public ChoiceDialog2(Context context, OnOptionSelectedListener listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * 创建对话框
	 */
	public static Dialog create(Context context, OnOptionSelectedListener listener) {
		ChoiceDialog2 dialog = new ChoiceDialog2(context, listener);
		// The dialog itself serves as the OnDismissListener, a type it gets through MessageDialog.
		dialog.setOnDismissListener(dialog);
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context = getContext();

		setTitle(StringIds.stringCT);

		// 创建对话框外观
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with a null parent, and the returned view is kept so the buttons
		// can be looked up on it directly.
		View content = inflater.inflate(LayoutIds.choiceDialogLayout, null);
		setContentView(content);

		super.onCreate(savedInstanceState);

		// 设置对话框中的按键选项
		Button optionOneButton = (Button) content.findViewById(WordIds.optionOneButton);
		optionOneButton.setOnClickListener(this);

		Button optionTwoButton = (Button) content.findViewById(WordIds.optionTwoButton);
		optionTwoButton.setOnClickListener(this);

		Button optionThreeButton = (Button) content.findViewById(WordIds.optionThreeButton);
		optionThreeButton.setOnClickListener(this);
	}

	/**
	 * 响应按键选择，调用回调函数，并关闭对话框
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == WordIds.optionOneButton) {
			listener.onOptionSelected(0);
		} else if (v.getId() == WordIds.optionTwoButton) {
			listener.onOptionSelected(1);
		} else if (v.getId() == WordIds.optionThreeButton) {
			listener.onOptionSelected(2);
		}

		// Runs on every click, so a view with any other id closes the dialog without a callback.
		dismiss();
	}
}
