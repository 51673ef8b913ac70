/*
 * Writes a table cell's tcPr properties element from a StyleBase given to setProperties, with
 * setWidth supplying an optional grid span. writeContent reads fixed property keys in turn and
 * emits cell width, grid span, vertical merge, the cell borders group, shading, the cell margins
 * group and vertical alignment. Each is written only when present, except shading, which is always
 * handed to the writer. Every typed write casts the writer to PropertiesWriter, so callers must
 * supply one.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

public class CellPropertiesWriter extends AbstractPartWriter {

	/**
	 * -1 marks "no width set". The value is read only in the default branch of the vertical
	 * alignment switch, where it is written as a grid span.
	 */
	protected int width = -1;

	protected StyleBase properties;

	public CellPropertiesWriter(WordWriterContext ctx) {
		super("tcPr".getBytes(), ctx); //$NON-NLS-1$
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setProperties(StyleBase base) {
		this.properties = base;

	}

	/**
	 * Does nothing when no properties are set. Each value is cast to the type expected for its
	 * key, so a value of another type under that key fails with a ClassCastException.
	 */
	@Override
	public void writeContent(XmlWriter writer) {

		if (properties != null) {

			WidthValue value = (WidthValue) properties
					.getProperty(503);
			if (value != null)
				((PropertiesWriter) writer).writeIndent(PropertyId.CELL_WIDTH, value);

			IntProperty prop = (IntProperty) properties
					.getProperty(501);
			if (prop != null) {
				((PropertiesWriter) writer).writeIntAttributeNs(PropertyId.GRID_SPAN, prop.getValue());
			}

			prop = (IntProperty) properties.getProperty(519);

			// Only 0 and 1 produce a vertical merge element, as restart and continue; any other
			// stored value writes nothing.
			if (prop != null) {
				if (prop.getValue() == 0)
					((PropertiesWriter) writer).writeEmptyBytesElement(PropertyId.VERTICAL_MERGE,
							PropertyId.RESTART);
				if (prop.getValue() == 1)
					((PropertiesWriter) writer).writeEmptyBytesElement(PropertyId.VERTICAL_MERGE,
							PropertyId.CONTINUE);
			}

			BorderValue borderTop = (BorderValue) properties
					.getProperty(508);

			BorderValue borderRight = (BorderValue) properties
					.getProperty(511);
			BorderValue borderBottom = (BorderValue) properties
					.getProperty(509);
			BorderValue borderLeft = (BorderValue) properties
					.getProperty(510);

			BorderValue borderInsideTop = (BorderValue) properties
					.getProperty(512);

			BorderValue borderInsideRight = (BorderValue) properties
					.getProperty(521);
			BorderValue borderInsideBottom = (BorderValue) properties
					.getProperty(513);
			BorderValue borderInsideLeft = (BorderValue) properties
					.getProperty(520);
			// The group is written when at least one of the eight sides is present. Absent sides
			// still enter the array as null, in the fixed order top, left, bottom, right, then the
			// four inside edges.
			if (borderTop != null || borderRight != null || borderBottom != null
					|| borderLeft != null || borderInsideRight != null || borderInsideLeft != null
					|| borderInsideTop != null || borderInsideBottom != null) {
				ValuedBorder[] vlist = new ValuedBorder[] {
						new ValuedBorder(PropertyId.TOP, borderTop),
						new ValuedBorder(PropertyId.LEFT, borderLeft),
						new ValuedBorder(PropertyId.BOTTOM, borderBottom),
						new ValuedBorder(PropertyId.RIGHT, borderRight),
						new ValuedBorder(PropertyId.INSIDE_TOP, borderInsideTop),
						new ValuedBorder(PropertyId.INSIDE_BOTTOM, borderInsideBottom),
						new ValuedBorder(PropertyId.INSIDE_LEFT, borderInsideLeft),
						new ValuedBorder(PropertyId.INSIDE_RIGHT, borderInsideRight) };

				((PropertiesWriter) writer).writeBorderEntries(PropertyId.CELL_BORDERS, vlist);
			}

			// The shading color, fill and pattern are passed to writeShadingPattern without a null
			// check, so each may be null there.
			AutoIntValue shadeColor = (AutoIntValue) properties
					.getProperty(515);

			AutoIntValue shadeFill = (AutoIntValue) properties
					.getProperty(516);

			IntProperty shadeValue = (IntProperty) properties
					.getProperty(517);

			((PropertiesWriter) writer)
					.writeShadingPattern(PropertyId.SHADING, shadeColor, shadeFill, shadeValue);

			WidthValue pad_top = (WidthValue) properties
					.getProperty(504);
			WidthValue pad_right = (WidthValue) properties
					.getProperty(507);
			WidthValue pad_bottom = (WidthValue) properties
					.getProperty(505);
			WidthValue pad_left = (WidthValue) properties
					.getProperty(506);

			// Margins are looked up in the order top, right, bottom, left but written as top,
			// left, bottom, right, and the group opens only when one of the four exists.
			if (pad_top != null || pad_right != null || pad_bottom != null
					|| pad_left != null) {
				writer.writeOpenTag(PropertyId.CELL_MARGINS);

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

				writer.writeClosingTag(PropertyId.CELL_MARGINS);
			}

			IntProperty alignment = (IntProperty) properties
					.getProperty(514);

			if (alignment != null) {
				byte[] val = null;

				// Values 0 to 3 map to top, center, both and bottom. Any other value leaves val
				// null; if setWidth gave something other than -1, for example 3, a grid span of 3
				// is written before the vertical alignment element.
				switch (alignment.getValue()) {
				case 0:
					val = PropertyId.TOP;
					break;
				case 1:
					val = PropertyId.CENTER;
					break;
				case 2:
					val = PropertyId.BOTH;
					break;
				case 3:
					val = PropertyId.BOTTOM;
					break;
				default:
					if (this.width != -1) {
						((PropertiesWriter) writer).writeIntAttributeNs(PropertyId.GRID_SPAN,
								this.width);
					}

				}

				((PropertiesWriter) writer).writeEmptyBytesElement(PropertyId.VERTICAL_ALIGN, val);

				// The stored properties are dropped only on this path; when no alignment property
				// is present they stay set after the call.
				properties = null;
			}
		}
	}
}
