/*
 * Loads bitmaps from file paths, caching them by path behind soft references, so the garbage
 * collector may reclaim a cached bitmap and it is decoded again on demand. BitmapLoadTask calls
 * getBitmap on its background thread. cancelPotentialLoad finds the task attached to an ImageView
 * through its AsyncDrawable and cancels it when the view is wanted for another path.
 */
package com.lanrobex.office.explorer.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageLoader {

	private Context context;

	private Bitmap placeholderBitmap;

	private HashMap bitmapCache;

	public ImageLoader(Context context) {
		this.context = context;

		this.bitmapCache = new HashMap();
	}

	public boolean cancelPotentialLoad(String path, ImageView view) {
		BitmapLoadTask task = getBitmapTask(view);

		if (task != null) {
			// The paths are compared with ==, so only the same String reference counts as the same
			// load and returns false.
			if (task.path == path) {
				return false;
			} else {
				// Cancel previous task
				task.cancel(true);
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	public Bitmap getBitmap(String path) {
		Bitmap result = null;

		if (bitmapCache.containsKey(path)) {
			SoftReference ref = (SoftReference) bitmapCache.get(path);
			result = (Bitmap) ref.get();
		}
		// Both a cleared reference and a failed decode lead here; a null decode result is still
		// cached and is decoded again on the next call.
		if (result == null) {
			result = BitmapFactory.decodeFile(path);
			bitmapCache.put(path, new SoftReference(result));
		}

		return result;
	}

	private BitmapLoadTask getBitmapTask(ImageView view) {
		if (view != null) {
			Drawable drawable = view.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getTask();
			}
		}

		return null;
	}

}
