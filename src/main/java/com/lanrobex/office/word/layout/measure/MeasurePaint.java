package com.lanrobex.office.word.layout.measure;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.lanrobex.office.util.FloatHolder;
import com.lanrobex.office.word.render.text.RenderProperties;

/**
 * The paint that runs of text are measured and drawn with. The span and list-label resolvers fill
 * it through RenderProperties; underlines are only recorded here (0 none, 1 single, 2 double,
 * 3 dotted), since the renderer draws them itself.
 */
public class MeasurePaint implements RenderProperties {
	final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final TextMeasurer owner;
	private String fontName;
	private boolean bold;
	private boolean italic;
	private int underline;

	MeasurePaint(TextMeasurer owner) {
		this.owner = owner;
		paint.setColor(0xff000000);
		paint.setTextSize(16);
	}

	public TextPaint getPaint() {
		return paint;
	}

	private void updateTypeface() {
		int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
		Typeface base = fontName == null || fontName.length() == 0 ? Typeface.DEFAULT : Typeface.create(fontName, Typeface.NORMAL);
		paint.setTypeface(Typeface.create(base, style));
		// Without a real bold or italic face the paint fakes them.
		int missing = style & ~paint.getTypeface().getStyle();
		paint.setFakeBoldText((missing & Typeface.BOLD) != 0);
		paint.setTextSkewX((missing & Typeface.ITALIC) != 0 ? -0.25f : 0);
	}

	public void setAlignment(String fontName) {
		this.fontName = fontName;
		updateTypeface();
	}

	/** Property 104. */
	public void setRtl(boolean italic) {
		this.italic = italic;
		updateTypeface();
	}

	/** Property 105. */
	public void setBidi(boolean bold) {
		this.bold = bold;
		updateTypeface();
	}

	public void setLeftIndent(int size) {
		paint.setTextSize(size > 0 ? size : 1);
	}

	public void setColor(int argb) {
		paint.setColor(argb);
	}

	public int getColor() {
		return paint.getColor();
	}

	/** Horizontal scale in percent. */
	public void setRightIndent(int scale) {
		paint.setTextScaleX(scale > 0 ? scale / 100f : 1f);
	}

	/** Extra space between characters, in twips. */
	public void setSpacing(int spacing) {
		float size = paint.getTextSize();
		paint.setLetterSpacing(size > 0 ? owner.twipsToPixels(spacing) / size : 0);
	}

	public void reset() {
		underline = 0;
	}

	public void setUnderlineSingle(boolean on) {
		underline = on ? 1 : 0;
	}

	public void setUnderlineDouble(boolean on) {
		underline = on ? 2 : 0;
	}

	public void setUnderlineDotted(boolean on) {
		underline = on ? 3 : 0;
	}

	public void setDecoration(int decoration) {
		paint.setStrikeThruText(decoration != 0);
	}

	public int getUnderline() {
		return underline;
	}

	public void setUnderline(int underline) {
		this.underline = underline;
	}

	public float measureText(CharSequence text) {
		return paint.measureText(text, 0, text.length());
	}

	public float measureText(CharSequence text, int start, int end) {
		return paint.measureText(text, start, end);
	}

	public float measureRange(CharSequence text, int start, int end) {
		return paint.measureText(text, start, end);
	}

	public float measureCharAt(CharSequence text, int index) {
		return paint.measureText(text, index, index + 1);
	}

	public float getTextWidth(String text) {
		return paint.measureText(text);
	}

	/**
	 * The number of leading characters whose width stays within maxWidth; their width goes to
	 * measured.
	 */
	public int breakText(CharSequence text, float maxWidth, FloatHolder measured) {
		float[] width = new float[1];
		int count = paint.breakText(text, 0, text.length(), true, maxWidth, width);
		if (measured != null) {
			measured.value = width[0];
		}
		return count;
	}

	public float getAscent() {
		return -paint.ascent();
	}

	public float getDescent() {
		return paint.descent();
	}

	public float getTop() {
		return -paint.getFontMetrics().top;
	}

	public float getBottom() {
		return paint.getFontMetrics().bottom;
	}

	public float getLineHeight() {
		return paint.getFontSpacing();
	}
}
