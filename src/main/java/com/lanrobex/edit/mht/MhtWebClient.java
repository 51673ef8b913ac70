/*
 * WebView client that holds a reference to the MHT load thread and otherwise behaves like the
 * default client. Both overrides only call the superclass.
 */
package com.lanrobex.edit.mht;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MhtWebClient extends WebViewClient {

	final MhtLoadThread loadThread;

	MhtWebClient(MhtLoadThread loadThread) {
		super();
		this.loadThread = loadThread;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// The base implementation returns false, so the WebView loads every clicked URL itself.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onLoadResource(WebView view, String url) {

		super.onLoadResource(view, url);
	}

}
