/*
 * Draws a placeholder bitmap while remembering the BitmapLoadTask that fills its ImageView, so
 * ImageLoader can find and cancel it; getTask returns null once the soft reference is cleared.
 */
package com.lanrobex.office.explorer.shared;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.SoftReference;

public class AsyncDrawable extends BitmapDrawable {
	final ImageLoader loader;
	private final SoftReference taskReference;

	public AsyncDrawable(ImageLoader loader, Resources res, Bitmap bitmap,
			BitmapLoadTask task) {
		super(res, bitmap);
		this.loader = loader;
		taskReference = new SoftReference(task);
	}

	public BitmapLoadTask getTask() {
		return (BitmapLoadTask) taskReference.get();
	}
}
