/*
 * Keeps handlers in one static list guarded by the class lock, which notifyStateChanged walks to
 * post an empty message to each handler.
 */
package com.lanrobex.office.explorer.swiftp;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered handlers (message 0) when the FTP server starts or stops.
 */
public class ServiceNotifier {
	private static final List<Handler> callbacks = new ArrayList<Handler>();

	public static synchronized void registerCallback(Handler handler) {
		// A handler registered twice stays in the list once, so it gets one message per change.
		if (!callbacks.contains(handler)) {
			callbacks.add(handler);
		}
	}

	public static synchronized void unregisterCallback(Handler handler) {
		callbacks.remove(handler);
	}

	static synchronized void notifyStateChanged() {
		for (Handler handler : callbacks) {
			handler.sendEmptyMessage(0);
		}
	}
}
