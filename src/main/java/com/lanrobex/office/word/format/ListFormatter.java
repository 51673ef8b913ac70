package com.lanrobex.office.word.format;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ParagraphResolver;
import com.lanrobex.office.word.render.text.RenderProperties;
import com.lanrobex.office.word.render.text.RenderTarget;

/**
 * Applies the character attributes of a list label (its level's run properties) to the target
 * that draws it.
 */
public class ListFormatter {
	public static void apply(Document2 document, RenderTarget target, ParagraphResolver label) {
		RenderProperties rp = target.getBuilder();
		IntProperty font = (IntProperty) label.getProperty(100);
		if (font != null) {
			rp.setAlignment(document.getStoryName(font.getValue()));
		}
		BooleanValue italic = (BooleanValue) label.getProperty(104);
		rp.setRtl(italic != null && italic.getValue());
		BooleanValue bold = (BooleanValue) label.getProperty(105);
		rp.setBidi(bold != null && bold.getValue());
		IntProperty size = (IntProperty) label.getProperty(107);
		if (size != null) {
			rp.setLeftIndent(target.convert(size.getValue()));
		}
		AutoIntValue color = (AutoIntValue) label.getProperty(108);
		rp.setColor(color == null || color.isAuto() ? 0xff000000 : color.getValue());
		rp.reset();
		rp.setDecoration(0);
	}
}
