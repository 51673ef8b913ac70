/*
 * Shows a dialog of up to seven choice buttons and a cancel button, and reports the clicked
 * choice's index to a ChoiceListener. The caller passes an array of eight View visibility values
 * and an optional title. Entries 0 to 6 are the choices in order and entry 7 is cancel. create
 * builds the dialog and sets it as its own dismiss listener. onCreate sets the title, inflates the
 * layout and wires every button to onClick. It then picks labels for the first and third buttons,
 * and applies the visibilities last.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class ChoiceDialog3 extends MessageDialog {

	public static final int MODE_NONE_ACTION = 0;
	/**
	 * Equal to View.GONE, so callers can put it in the visibilities array to remove a row from the
	 * layout.
	 */
	public static final int VISIBILITY_GONE = 8;
	/**
	 * Choice indices passed to ChoiceListener.onChoice; each matches a button's position and its
	 * entry in the visibilities array.
	 */
	public static final int CHOICE_FIRST = 0;
	public static final int CHOICE_SECOND = 1;
	public static final int CHOICE_THIRD = 2;
	public static final int CHOICE_FOURTH = 3;
	public static final int CHOICE_FIFTH = 4;
	public static final int CHOICE_SIXTH = 5;
	public static final int CHOICE_SEVENTH = 6;
	private ChoiceListener listener;
	private String title;
	/**
	 * The constructor replaces this with the caller's array, kept by reference, which must hold at
	 * least eight entries because applyVisibility reads indices 0 to 7.
	 */
	private int[] visibilities = new int[8];

	public ChoiceDialog3(Context context, ChoiceListener listener,
			int[] visibilities, String title) {
		super(context);
		this.listener = listener;
		this.visibilities = visibilities;
		this.title = title;
	}

	public static Dialog create(Context context, ChoiceListener listener,
			int[] visibilities, String title) {
		ChoiceDialog3 dialog = new ChoiceDialog3(context, listener,
				visibilities, title);
		// The dialog is passed as its own dismiss listener, so the type it inherits must implement
		// that interface.
		dialog.setOnDismissListener(dialog);
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		// A null title falls back to the default title string resource.
		if (title != null) {
			setTitleText(title);
		} else {
			setTitle(StringIds.choiceDialogTitle);
		}
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dataView = layoutInflater.inflate(LayoutIds.choiceDialog, null);
		setContentView(dataView);
		super.onCreate(savedInstanceState);
		((Button) dataView.findViewById(WordIds.firstChoiceButton))
				.setOnClickListener(this);
		((Button) dataView.findViewById(WordIds.secondChoiceButton))
		.setOnClickListener(this);
		((Button) dataView.findViewById(WordIds.thirdChoiceButton))
		.setOnClickListener(this);
		((Button) dataView.findViewById(WordIds.fourthChoiceButton))
		.setOnClickListener(this);
		((Button) dataView.findViewById(WordIds.fifthChoiceButton))
		.setOnClickListener(this);
		((Button) dataView.findViewById(WordIds.sixthChoiceButton))
		.setOnClickListener(this);
		((Button) dataView.findViewById(WordIds.seventhChoiceButton))
		.setOnClickListener(this);
		((Button) dataView.findViewById(WordIds.cancelButton))
		.setOnClickListener(this);
		// Labels for the first and third buttons follow the title: a null title or text equal to
		// the default title resource gives the default labels, and any other title gives the
		// alternative ones; the other buttons keep the layout's text.
		if (title == null
				|| title.equals(context.getResources().getString(StringIds.choiceDialogTitle))) {
			((Button) dataView.findViewById(WordIds.firstChoiceButton))
					.setText(context.getResources().getString(StringIds.firstChoiceDefaultLabel));
			((Button) dataView.findViewById(WordIds.thirdChoiceButton)).setText(context
					.getResources().getString(StringIds.thirdChoiceDefaultLabel));
		} else {
			((Button) dataView.findViewById(WordIds.firstChoiceButton))
					.setText(context.getResources().getString(StringIds.firstChoiceLabel));
			((Button) dataView.findViewById(WordIds.thirdChoiceButton)).setText(context
					.getResources().getString(StringIds.thirdChoiceLabel));
		}
		applyVisibility(dataView);
	}

	/**
	 * Each choice entry drives both its button and its divider; entry 7 drives only the cancel
	 * button.
	 */
	private void applyVisibility(View dataView) {
		dataView.findViewById(WordIds.firstChoiceButton).setVisibility(
				visibilities[0]);
		dataView.findViewById(WordIds.firstChoiceDivider).setVisibility(
				visibilities[0]);
		dataView.findViewById(WordIds.secondChoiceButton).setVisibility(
				visibilities[1]);
		dataView.findViewById(WordIds.secondChoiceDivider).setVisibility(
				visibilities[1]);
		dataView.findViewById(WordIds.thirdChoiceButton).setVisibility(
				visibilities[2]);
		dataView.findViewById(WordIds.thirdChoiceDivider).setVisibility(
				visibilities[2]);
		dataView.findViewById(WordIds.fourthChoiceButton).setVisibility(
				visibilities[3]);
		dataView.findViewById(WordIds.fourthChoiceDivider).setVisibility(
				visibilities[3]);
		dataView.findViewById(WordIds.fifthChoiceButton).setVisibility(
				visibilities[4]);
		dataView.findViewById(WordIds.fifthChoiceDivider).setVisibility(
				visibilities[4]);
		dataView.findViewById(WordIds.sixthChoiceButton).setVisibility(
				visibilities[5]);
		dataView.findViewById(WordIds.sixthChoiceDivider).setVisibility(
				visibilities[5]);
		dataView.findViewById(WordIds.seventhChoiceButton).setVisibility(
				visibilities[6]);
		dataView.findViewById(WordIds.seventhChoiceDivider).setVisibility(
				visibilities[6]);
		dataView.findViewById(WordIds.cancelButton).setVisibility(
				visibilities[7]);
		// Without the cancel button, hide the divider below the last visible choice.
		if (visibilities[7] == View.GONE) {
			// The chain runs from the seventh choice back to the first and stops at the first
			// entry that is not GONE, so at most one divider changes; for example
			// {0,0,0,8,8,8,8,8} hides only the third divider, and an INVISIBLE entry counts as
			// present.
			if (visibilities[6] != View.GONE) {
				dataView.findViewById(WordIds.seventhChoiceDivider).setVisibility(
						View.GONE);
			} else if (visibilities[5] != View.GONE) {
				dataView.findViewById(WordIds.sixthChoiceDivider).setVisibility(
						View.GONE);
			} else if (visibilities[4] != View.GONE) {
				dataView.findViewById(WordIds.fifthChoiceDivider).setVisibility(
						View.GONE);
			} else if (visibilities[3] != View.GONE) {
				dataView.findViewById(WordIds.fourthChoiceDivider).setVisibility(
						View.GONE);
			} else if (visibilities[2] != View.GONE) {
				dataView.findViewById(WordIds.thirdChoiceDivider).setVisibility(
						View.GONE);
			} else if (visibilities[1] != View.GONE) {
				dataView.findViewById(WordIds.secondChoiceDivider).setVisibility(
						View.GONE);
			} else if (visibilities[0] != View.GONE) {
				dataView.findViewById(WordIds.firstChoiceDivider).setVisibility(
						View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Maps the clicked button's id to its choice index; the cancel button reports nothing, and
		// the listener must be non-null for choice clicks.
		if (view.getId() == WordIds.firstChoiceButton) {
			listener.onChoice(CHOICE_FIRST);
		} else if (view.getId() == WordIds.secondChoiceButton) {
			listener.onChoice(CHOICE_SECOND);
		} else if (view.getId() == WordIds.thirdChoiceButton) {
			listener.onChoice(CHOICE_THIRD);
		} else if (view.getId() == WordIds.fourthChoiceButton) {
			listener.onChoice(CHOICE_FOURTH);
		} else if (view.getId() == WordIds.fifthChoiceButton) {
			listener.onChoice(CHOICE_FIFTH);
		} else if (view.getId() == WordIds.sixthChoiceButton) {
			listener.onChoice(CHOICE_SIXTH);
		} else if (view.getId() == WordIds.seventhChoiceButton) {
			listener.onChoice(CHOICE_SEVENTH);
		} else if (view.getId() == WordIds.cancelButton) {
			dismiss();
		}
		// Reached after every branch, so any click closes the dialog.
		dismiss();
	}
}
