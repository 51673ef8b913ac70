/*
 * An AlertDialog with two image buttons that reports the value paired with the tapped button to
 * OnChoiceSelectedListener and then closes. onCreate sets the content, widens the window, fills
 * the two labels and hides the first child of the nearest enclosing LinearLayout. onStart attaches
 * the click listener to each button in the buttonActions table, and onStop detaches it again.
 */
package com.lanrobex.office.word;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChoiceDialog extends AlertDialog implements View.OnClickListener {

	// pairs of button id and the choice it reports
	private static final int[][] buttonActions = { { WordIds.firstChoiceButton, 1 },
			{ WordIds.secondChoiceButton, 0 }, };
	private OnChoiceSelectedListener listener;

	public ChoiceDialog(Context context, OnChoiceSelectedListener listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * findViewById searches the dialog's content, so this returns null until onCreate has set that
	 * content.
	 */
	private ImageButton findImageButton(int id) {
		return (ImageButton) findViewById(id);

	}

	@Override
	public void onClick(View arg0) {
		if (listener != null) {
			int id = arg0.getId();
			// Linear search for the clicked id in buttonActions. For the second button, i stops at
			// 1 and the listener gets 0; for an unknown id, i reaches the table length and nothing
			// is reported.
			int i = 0;
			while (i < buttonActions.length && id != buttonActions[i][0])
				++i;

			if (i < buttonActions.length) {
				listener.onChoiceSelected(buttonActions[i][1]);
			}
		}

		// Dismisses even when the listener is null or the id is unknown.
		this.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = getLayoutInflater();

		View contents = inflater.inflate(LayoutIds.choiceDialog, null);
		// The view is handed to AlertDialog before super.onCreate so it is part of the dialog when
		// that call builds it.
		setView(contents);

		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		View v1 = findViewById(WordIds.firstChoiceLabel);
		View v2 = findViewById(WordIds.secondChoiceLabel);

		// Each label is set only if it exists and is a TextView, so a layout without it is skipped
		// quietly.
		if (v1 instanceof TextView) {
			((TextView) v1).setText(StringIds.firstChoiceText);
		}
		if (v2 instanceof TextView) {
			((TextView) v2).setText(StringIds.secondChoiceText);
		}

		// hide the first child of the enclosing LinearLayout
		View view = (View) contents.getParent();
		// Walks up from the content's parent to the first LinearLayout ancestor. If none is found,
		// nothing is hidden.
		while (view != null && !(view instanceof LinearLayout)) {
			view = (View) view.getParent();
		}

		if (view != null) {
			View title = ((LinearLayout) view).getChildAt(0);
			if (title != null) {
				title.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		for (int i = 0; i < buttonActions.length; ++i) {
			// Listeners are attached here and cleared in onStop, so the buttons point back at the
			// dialog only while it is started.
			findImageButton(buttonActions[i][0]).setOnClickListener(this);
		}
	}

	@Override
	protected void onStop() {
		for (int i = 0; i < buttonActions.length; ++i) {
			findImageButton(buttonActions[i][0]).setOnClickListener(null);
		}

		super.onStop();
	}
}
