/*
 * Writes a table's tblPr properties element from a StyleBase given to setProperties. writeContent
 * emits, in order, the style reference, overlap, table width, indent, cell spacing, table indent,
 * the borders group, shading, alignment and the cell margins group, then clears the stored
 * properties. Width, cell spacing, table indent and shading are passed to the writer without a
 * null check, so their values may be null there. The other parts are skipped when absent.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

public class TablePropertiesWriter extends AbstractPartWriter {

	protected StyleBase properties;

	public TablePropertiesWriter(WordWriterContext ctx) {
		super("tblPr".getBytes(), ctx); //$NON-NLS-1$
	}

	public void setProperties(StyleBase props) {
		this.properties = props;
	}

	/**
	 * Whenever properties are set, the writer must be a PropertiesWriter, since the table width
	 * write casts to it unconditionally.
	 */
	@Override
	public void writeContent(XmlWriter writer) {

		if (properties != null) {
			IntProperty style = ((IntProperty) properties
					.getProperty(0));
			if (style != null) {
				// The stored style number is turned into a style name through the context before
				// it is written.
				String styleID = context.getStyleName(style.getValue());
				writer.writeEmptyStringElement(PropertyId.TABLE_STYLE, styleID);
			}

			BooleanValue tblOverlap = ((BooleanValue) properties
					.getProperty(1017));
			// true becomes "overlap" and false becomes "never".
			if (tblOverlap != null)
				writer.writeEmptyStringElement(PropertyId.TABLE_OVERLAP,
						tblOverlap.getValue() ? "overlap" : "never");

			WidthValue width = ((WidthValue) properties
					.getProperty(1000));
			((PropertiesWriter) writer).writeIndent(PropertyId.TABLE_WIDTH, width);

			IntProperty indent = ((IntProperty) properties
					.getProperty(1013));
			if (indent != null)
				((PropertiesWriter) writer).writeIntAttributeNs(PropertyId.INDENT, indent.getValue());

			WidthValue cellSpacing = ((WidthValue) properties
					.getProperty(1001));
			((PropertiesWriter) writer)
					.writeIndent(PropertyId.CELL_SPACING, cellSpacing);

			WidthValue tableIndent = ((WidthValue) properties
					.getProperty(1002));
			((PropertiesWriter) writer)
					.writeIndent(PropertyId.TABLE_INDENT, tableIndent);

			BorderValue borderTop = (BorderValue) properties
					.getProperty(1007);

			BorderValue borderRight = (BorderValue) properties
					.getProperty(1010);
			BorderValue borderBottom = (BorderValue) properties
					.getProperty(1008);
			BorderValue borderLeft = (BorderValue) properties
					.getProperty(1009);

			BorderValue borderInsideTop = (BorderValue) properties
					.getProperty(1011);

			BorderValue borderInsideBottom = (BorderValue) properties
					.getProperty(1012);

			// Six sides are collected: the outer four plus inside top and bottom. Absent sides
			// enter the array as null in the fixed order top, left, bottom, right, inside top,
			// inside bottom, and the group is written when at least one is present.
			if (borderTop != null || borderRight != null
					|| borderBottom != null || borderLeft != null
					|| borderInsideTop != null || borderInsideBottom != null) {

				ValuedBorder[] vlist = new ValuedBorder[] {
						new ValuedBorder(PropertyId.TOP, borderTop),
						new ValuedBorder(PropertyId.LEFT, borderLeft),
						new ValuedBorder(PropertyId.BOTTOM, borderBottom),
						new ValuedBorder(PropertyId.RIGHT, borderRight),
						new ValuedBorder(PropertyId.INSIDE_TOP, borderInsideTop),
						new ValuedBorder(PropertyId.INSIDE_BOTTOM, borderInsideBottom) };

				((PropertiesWriter) writer).writeBorderEntries(PropertyId.TABLE_BORDERS, vlist);
			}

			AutoIntValue shadeColor = ((AutoIntValue) properties
					.getProperty(1014));

			AutoIntValue shadeFill = ((AutoIntValue) properties
					.getProperty(1015));

			IntProperty shadeValue = ((IntProperty) properties
					.getProperty(1016));

			((PropertiesWriter) writer)
					.writeShadingPattern(PropertyId.SHADING, shadeColor, shadeFill, shadeValue);

			// The alignment number is passed unchanged to writeAlignment.
			IntProperty alignment = ((IntProperty) properties
					.getProperty(1018));
			if (alignment != null)
				((PropertiesWriter) writer).writeAlignment(PropertyId.JC, alignment.getValue());

			WidthValue pad_top = (WidthValue) properties
					.getProperty(1003);
			WidthValue pad_right = (WidthValue) properties
					.getProperty(1006);
			WidthValue pad_bottom = (WidthValue) properties
					.getProperty(1004);
			WidthValue pad_left = (WidthValue) properties
					.getProperty(1005);

			// Margins are read in the order top, right, bottom, left but written as top, left,
			// bottom, right.
			if (pad_top != null || pad_right != null || pad_bottom != null
					|| pad_left != null) {
				writer.writeOpenTag(PropertyId.TABLE_CELL_MARGINS);

				if (pad_top != null) {
					((PropertiesWriter) writer).writeIndent(PropertyId.TOP, pad_top);
				}

				if (pad_left != null) {
					((PropertiesWriter) writer).writeIndent(PropertyId.LEFT, pad_left);
				}

				if (pad_bottom != null) {
					((PropertiesWriter) writer).writeIndent(PropertyId.BOTTOM, pad_bottom);
				}

				if (pad_right != null) {
					((PropertiesWriter) writer).writeIndent(PropertyId.RIGHT, pad_right);
				}

				writer.writeClosingTag(PropertyId.TABLE_CELL_MARGINS);
			}

			// After this, a later writeContent call without a new setProperties adds no
			// properties.
			properties = null;

		}
	}
}
