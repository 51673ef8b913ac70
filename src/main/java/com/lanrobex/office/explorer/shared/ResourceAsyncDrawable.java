/*
 * Serves ResourceImageLoader as the placeholder drawable while a ResourceBitmapTask runs. It holds
 * the task by a weak reference, so getTask returns null once the task is no longer strongly
 * reachable.
 */
package com.lanrobex.office.explorer.shared;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public class ResourceAsyncDrawable extends BitmapDrawable {
	final ResourceImageLoader loader;
	private final WeakReference taskReference;

	public ResourceAsyncDrawable(ResourceImageLoader loader, Resources res,
			Bitmap bitmap, ResourceBitmapTask task) {
		super(res, bitmap);
		this.loader = loader;
		taskReference = new WeakReference(task);
	}

	public ResourceBitmapTask getTask() {
		return (ResourceBitmapTask) taskReference.get();
	}
}
