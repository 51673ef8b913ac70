/*
 * Decodes one bitmap off the UI thread through ImageLoader.getBitmap, then places it in the given
 * ImageView on the UI thread.
 */
package com.lanrobex.office.explorer.shared;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

	String path = "";
	
	private ImageView imageView;

	public BitmapLoadTask(ImageLoader loader, ImageView view) {
		super();
		this.loader = loader;
		imageView = view;
	}

	final ImageLoader loader;

	protected Bitmap loadBitmap(String... params) {
		// Recorded so that ImageLoader.cancelPotentialLoad can tell which path this task is
		// loading.
		path = params[0];
		
		Bitmap bitmap = loader.getBitmap(path);

		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		// A cancelled task's result is dropped, and a null bitmap leaves the view's current image
		// unchanged.
		if (isCancelled()) {
			bitmap = null;
		}
		
		if (imageView != null) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}
}
