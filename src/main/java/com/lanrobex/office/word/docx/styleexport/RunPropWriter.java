/*
 * Writes a run-properties element from a StyleBase handed over by setProps, mapping numbered
 * properties of that style to child elements and attributes. writeContent reads each property id,
 * skips absent ones, and emits children in a fixed order through a writer that must be a
 * PropertiesWriter. The helpers writeBorders, writeUnderline and writeTextFrame read the same
 * stored props and run inside that pass. Once written, the stored props are cleared, so one
 * setProps call feeds a single writeContent.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.DocumentPropertyIds;
import com.lanrobex.office.word.documentModel.properties.EnumProperty;
import com.lanrobex.office.word.documentModel.properties.IndexedValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.parser.XmlConstants;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class RunPropWriter extends AbstractPartWriter {

	/**
	 * Style read by the next writeContent; while null, writeContent writes no children.
	 */
	protected StyleBase props;

	public RunPropWriter(WordWriterContext context) {
		super("rPr".getBytes(), context);
	}

	/**
	 * Names indexed by the highlight enum value: value 6, for example, writes red, and values
	 * outside 0 to 16 write no highlight.
	 */
	protected static final byte[][] colorNames = new byte[][] { "none".getBytes(), "black".getBytes(), "blue".getBytes(),
			"cyan".getBytes(), "green".getBytes(), "magenta".getBytes(), "red".getBytes(), "yellow".getBytes(),
			"white".getBytes(), "darkBlue".getBytes(), "darkCyan".getBytes(), "darkGreen".getBytes(),
			"darkMagenta".getBytes(), "darkRed".getBytes(), "darkYellow".getBytes(), "darkGray".getBytes(),
			"lightGray".getBytes() };
	/**
	 * Names indexed by the underline value of property 106: 1 writes single, and anything outside
	 * 0 to 17 skips the underline element.
	 */
	protected static final byte[][] borderStyleNames = new byte[][] { "none".getBytes(), "single".getBytes(),
			"double".getBytes(), "thick".getBytes(), "dotted".getBytes(), "dash".getBytes(), "dotDash".getBytes(),
			"dotDotDash".getBytes(), "dashLong".getBytes(), "wave".getBytes(), "wavyDouble".getBytes(),
			"wavyHeavy".getBytes(), "dashDotDotHeavy".getBytes(), "dashDotHeavy".getBytes(), "dashedHeavy".getBytes(),
			"dashLongHeavy".getBytes(), "dottedHeavy".getBytes(), "words".getBytes() };

	int counter = 0;

	/**
	 * Writes one attribute for i: an IndexedValue with index 0 to 7 becomes one of the eight major
	 * or minor constants under attribute r, while any other value, including an index of 8 or
	 * more, is converted by the context and written under attribute l. For index 2, for example, r
	 * gets MAJOR_ASCII and l is not written.
	 */
	private void writeColor(XmlWriter writer, byte[] l, byte[] r, IntProperty i) throws UnsupportedEncodingException {
		byte[] color64 = null;
		// indexed values are written as theme references, everything else as a plain value
		if (i instanceof IndexedValue) {
			switch (((IndexedValue) i).getIndex()) {
			case 0:
				color64 = PropertyId.MAJOR_EAST_ASIA;
				break;
			case 1:
				color64 = PropertyId.MAJOR_BIDI;
				break;
			case 2:
				color64 = PropertyId.MAJOR_ASCII;
				break;
			case 3:
				color64 = PropertyId.MAJOR_H_ANSI;
				break;
			case 4:
				color64 = PropertyId.MINOR_EAST_ASIA;
				break;
			case 5:
				color64 = PropertyId.MINOR_BIDI;
				break;
			case 6:
				color64 = PropertyId.MINOR_ASCII;
				break;
			case 7:
				color64 = PropertyId.MINOR_H_ANSI;
				break;
			default:
			}
		}
		if (color64 != null)
			writer.writeAttributeBytes(r, color64);
		else
			writer.writeAttributeBytes(l, context.getBytes(i.getValue()));
	}

	/**
	 * Keeps the reference, so changes made to the style before writeContent show up in the output.
	 */
	public void setProps(StyleBase props) {
		this.props = props;
	}

	/**
	 * The order of the blocks below sets the order of children in the output, so moving one
	 * changes where its element lands.
	 */
	@Override
	public void writeContent(XmlWriter writer) throws ParseFailureException, IOException {
		if (props != null) {
			IntProperty p;
			// Property 0 holds a style index that the context turns into a name for the run style
			// element.
			p = (IntProperty) props.getProperty(0);
			if (p != null) {

				String i = this.context.getStyleName(p.getValue());
				writer.writeEmptyStringElement(PropertyId.RUN_STYLE, i);
			}
			writeBorders(writer);

			((PropertiesWriter) writer).writeProperty(PropertyId.BOLD, props, 105, false);
			((PropertiesWriter) writer).writeProperty(PropertyId.ITALIC, props, 104, false);
			((PropertiesWriter) writer).writeProperty(PropertyId.CAPS, props, 128, false);
			((PropertiesWriter) writer).writeProperty(PropertyId.SMALL_CAPS, props, 127, false);

			// Value 0 writes strike and double strike both off, 1 turns strike on and 2 turns
			// double strike on; other values write nothing.
			p = (IntProperty) props.getProperty(114);
			if (p != null) {
				if (p.getValue() == 0) {
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.STRIKE, false);
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.DOUBLE_STRIKE, false);
				}
				if (p.getValue() == 1) {
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.STRIKE, true);
				}
				if (p.getValue() == 2) {
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.DOUBLE_STRIKE, true);
				}
			}

			// Value 0 turns outline, shadow, emboss and imprint off; 1 writes shadow, 2 emboss, 3
			// imprint, 4 outline, and 5 both shadow and outline.
			p = (IntProperty) props.getProperty(115);
			if (p != null) {
				if (p.getValue() == 0) {
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.OUTLINE, false);
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.SHADOW, false);
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.EMBOSS, false);
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.IMPRINT, false);
				}
				if (p.getValue() == 4) {
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.OUTLINE, true);
				}
				if (p.getValue() == 2) {
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.EMBOSS, true);
				}
				if (p.getValue() == 3) {
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.IMPRINT, true);
				}
				if (p.getValue() == 1) {
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.SHADOW, true);
				}
				if (p.getValue() == 5) {
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.SHADOW, true);
					((PropertiesWriter) writer).writeBooleanElement(PropertyId.OUTLINE, true);
				}
			}

			((PropertiesWriter) writer).writeProperty(PropertyId.VANISH, props, 116, false);

			// Color 108 becomes a self-closed element whose value and theme color, tint and shade
			// attributes are written by the PropertiesWriter.
			final AutoIntValue unColor = (AutoIntValue) props.getProperty(108);
			if (unColor != null) {
				writer.writeOpenTagName(PropertyId.COLOR);
				((PropertiesWriter) writer).writeColor(PropertyId.VAL, PropertyId.THEME_COLOR, PropertyId.THEME_TINT,
						PropertyId.THEME_SHADE, unColor);
				writer.writeSelfClose();
			}

			// Spacing, width, position and size come from properties 117, 129, 130 and 107, each
			// written only when present.
			p = (IntProperty) props.getProperty(117);
			if (p != null) {
				writer.writeIntAttributeNs(PropertyId.SPACING, p.getValue());
			}

			p = (IntProperty) props.getProperty(129);
			if (p != null) {
				writer.writeIntAttributeNs(PropertyId.WIDTH, p.getValue());
			}

			p = (IntProperty) props.getProperty(130);
			if (p != null) {
				writer.writeIntAttributeNs(PropertyId.POSITION, p.getValue());
			}

			p = (IntProperty) props.getProperty(107);
			if (p != null) {
				writer.writeIntAttributeNs(PropertyId.SIZE, p.getValue());
			}

			final EnumProperty hilight = (EnumProperty) props.getProperty(119);
			if (hilight != null) {
				int idx = hilight.getValue();
				if (idx >= 0 && idx < colorNames.length) {
					writer.writeEmptyBytesElement(PropertyId.HIGHLIGHT, colorNames[idx]);
				}
			}

			writeUnderline(writer);

			// Property 120 is passed on even when null, leaving an absent border to the
			// PropertiesWriter.
			final BorderValue border = (BorderValue) props.getProperty(120);
			((PropertiesWriter) writer).writeBorders(PropertyId.BORDER, border);

			writeTextFrame(writer);

			// Value 0 writes baseline, 1 superscript and 2 subscript; other values write no
			// vertical alignment.
			p = (IntProperty) props.getProperty(112);
			if (p != null) {
				if (p.getValue() == 0) {
					writer.writeEmptyBytesElement(PropertyId.VERT_ALIGN, PropertyId.BASELINE);
				}
				if (p.getValue() == 2) {
					writer.writeEmptyBytesElement(PropertyId.VERT_ALIGN, PropertyId.SUBSCRIPT);
				}
				if (p.getValue() == 1) {
					writer.writeEmptyBytesElement(PropertyId.VERT_ALIGN, PropertyId.SUPERSCRIPT);
				}
			}

			((PropertiesWriter) writer).writeProperty(PropertyId.RTL, props, 123, false);

			// Property 138 carries a nested style, passed with string properties 198 and 197 to
			// the shading-range writer; either string may be null.
			final StyleValue styleRef = (StyleValue) props.getProperty(138);
			if (styleRef != null) {
				final DocumentPropertyIds style = (DocumentPropertyIds) styleRef.getStyle();
				((PropertiesWriter) writer).writeShadingRange(style, (StringValue) props.getProperty(198),
						(StringValue) props.getProperty(197));
			}

			// Clearing props makes a second writeContent without a new setProps write no children.
			props = null;
		}
	}

	/**
	 * Writes one run fonts element with an attribute for each present property 100 to 103, mapped
	 * to ascii, complex script, east Asia and hAnsi in that order, each as plain or theme value as
	 * writeColor decides; when all four are absent no element is written. Needs props set, so it
	 * runs from writeContent.
	 */
	protected void writeBorders(XmlWriter writer) throws UnsupportedEncodingException {
		final IntProperty top = (IntProperty) props.getProperty(100);
		final IntProperty right = (IntProperty) props.getProperty(101);
		final IntProperty left = (IntProperty) props.getProperty(102);
		final IntProperty bottom = (IntProperty) props.getProperty(103);
		if (top != null || left != null || right != null || bottom != null) {
			writer.writeOpenTagName(PropertyId.RUN_FONTS);
			if (top != null)
				writeColor(writer, PropertyId.ASCII, PropertyId.ASCII_THEME, top);
			if (right != null)
				writeColor(writer, PropertyId.COMPLEX_SCRIPT, PropertyId.COMPLEX_SCRIPT_THEME, right);
			if (left != null)
				writeColor(writer, PropertyId.EAST_ASIA, PropertyId.EAST_ASIA_THEME, left);
			if (bottom != null)
				writeColor(writer, PropertyId.H_ANSI, PropertyId.H_ANSI_THEME, bottom);
			writer.writeSelfClose();
		}
	}

	/**
	 * Passes background 110, foreground 109 and pattern 111 to the shading writer even when
	 * absent; props must be set.
	 */
	public void writeTextFrame(XmlWriter writer) {
		final AutoIntValue bgColor = (AutoIntValue) props.getProperty(110);
		final AutoIntValue fgColor = (AutoIntValue) props.getProperty(109);
		final IntProperty shadingPattern = (IntProperty) props.getProperty(111);
		((PropertiesWriter) writer).writeShadingPattern(PropertyId.SHADING, bgColor, fgColor, shadingPattern);
	}

	/**
	 * Writes the underline style name as val and, when property 113 is present, its color
	 * attributes on the same element; a missing or out-of-range style skips the color too.
	 */
	public void writeUnderline(XmlWriter writer) {
		final IntProperty ul = (IntProperty) props.getProperty(106);
		if (ul != null) {
			final int idx = ul.getValue();
			if (idx >= 0 && idx < borderStyleNames.length) {

				final AutoIntValue ulc = (AutoIntValue) props.getProperty(113);
				writer.writeOpenTagName(PropertyId.UNDERLINE);
				writer.writeAttributeBytes(XmlConstants.VAL, borderStyleNames[idx]);
				if (ulc != null) {
					((PropertiesWriter) writer).writeColor(PropertyId.COLOR, PropertyId.THEME_COLOR, PropertyId.THEME_TINT,
							PropertyId.THEME_SHADE, ulc);
				}
				writer.writeSelfClose();
			}
		}
	}
}
