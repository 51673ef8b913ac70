package com.lanrobex.office.word.layout.measure;

import com.lanrobex.office.word.ImageLoader;
import com.lanrobex.office.word.render.layout.LayoutMetrics;
import com.lanrobex.office.word.render.text.RenderProperties;
import com.lanrobex.office.word.render.text.RenderTarget;
import com.lanrobex.office.word.render.units.UnitConverter;

/**
 * Measures text and converts document units to pixels at the current zoom. One inch is 1440
 * twips and, at zoom 1, 160 dips.
 */
public class TextMeasurer implements RenderTarget, LayoutMetrics, UnitConverter {
	protected final MeasurePaint textPaint;
	protected ImageLoader imageCache;
	protected float density;
	protected float zoom = 1f;

	public TextMeasurer(float density, ImageLoader imageCache) {
		this.density = density;
		this.imageCache = imageCache;
		this.textPaint = new MeasurePaint(this);
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public float getZoom() {
		return zoom;
	}

	private float pixelsPerTwip() {
		return density * 160f * zoom / 1440f;
	}

	public float twipsToPixels(int twips) {
		return twips * pixelsPerTwip();
	}

	public int pixelsToTwips(float pixels) {
		return (int) (pixels / pixelsPerTwip());
	}

	/** Picture sizes are kept in EMU, 635 a twip (the .docx reader's ObjectHandler). */
	public float sizeToPixels(int size) {
		return size / 635f * pixelsPerTwip();
	}

	public float dipToPixels(float dips) {
		return dips * density;
	}

	public MeasurePaint getTextPaint() {
		return textPaint;
	}

	public ImageLoader getImageCache() {
		return imageCache;
	}

	public RenderProperties getBuilder() {
		return textPaint;
	}

	/** A font size in half-points, in pixels. */
	public int convert(int halfPoints) {
		return Math.round(twipsToPixels(halfPoints * 10));
	}

	public float getMetric(int twips) {
		return twipsToPixels(twips);
	}

	public int toPixels(float twips) {
		return Math.round(twips * pixelsPerTwip());
	}
}
