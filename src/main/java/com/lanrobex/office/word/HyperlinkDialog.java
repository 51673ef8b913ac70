/*
 * Edits a hyperlink. The text field holds the link target, which a tap on a bookmark fills with
 * "#name". The address field starts with the original value and is disabled when there is none.
 * The dialog's own content is inflated as a non-selectable header of the bookmark list, and its
 * custom buttons route through onClick with the DialogInterface button constants. onStart fills
 * the list and attaches text watchers, and onStop detaches them and drops the editor and listener.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrobex.office.word.documentModel.implementation.PropertyRun;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.render.DocumentEditorView;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

class HyperlinkDialog extends MessageDialog implements
		DialogInterface.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

	private DocumentEditorView source;
	private HyperlinkListener listener;
	/**
	 * When null, the address field shows a placeholder and is disabled, and submit always passes
	 * null as the old value.
	 */
	private CharSequence originalText;
	/**
	 * Copied into the target field by onStart.
	 */
	private String initialText;
	private boolean cancelEnabled;

	protected HyperlinkDialog(HyperlinkListener listener, Context context,
			DocumentEditorView source, CharSequence hsstrTextAddress,
			String initialText, boolean enableCancel) {
		super(context);
		this.source = source;
		this.listener = listener;
		this.originalText = hsstrTextAddress;
		this.initialText = initialText;
		this.cancelEnabled = enableCancel;
	}

	public static HyperlinkDialog create(HyperlinkListener listener,
			Context context, DocumentEditorView source,
			CharSequence hsstrTextAddress, String initialText,
			boolean enableCancel) {
		HyperlinkDialog dialog = new HyperlinkDialog(listener, context, source,
				hsstrTextAddress, initialText, enableCancel);
		return dialog;
	}

	private EditText getAddressField() {
		return (EditText) findViewById(WordIds.hyperlink_address);
	}

	private void submit() {
		if (listener == null)
			return;

		String addr = getTextField().getText().toString();
		// Give bare "www." addresses a scheme.
		if (addr.length() >= 4 && addr.substring(0, 4).equalsIgnoreCase("www.")) {
			addr = "http://" + addr;
		}

		Editable editableText = getAddressField().getText();
		// null when there was no original address or it hasn't been edited.
		if (originalText == null || TextUtils.equals(originalText, editableText)) {
			editableText = null;
		}
		listener.onConfirm(editableText, addr);
	}

	/**
	 * Assigned in onCreate. afterTextChanged relies on confirmButton, and the watchers are
	 * attached later in onStart.
	 */
	private Button confirmButton;
	private Button cancelButton;
	private Button extraButton;

	@Override
	public void afterTextChanged(Editable s) {
		confirmButton.setEnabled(getTextField().getText().length() > 0
				&& getAddressField().getText().length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	protected EditText getTextField() {
		return (EditText) findViewById(WordIds.hyperlink_text);
	}

	protected ListView getListView() {
		return (ListView) findViewById(WordIds.bookmark_list);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case BUTTON_NEGATIVE:
			if (listener != null)
				listener.onCancel();
			break;
		case BUTTON_POSITIVE:
			submit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context ctx = getContext();

		// The dialog content is added as the header of the bookmark list.
		View v = LayoutInflater.from(ctx).inflate(
				LayoutIds.hyperlink_dialog, null);
		View contentView = LayoutInflater.from(ctx)
				.inflate(LayoutIds.hyperlink_dialog_header, null);
		ListView v2 = (ListView) v.findViewById(WordIds.bookmark_list);
		// Passing false makes the header row unselectable, so only bookmark rows reach
		// onItemClick.
		v2.addHeaderView(contentView, null, false);
		super.onCreate(savedInstanceState);
		// The inflated view gets a parent only once it is set as window content, and the ancestor
		// search below depends on that.
		getWindow().setContentView(v);

		View mainLayout = contentView.findViewById(WordIds.main_layout);
		View buttonFrame = mainLayout.findViewById(WordIds.button_frame);
		confirmButton = (Button) buttonFrame
				.findViewById(WordIds.confirm_button);
		confirmButton.setOnClickListener(new PositiveButtonListener(this));
		cancelButton = (Button) buttonFrame.findViewById(WordIds.cancel_button);
		cancelButton.setOnClickListener(new NegativeButtonListener(this));
		extraButton = (Button) buttonFrame.findViewById(WordIds.extra_button);
		extraButton.setOnClickListener(new NeutralButtonListener(this));

		Window window = getWindow();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the input method attach to the dialog's text fields.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		// Show the soft keyboard.
		window.getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

		// Hide the first child of the nearest LinearLayout ancestor.
		ViewParent vp = v.getParent();

		while (vp != null) {
			if (vp instanceof LinearLayout)
				break;
			vp = vp.getParent();
		}

		// When no LinearLayout ancestor exists, nothing is hidden.
		if (vp != null) {
			LinearLayout parent = (LinearLayout) vp;
			View firstChild = parent.getChildAt(0);
			if (firstChild != null)
				firstChild.setVisibility(View.GONE);
		}

		confirmButton
				.setNextFocusLeftId(WordIds.hyperlink_text);
		cancelButton.setEnabled(cancelEnabled);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		ListView list = getListView();
		if (parent == list) {
			String name = (String) list.getItemAtPosition(position);
			name = "#" + name;
			EditText text = getTextField();
			text.setText(name);
			text.invalidate();
		}
	}

	@Override
	protected void onStart() {
		Collection<PropertyRun> bookmarks = source.getDocumentNodes();
		String[] bookmarkStrings = new String[bookmarks.size()];
		Iterator<PropertyRun> iter = bookmarks.iterator();
		for (int i = 0; i < bookmarkStrings.length; ++i) {
			bookmarkStrings[i] = ((StyleBase) iter.next().getProps())
					.getString(400, "");
		}
		Arrays.sort(bookmarkStrings);

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				getContext(), LayoutIds.bookmark_list_item,
				bookmarkStrings);
		getListView().setAdapter(arrayAdapter);
		getListView().setOnItemClickListener(this);

		EditText address = getAddressField();
		EditText text = getTextField();
		address.addTextChangedListener(this);
		text.addTextChangedListener(this);

		if (originalText != null) {
			address.setText(originalText);
		} else {// Disable the address field.
			address.setText(StringIds.hyperlink_text_placeholder);
			address.setEnabled(false);
		}

		// Set an initial value for textfield.
		text.setText(initialText);
		// Focus the address field only when its original text is empty.
		if (originalText != null && originalText.length() <= 0)
			address.requestFocus();
		else
			text.requestFocus();

		// If no bookmarks in the document, hide the bookmark label.
		if (bookmarkStrings.length == 0) {
			View bookmarkLabel = findViewById(WordIds.bookmark_label);
			bookmarkLabel.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		getTextField().removeTextChangedListener(this);
		getAddressField().removeTextChangedListener(this);
		source = null;
		listener = null;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
