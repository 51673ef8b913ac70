/*
 * A three-button action dialog tied to the WordEditor that opens it. It reports the tapped
 * action's index to OnActionSelectedListener and dismisses. The context must be a WordEditor,
 * since the constructor casts it. On creation, the dialog asks the editor's current mode to
 * refresh its menu; on dismiss, it clears the editor's dialogStack.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class EditActionDialog extends MessageDialog {
	OnActionSelectedListener listener;
	WordEditor editor;

	public static EditActionDialog create(Context context,
			OnActionSelectedListener listener) {
		EditActionDialog cd = new EditActionDialog(context, listener);

		// Self-registration routes dismissal to onDismiss below, which empties the editor's dialog
		// stack.
		cd.setOnDismissListener(cd);

		return cd;
	}

	protected EditActionDialog(Context context, OnActionSelectedListener listener) {
		super(context);
		this.listener = listener;
		// Throws ClassCastException if the context is not a WordEditor.
		editor = (WordEditor) context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		Context context = getContext();

		setTitle(StringIds.editActionTitle);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View contents = inflater.inflate(LayoutIds.editActionDialog, null);
		setContentView(contents);

		super.onCreate(savedInstanceState);

		updateEditorState();
		// The first button's listener is set only here; onStart sets the second and third again on
		// each start.
		findViewById(WordIds.firstActionButton).setOnClickListener(this);
		((Button)contents.findViewById(WordIds.secondActionButton)).setOnClickListener(this);
		((Button)contents.findViewById(WordIds.thirdActionButton)).setOnClickListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		editor.dialogStack.clear();
	}

	private void updateEditorState() {
		editor.currentMode.refreshMenu();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == WordIds.firstActionButton) {
			// The indices reported are 0, 2 and 3; this dialog never produces 1.
			listener.onActionSelected(0);
		} else if (view.getId() == WordIds.secondActionButton) {
			listener.onActionSelected(2);
		} else if (view.getId() == WordIds.thirdActionButton) {
			listener.onActionSelected(3);
		}

		dismiss();
	}

	@Override
	protected void onStart() {
		// Runs on every start, reattaching listeners to the second and third buttons.
		super.onStart();

		((Button) findViewById(WordIds.secondActionButton)).setOnClickListener(this);
		((Button) findViewById(WordIds.thirdActionButton)).setOnClickListener(this);
	}

}
