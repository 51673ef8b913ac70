package com.lanrobex.image;

import android.graphics.BitmapFactory;

import com.lanrobex.OliveOfficeApp;

/**
 * An extension to RenderOptions that supports cancellable rendering through
 * the cancel flag of {@link BitmapFactory.Options}.
 */
public class CancellableRenderOptions extends RenderOptions {
	private BitmapFactory.Options decodeOptions;

	public CancellableRenderOptions(BitmapFactory.Options options) {
		// Takes its dpi from the running app's display metrics.
		super(OliveOfficeApp.getInstance());
		this.decodeOptions = options;
	}

	/**
	 * Creates options with a fixed dpi value.
	 * 
	 * @param options
	 *            the decode options whose cancel flag is checked.
	 * @param dpi
	 *            the dpi to render with.
	 */
	public CancellableRenderOptions(BitmapFactory.Options options, float dpi) {
		super(dpi);
		this.decodeOptions = options;
	}
	
	@Override
	public boolean isCancelled() {
		// Reads the decode options' cancel flag, so cancelling those options stops metafile
		// rendering at the next poll.
		return this.decodeOptions.mCancel;
	}
}
