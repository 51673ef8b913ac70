package com.lanrobex.office.errors;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanrobex.office.ErrorActivity;
import com.lanrobex.office.errors.checked.DocumentAccessException;
import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.errors.runtime.RenderException;
import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.res.main.DimenRes;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.poi.POIException;

/**
 * Класс для отображения и обработки ошибок в приложении.
 */
public class ErrorReporter {

	public static final String EXTRA_ERROR = "com.lanrobex.office.error";

	/**
	 * Empty; calling it has no effect.
	 */
	public static void prepare() {
	}

	/**
	 * Показать диалог с оповещением об ошибке.
	 * 
	 * @param activity
	 *            Дочерняя активность.
	 * @param errorMsg
	 *            Текст с описанием ошибки.
	 * @param listener
	 *            Лисенер для оповещения, когда диалог пропадет.
	 */
	public static void showDialog(final Activity activity, String errorMsg,
			DialogInterface.OnDismissListener listener) {
		try {
			activity.runOnUiThread(new ErrorDialogTask(activity, errorMsg,
					listener));
		} catch (Throwable e) {
			if (null != listener) {
				listener.onDismiss(null);
			}
		}
	}

	/**
	 * Shows the dialog first; the stack trace is printed whatever the dialog does.
	 */
	public static void reportThrowable(Activity activity, Throwable throwable) {
		showThrowableDialog(activity, throwable, null);
		throwable.printStackTrace();
	}

	/**
	 * Показать диалог с ошибкой.
	 * 
	 * @param activity
	 *            Дочерняя активность.
	 * @param throwable
	 *            Поднятое исключение.
	 * @param listener
	 *            Листенер для отлеки состояния диалога.
	 */
	public static void showThrowableDialog(Activity activity,
			Throwable throwable, DialogInterface.OnDismissListener listener) {
		try {
			String errMsg = describeError(activity, throwable);
			showDialog(activity, errMsg, listener);
		} catch (Throwable e) {
			if (null != listener) {
				listener.onDismiss(null);
			}
		}
	}

	/**
	 * Закрыть дочернюю активность и отобразить сообщение.
	 * 
	 * @param activity
	 *            Дочерняя активность.
	 * @param message
	 *            Сообщение для оповещения.
	 */
	public static void finishWithMessage(Activity activity, String message) {
		// Repeated collection requests before starting the error screen, which matters after an
		// out-of-memory failure.
		System.gc();
		System.gc();
		System.gc();
		// A null message, which describeError returns for parse failures and access errors, just
		// closes the activity with no error screen.
		if (null == message) {
			activity.finish();
		} else {
			Intent intent = new Intent(activity, ErrorActivity.class);
			intent.putExtra(EXTRA_ERROR, message);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Закрыть дочернюю активность и отобразить сообщение с описанием исключения.
	 * 
	 * @param activity
	 *            Дочерняя активность.
	 * @param throwable
	 *            Исключение, подлежащее оповещению.
	 */
	public static void reportAndFinish(Activity activity, Throwable throwable) {
		String errorMessage = describeError(activity, throwable);
		finishWithMessage(activity, errorMessage);
	}

	/**
	 * Aka {@link ErrorReporter#finishWithMessage(Activity, String)}
	 */
	public static void openErrorScreen(Activity activity, String errorMessage) {
		finishWithMessage(activity, errorMessage);
	}

	/**
	 * Aka {@link ErrorReporter#reportAndFinish(Activity, Throwable)}
	 */
	public static void handleThrowable(Activity activity, Throwable throwable) {
		reportAndFinish(activity, throwable);
	}

	public static void showGenericError(final Activity activity,
			String errorMessage) {
		// The errorMessage argument is ignored; the generic text is always shown and the activity
		// closes on dismiss.
		showDialog(activity, activity.getResources().getString(
				DimenRes.errorGeneric), new FinishOnDismissListener(activity));
	}

	public static void showThrowableAndFinish(Activity activity,
			Throwable throwable) {
		showThrowableDialog(activity, throwable, new FinishOnDismissListener(
				activity));
	}

	/**
	 * Создать описание ошибки для сообщения.
	 * 
	 * @param context
	 *            Дочерний контекст.
	 * @param throwable
	 *            Исключение, содержащее ошибку.
	 * @return Полученный текст.
	 */
	public static String describeError(Context context, Throwable throwable) {
		// First unwrap nested ParseException2 wrappers down to the innermost one holding an
		// exception.
		Throwable cause = throwable;
		while (cause instanceof ParseException2
				&& ((ParseException2) cause).getException() != null
				&& cause instanceof ParseException2) {
			cause = ((ParseException2) cause).getException();
		}
		// Walks the cause chain; the first recognised type picks the message. Order matters:
		// CorruptFileException and FileNotFoundException are tested before their broader groups.
		// If the chain ends, the generic text is used.
		while (!(cause instanceof ParseFailureException)
				&& !(cause instanceof DocumentAccessException)) {
			// OutOfMemoryError is a Throwable, not an Exception, so this check needs the Throwable
			// chain.
			if (cause instanceof OutOfMemoryError) {
				return context.getString(DimenRes.errorOutOfMemory);
			} else if (cause instanceof CorruptFileException) {
				return context.getString(DimenRes.errorCorruptFile);
			} else if (cause instanceof UnsupportedFeatureException) {
				return context.getString(DimenRes.errorUnsupportedFeature);
			} else if (cause instanceof EncryptedFileException) {
				return context.getString(DimenRes.errorEncryptedFile);
			} else if ((cause instanceof InvalidDocumentException)
					|| (cause instanceof POIException)
					|| (cause instanceof CorruptFileException)
					|| (cause instanceof ValidationException)
					|| (cause instanceof ParseException2)) {
				return context.getString(DimenRes.errorInvalidDocument);
			} else if (cause instanceof FileNotFoundException) {
				return String.format(
						context.getString(DimenRes.errorFileNotFound),
						cause.getMessage());
			} else if (cause instanceof IOException) {
				return context.getString(DimenRes.errorIo);
			} else if (cause instanceof RenderException) {
				return context.getString(DimenRes.errorRender);
			}
			cause = cause.getCause();
			if (cause == null) {
				return context.getString(DimenRes.errorGeneric);
			}
		}
		// Reached only for ParseFailureException or DocumentAccessException, meaning no message is
		// shown.
		return null;
	}

}
