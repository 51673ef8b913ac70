/*
 * Lets the user pick a character encoding from a spinner and stores the choice in private shared
 * preferences under PREF_KEY. onStart lists every charset the runtime offers and labels each with
 * a resource display name when one matches. It sorts the entries by label, puts a default entry
 * first, then selects the stored value. On OK or Enter, saveSelection writes the choice only if it
 * differs from the stored one, then tells the listener the old and new names.
 */
package com.lanrobex.office.word;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class CharsetDialog extends AlertDialog implements DialogInterface.OnClickListener {
	static {
		// Order must match the resource array of display names item for item, because
		// loadDisplayNames pairs them by index.
		String[] standardCharsets = { "windows-1250", "windows-1251", "windows-1252",
				"windows-1253", "windows-1254", "windows-1257",

				"ISO-8859-1", "ISO-8859-2", "ISO-8859-4", "ISO-8859-5", "ISO-8859-7", "ISO-8859-9",
				"ISO-8859-13", "ISO-8859-15", "KOI8-R",

				"UTF-7", "UTF-8",

				"UTF-16", "UTF-16BE", "UTF-16LE",

				"UTF-32", "UTF-32BE", "UTF-32LE",

				"windows-1255", "windows-1256", "windows-1258",

				"ISO-8859-3", "ISO-8859-6", "ISO-8859-8",

				"windows-31j",

				"EUC-JP", "x-EUC-JP-LINUX", "Shift_JIS", "ISO-2022-JP",

				"x-mswin-936", "GB18030", "x-EUC-CN", "GBK", "ISCII91",

				"x-windows-949", "EUC-KR", "ISO-2022-KR",

				"x-windows-950", "x-MS950-HKSCS", "x-EUC-TW", "Big5", "Big5-HKSCS",

				"TIS-620", };

		// Populate array with all the standard character encodings
		CHARSETS = standardCharsets;
	}

	public static final String PREF_KEY = "char_encoding";
	protected static final String DEFAULT_VALUE = "";

	public static final String PREFS_NAME = "char_encoding_settings";
	public static final String[] CHARSETS;

	/**
	 * Maps canonical charset names to resource labels; empty when the resource array length
	 * differs from CHARSETS.
	 */
	protected final Map displayNames;

	protected CharsetChangeListener listener;
	protected String currentCharset;

	public CharsetDialog(Context context) {
		super(context);
		displayNames = loadDisplayNames();
	}

	protected Spinner getSpinner() {
		return (Spinner) findViewById(WordIds.charsetSpinner);
	}

	public void setListener(CharsetChangeListener listener) {
		this.listener = listener;
	}

	protected void saveSelection() {
		CharsetEntry selectedItem = (CharsetEntry) getSpinner().getSelectedItem();
		// Re-choosing the charset already stored does nothing: no write and no listener call.
		if (selectedItem != null && !selectedItem.charsetName.equals(currentCharset)) {
			SharedPreferences.Editor ed = getPreferences().edit();
			ed.putString(PREF_KEY, selectedItem.charsetName);
			// commit writes synchronously, so the preference is saved before the listener runs.
			ed.commit();

			if (listener != null) {
				listener.onCharsetChanged(currentCharset, selectedItem.charsetName);
			}
		}
	}

	protected Map loadDisplayNames() {
		HashMap result = new HashMap();

		final Resources rs = getContext().getResources();
		String[] displayNames = rs.getStringArray(MenuIds.charsetNames);

		// A length mismatch would pair names with the wrong labels, so then no labels are used and
		// every charset falls back to its runtime display name.
		if (displayNames.length == CHARSETS.length) {
			for (int i = 0; i < displayNames.length; i++) {
				result.put(CHARSETS[i], displayNames[i]);
			}
		}

		return result;
	}

	protected SharedPreferences getPreferences() {
		return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button saves; the other button just closes the dialog.
		if (which == DialogInterface.BUTTON1)
			saveSelection();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final Context context = getContext();
		LayoutInflater li = LayoutInflater.from(context);
		// The view, title and buttons are set before super.onCreate, since AlertDialog builds its
		// layout from them there.
		setView(li.inflate(LayoutIds.charsetDialog, null));
		setTitle(Ids.charsetTitle);
		setButton(AlertDialog.BUTTON1, context.getString(Ids.ok), this);
		setButton(AlertDialog.BUTTON2, context.getString(Ids.cancel), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// Enter saves and closes the same way OK does.
		case KeyEvent.KEYCODE_ENTER:
			saveSelection();
			dismiss();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onStart() {
		SortedMap charsets = Charset.availableCharsets();
		List entries = new ArrayList(charsets.size());
		for (Iterator it = charsets.values().iterator(); it.hasNext();) {
			Charset charset = (Charset) it.next();
			String name = charset.name();
			String label = (String) displayNames.get(name);
			if (label == null) {
				label = charset.displayName();
			} else {
				// A resource label L for name N shows as "L (N)"; charsets without a label show
				// only the runtime's display name.
				label = label + " (" + name + ")";
			}
			entries.add(new CharsetEntry(name, label));
		}

		Collections.sort(entries);
		// The default entry is added after sorting so it stays at index 0, which is also the
		// fallback selection.
		entries.add(0, new CharsetEntry("", getContext().getString(Ids.defaultCharset)));

		ArrayAdapter adapter = new ArrayAdapter(getContext(), LayoutIds.charsetItem, entries);
		getSpinner().setAdapter(adapter);

		// A stored name that matches no current entry leaves the selection at index 0, the default
		// entry.
		currentCharset = getPreferences().getString(PREF_KEY, DEFAULT_VALUE);
		int selIdx = 0;
		for (int i = 0; i < entries.size(); i++) {
			CharsetEntry entry = (CharsetEntry) entries.get(i);
			if (entry.charsetName.equals(currentCharset)) {
				selIdx = i;
				break;
			}
		}

		getSpinner().setSelection(selIdx);
	}

}
