/*
 * Save listener whose four callbacks all do nothing, for saves that run without progress or error
 * reporting.
 */
package com.lanrobex.office.excel.clipboard;

import com.lanrobex.office.excel.save.SaveListener;

public class NoOpCallback implements SaveListener {
	@Override
	public void onStart() {

	}

	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onError(Throwable error) {

	}
}
