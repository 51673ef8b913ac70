/*
 * Writes a section-properties element from a StyleBase given by setProps: header and footer
 * references registered with the context, footnote and endnote settings, section start type, page
 * size, margins, page numbering start, columns and title page. writeContent checks each numbered
 * property, writes only those present and clears props at the end, so one setProps feeds one pass.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntPair;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.NoteProps;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.ValueList;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

public class SectPrWriter extends AbstractPartWriter {

	protected StyleBase props;

	public SectPrWriter(WordWriterContext context) {
		super("sectPr".getBytes(), context);
	}

	/**
	 * Writes element l with type r and a relationship id taken from text, using whatever prefix
	 * the writer finds for the relationships namespace.
	 */
	private void writeStringElement(XmlWriter writer, byte[] l, byte[] r, String text) {
		writer.writeOpenTagName(l);
		writer.writeAttributeBytes(PropertyId.TYPE, r);
		writer.writeAttributeWithPrefix(writer.lookupNamespace("http://schemas.openxmlformats.org/officeDocument/2006/relationships"), PropertyId.RELATIONSHIP_ID, text.getBytes());
		writer.writeSelfClose();
	}

	/**
	 * Maps 0 to 3 to page bottom, beneath text, section end and document end; any other index
	 * returns null, which writePageMargins replaces with its default.
	 */
	protected byte[] lookupName(int index) {
		byte[] positionNames = null;
		switch (index) {
		case 0:
			positionNames = PropertyId.PAGE_BOTTOM;
			break;
		case 1:
			positionNames = PropertyId.BENEATH_TEXT;
			break;
		case 2:
			positionNames = PropertyId.SECTION_END;
			break;
		case 3:
			positionNames = PropertyId.DOC_END;
			break;
		}
		return positionNames;
	}

	public void setProps(StyleBase props) {
		this.props = props;
	}

	@Override
	public void writeContent(XmlWriter writer) {
		if (props != null) {
			IntProperty p = null;
			// Properties 319, 321 and 320 give default, first and even headers, and 322, 324 and
			// 323 the matching footers; each value is registered with the context, whose returned
			// string becomes the reference id.
			p = (IntProperty) props.getProperty(319);
			if (p != null) {
				String text = context.addHeader(p.getValue());
				writeStringElement(writer, PropertyId.HEADER_REFERENCE, PropertyId.DEFAULT, text);
			}

			p = (IntProperty) props.getProperty(321);
			if (p != null) {
				String text = context.addHeader(p.getValue());
				writeStringElement(writer, PropertyId.HEADER_REFERENCE, PropertyId.FIRST, text);
			}

			p = (IntProperty) props.getProperty(320);
			if (p != null) {
				String text = context.addHeader(p.getValue());
				writeStringElement(writer, PropertyId.HEADER_REFERENCE, PropertyId.EVEN, text);
			}

			p = (IntProperty) props.getProperty(322);
			if (p != null) {
				String text = context.addFooter(p.getValue());
				writeStringElement(writer, PropertyId.FOOTER_REFERENCE, PropertyId.DEFAULT, text);
			}

			p = (IntProperty) props.getProperty(324);
			if (p != null) {
				String text = context.addFooter(p.getValue());
				writeStringElement(writer, PropertyId.FOOTER_REFERENCE, PropertyId.FIRST, text);
			}

			p = (IntProperty) props.getProperty(323);
			if (p != null) {
				String text = context.addFooter(p.getValue());
				writeStringElement(writer, PropertyId.FOOTER_REFERENCE, PropertyId.EVEN, text);
			}

			NoteProps noteProps = (NoteProps) props.getProperty(315);
			if (noteProps != null) {

				// Footnote props use 0 as both default position and number format, while the endnote
				// props of property 316 use 3 and 2, so only values differing from these are written.
				writePageMargins(PropertyId.FOOTNOTE_PROPS, writer, noteProps, 0, 0);
			}

			noteProps = (NoteProps) props.getProperty(316);
			if (noteProps != null) {

				writePageMargins(PropertyId.ENDNOTE_PROPS, writer, noteProps, 3, 2);
			}

			byte[] sectionStart = null;
			// Values 0 to 4 map to next page, next column, continuous, even page and odd page; any
			// other value falls back to next page, so 2 writes continuous and 9 writes next page.
			p = (IntProperty) props.getProperty(300);
			if (p != null) {
				switch (p.getValue()) {
				case 0:
					sectionStart = PropertyId.NEXT_PAGE;
					break;
				case 1:
					sectionStart = PropertyId.NEXT_COLUMN;
					break;
				case 2:
					sectionStart = PropertyId.CONTINUOUS;
					break;
				case 3:
					sectionStart = PropertyId.EVEN_PAGE;
					break;
				case 4:
					sectionStart = PropertyId.ODD_PAGE;
					break;
				default:
					sectionStart = PropertyId.NEXT_PAGE;
					break;
				}
				writer.writeEmptyBytesElement(PropertyId.TYPE, sectionStart);
			}

			// Property 303 gives the width and 302 the height; 301 adds a landscape orientation
			// only when its value is 1, but its presence alone still opens the element.
			IntProperty mirrorMargin = (IntProperty) props.getProperty(301);
			p = (IntProperty) props.getProperty(303);
			IntProperty landscape = (IntProperty) props.getProperty(302);
			if (mirrorMargin != null || p != null || landscape != null) {
				writer.writeOpenTagName(PropertyId.PAGE_SIZE);

				if (p != null) {

					writer.writeIntAttribute(PropertyId.WIDTH, p.getValue());
				}
				if (landscape != null) {

					writer.writeIntAttribute(PropertyId.HEIGHT, landscape.getValue());
				}
				if (mirrorMargin != null) {
					if (mirrorMargin.getValue() == 1)
						writer.writeAttributeBytes(PropertyId.ORIENT, PropertyId.LANDSCAPE);
				}
				writer.writeSelfClose();
			}

			// The margin element is written once if any of the seven values is present, each as
			// its own attribute: 304 top, 307 right, 305 bottom, 306 left, 310 header, 309 footer
			// and 308 gutter.
			p = (IntProperty) props.getProperty(304);
			IntProperty p2 = (IntProperty) props.getProperty(307);
			IntProperty p3 = (IntProperty) props.getProperty(305);
			IntProperty p4 = (IntProperty) props.getProperty(306);
			IntProperty p5 = (IntProperty) props.getProperty(310);
			IntProperty p6 = (IntProperty) props.getProperty(309);
			IntProperty p7 = (IntProperty) props.getProperty(308);
			if (p != null || p2 != null || p3 != null || p4 != null || p5 != null || p6 != null || p7 != null) {
				writer.writeOpenTagName(PropertyId.PAGE_MARGIN);

				if (p != null) {
					writer.writeIntAttribute(PropertyId.TOP, p.getValue());
				}
				if (p2 != null) {
					writer.writeIntAttribute(PropertyId.RIGHT, p2.getValue());
				}
				if (p3 != null) {
					writer.writeIntAttribute(PropertyId.BOTTOM, p3.getValue());
				}
				if (p4 != null) {
					writer.writeIntAttribute(PropertyId.LEFT, p4.getValue());
				}
				if (p5 != null) {
					writer.writeIntAttribute(PropertyId.HEADER, p5.getValue());
				}
				if (p6 != null) {
					writer.writeIntAttribute(PropertyId.FOOTER, p6.getValue());
				}
				if (p7 != null) {
					writer.writeIntAttribute(PropertyId.GUTTER, p7.getValue());
				}

				writer.writeSelfClose();
			}

			// Property 311 sets the starting page number.
			p = (IntProperty) props.getProperty(311);
			if (p != null) {
				writer.writeOpenTagName(PropertyId.PAGE_NUMBER_TYPE);

				writer.writeIntAttribute(PropertyId.START, p.getValue());

				writer.writeSelfClose();
			}

			// Columns read 312 count, 313 space, 314 separator, 318 equal width and list 317; with
			// a list the start tag is closed and one column child per IntPair follows, width
			// omitted when -1 and space when 0, before an explicit closing tag, otherwise the
			// element self-closes.
			p = (IntProperty) props.getProperty(312);
			IntProperty p1 = (IntProperty) props.getProperty(313);
			BooleanValue p8 = (BooleanValue) props.getProperty(314);
			BooleanValue p9 = (BooleanValue) props.getProperty(318);
			ValueList vlist = (ValueList) props.getProperty(317);
			if (p != null || p1 != null || p8 != null || p9 != null || vlist != null) {
				writer.writeOpenTagName(PropertyId.COLUMNS);
				if (p9 != null)
					writer.writeBooleanAttribute(PropertyId.EQUAL_WIDTH, p9.getValue());
				if (p1 != null)
					writer.writeIntAttribute(PropertyId.SPACE, p1.getValue());
				if (p != null)
					writer.writeIntAttribute(PropertyId.NUM, p.getValue());
				if (p8 != null)
					writer.writeBooleanAttribute(PropertyId.SEPARATOR, p8.getValue());
				if (vlist != null) {
					writer.closeStartTag();
					for (int i = 0, n = vlist.size(); i < n; i++) {
						IntPair p10 = (IntPair) vlist.getItem(i);

						writer.writeOpenTagName(PropertyId.COLUMN);

						if (p10.getFirst() != -1)
							writer.writeIntAttribute(PropertyId.WIDTH, p10.getFirst());
						if (p10.getSecond() != 0)
							writer.writeIntAttribute(PropertyId.SPACE, p10.getSecond());
						writer.writeSelfClose();
					}
					writer.writeClosingTag(PropertyId.COLUMNS);
				} else
					writer.writeSelfClose();
			}

			// p9 is reused for property 325; the title page element appears only when its value is
			// true, not merely present.
			p9 = (BooleanValue) props.getProperty(325);
			if (p9 != null && p9.getValue()) {
				writer.writeEmptyElement(PropertyId.TITLE_PAGE);
				writer.writeSelfClose();
			}

			// Clearing props stops a second writeContent from repeating the section without a new
			// setProps.
			props = null;
		}
	}

	/**
	 * Writes label with children only for values off the given defaults: a number format other
	 * than dfltNum goes through lookupName into the POS child, falling back to the name for
	 * dfltNum when unknown, and a position other than dfltPos goes through NumberFormatWriter into
	 * the NUM_FORMAT child. For footnotes, format 7 is unknown and falls back to page bottom.
	 */
	protected void writePageMargins(byte[] label, XmlWriter writer, NoteProps noteProps, int dfltNum, int dfltPos) {
		writer.writeOpenTag(label);
		int format = noteProps.getNumberFormat();
		if (format != dfltNum) {

			byte[] formatNames = lookupName(format);
			if (formatNames == null)
				formatNames = lookupName(dfltNum);
			writer.writeEmptyBytesElement(PropertyId.POS, formatNames);
		}
		int i = noteProps.getPosition();
		if (i != dfltPos) {
			byte[] positionNames = NumberFormatWriter.getFormatName(i);
			writer.writeEmptyBytesElement(PropertyId.NUM_FORMAT, positionNames);
		}

		// A restart of 1 counts as default and is skipped.
		int restart = noteProps.getRestart();
		if (restart != 1) {

			writer.writeIntAttributeNs(PropertyId.NUM_START, restart);
		}
		// Start-at 1 writes each section and 2 each page; any other nonzero value writes
		// continuous.
		int startAt = noteProps.getStartAt();
		if (startAt != 0) {
			byte[] positionNames = null;

			switch (startAt) {
			case 0:
				positionNames = PropertyId.CONTINUOUS;
				break;
			case 1:
				positionNames = PropertyId.EACH_SECTION;
				break;
			case 2:
				positionNames = PropertyId.EACH_PAGE;
				break;
			default:
				positionNames = PropertyId.CONTINUOUS;
				break;
			}
			writer.writeEmptyBytesElement(PropertyId.NUM_RESTART, positionNames);
		}
		writer.writeClosingTag(label);
	}
}
