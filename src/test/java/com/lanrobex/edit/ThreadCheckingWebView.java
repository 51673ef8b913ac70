package com.lanrobex.edit;

import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Records whether a viewer's web view was asked to load a page or text off the main thread. */
@Implements(WebView.class)
public class ThreadCheckingWebView extends ShadowWebView {
	public static volatile boolean loadedOffMainThread;

	@Implementation
	@Override
	protected void loadUrl(String url) {
		loadedOffMainThread |= Looper.myLooper() != Looper.getMainLooper();
		super.loadUrl(url);
	}

	@Implementation
	@Override
	protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		loadedOffMainThread |= Looper.myLooper() != Looper.getMainLooper();
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}
}
