/*
 * Draws one line of sample text in the view, styled from a character property set: a font name
 * looked up through the document, bold and italic flags, size, colour, underline and
 * strike-through. setProperties and setSampleText redraw at once; setDocument does not, so set the
 * document before the properties. Every absent value falls back to a default.
 */
package com.lanrobex.office.word.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;

/**
 * Shows the sample text of the font dialog with the character properties being edited: font
 * (100, an index into the document's fonts), bold (105), italic (104), underline (106), size in
 * half-points (107), colour (108) and strike-through (127, 128).
 */
public class FontPreview extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Document2 document;
	private CharacterPropertyIds properties;
	private String sampleText = "";

	public FontPreview(Context context) {
		super(context);
	}

	public FontPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDocument(Document2 document) {
		this.document = document;
	}

	public void setSampleText(String text) {
		sampleText = text == null ? "" : text;
		invalidate();
	}

	public void setProperties(CharacterPropertyIds properties) {
		this.properties = properties;
		invalidate();
	}

	/**
	 * With no property set, this returns null, so every lookup in onDraw takes its default.
	 */
	private PropertyValue get(int id) {
		return properties == null ? null : properties.getProperty(id);
	}

	/**
	 * A flag is on only when the property is a BooleanValue holding true; absent values and other
	 * types read as off.
	 */
	private boolean flag(int id) {
		PropertyValue v = get(id);
		return v instanceof BooleanValue && ((BooleanValue) v).getValue();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		PropertyValue font = get(100);
		String name = null;
		// The font property holds an index; without a document the name stays null and the default
		// typeface is used.
		if (font instanceof IntProperty && document != null) {
			name = document.getFontName(((IntProperty) font).getValue());
		}
		int style = (flag(105) ? Typeface.BOLD : 0) | (flag(104) ? Typeface.ITALIC : 0);
		paint.setTypeface(Typeface.create(name == null ? Typeface.DEFAULT : Typeface.create(name, Typeface.NORMAL), style));
		PropertyValue size = get(107);
		float density = getResources().getDisplayMetrics().density;
		// Half-points to pixels, at 160 dips per inch; the preview keeps to its own height.
		float px = size instanceof IntProperty ? ((IntProperty) size).getValue() / 2f * density * 160f / 72f : 16 * density;
		// The size is capped at 80% of the view height, with a floor of 1 so a view not yet laid
		// out still gets a positive size; 24 half-points at density 2 gives 12 × 2 × 160 / 72 ≈
		// 53.3 px, cut to 40 in a 50 px high view.
		paint.setTextSize(Math.min(px, Math.max(getHeight() * 0.8f, 1f)));
		PropertyValue color = get(108);
		// The alpha is forced opaque; auto or absent colour draws black.
		paint.setColor(color instanceof AutoIntValue && !((AutoIntValue) color).isAuto()
				? ((AutoIntValue) color).getValue() | 0xff000000 : 0xff000000);
		PropertyValue underline = get(106);
		// Any nonzero underline value draws one plain underline.
		paint.setUnderlineText(underline instanceof IntProperty && ((IntProperty) underline).getValue() != 0);
		paint.setStrikeThruText(flag(127) || flag(128));
		float width = paint.measureText(sampleText);
		// Centred across the view, but starting at 0 when the text is wider than the view.
		float x = Math.max(0, (getWidth() - width) / 2);
		// ascent() is negative, so this baseline centres the text box vertically.
		float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
		canvas.drawText(sampleText, x, y, paint);
	}
}
