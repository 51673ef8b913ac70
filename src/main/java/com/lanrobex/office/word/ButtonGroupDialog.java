/*
 * Shows a titled dialog of up to six option buttons and reports the tapped one to
 * OnButtonClickedListener as its position, 0 to 5, then dismisses itself. Callers fill the
 * visibility array through setVisibilities before the dialog is first shown, because onCreate
 * reads it once while building the content. The create factory registers the dialog as its own
 * dismiss listener.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class ButtonGroupDialog extends MessageDialog {
	private OnButtonClickedListener listener;
	/**
	 * VISIBLE_FLAG and HIDDEN_FLAG equal View.VISIBLE and View.GONE, so callers can fill the
	 * visibility array with them. GONE takes a hidden option out of the layout rather than leaving
	 * a blank gap.
	 */
	public static final int VISIBLE_FLAG = View.VISIBLE;
	public static final int HIDDEN_FLAG = View.GONE;

	/**
	 * Holds one visibility per option, in the same order as the listener's index. A new int array
	 * is all zeros, which equals View.VISIBLE, so all six options show unless setVisibilities
	 * replaces the array.
	 */
	private int visibilities[] = new int[6];

	public static Dialog create(Context context, OnButtonClickedListener listener) {
		ButtonGroupDialog dialog = new ButtonGroupDialog(context, listener);
		dialog.setOnDismissListener(dialog);
		return dialog;
	}

	public ButtonGroupDialog(Context context, OnButtonClickedListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// Maps each button id to its position, first button 0 through sixth 5. A click from any
		// other view reports nothing but still closes the dialog.
		if (view.getId() == WordIds.firstOptionButton) {
			this.listener.onButtonClicked(0);
		} else if (view.getId() == WordIds.secondOptionButton) {
			this.listener.onButtonClicked(1);
		} else if (view.getId() == WordIds.thirdOptionButton) {
			this.listener.onButtonClicked(2);
		} else if (view.getId() == WordIds.fourthOptionButton) {
			this.listener.onButtonClicked(3);
		} else if (view.getId() == WordIds.fifthOptionButton) {
			this.listener.onButtonClicked(4);
		} else if (view.getId() == WordIds.sixthOptionButton) {
			this.listener.onButtonClicked(5);
		}
		// Dismisses after the listener call, so every tap both reports and closes.
		this.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contents = inflater.inflate(LayoutIds.buttonGroupDialog, null);
		setTitleText((String) context.getText(StringIds.buttonGroupTitle));
		((Button) contents.findViewById(WordIds.firstOptionButton)).setOnClickListener(this);
		((Button) contents.findViewById(WordIds.secondOptionButton)).setOnClickListener(this);
		((Button) contents.findViewById(WordIds.thirdOptionButton)).setOnClickListener(this);
		((Button) contents.findViewById(WordIds.fourthOptionButton)).setOnClickListener(this);
		((Button) contents.findViewById(WordIds.fifthOptionButton)).setOnClickListener(this);
		((Button) contents.findViewById(WordIds.sixthOptionButton)).setOnClickListener(this);
		// Visibilities are applied to the inflated tree before it becomes the content view, so
		// hidden rows are already gone when the dialog first lays out.
		applyVisibilities(contents);
		setContentView(contents);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Keeps the caller's array itself, without copying it. It must hold at least six entries, or
	 * applyVisibilities fails with an index error. It only takes effect if called before onCreate
	 * runs.
	 */
	public void setVisibilities(int[] visibilities) {
		this.visibilities = visibilities;
	}

	/**
	 * For the first five options, the button and its label are shown or hidden together; for the
	 * sixth, only the button is set. The divider step then hides the divider that would trail the
	 * last visible option.
	 */
	private void applyVisibilities(View contents) {
		contents.findViewById(WordIds.firstOptionButton).setVisibility(
				this.visibilities[0]);
		contents.findViewById(WordIds.firstOptionLabel).setVisibility(
				this.visibilities[0]);
		contents.findViewById(WordIds.secondOptionButton).setVisibility(
				this.visibilities[1]);
		contents.findViewById(WordIds.secondOptionLabel).setVisibility(
				this.visibilities[1]);
		contents.findViewById(WordIds.thirdOptionButton).setVisibility(
				this.visibilities[2]);
		contents.findViewById(WordIds.thirdOptionLabel).setVisibility(
				this.visibilities[2]);
		contents.findViewById(WordIds.fourthOptionButton).setVisibility(
				this.visibilities[3]);
		contents.findViewById(WordIds.fourthOptionLabel).setVisibility(
				this.visibilities[3]);
		contents.findViewById(WordIds.fifthOptionButton).setVisibility(
				this.visibilities[4]);
		contents.findViewById(WordIds.fifthOptionLabel).setVisibility(
				this.visibilities[4]);
		contents.findViewById(WordIds.sixthOptionButton).setVisibility(this.visibilities[5]);
		// when the last option is hidden, hide the divider after the last visible one
		if (this.visibilities[5] == HIDDEN_FLAG) {
			// Example: visibilities {VISIBLE, VISIBLE, VISIBLE, GONE, GONE, GONE} skips the fifth
			// and fourth checks and hides thirdOptionDivider. If only the first option is visible,
			// no divider is hidden, because the chain stops at the second option.
			if (this.visibilities[4] != HIDDEN_FLAG)
				contents.findViewById(WordIds.fifthOptionDivider).setVisibility(HIDDEN_FLAG);
			else if (this.visibilities[3] != HIDDEN_FLAG)
				contents.findViewById(WordIds.fourthOptionDivider).setVisibility(HIDDEN_FLAG);
			else if (this.visibilities[2] != HIDDEN_FLAG)
				contents.findViewById(WordIds.thirdOptionDivider).setVisibility(HIDDEN_FLAG);
			else if (this.visibilities[1] != HIDDEN_FLAG)
				contents.findViewById(WordIds.secondOptionDivider).setVisibility(HIDDEN_FLAG);
		}
	}
}
