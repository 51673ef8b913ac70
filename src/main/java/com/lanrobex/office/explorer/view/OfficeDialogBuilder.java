/*
 * The setters store each part of the dialog in a field and return the builder so calls can be
 * chained, and the int overloads look up a string resource first. create lays out the stored parts
 * top to bottom in a padded vertical LinearLayout and leaves out any part still null. It then
 * gives each button a listener object that holds both this builder and the new dialog.
 */
package com.lanrobex.office.explorer.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds an OfficeDialog: title (with an optional icon), message, a custom view and up to two
 * buttons. The positive button leaves the dialog open; the negative button closes it.
 */
public class OfficeDialogBuilder {
	private final Context context;
	private CharSequence title;
	/**
	 * 0 means no icon, and create checks for 0 before drawing one.
	 */
	private int iconId;
	private CharSequence message;
	private View view;
	private CharSequence positiveText;
	private CharSequence negativeText;
	/**
	 * These two fields are package-private, unlike the others, so other classes in this package
	 * can read them; create hands this builder to the button click listeners.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;

	public OfficeDialogBuilder(Context context) {
		this.context = context;
	}

	public OfficeDialogBuilder setTitle(int titleId) {
		return setTitle(context.getString(titleId));
	}

	public OfficeDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public OfficeDialogBuilder setIcon(int iconId) {
		this.iconId = iconId;
		return this;
	}

	public OfficeDialogBuilder setMessage(int messageId) {
		return setMessage(context.getString(messageId));
	}

	public OfficeDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public OfficeDialogBuilder setView(View view) {
		this.view = view;
		return this;
	}

	public OfficeDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(context.getString(textId), listener);
	}

	public OfficeDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public OfficeDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(context.getString(textId), listener);
	}

	public OfficeDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	public OfficeDialog create() {
		OfficeDialog dialog = new OfficeDialog(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		// 12 dp in pixels: density 2.0 gives 24, and since the cast truncates, density 1.5 gives
		// 18 and 1.33 gives 15 (from 15.96).
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		content.setPadding(pad, pad, pad, pad);
		// With a null title there is no title row, so an icon set with setIcon is not shown
		// either, because it is drawn beside the title text.
		if (title != null) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(20);
			if (iconId != 0) {
				titleView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
				titleView.setCompoundDrawablePadding(pad);
			}
			content.addView(titleView);
		}
		if (message != null) {
			TextView messageView = new TextView(context);
			messageView.setText(message);
			// Padding goes only above and below, which spaces the message from the title and from
			// whatever follows it.
			messageView.setPadding(0, pad, 0, pad);
			content.addView(messageView);
		}
		if (view != null) {
			content.addView(view);
		}
		// The button row is added only when at least one button text was set, and a button whose
		// text is null is left out even if it has a listener.
		if (positiveText != null || negativeText != null) {
			LinearLayout buttons = new LinearLayout(context);
			// Width 0 with weight 1 splits the row evenly between two buttons, and a lone button
			// fills it.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			if (positiveText != null) {
				Button positive = new Button(context);
				positive.setText(positiveText);
				// The listener receives the builder, for positiveListener, and the dialog that
				// listener is called for.
				positive.setOnClickListener(new PositiveClickListener(this, dialog));
				buttons.addView(positive, params);
			}
			if (negativeText != null) {
				Button negative = new Button(context);
				negative.setText(negativeText);
				negative.setOnClickListener(new NegativeClickListener(this, dialog));
				buttons.addView(negative, params);
			}
			content.addView(buttons);
		}
		dialog.setContentView(content);
		return dialog;
	}
}
