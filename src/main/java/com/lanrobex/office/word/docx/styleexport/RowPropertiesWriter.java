/*
 * Writes a table row's trPr properties element from a StyleBase given to setProperties.
 * writeContent emits, when present, cant-split, the width-before element, hidden, cell spacing,
 * indent and table header. It then clears the stored properties, so a second call without a new
 * setProperties writes none of them.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

public class RowPropertiesWriter extends AbstractPartWriter {

	protected StyleBase properties;

	public RowPropertiesWriter(WordWriterContext ctx) {
		super("trPr".getBytes(), ctx); //$NON-NLS-1$
	}

	public void setProperties(StyleBase base) {
		this.properties = base;

	}

	/**
	 * Cell spacing and indent cast the writer to PropertiesWriter, so it must be one whenever
	 * those properties exist.
	 */
	@Override
	public void writeContent(XmlWriter writer) {
		if (properties != null) {

			BooleanValue cantSplit = ((BooleanValue) properties
					.getProperty(1100));
			if (cantSplit != null)
				writer.writeBooleanElement(PropertyId.CANT_SPLIT,
						cantSplit.getValue());

			IntProperty widthType = ((IntProperty) properties
					.getProperty(1103));

			IntProperty widthBefore = ((IntProperty) properties
					.getProperty(1102));

			// The width-before element is written if either the width or its type is present. With
			// only a type of unknown number it carries no attribute at all.
			if (widthType != null || widthBefore != null) {
				writer.writeOpenTagName(PropertyId.WIDTH_BEFORE);

				if (widthBefore != null) {
					writer.writeIntAttribute(PropertyId.WIDTH,
							widthBefore.getValue());
				}

				if (widthType != null) {
					byte[] valToWrite = null;
					// Types 0, 1 and 2 map to auto, dxa and pct. Any other value leaves valToWrite
					// null, and no type attribute is written.
					switch (widthType.getValue()) {
					case 0:
						valToWrite = PropertyId.AUTO;
						break;
					case 1:
						valToWrite = PropertyId.DXA;
						break;
					case 2:
						valToWrite = PropertyId.PCT;
						break;
					}
					if (valToWrite != null)
						writer.writeAttributeBytes(PropertyId.TYPE, valToWrite);
				}

				writer.writeSelfClose();
			}

			// The hidden flag, cell spacing, indent and header row are looked up with
			// FrameProperties keys rather than numeric ones.
			BooleanValue hide_mark = ((BooleanValue) properties
					.getProperty(FrameProperties.topKey));

			if (hide_mark != null)
				writer.writeBooleanElement(PropertyId.HIDDEN,
						hide_mark.getValue());

			WidthValue width = ((WidthValue) properties
					.getProperty(FrameProperties.widthKey));
			if (width != null) {
				((PropertiesWriter) writer).writeIndent(PropertyId.CELL_SPACING, width);
			}

			IntProperty indent = ((IntProperty) properties
					.getProperty(FrameProperties.marginLeftKey));
			if (indent != null) {
				((PropertiesWriter) writer).writeIntAttributeNs(PropertyId.INDENT,
						indent.getValue());
			}

			BooleanValue tbl_header = ((BooleanValue) properties
					.getProperty(FrameProperties.HEADER_ROW));
			if (tbl_header != null)
				writer.writeBooleanElement(PropertyId.TABLE_HEADER,
						tbl_header.getValue());

			properties = null;

		}
	}
}
