package com.lanrobex.image;

import android.app.Application;
import android.graphics.Bitmap;

import com.lanrobex.image.render.RenderParameters;

public class RenderOptions implements RenderParameters {
	private float dpi;
	private Application app;

	public RenderOptions(Application app) {
		this.app = app;
		// Uses vertical screen density from the application's display metrics.
		dpi = this.app.getResources().getDisplayMetrics().ydpi;
	}

	/**
	 * Creates options with a fixed dpi value.
	 * 
	 * @param dpi
	 *            the dpi to render with.
	 */
	public RenderOptions(float dpi) {
		this.dpi = dpi;
	}

	@Override
	public float getDpi() {
		return this.dpi;
	}

	@Override
	public Bitmap.Config getBitmapConfig() {
		// A fixed 16-bit config, the same as the renderer uses when no options are given.
		return Bitmap.Config.ARGB_4444;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}
}
