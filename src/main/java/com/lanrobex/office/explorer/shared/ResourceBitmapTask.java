/*
 * Decodes a drawable resource on a background thread, scaled toward 100 by 100 by
 * ResourceImageLoader.decodeSampledBitmap, and sets it on an ImageView held by a weak reference.
 * It reads loader.context, which loadImage sets before calling execute.
 */
package com.lanrobex.office.explorer.shared;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ResourceBitmapTask extends AsyncTask<Integer, Void, Bitmap> {

	public ResourceBitmapTask(ResourceImageLoader loader, ImageView view) {
		super();
		this.loader = loader;
		imageViewReference = new WeakReference(view);
	}

	final ResourceImageLoader loader;

	int resourceId = 0;
	private final WeakReference imageViewReference;

	protected Bitmap loadBitmap(Integer... params) {
		// The id is set only when the background work starts, so until then cancelPotentialWork
		// sees 0 and cancels this task for any nonzero id.
		resourceId = params[0];
		final Bitmap bitmap = loader.decodeSampledBitmap(
				loader.context.getResources(), resourceId, 100, 100);
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		if (isCancelled()) {
			bitmap = null;
		}

		if (imageViewReference != null && bitmap != null) {

			final ImageView imageView = (ImageView) imageViewReference.get();
			final ResourceBitmapTask bitmapWorkerTask = ResourceImageLoader
					.getBitmapWorkerTask(imageView);
			// The image is set only if the view's drawable still names this task, so a view
			// reassigned to another resource keeps the newer result.
			if (this == bitmapWorkerTask && imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}
}
