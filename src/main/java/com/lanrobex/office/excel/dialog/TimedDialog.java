/*
 * A plain Dialog that keeps a message and, each time it starts, sets a deadline three seconds
 * ahead on the uptime clock. Its run, onCreate and touch dispatch only defer to the base class or
 * do nothing.
 */
package com.lanrobex.office.excel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

public class TimedDialog extends Dialog implements Runnable {
	private long deadline;
	private String message;

	public TimedDialog(Context context, String message) {
		super(context);
		this.message = message;
	}

	@Override
	public void run() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		resetDeadline();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	private void resetDeadline() {
		deadline = SystemClock.uptimeMillis() + 3000;
	}
}
