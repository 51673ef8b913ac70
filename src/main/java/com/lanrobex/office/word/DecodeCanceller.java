/*
 * Render options whose cancel check reads mCancel on the wrapped BitmapFactory.Options, so a
 * renderer that polls isCancelled sees a cancel requested through those decode options.
 */
package com.lanrobex.office.word;

import android.graphics.BitmapFactory;

import com.lanrobex.OliveOfficeApp;
import com.lanrobex.image.RenderOptions;

class DecodeCanceller extends RenderOptions {
	private BitmapFactory.Options options;

	@Override
	public boolean isCancelled() {
		return options.mCancel;
	}

	public DecodeCanceller(BitmapFactory.Options opts) {
		super(OliveOfficeApp.getInstance());
		options = opts;
	}
}
