/*
 * Writes one numbering level element: the level index goes out as an attribute, and the level's
 * properties become child settings for start value, number format, restart level, linked paragraph
 * style, legal flag, suffix, level text, justification, indentation and kerning. The caller stores
 * the property group and the index with setLevel before the element is written. writeContent
 * consumes that group and clears it, so a second write without a new setLevel emits no children.
 * The writer passed to writeContent must be a PropertiesWriter, because three of the settings are
 * delegated to it.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;

public class NumberFormatWriter extends AbstractPartWriter
{

	/**
	 * Format names indexed by the stored format code, 0 through 60: code 1 gives upperRoman, 22
	 * gives decimalZero, 23 gives bullet and 60 gives none.
	 */
	private static final byte[][] NUMBER_FORMAT_NAMES=
	{
		"decimal".getBytes(), "upperRoman".getBytes(), "lowerRoman".getBytes(), "upperLetter".getBytes(), "lowerLetter".getBytes(),
		"ordinal".getBytes(), "cardinalText".getBytes(), "ordinalText".getBytes(), "hex".getBytes(), "chicago".getBytes(),
		"ideographDigital".getBytes(), "japaneseCounting".getBytes(), "aiueo".getBytes(), "iroha".getBytes(), "decimalFullWidth".getBytes(),
		"decimalHalfWidth".getBytes(), "japaneseLegal".getBytes(), "japaneseDigitalTenThousand".getBytes(), "decimalEnclosedCircle".getBytes(),
		"decimalFullWidth2".getBytes(),
		"aiueoFullWidth".getBytes(), "irohaFullWidth".getBytes(), "decimalZero".getBytes(), "bullet".getBytes(), "ganada".getBytes(),
		"chosung".getBytes(), "decimalEnclosedFullstop".getBytes(), "decimalEnclosedParen".getBytes(), "decimalEnclosedCircleChinese".getBytes(),
		"ideographEnclosedCircle".getBytes(),
		"ideographTraditional".getBytes(), "ideographZodiac".getBytes(), "ideographZodiacTraditional".getBytes(), "taiwaneseCounting".getBytes(),
		"ideographLegalTraditional".getBytes(), "taiwaneseCountingThousand".getBytes(), "taiwaneseDigital".getBytes(), "chineseCounting".getBytes(),
		"chineseLegalSimplified".getBytes(),
		"chineseCountingThousand".getBytes(), "decimal".getBytes(), "koreanDigital".getBytes(), "koreanCounting".getBytes(), "koreanLegal".getBytes(),
		"koreanDigital2".getBytes(), "hebrew1".getBytes(), "arabicAlpha".getBytes(), "hebrew2".getBytes(), "arabicAbjad".getBytes(),
		"hindiVowels".getBytes(), "hindiConsonants".getBytes(), "hindiNumbers".getBytes(), "hindiCounting".getBytes(), "thaiLetters".getBytes(),
		"thaiNumbers".getBytes(), "thaiCounting".getBytes(), "vietnameseCounting".getBytes(), "numberInDash".getBytes(), "russianLower".getBytes(),
		"russianUpper".getBytes(), "none".getBytes(),
	};

	/**
	 * The only range check is the assertion, so an index outside 0..60 throws
	 * ArrayIndexOutOfBoundsException. writeContent, by contrast, skips such codes.
	 */
	public static byte[] getFormatName(int format)
	{
		assert (format >= 0 && format <= 60);
		return NUMBER_FORMAT_NAMES[format];
	}
	/**
	 * Level index written as the ilvl attribute; it stays set after listProperties is cleared.
	 */
	protected int level;

	protected ParagraphGroup listProperties;

	public NumberFormatWriter(WordWriterContext ctx)
	{
		super(PropertyId.LVL, ctx);
	}

	public void setLevel(ParagraphGroup listProperties, int level)
	{
		this.listProperties = listProperties;
		this.level = level;
	}

	@Override
	public void writeAttributes(XmlWriter writter)
	{
		// The level is written as decimal text, so level 3 becomes "3". This happens whether or
		// not a property group has been set.
		writter.writeAttributeBytes(PropertyId.ILVL, String.valueOf(level)
				.getBytes());
	}

	@Override
	public void writeContent(XmlWriter writer) throws ParseFailureException, IOException
	{

		if (listProperties != null)
		{
			StyleBase sprms = listProperties.getProperties();

			// start value
			IntProperty prop = (IntProperty) sprms.getProperty(900);
			// Each setting is written only when its property id is present; an absent id leaves
			// that element out.
			if (prop != null)
				writer.writeIntAttributeNs(PropertyId.START, prop.getValue());

			// format
			prop = (IntProperty) sprms.getProperty(902);
			if (prop != null)
			{
				int format = prop.getValue();

				// Code -1 writes "none"; codes below -1 or past the end of the table write no
				// format element at all.
				if (format == -1)
				{
					writer.writeEmptyBytesElement(PropertyId.NUM_FMT, "none".getBytes());
				}
				else if (format >= 0 && format < NUMBER_FORMAT_NAMES.length)
					writer.writeEmptyBytesElement(PropertyId.NUM_FMT, NUMBER_FORMAT_NAMES[format]);
			}

			// restart level
			prop = (IntProperty) sprms.getProperty(903);
			if (prop != null)
				writer.writeIntAttributeNs(PropertyId.LVL_RESTART, prop.getValue());

			// paragraph style
			prop = (IntProperty) sprms.getProperty(904);
			if (prop != null)
			{
				// The stored value is a style index, which the context turns into the style's
				// name.
				String jc = context.getStyleName(prop.getValue());
				writer.writeEmptyStringElement(PropertyId.P_STYLE, jc);
			}

			// legal numbering
			BooleanValue bProp = (BooleanValue) sprms.getProperty(905);
			// Written as a boolean element carrying the stored true or false.
			if (bProp != null)
				writer.writeBooleanElement(PropertyId.IS_LGL, bProp.getValue());

			// suffix
			prop = (IntProperty) sprms.getProperty(906);
			if (prop != null)
			{
				// Suffix codes are 0 for tab, 1 for space and 2 for nothing. Any other code falls
				// back to tab, so a suffix element is always written once the property exists.
				if (prop.getValue() == 0)
					writer.writeEmptyBytesElement(PropertyId.SUFF, PropertyId.TAB);
				else if (prop.getValue() == 1)
					writer.writeEmptyBytesElement(PropertyId.SUFF, PropertyId.SPACE);
				else if (prop.getValue() == 2)
					writer.writeEmptyBytesElement(PropertyId.SUFF, PropertyId.NOTHING);
				else
					// default: tab
					writer.writeEmptyBytesElement(PropertyId.SUFF, PropertyId.TAB);
			}

			// level text
			StringValue sprm = (StringValue) sprms.getProperty(907);
			// The level text is HTML-encoded before being written as the element's value.
			if (sprm != null)
				writer.writeEmptyBytesElement(PropertyId.LVL_TEXT, XmlWriter.encodeHtml(sprm
						.getValue()));

			// justification
			prop = (IntProperty) sprms.getProperty(908);
			// Justification, indentation and kerning are handed to the PropertiesWriter; any other
			// writer type fails the cast with ClassCastException.
			if (prop != null)
				((PropertiesWriter) writer).writeAlignment(PropertyId.LVL_JC, prop.getValue());

			// paragraph properties
			StyleValue styleSprm = (StyleValue) sprms.getProperty(909);
			if (styleSprm != null)
				((PropertiesWriter) writer).writeIndentation(styleSprm.getStyle());

			// run properties
			styleSprm = (StyleValue) sprms.getProperty(910);
			if (styleSprm != null)
				((PropertiesWriter) writer).writeKerning(styleSprm.getStyle());

			// mark as written
			listProperties = null;
		}
	}
}
