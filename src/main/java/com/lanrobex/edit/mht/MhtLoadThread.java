/*
 * Background thread that parses the MHT file, finds its home page and rewrites its parts, then
 * posts loading of the home page's local URL to the handler. After posting, it disposes the MIME
 * message and sends an empty message.
 */
package com.lanrobex.edit.mht;

import android.os.Handler;
import android.os.Message;

class MhtLoadThread extends Thread {

	private final Handler handler;
	final MHTView view;

	MhtLoadThread(MHTView view, Handler handler) {
		super();
		this.view = view;
		this.handler = handler;
	}

	@Override
	public void run() {

		view.loadMhtFile(view.mhtPath);
		view.findHomePage();
		view.settings.setDefaultTextEncodingName(view.encoding);
		view.rewriteMultipart();
		
		// Built off the UI thread but attached only in the posted Runnable, after loadUrl is
		// called.
		view.webViewClient = new MhtWebClient(this);
		handler.post(new Runnable() {
			@Override
			public void run() {
				view.webView.loadUrl(view.tempUrlPrefix
						+ (String) view.localNames.get(view.homePageLocation));
				view.webView.setWebViewClient(view.webViewClient);
			}
		});

		if (view.mimeMessage != null)
			view.mimeMessage.dispose();

		Message msg = handler.obtainMessage();
		handler.sendMessage(msg);
	}

}
