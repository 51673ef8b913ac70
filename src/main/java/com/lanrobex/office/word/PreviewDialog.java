/*
 * Shows documents read-only in a vertical, scrolling column. onCreate builds one WordEditorView
 * per Document, each optionally preceded by a text label. onStop detaches every document from its
 * view and drops the view list.
 */
package com.lanrobex.office.word;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrobex.office.word.documentModel.Document;

import java.util.ArrayList;
import java.util.Iterator;

public class PreviewDialog extends Dialog {
	/**
	 * Raw lists read by index in parallel; when labels is non-null it needs an entry for each
	 * document, or get throws.
	 */
	ArrayList documents;
	ArrayList labels;
	ArrayList editorViews = new ArrayList();
	int titleRes;

	public PreviewDialog(Context context, ArrayList documents, ArrayList labels, int titleRes) {
		super(context);
		this.documents = documents;
		this.labels = labels;
		this.titleRes = titleRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (titleRes <= 0) {
			// Android requires the window feature to be requested before setContentView, which
			// runs below.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			setTitle(titleRes);
		}

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		ScrollView scrollView = new ScrollView(getContext());
		scrollView.addView(linearLayout);
		setContentView(scrollView);

		int docCount = documents.size();

		for (int i = 0; i < docCount; i++) {
			if (labels != null) {
				View labelView = new TextView(getContext());
				// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
				labelView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

				if (labelView instanceof TextView) {
					((TextView) labelView).setText((CharSequence) labels.get(i));
				}

				linearLayout.addView(labelView);
			}

			Document document = (Document) documents.get(i);
			WordEditorView editorView = new WordEditorView(getContext(), null);

			linearLayout.addView(editorView);
			editorView.setDocument(document, document.getDocument());
			editorView.redraw();
			// The editors cannot take focus, while the scroll view is made focusable below, so
			// focus lands on the container rather than on any editor.
			editorView.setFocusable(false);
			editorView.setFocusableInTouchMode(false);

			editorViews.add(editorView);
		}

		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
	}

	@Override
	protected void onStop() {
		super.onStop();

		for (Iterator iterator = editorViews.iterator(); iterator.hasNext();) {
			WordEditorView editorView = (WordEditorView) iterator.next();

			// Passing nulls unlinks each document from its view once the dialog stops.
			editorView.setDocument((Document) null, null);
		}

		editorViews.clear();
		editorViews = null;
	}
}
