/*
 * Lets the user pick source and target languages from two spinners. On the positive button, it
 * passes the selected document text and both language codes to a TranslateTask. The choices
 * persist in the "translate_setting" preferences: spinner listeners write them and onStart
 * restores them.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

/**
 * 翻译对话框，用于将文档的一部分字符串翻译成目标文本。
 */
public class TranslateDialog extends MessageDialog {
	Spinner fromSpinner;
	Spinner toSpinner;
	WordEditor editor;

	public static TranslateDialog create(WordEditor editor) {
		return new TranslateDialog(editor);
	}

	public TranslateDialog(Context context) {
		super(context);
		// The context must be a WordEditor, or the cast throws ClassCastException.
		this.editor = (WordEditor) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context = getContext();

		setTitle(StringIds.stringAO);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(LayoutIds.translateDialogLayout, null);
		// The dialog is its own positive-button listener, handled in onClick below.
		setPositiveButton(StringIds.stringEQ, this);
		setContentView(content);

		super.onCreate(savedInstanceState);
		SharedPreferences prefs = context.getSharedPreferences("translate_setting", Context.MODE_PRIVATE);
		fromSpinner =  (Spinner) findViewById(WordIds.fromSpinner);
		toSpinner =  (Spinner) findViewById(WordIds.toSpinner);

		ImageButton swapBtn = (ImageButton) findViewById(WordIds.swapButton);

		fromSpinner.setOnItemSelectedListener(new FromSpinnerListener(this, prefs));
		toSpinner.setOnItemSelectedListener(new PreferenceSpinnerListener(this, prefs));

		swapBtn.setOnClickListener(new RestoreSelectionClickListener(this, prefs));
	}

	/** OK translates the selection from the first language to the second. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[] codes = getContext().getResources().getStringArray(com.dydstud.docs.R.array.word_language_codes);
		// The text runs from selection start to end; for example, start 5 and end 12 give
		// getText(5, 7).
		int start = editor.getEditorView().editorCore.getSelectionStart();
		String text = editor.getEditorView().editorCore.getDocument().getText(start, editor.getEditorView().editorCore.getSelectionEnd() - start).toString();
		// Spinner positions index straight into word_language_codes, so both spinner lists must
		// line up with that array.
		new TranslateTask(editor).execute(codes[fromSpinner.getSelectedItemPosition()], codes[toSpinner.getSelectedItemPosition()], text);
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Empties the editor's whole dialog stack on dismissal.
		editor.dialogStack.clear();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 根据偏好恢复选择的值
		SharedPreferences prefs = getContext().getSharedPreferences("translate_setting",
				Context.MODE_PRIVATE);
		// A missing key selects position 0.
		fromSpinner.setSelection(prefs.getInt("from", 0));
		toSpinner.setSelection(prefs.getInt("to", 0));

	}
}
