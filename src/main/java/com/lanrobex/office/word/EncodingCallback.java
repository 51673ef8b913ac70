package com.lanrobex.office.word;

import android.content.SharedPreferences;

import com.lanrobex.office.ui.EncodingListener;
import com.lanrobex.office.ui.DocumentInfo;

/**
 * Chooses the charset used to save a document, then saves.
 */
class EncodingCallback implements EncodingListener {
	final WordEditor editor;
	DocumentInfo fileDialog;
	boolean fallbackEnabled;

	public EncodingCallback(WordEditor wordEditor, DocumentInfo fileDialog,
			boolean saveCharEncoding) {
		super();
		this.editor = wordEditor;
		this.fileDialog = fileDialog;
		this.fallbackEnabled = saveCharEncoding;
	}

	@Override
	public void onEncodingChosen(String encoding) {
		// Without a selection, reuse the editor's last encoding unless the flag
		// is set; otherwise fall back to the saved default encoding.
		if (encoding == null && !fallbackEnabled) {
			encoding = editor.lastFilePath;
		}
		if (encoding == null) {
			SharedPreferences prefs = editor
					.getSharedPreferences(
							"char_encoding_settings", 0);
			encoding = prefs.getString("char_encoding",
					"UTF-8");
		}
		editor.saveToFile(fileDialog, encoding);
	}

}
