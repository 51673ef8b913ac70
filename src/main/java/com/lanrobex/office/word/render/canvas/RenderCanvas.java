/*
 * Wraps an Android Canvas so the renderer can draw text, lines, markers and bitmaps while keeping
 * the text measurement it inherits. setCanvas saves the canvas and applies a clip, and release
 * restores to that saved count, so the two must be paired around each drawing pass. While no
 * canvas is set, every draw call paints nothing, though paint settings still change. One shared
 * shape paint serves all shape drawing, and each method sets the style it needs; colour changes go
 * to both the shape and the text paint.
 */
package com.lanrobex.office.word.render.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.office.word.ImageLoader;
import com.lanrobex.office.word.layout.measure.TextMeasurer;
import com.lanrobex.office.word.render.geometry.IntRect;

/**
 * The measurer bound to an Android canvas: what the renderer draws goes there, clipped to the
 * current clip rectangle.
 */
public class RenderCanvas extends TextMeasurer implements com.lanrobex.office.word.render.graphics.Canvas {
	private Canvas target;
	/**
	 * Save count taken when the canvas was attached; setClip and release restore to it.
	 */
	private int baseSave;
	private final Paint shapePaint = new Paint();
	private final IntRect clip = new IntRect();
	private final TextRenderer textRenderer = new TextRenderer();

	/**
	 * Draws text with the measuring paint, and underlines of its width.
	 */
	public class TextRenderer {
		public void drawText(CharSequence text, float x, float y) {
			if (target != null) {
				target.drawText(text, 0, text.length(), x, y, textPaint.getPaint());
			}
		}

		public void drawUnderline(float x, float y, float width) {
			// Stroke scales with the text size but is never thinner than one pixel: 36-pixel text
			// gives 2, and 12-pixel text gives 1 because 12/18 is below one.
			float stroke = Math.max(1f, textPaint.getPaint().getTextSize() / 18f);
			// The underline sits half the descent below the baseline y.
			float uy = y + textPaint.getDescent() / 2f;
			shapePaint.setColor(textPaint.getColor());
			shapePaint.setStrokeWidth(stroke);
			if (target != null) {
				target.drawLine(x, uy, x + width, uy, shapePaint);
				// Underline value 2 adds a second line two strokes lower.
				if (textPaint.getUnderline() == 2) {
					target.drawLine(x, uy + 2 * stroke, x + width, uy + 2 * stroke, shapePaint);
				}
			}
		}
	}

	public RenderCanvas(float density, ImageLoader imageCache) {
		super(density, imageCache);
		shapePaint.setAntiAlias(true);
		shapePaint.setColor(0xff000000);
	}

	/** Starts drawing into canvas, clipped to clipBounds. */
	public void setCanvas(Canvas canvas, IntRect clipBounds) {
		target = canvas;
		if (canvas != null) {
			// Must come before setClip, which restores to this count.
			baseSave = canvas.save();
			setClip(clipBounds);
		}
	}

	/** Ends drawing into the current canvas. */
	public void release() {
		if (target != null) {
			target.restoreToCount(baseSave);
			target = null;
		}
	}

	public TextRenderer getTextRenderer() {
		return textRenderer;
	}

	public void setColor(int color) {
		shapePaint.setColor(color);
		textPaint.setColor(color);
	}

	public int getColor() {
		return shapePaint.getColor();
	}

	public void setStrokeWidth(float width) {
		shapePaint.setStrokeWidth(width);
	}

	public IntRect getClip() {
		return clip;
	}

	public void setClip(IntRect rect) {
		clip.set(rect);
		if (target != null) {
			// Restoring to the base save first drops earlier clips, so the new rectangle replaces
			// the old clip instead of narrowing it. Saving again lets the next setClip or release
			// undo it.
			target.restoreToCount(baseSave);
			target.save();
			target.clipRect(rect.left, rect.top, rect.right, rect.bottom);
		}
	}

	public void intersectClip(IntRect rect) {
		// Narrows both the stored rectangle and the canvas clip; the next setClip or release
		// undoes this.
		clip.intersect(rect);
		if (target != null) {
			target.clipRect(rect.left, rect.top, rect.right, rect.bottom);
		}
	}

	public void clipTo(IntRect rect) {
		setClip(rect);
	}

	public void fillRect(IntRect r) {
		shapePaint.setStyle(Paint.Style.FILL);
		if (target != null) {
			target.drawRect(r.left, r.top, r.right, r.bottom, shapePaint);
		}
	}

	public void drawRect(IntRect r, Paint paint) {
		if (target != null) {
			target.drawRect(r.left, r.top, r.right, r.bottom, paint);
		}
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		shapePaint.setStyle(Paint.Style.STROKE);
		shapePaint.setPathEffect(null);
		if (target != null) {
			target.drawLine(x1, y1, x2, y2, shapePaint);
		}
	}

	/**
	 * A line in an underline style: 3 dotted, 2 double, anything else single.
	 */
	public void drawStyledLine(float x1, float y1, float x2, float y2, int style) {
		float stroke = Math.max(1f, shapePaint.getStrokeWidth());
		shapePaint.setStyle(Paint.Style.STROKE);
		// Dots and gaps follow the stroke width: a width of 2 gives dashes of 2 and gaps of 4.
		shapePaint.setPathEffect(style == 3 ? new DashPathEffect(new float[] { stroke, stroke * 2 }, 0) : null);
		if (target != null) {
			target.drawLine(x1, y1, x2, y2, shapePaint);
			if (style == 2) {
				target.drawLine(x1, y1 + 2 * stroke, x2, y2 + 2 * stroke, shapePaint);
			}
		}
		// Cleared so that later lines drawn with this paint are not dotted.
		shapePaint.setPathEffect(null);
	}

	/** A small triangle under the given point, marking a comment or revision. */
	public void drawMarker(float x, float y) {
		float size = dipToPixels(3);
		android.graphics.Path path = new android.graphics.Path();
		// Apex lies size above y and the base spans 2*size along y.
		path.moveTo(x, y - size);
		path.lineTo(x - size, y);
		path.lineTo(x + size, y);
		path.close();
		shapePaint.setStyle(Paint.Style.FILL);
		if (target != null) {
			target.drawPath(path, shapePaint);
		}
	}

	/** A crossed frame where a picture could not be shown. */
	public void drawMissingImage(IntRect r) {
		// setColor also changes the text paint, so both paints get the caller's colour back
		// afterwards.
		int saved = getColor();
		setColor(0xffaaaaaa);
		drawLine(r.left, r.top, r.right, r.bottom);
		drawLine(r.left, r.bottom, r.right, r.top);
		setColor(saved);
	}

	public void drawBitmap(Bitmap bitmap, float x, float y, int width, int height) {
		if (target != null && bitmap != null && !bitmap.isRecycled()) {
			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			// The whole bitmap is scaled into width by height, with x and y truncated to whole
			// pixels.
			Rect dst = new Rect((int) x, (int) y, (int) x + width, (int) y + height);
			target.drawBitmap(bitmap, src, dst, null);
		}
	}
}
