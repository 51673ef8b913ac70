package com.lanrobex.office.errors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrobex.office.res.main.DimenRes;
import com.lanrobex.office.res.main.IdRes2;
import com.lanrobex.office.res.main.LayoutRes;

/**
 * Задание для отображения диалога с информацией об ошибке.
 */
class ErrorDialogTask implements Runnable {

	Activity activity;
	String message;
	DialogInterface.OnDismissListener dismissListener;

	/**
	 * Отображение диалога с информацией об ошибке.
	 * 
	 * @param activity
	 *            Активность.
	 * @param errorMsg
	 *            Текст с сообщением об ошибке.
	 * @param listener
	 *            Обработчик закрытия диалога.
	 */
	private static void showErrorDialog(Activity activity, String errorMsg,
			DialogInterface.OnDismissListener listener) {
		// A null message shows nothing but still fires the dismiss listener, so finish-on-dismiss
		// callers close.
		if (null != errorMsg) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			final LayoutInflater inflater = activity.getLayoutInflater();
			final View titleView = inflater.inflate(LayoutRes.errorTitle, null);
			final TextView messageView = ((TextView) (titleView
					.findViewById(IdRes2.errorText)));
			messageView.setText(errorMsg);
			builder.setCustomTitle(titleView);
			final DialogDismissListener dismissListener = new DialogDismissListener();
			builder.setNeutralButton(DimenRes.buttonDismiss, dismissListener);
			builder.setCancelable(true);
			final AlertDialog dialog = builder.create();
			// Set after create because the button listener must exist before the dialog is built.
			dismissListener.dialog = dialog;
			if (listener != null) {
				dialog.setOnDismissListener(listener);
			}
			dialog.show();
		} else if (null != listener) {
			listener.onDismiss(null);
		}
	}

	@Override
	public void run() {
		try {
			showErrorDialog(activity, ErrorDialogTask.this.message,
					dismissListener);
		} catch (Throwable t) {
			if (dismissListener != null) {
				dismissListener.onDismiss(null);
			}
		}
	}

	/**
	 * 
	 * @param activity
	 *            Активность.
	 * @param message
	 *            Текст с сообщением об ошибке.
	 * @param dismissListener
	 *            Обработчик закрытия диалога.
	 */
	public ErrorDialogTask(Activity activity, String message,
			DialogInterface.OnDismissListener dismissListener) {
		super();
		this.activity = activity;
		this.message = message;
		this.dismissListener = dismissListener;
	}

}
