/*
 * Writes the root numbering element of a WordprocessingML package, declaring its namespaces and
 * filling it from the document's list table. Lists are read in two passes over the same indices.
 * Lists without property 800 become abstract definitions. Lists carrying it become numbering
 * instances that point at an abstract definition and may override individual levels. The first
 * pass finishes before the second begins, so every abstract definition precedes every instance in
 * the output. The writer passed to writeContent must be a PropertiesWriter, since level output is
 * delegated to it.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.NamespacedElement;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;
import java.util.LinkedList;

public class NumberingPartWriter extends NamespacedElement
{
	protected WordWriterContext context;

	public NumberingPartWriter(WordWriterContext ctx)
	{
		super("numbering".getBytes());

		// setup attributes
		this.context = ctx;
		// The namespace list is built fresh here. The "w" namespace is added last and is both
		// declared and set as the element's own namespace.
		attributes = new LinkedList<XmlNamespace>();

		attributes.add(new XmlNamespace("ve", "http://schemas.openxmlformats.org/markup-compatibility/2006"));
		attributes.add(new XmlNamespace("o", "urn:schemas-microsoft-com:office:office"));
		attributes.add(new XmlNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
		attributes.add(new XmlNamespace("m", "http://schemas.openxmlformats.org/officeDocument/2006/math"));
		attributes.add(new XmlNamespace("v", "urn:schemas-microsoft-com:vml"));
		attributes.add(new XmlNamespace("wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"));
		attributes.add(new XmlNamespace("w10", "urn:schemas-microsoft-com:office:word"));
		attributes.add(new XmlNamespace("wne", "http://schemas.microsoft.com/office/word/2006/wordml"));
		namespace = new XmlNamespace("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		attributes.add(namespace);

	}

	/**
	 * Write a number format
	 */
	private void writeNumberFormat(XmlWriter writer, IntProperty prop)
	{
		// Defaults to MULTILEVEL when the property is absent or holds any code other than 0, 1 or
		// 2. Code 0 gives SINGLE_LEVEL and code 2 gives HYBRID_MULTILEVEL.
		byte[] numberFormat = PropertyId.MULTILEVEL;
		if (prop != null)
		{
			int fmt = prop.getValue();
			if (fmt == 0)
			{
				numberFormat = PropertyId.SINGLE_LEVEL;
			}
			if (fmt == 1)
			{
				numberFormat = PropertyId.MULTILEVEL;
			}
			if (fmt == 2)
			{
				numberFormat = PropertyId.HYBRID_MULTILEVEL;
			}
		}

		// write number
		writer.writeEmptyBytesElement(PropertyId.MULTI_LEVEL_TYPE, numberFormat);
	}

	@Override
	public void writeContent(XmlWriter writer) throws ParseFailureException, IOException
	{
		Document2 document = context.getProperties();
		// write abstract numbering
		int listCnt = document.getListCount();
		if (listCnt > 0)
		{

			for (int ptr = 0; ptr < listCnt; ++ptr)
			{
				StyleBase numbering = document.getList(ptr);

				// check whether this is a list overwrite
				IntProperty prop = (IntProperty) numbering.getProperty(800);
				// Property 800 separates the two kinds of list: absent means an abstract
				// definition written in this pass, present means an instance written in the second
				// pass.
				if (prop == null)
				{
					// The abstract id is context.getStyleCount applied to the list's own index,
					// the same mapping the second pass applies to an instance's referenced index,
					// so the two ids match. All nine levels, 0 through 8, are then written for
					// every abstract definition.
					writer.writeStartTagWithNamedAttr(PropertyId.ABSTRACT_NUM, PropertyId.ABSTRACT_NUM_ID,
							String.valueOf(context.getStyleCount(ptr)).getBytes());

					// number format
					prop = (IntProperty) numbering.getProperty(801);
					// A multi-level type element is always written, even when property 801 is
					// missing.
					writeNumberFormat(writer, prop);

					// style link
					prop = (IntProperty) numbering.getProperty(802);
					if (prop != null)
					{
						// Properties 802 and 803 hold style indices, which the context turns into
						// style names.
						String numStyleName = context.getStyleName(prop.getValue());
						writer.writeEmptyStringElement(PropertyId.STYLE_LINK, numStyleName);
					}

					// numbering style link
					prop = (IntProperty) numbering.getProperty(803);
					if (prop != null)
					{
						String numStyleLink = context.getStyleName(prop.getValue());
						writer.writeEmptyStringElement(PropertyId.NUM_STYLE_LINK, numStyleLink);
					}

					// write levels
					for (int level = 0; level < 9; ++level)
					{
						// get sprms
						ParagraphGroup propertyGroup = (ParagraphGroup) numbering.getProperty(PropertyGroup.LEVEL_PROPERTY_IDS[level]);

						// write level
						((PropertiesWriter) writer).writeSectionProperties(propertyGroup, level);
					} // end of level

					// end abstract numbering
					writer.writeClosingTag(PropertyId.ABSTRACT_NUM);
				} // end of abstract numbering

			} // end of lists

			// write numbering
			for (int ptr = 0; ptr < listCnt; ++ptr)
			{
				// The second pass re-reads every list, but only lists carrying property 800
				// produce output here.
				StyleBase numbering = document.getList(ptr);

				// get overwrite flag
				IntProperty prop = (IntProperty) numbering.getProperty(800);

				// The instance id comes from context.getIntValue(ptr), the same mapping
				// ParagraphPropertiesWriter applies to a paragraph's list reference, so those
				// paragraphs point at this element.
				if (prop != null)
				{
					// start numbering
					writer.writeStartTagWithNamedAttr(PropertyId.NUM, PropertyId.NUM_ID,
							String.valueOf(context.getIntValue(ptr)).getBytes());

					// Property 800 holds the index of the abstract list and goes through the first
					// pass's mapping: a value of 2 yields the id written for list 2's abstract
					// definition.
					int orderedcount = context.getStyleCount(prop.getValue());
					writer.writeIntAttributeNs(PropertyId.ABSTRACT_NUM_ID, orderedcount);
					// write levels
					for (int level = 0; level < 9; ++level)
					{
						// get sprms
						ParagraphGroup propertyGroup = (ParagraphGroup) numbering.getProperty(PropertyGroup.LEVEL_PROPERTY_IDS[level]);
						// Unlike the first pass, a level gets an override only when it has a
						// property group with non-null properties; other levels are left out.
						if (propertyGroup != null)
						{
							StyleBase levelProperties = propertyGroup.getProperties();
							if (levelProperties != null)
							{
								writer.writeStartTagWithNamedAttr(PropertyId.LVL_OVERRIDE, PropertyId.ILVL,
										String.valueOf(level).getBytes());
								// prop is reused here, after the value of property 800 has already
								// been read. Property 901 is the level's start override and is
								// written before the level's own properties.
								prop = (IntProperty) levelProperties.getProperty(901);
								if (prop != null)
									writer.writeIntAttributeNs(PropertyId.START_OVERRIDE, prop.getValue());

								((PropertiesWriter) writer).writeSectionProperties(propertyGroup, level);

								// end level override
								writer.writeClosingTag(PropertyId.LVL_OVERRIDE);
							}
						}

					} // end of levels

					// close numbering
					writer.writeClosingTag(PropertyId.NUM);
				}

			} // end of lists

		} // end of lists count
	}
}
