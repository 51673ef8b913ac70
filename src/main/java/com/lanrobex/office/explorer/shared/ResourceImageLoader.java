package com.lanrobex.office.explorer.shared;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ResourceImageLoader {
	Context context;

	/**
	 * The context is stored on the loader and read by every task, so the most recent call's
	 * context is used. The drawable holding the task is set before execute, so a repeat call for
	 * the same view finds and compares the pending task.
	 */
	public void loadImage(Context context, int resId, ImageView imageView) {
		if (cancelPotentialWork(resId, imageView)) {
			this.context = context;

			final ResourceBitmapTask task = new ResourceBitmapTask(this,
					imageView);

			final ResourceAsyncDrawable drawable = new ResourceAsyncDrawable(
					this, context.getResources(), loadingBitmap, task);
			imageView.setImageDrawable(drawable);

			task.execute(resId);
		}
	}

	/**
	 * Returns false if the view already has a task for this resource. Otherwise it cancels any
	 * other task and returns true. A task that has not started yet has resourceId 0, so it is
	 * cancelled unless resId is also 0.
	 */
	public static boolean cancelPotentialWork(int resId, ImageView imageView) {
		final ResourceBitmapTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			int bitmapData = bitmapWorkerTask.resourceId;
			// If bitmapData is not yet set or it differs from the new data
			if (bitmapData != resId) {
				// Cancel previous task
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	static ResourceBitmapTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof ResourceAsyncDrawable) {
				final ResourceAsyncDrawable downloadedDrawable = (ResourceAsyncDrawable) drawable;
				return downloadedDrawable.getTask();
			}
		}
		return null;
	}

	public Bitmap decodeSampledBitmap(Resources resources, int resId,
			int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: it fills outWidth and outHeight without allocating pixels, so the
		// sample size is known before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(resources, resId, options);
	}

	/**
	 * Ratio of the shorter side to its target, rounded. For example, 400x300 against 100x100 gives
	 * round(300/100) = 3. The result is 1 when both sides fit. For 150x40 the result is round(0.4)
	 * = 0, which the decoder treats as 1. Values that are not powers of two are rounded down by
	 * BitmapFactory.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}

		return inSampleSize;
	}

	static Bitmap loadingBitmap;
}
