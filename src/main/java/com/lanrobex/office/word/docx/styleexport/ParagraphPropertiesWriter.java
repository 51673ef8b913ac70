/*
 * Writes a paragraph properties element from three property sets stored beforehand by
 * setProperties: the paragraph settings, the paragraph mark's run settings, and a third set passed
 * to writeBidi. writeContent emits the children in a fixed sequence: style, keep flags, page
 * break, numbering, borders, shading, tabs, snap to grid, spacing, indentation, alignment, mark
 * run settings, bidi and a change record. WordprocessingML orders pPr children by schema, so new
 * elements must go in at their schema position. Most output is delegated to the PropertiesWriter
 * the caller must pass. After writing, all three sets are cleared, so each setProperties yields
 * one write.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.parser.XmlConstants;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.DocumentPropertyIds;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.IntTriple;
import com.lanrobex.office.word.documentModel.properties.ObjectList;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;

public class ParagraphPropertiesWriter extends AbstractPartWriter
{
	/**
	 * Tab alignment names indexed by the first value of a tab triple, 0 to 6: 0 gives clear and 3
	 * gives right.
	 */
	private static final byte[][] TAB_ALIGNMENT_NAMES =
	{
		PropertyId.CLEAR, PropertyId.LEFT, PropertyId.CENTER, PropertyId.RIGHT, "decimal".getBytes(),
		PropertyId.BAR, PropertyId.NUM
	};
	/**
	 * Leader names indexed by the third value of a tab triple. Index 0 is never looked up, and
	 * index 1 also writes none.
	 */
	private static final byte[][] TAB_LEADER_NAMES =
	{
		"none".getBytes(), "none".getBytes(), "dot".getBytes(), "hyphen".getBytes(), "underscore".getBytes(),
		"heavy".getBytes(), "middleDot".getBytes()
	};

	protected StyleBase paragraphProperties;

	protected StyleBase runProperties;
	protected StyleBase sectionProperties;

	public ParagraphPropertiesWriter(WordWriterContext ctx)
	{
		super("pPr".getBytes(), ctx);
	}

	/**
	 * Writes the IND element from properties 200 (left), 201 (right) and 202 (first line or
	 * hanging). Nothing is written when all three are absent.
	 */
	private void writeFrameProperties(XmlWriter writer)
	{
		// extract properties
		IntProperty prop = (IntProperty) paragraphProperties.getProperty(200);
		IntProperty prop2 = (IntProperty) paragraphProperties.getProperty(201);
		IntProperty prop3 = (IntProperty) paragraphProperties.getProperty(202);

		if (prop != null || prop2 != null || prop3 != null)
		{
			writer.writeOpenTagName(PropertyId.IND);
			if (prop != null)
				writer.writeAttributeBytes(PropertyId.LEFT, String.valueOf(prop.getValue()).getBytes());

			if (prop2 != null)
				writer.writeAttributeBytes(PropertyId.RIGHT, String.valueOf(prop2.getValue()).getBytes());

			// For example, -360 writes hanging="360", while 0 or 360 writes firstLine.
			if (prop3 != null)
			{
				// negative values are written as the absolute value of the other attribute
				int height = prop3.getValue();
				if (height >= 0)
					writer.writeAttributeBytes(PropertyId.FIRST_LINE, String.valueOf(height).getBytes());
				else
					writer.writeAttributeBytes(PropertyId.HANGING, String.valueOf(-height).getBytes());
			}
			writer.writeSelfClose();
		}
	}

	/**
	 * Writes the SPACING element from 203 (before), 204 (after), 206 (line) and 205 (line rule),
	 * with the attributes in that order. Nothing is written when all four are absent.
	 */
	private void writeIndentation(XmlWriter writer)
	{
		IntProperty prop = (IntProperty) paragraphProperties.getProperty(203);
		IntProperty prop2 = (IntProperty) paragraphProperties.getProperty(204);
		IntProperty prop4 = (IntProperty) paragraphProperties.getProperty(206);
		IntProperty prop3 = (IntProperty) paragraphProperties.getProperty(205);

		if (prop != null || prop2 != null || prop4 != null || prop3 != null)
		{
			writer.writeOpenTagName(PropertyId.SPACING);
			if (prop != null)
				writer.writeAttributeBytes(PropertyId.BEFORE, String.valueOf(prop.getValue()).getBytes());

			if (prop2 != null)
				writer.writeAttributeBytes(PropertyId.AFTER, String.valueOf(prop2.getValue()).getBytes());

			if (prop4 != null)
				writer.writeAttributeBytes(PropertyId.LINE, String.valueOf(prop4.getValue()).getBytes());

			if (prop3 != null)
			{
				byte[] value;
				// Rule codes are 0 for auto, 1 for exact and 2 for atLeast; any other code also
				// writes auto.
				switch (prop3.getValue())
				{
				case 0:
					value = PropertyId.AUTO;
					break;
				case 1:
					value = PropertyId.EXACT;
					break;
				case 2:
					value = PropertyId.AT_LEAST;
					break;
				default:
					value = PropertyId.AUTO;
					break;
				}
				writer.writeAttributeBytes(PropertyId.LINE_RULE, value);
			}
			writer.writeSelfClose();
		}
	}

	/**
	 * Each item of list 221 is an IntTriple of alignment, position and leader: for (3, 720, 2) the
	 * tab gets val right, leader dot and pos 720.
	 */
	private void writeTabs(XmlWriter writer)
	{
		ObjectList tabs = (ObjectList) paragraphProperties.getProperty(221);
		if (tabs != null)
		{
			writer.writeOpenTag(PropertyId.TABS);
			for (int ptr = 0; ptr < tabs.size(); ++ptr)
			{
				IntTriple tab = (IntTriple) tabs.getItem(ptr);
				writer.writeOpenTagName(PropertyId.TAB);
				int type = tab.getFirst();
				// An alignment code outside 0..6 omits the val attribute, but the tab is still
				// written with its position.
				if (type >= 0 && type <= 6)
					writer.writeAttributeBytes(XmlConstants.VAL, TAB_ALIGNMENT_NAMES[type]);

				// tab leader
				type = tab.getThird();
				// Leader 0 and values outside 1..6 write no leader attribute; 1 to 6 are looked up
				// in the table, so 1 writes none.
				if (type != 0 && type > 0 && type <= 6)
					writer.writeAttributeBytes(PropertyId.LEADER, TAB_LEADER_NAMES[type]);

				// position
				writer.writeAttributeBytes(PropertyId.POS, String.valueOf(tab.getSecond()).getBytes());
				writer.writeSelfClose();
			}
			writer.writeClosingTag(PropertyId.TABS);
		}
	}

	/**
	 * Stores the three references as given; the third parameter becomes sectionProperties, which
	 * is used only for writeBidi.
	 */
	public void setProperties(StyleBase paragraphProperties, StyleBase runProperties, StyleBase propertyGroup)
	{
		this.paragraphProperties = paragraphProperties;
		this.runProperties = runProperties;
		this.sectionProperties = propertyGroup;
	}

	@Override
	public void writeContent(XmlWriter writer) throws ParseFailureException, IOException
	{
		// With no paragraph properties nothing is written, not even the mark run settings or bidi,
		// and the other two sets stay stored.
		if (paragraphProperties != null)
		{
			// paragraph style
			IntProperty prop = (IntProperty) paragraphProperties.getProperty(0);
			if (prop != null)
			{
				// Property 0 holds a style index, which the context turns into a style name.
				String id = context.getStyleName(prop.getValue());
				writer.writeEmptyStringElement(PropertyId.P_STYLE, id);
			}

			BooleanValue bProp = (BooleanValue) paragraphProperties.getProperty(222);
			if (bProp != null)
				((PropertiesWriter) writer).writeBooleanElement(PropertyId.KEEP_NEXT, bProp.getValue());

			bProp = (BooleanValue) paragraphProperties.getProperty(223);
			if (bProp != null)
				((PropertiesWriter) writer).writeBooleanElement(PropertyId.KEEP_LINES, bProp.getValue());

			bProp = (BooleanValue) paragraphProperties.getProperty(224);
			if (bProp != null)
				((PropertiesWriter) writer).writeBooleanElement(PropertyId.PAGE_BREAK_BEFORE, bProp.getValue());

			// list style
			prop = (IntProperty) paragraphProperties.getProperty(209);
			// A list value of -1 means the paragraph has no numbering, so no numPr element is
			// written.
			if (prop != null && prop.getValue() != -1)
			{
				// The list index goes through context.getIntValue, the mapping NumberingPartWriter
				// uses for each num element's id, so the paragraph points at that element. The
				// level attribute is optional.
				int id = context.getIntValue(prop.getValue());
				writer.writeOpenTag(PropertyId.NUM_PR);

				// list level
				prop = (IntProperty) paragraphProperties.getProperty(210);
				if (prop != null)
					writer.writeIntAttributeNs(PropertyId.ILVL,
							prop.getValue());

				// list id
				writer.writeIntAttributeNs(PropertyId.NUM_ID,
						id);

				// end prop
				writer.writeClosingTag(PropertyId.NUM_PR);
			}

			// borders
			BorderValue bor = (BorderValue) paragraphProperties.getProperty(214);
			// Ids map as 214 top, 216 left, 215 bottom, 217 right, 218 between and 219 bar. The
			// border entries are built in that order and written only if at least one is present.
			BorderValue bor2 = (BorderValue) paragraphProperties.getProperty(216);
			BorderValue bor3 = (BorderValue) paragraphProperties.getProperty(215);
			BorderValue bor4 = (BorderValue) paragraphProperties.getProperty(217);
			BorderValue bor5 = (BorderValue) paragraphProperties.getProperty(218);
			BorderValue bor6 = (BorderValue) paragraphProperties.getProperty(219);

			if (bor != null || bor2 != null || bor3 != null || bor4 != null || bor5 != null || bor6 != null)
			{
				// get borders
				ValuedBorder[] entries =
				{
						new ValuedBorder(PropertyId.TOP, bor),
						new ValuedBorder(PropertyId.LEFT, bor2),
						new ValuedBorder(PropertyId.BOTTOM, bor3),
						new ValuedBorder(PropertyId.RIGHT, bor4),
						new ValuedBorder(PropertyId.BETWEEN, bor5),
						new ValuedBorder(PropertyId.BAR, bor6),
				};

				((PropertiesWriter) writer).writeBorderEntries(PropertyId.P_BDR,
						entries);
			}

			// exports shade
			AutoIntValue shd_fore = (AutoIntValue) paragraphProperties.getProperty(211);
			// The three shading values are handed over even when all are null, so
			// writeShadingPattern is called for every paragraph with properties.
			AutoIntValue shd_back = (AutoIntValue) paragraphProperties.getProperty(212);
			IntProperty shd_text = (IntProperty) paragraphProperties.getProperty(213);

			// exports shade
			((PropertiesWriter) writer).writeShadingPattern(PropertyId.SHD,
					shd_fore, shd_back, shd_text);

			// exports tab stops
			writeTabs(writer);

			// exports snap to grid
			bProp = (BooleanValue) paragraphProperties.getProperty(220);
			if (bProp != null)
				((PropertiesWriter) writer).writeBooleanElement(PropertyId.SNAP_TO_GRID, bProp.getValue());

			// spacing
			writeIndentation(writer);

			// indentation
			writeFrameProperties(writer);

			// alignment
			prop = (IntProperty) paragraphProperties.getProperty(208);
			if (prop != null)
			{
				((PropertiesWriter) writer).writeAlignment(PropertyId.JC,
						prop.getValue());
			}

			// writes kerning for the paragraph mark.
			if (runProperties != null && !runProperties.isEmpty())
			{
				((PropertiesWriter) writer).writeKerning(runProperties);
			}
			// writes bidi for the paragraph mark.
			if (this.sectionProperties != null && !this.sectionProperties.isEmpty())
			{
				((PropertiesWriter) writer).writeBidi(sectionProperties);
			}

			// paragraph property change
			StyleValue v = (StyleValue) paragraphProperties.getProperty(296);
			// Property 296 holds the earlier mark properties as a DocumentPropertyIds style.
			// Properties 298 and 297 supply the two strings and are passed on even when null.
			if (v != null)
			{
				DocumentPropertyIds markProperties = (DocumentPropertyIds) v.getStyle();
				StringValue ppcId = (StringValue) paragraphProperties.getProperty(298);
				StringValue rsid = (StringValue) paragraphProperties.getProperty(297);
				((PropertiesWriter) writer).writeKerningRange(markProperties, ppcId, rsid);
			}

			// mark as exported
			paragraphProperties = null;
			runProperties = null;
			sectionProperties = null;
		}
	}
}
