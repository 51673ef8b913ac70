/*
 * Callbacks for each image request, tagged with the caller's request id. cancelRequest calls
 * onNoImage on the caller's thread, and the loader thread calls onBitmapLoaded or onLoadError.
 */
package com.lanrobex.office.word;

import android.graphics.Bitmap;

import com.lanrobex.office.word.documentModel.PictureData;

public interface ImageLoadListener {

	public abstract void onNoImage(PictureData element, int requestId);

	public void onBitmapLoaded(PictureData element, int requestId,
			Bitmap bitmap);

	public void onLoadError(PictureData element, int requestId, Throwable t);

}
