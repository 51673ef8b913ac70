/*
 * Supplies the fixed colours, gradients and text settings that drawing code copies into Paint
 * objects, with the text size converted to pixels through the ScreenMetrics given to the
 * constructor. Each apply method overwrites the Paint's flags and shader, so one Paint can be
 * reused across calls. Two of them, applyBasePaint and applyStrikePaint, leave the style
 * untouched, so it carries over from the previous call. The two bounds methods build a new
 * vertical gradient for each call.
 */
package com.lanrobex.office.excel.view;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import com.lanrobex.office.excel.storage.ScreenMetrics;

public class PaintTheme implements PaintSource {
	public static final int WHITE = Color.WHITE;
	/**
	 * These constants are colour ints; getDescent returns one as it stands, and the paints use
	 * getAscent and getDescent as colours.
	 */
	private static final int PRIMARY_TEXT = -3090459;
	private static final int BORDER_COLOR = -10197916;

	private static final int STROKE_COLOR = -5130822;

	private static final int HEADER_COLOR = -393987;

	private static final int HEADER_TEXT_COLOR = -13224394;
	private static final int SELECTION_COLOR = -794904882;

	private static final int SEPARATOR_COLOR = -879306;
	private static final int GRADIENT_START = -403041;

	/**
	 * Read only by getScaledTextSize; a null value fails at the first text-size or line-height
	 * request.
	 */
	private ScreenMetrics metrics;
	
	public PaintTheme(ScreenMetrics metrics) {
		this.metrics = metrics;
	}


	/**
	 * Delegates to the scaled size, so renderers receive pixels rather than the unscaled 10.
	 */
	@Override
	public int getTextSize(){
		return getScaledTextSize();
	}
	@Override
	public Typeface getTypeface(){
		return Typeface.DEFAULT;
	}
	
	private static final int TEXT_SIZE = 10;
	
	public int getScaledTextSize(){
		// TEXT_SIZE is converted through the screen metrics, while getUnscaledTextSize returns the
		// unscaled 10.
		return metrics.scaleToPixels(TEXT_SIZE);
	}
	public int getUnscaledTextSize(){
		return TEXT_SIZE ;
	}
	/**
	 * Builds a fresh Paint with the same typeface and scaled size that applyStrikePaint sets, then
	 * returns getFontMetricsInt's recommended line spacing, so measured rows match the drawn text.
	 */
	@Override
	public int getLineHeight(){
		Paint p = new Paint();
		p.setTypeface(getTypeface());
		p.setTextSize(getScaledTextSize());
		return p.getFontMetricsInt(null);
	}
	
	@Override
	public int getAscent(){
		return -2104344;
	}
	@Override
	public int getDescent(){
		return HEADER_TEXT_COLOR ;
	}

	/**
	 * The style is not set here, so FILL or STROKE from the Paint's last use stays in effect.
	 */
	@Override
	public void applyBasePaint(Paint dst) {
		dst.setFlags(0);
		dst.setShader(null);
		dst.setColor(PRIMARY_TEXT);
	}

	/**
	 * Both gradient points share bounds.left, so the colours change top to bottom only; the shader
	 * is tied to these bounds and must be rebuilt by calling again when they move.
	 */
	@Override
	public void applyPaintBounds(Paint dst, Rect bounds) {
		dst.setFlags(0);
		Shader shader = new LinearGradient(bounds.left, bounds.top,
				bounds.left, bounds.bottom,
				HEADER_COLOR, -2892823,
				Shader.TileMode.REPEAT);
		dst.setShader(shader);
		dst.setStyle(Style.FILL);
	}

	@Override
	public void applyBoldPaint(Paint dst) {
		dst.setFlags(0);
		dst.setShader(null);
		dst.setStyle(Style.FILL);
		dst.setColor(WHITE);
	}

	@Override
	public void applyItalicPaint(Paint dst) {
		dst.setFlags(0);
		dst.setShader(null);
		dst.setStyle(Style.STROKE);
		dst.setColor(BORDER_COLOR);
	}

	@Override
	public void applyUnderlinePaint(Paint dst) {
		dst.setFlags(0);
		dst.setShader(null);
		dst.setStyle(Style.STROKE);
		dst.setColor(STROKE_COLOR);
	}
	/**
	 * The flags are set last, to anti-alias only, replacing whatever the Paint had. The style is
	 * not touched.
	 */
	@Override
	public void applyStrikePaint(Paint dst) {
		dst.setShader(null);
		dst.setTypeface(getTypeface());
		dst.setTextSize(getScaledTextSize());
		dst.setTextAlign(Paint.Align.LEFT);
		dst.setColor(getDescent());
		dst.setFlags(Paint.ANTI_ALIAS_FLAG);
	}
	@Override
	public void applyFillPaint(Paint dst) {
		dst.setFlags(0);
		dst.setShader(null);
		dst.setStyle(Style.FILL);
		dst.setColor(getAscent());
	}

	@Override
	public void applyBorderPaint(Paint dst) {
		dst.setFlags(0);
		dst.setShader(null);
		dst.setStyle(Style.STROKE);
		dst.setColor(SELECTION_COLOR);
	}

	@Override
	public void applyAlignPaint(Paint dst) {
		dst.setFlags(0);
		dst.setShader(null);
		dst.setStyle(Style.FILL);
		dst.setColor(-2133863191);
	}

	/**
	 * Uses the same vertical top-to-bottom gradient layout as applyPaintBounds but with a
	 * different colour pair. REPEAT tiles it past the bottom edge.
	 */
	@Override
	public void applyBoldPaintBounds(Paint dst, Rect bounds) {
		dst.setFlags(0);
		Shader shader = new LinearGradient(bounds.left, bounds.top,
				bounds.left, bounds.bottom,
				GRADIENT_START, -933537,
				Shader.TileMode.REPEAT);
		dst.setShader(shader);
		
		dst.setStyle(Style.FILL);
	}

	/**
	 * The stroke style means shapes drawn with this Paint are outlined rather than filled.
	 */
	@Override
	public void applyWrapPaint(Paint dst) {
		dst.setFlags(0);
		dst.setShader(null);
		dst.setStyle(Style.STROKE);
		dst.setColor(SEPARATOR_COLOR);
	}

	@Override
	public void applyNumberPaint(Paint dst) {
		dst.setFlags(0);
		dst.setShader(null);
		dst.setStyle(Style.FILL);
		dst.setColor(-10867);
	}
}
