package com.lanrobex.office.word.render.host;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lanrobex.office.word.ImageLoader;

/**
 * What the editor core takes from the screen it runs in: the activity (null outside one), the
 * display density, and the picture loader, whose placeholder is the editor's shared icon.
 */
public class EditorHost {
	private final Activity activity;
	private final Bitmap placeholder;
	private ImageLoader imageLoader;

	public EditorHost(Activity activity, Bitmap placeholder) {
		this.activity = activity;
		this.placeholder = placeholder;
	}

	public Activity getActivity() {
		return activity;
	}

	public float getDensity() {
		// Without an activity the density is 1, so dips and pixels are equal.
		return activity != null ? activity.getResources().getDisplayMetrics().density : 1.0F;
	}

	/** The loader is made on first use, once the placeholder exists; without one, null. */
	public ImageLoader getImageLoader() {
		// While the placeholder is null, every call returns null; once made, the same loader is
		// returned each time.
		if (imageLoader == null && placeholder != null) {
			imageLoader = new ImageLoader(placeholder);
		}
		return imageLoader;
	}
}
