/*
 * Fetches a document feed from the given URL through the manager's client and appends its entries
 * to the caller's list. The outcome goes to the handler as what 1 on success, or -1 on a service,
 * I/O or network error. The list is filled in place before message 1 is sent.
 */
package com.lanrobex.edit.gdocs;

import android.os.Handler;
import android.util.Log;

import api.wireless.gdata.common.NetworkException;
import api.wireless.gdata.common.ServiceException;
import api.wireless.gdata.data.DocumentFeed;

import java.io.IOException;
import java.util.List;

class DocumentFetcher implements Runnable {
	private final List items;
	private final String DOCUMENT_URL;
	private final Handler statusHandler;
	final GDocsManager pck;

	DocumentFetcher(GDocsManager pck, String DOCUMENT_URL, List items,
			Handler statusHandler) {
		this.pck = pck;
		this.DOCUMENT_URL = DOCUMENT_URL;
		this.items = items;
		this.statusHandler = statusHandler;
	}

	@Override
	public void run() {
		try {
			DocumentFeed feed = pck.gdataClient.getFeedAt(DOCUMENT_URL);
			items.addAll(feed.getEntries());
			statusHandler.sendEmptyMessage(1);
		} catch (ServiceException e) {
			Log.e("", "", e);
			statusHandler.sendEmptyMessage(-1);
		} catch (IOException e) {
			Log.e("", "", e);
			statusHandler.sendEmptyMessage(-1);
		} catch (NetworkException e) {
			Log.e("", "", e);
			statusHandler.sendEmptyMessage(-1);
		}
	}
}
