/*
 * Writes a section-property change element: setChange stores the style and two string values,
 * writeAttributes emits a revision id, an author from the old value and a date from the new one,
 * and writeContent writes the bidi settings found in the nested style of property 1808.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;

public class SectPrChangeWriter extends AbstractPartWriter {

	protected StyleBase props;
	StringValue oldProps;
	StringValue newProps;

	public SectPrChangeWriter(WordWriterContext context) {
		super("sectPrChange".getBytes(), context);
	}

	public void setChange(StyleBase props, StringValue old, StringValue upd) {
		oldProps = old;
		newProps = upd;
		this.props = props;
	}

	@Override
	public void writeContent(XmlWriter writer) throws ParseFailureException, IOException {
		if (props != null) {
			final StyleBase dirProps = ((StyleValue) props.getProperty(1808)).getStyle();
			((PropertiesWriter) writer).writeBidi(dirProps);
		}
	}

	@Override
	public void writeAttributes(XmlWriter writer) {
		// Attributes are written only when all three values are set; the revision id comes from
		// the shared static WriterCounters.count, which is raised after each write so a later
		// change gets the next number.
		if (props != null && oldProps != null && newProps != null) {
			writer.writeIntAttribute(PropertyId.REVISION_ID, WriterCounters.count);
			if (oldProps != null) {
				String str = oldProps.getValue();
				writer.writeAttributeString(PropertyId.AUTHOR, str);
			}
			if (newProps != null) {
				String str = newProps.getValue();
				writer.writeAttributeString(PropertyId.DATE, str);
			}
			WriterCounters.count++;
		}
	}
}
