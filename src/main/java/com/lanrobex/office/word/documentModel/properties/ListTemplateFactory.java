/*
 * Builds preset list definitions as fresh PropertyGroup trees. templateFor picks a preset by
 * index, and each helper fills nine level entries, ID_804 through ID_812, with a ParagraphGroup
 * that wraps a PropertyList made by createLevel. createLevel sets a level's format, justification,
 * trailing value and text, and attaches a nested indent style whose size grows with the level
 * number. bulletList and numberedList take the first level's settings from their arguments and use
 * fixed settings for the other eight.
 */
package com.lanrobex.office.word.documentModel.properties;

import com.lanrobex.office.util.DisplayUtil;

public class ListTemplateFactory {
	public final static int TEMPLATE_0 = 0;

	public final static int TEMPLATE_1 = 1;

	public final static int TEMPLATE_2 = 2;

	public final static int TEMPLATE_3 = 3;

	public final static int TEMPLATE_4 = 4;

	public final static int TEMPLATE_5 = 5;

	public final static int TEMPLATE_6 = 6;

	public final static int TEMPLATE_7 = 7;

	public final static int TEMPLATE_8 = 8;

	public final static int TEMPLATE_9 = 9;

	public final static int TEMPLATE_10 = 10;

	public final static int TEMPLATE_11 = 11;

	/**
	 * Every call returns a new PropertyGroup, so callers may change the result freely. Unknown indexes fall
	 * back to the same template as TEMPLATE_8.
	 */
	public static PropertyGroup templateFor(int index) {
		PropertyGroup template;
		// Presets 0, 2, 3, 6 and 7 differ only in level 0's number format and text; 4 and 5 also
		// pass justification 2, which adds 18 points of indent to all nine levels.
		switch (index) {
		case TEMPLATE_0:
			template = numberedList(0, 0, 0, "%1.");
			break;
		case TEMPLATE_1:
			template = bulletList(23, 0, 0, "•");
			break;
		case TEMPLATE_2:
			template = numberedList(3, 0, 0, "%1.");
			break;
		case TEMPLATE_3:
			template = numberedList(4, 0, 0, "%1.");
			break;
		case TEMPLATE_4:
			template = numberedList(1, 2, 0, "%1.");
			break;
		case TEMPLATE_5:
			template = numberedList(2, 2, 0, "%1.");
			break;
		case TEMPLATE_6:
			template = numberedList(0, 0, 0, "%1)");
			break;
		case TEMPLATE_7:
			template = numberedList(4, 0, 0, "%1)");
			break;
		case TEMPLATE_8:
			template = multiLevelParen();
			break;
		case TEMPLATE_9:
			template = multiLevelDecimal();
			break;
		case TEMPLATE_10:
			template = bulletList(23, 0, 0, "◦");
			break;
		case TEMPLATE_11:
			template = bulletList(23, 0, 0, "▪");
			break;
		default:
			template = multiLevelParen();
			break;
		}
		return template;
	}

	/**
	 * Every level uses number format 0 and a text naming all counters up to its own, so level 2
	 * reads %1.%2.%3.; ID_801 is 1 here and in multiLevelParen but 0 in the single-level presets.
	 */
	private static PropertyGroup multiLevelDecimal() {
		PropertyGroup template = new PropertyGroup();
		template.setProperty(PropertyGroup.ID_801, IntProperty.of(1));
		template.setProperty(PropertyGroup.ID_804, new ParagraphGroup(createLevel(0, 0, 0, 0, 0, "%1.")));
		template.setProperty(PropertyGroup.ID_805, new ParagraphGroup(createLevel(1, 0, 0, 0, 0, "%1.%2.")));
		template.setProperty(PropertyGroup.ID_806, new ParagraphGroup(createLevel(2, 0, 0, 0, 0, "%1.%2.%3.")));
		template.setProperty(PropertyGroup.ID_807, new ParagraphGroup(createLevel(3, 0, 0, 0, 0, "%1.%2.%3.%4.")));
		template.setProperty(PropertyGroup.ID_808, new ParagraphGroup(createLevel(4, 0, 0, 0, 0, "%1.%2.%3.%4.%5.")));
		template.setProperty(PropertyGroup.ID_809, new ParagraphGroup(createLevel(5, 0, 0, 0, 0, "%1.%2.%3.%4.%5.%6.")));
		template.setProperty(PropertyGroup.ID_810, new ParagraphGroup(createLevel(6, 0, 0, 0, 0, "%1.%2.%3.%4.%5.%6.%7.")));
		template.setProperty(PropertyGroup.ID_811, new ParagraphGroup(createLevel(7, 0, 0, 0, 0, "%1.%2.%3.%4.%5.%6.%7.%8.")));
		template.setProperty(PropertyGroup.ID_812, new ParagraphGroup(createLevel(8, 0, 0, 0, 0, "%1.%2.%3.%4.%5.%6.%7.%8.%9.")));
		return template;
	}

	/**
	 * Formats repeat 0, 4, 2 across each group of three levels, with justification 2 on the third;
	 * extraIndent is always 0 here, so unlike numberedList justification adds no indent.
	 */
	private static PropertyGroup multiLevelParen() {
		PropertyGroup template = new PropertyGroup();
		template.setProperty(PropertyGroup.ID_801, IntProperty.of(1));
		template.setProperty(PropertyGroup.ID_804, new ParagraphGroup(createLevel(0, 0, 0, 0, 0, "%1)")));
		template.setProperty(PropertyGroup.ID_805, new ParagraphGroup(createLevel(1, 4, 0, 0, 0, "%2)")));
		template.setProperty(PropertyGroup.ID_806, new ParagraphGroup(createLevel(2, 2, 2, 0, 0, "%3)")));
		template.setProperty(PropertyGroup.ID_807, new ParagraphGroup(createLevel(3, 0, 0, 0, 0, "(%4)")));
		template.setProperty(PropertyGroup.ID_808, new ParagraphGroup(createLevel(4, 4, 0, 0, 0, "(%5)")));
		template.setProperty(PropertyGroup.ID_809, new ParagraphGroup(createLevel(5, 2, 2, 0, 0, "(%6)")));
		template.setProperty(PropertyGroup.ID_810, new ParagraphGroup(createLevel(6, 0, 0, 0, 0, "%7.")));
		template.setProperty(PropertyGroup.ID_811, new ParagraphGroup(createLevel(7, 4, 0, 0, 0, "%8.")));
		template.setProperty(PropertyGroup.ID_812, new ParagraphGroup(createLevel(8, 2, 2, 0, 0, "%9.")));
		return template;
	}

	/**
	 * Levels 1 to 8 always use format 23 and rotate through three glyphs, with justification 2 on
	 * levels 2, 5 and 8.
	 */
	private static PropertyGroup bulletList(int numberFormat, int justification, int trailingChar, String text) {
		PropertyGroup template = new PropertyGroup();
		template.setProperty(PropertyGroup.ID_801, IntProperty.of(0));
		// The bonus depends only on level 0's justification yet is applied to all nine levels;
		// every bullet preset passes 0, so it stays 0.
		int extraIndent = justification != 0 ? 18 : 0;
		template.setProperty(PropertyGroup.ID_804, new ParagraphGroup(createLevel(0, numberFormat, justification,
				trailingChar, extraIndent, text)));
		template.setProperty(PropertyGroup.ID_805, new ParagraphGroup(createLevel(1, 23, 0, 0, extraIndent, "◦")));
		template.setProperty(PropertyGroup.ID_806, new ParagraphGroup(createLevel(2, 23, 2, 0, extraIndent, "▪")));
		template.setProperty(PropertyGroup.ID_807, new ParagraphGroup(createLevel(3, 23, 0, 0, extraIndent, "•")));
		template.setProperty(PropertyGroup.ID_808, new ParagraphGroup(createLevel(4, 23, 0, 0, extraIndent, "◦")));
		template.setProperty(PropertyGroup.ID_809, new ParagraphGroup(createLevel(5, 23, 2, 0, extraIndent, "▪")));
		template.setProperty(PropertyGroup.ID_810, new ParagraphGroup(createLevel(6, 23, 0, 0, extraIndent, "•")));
		template.setProperty(PropertyGroup.ID_811, new ParagraphGroup(createLevel(7, 23, 0, 0, extraIndent, "◦")));
		template.setProperty(PropertyGroup.ID_812, new ParagraphGroup(createLevel(8, 23, 2, 0, extraIndent, "▪")));
		return template;
	}

	/**
	 * Each level after the first names only its own counter, so level 4 shows %5., with formats
	 * cycling 4, 2, 0 from level 1.
	 */
	private static PropertyGroup numberedList(int numberFormat, int justification, int trailingChar, String text) {
		PropertyGroup template = new PropertyGroup();
		template.setProperty(PropertyGroup.ID_801, IntProperty.of(0));
		int extraIndent = justification != 0 ? 18 : 0;
		template.setProperty(PropertyGroup.ID_804, new ParagraphGroup(createLevel(0, numberFormat, justification,
				trailingChar, extraIndent, text)));
		template.setProperty(PropertyGroup.ID_805, new ParagraphGroup(createLevel(1, 4, 0, 0, extraIndent, "%2.")));
		template.setProperty(PropertyGroup.ID_806, new ParagraphGroup(createLevel(2, 2, 2, 0, extraIndent, "%3.")));
		template.setProperty(PropertyGroup.ID_807, new ParagraphGroup(createLevel(3, 0, 0, 0, extraIndent, "%4.")));
		template.setProperty(PropertyGroup.ID_808, new ParagraphGroup(createLevel(4, 4, 0, 0, extraIndent, "%5.")));
		template.setProperty(PropertyGroup.ID_809, new ParagraphGroup(createLevel(5, 2, 2, 0, extraIndent, "%6.")));
		template.setProperty(PropertyGroup.ID_810, new ParagraphGroup(createLevel(6, 0, 0, 0, extraIndent, "%7.")));
		template.setProperty(PropertyGroup.ID_811, new ParagraphGroup(createLevel(7, 4, 0, 0, extraIndent, "%8.")));
		template.setProperty(PropertyGroup.ID_812, new ParagraphGroup(createLevel(8, 2, 2, 0, extraIndent, "%9.")));
		return template;
	}

	/**
	 * Returns one level's PropertyList: ID_900 is always 1, ID_903 always 0 and ID_905 false,
	 * while format, trailing value and justification go to ID_902, ID_906 and ID_908.
	 */
	private static PropertyList createLevel(int level, int numberFormat, int justification, int trailingChar,
			int extraIndent, String text) {
		PropertyList properties = new PropertyList();
		properties.setProperty(PropertyList.ID_900, IntProperty.of(1));
		properties.setProperty(PropertyList.ID_902, IntProperty.of(numberFormat));
		properties.setProperty(PropertyList.ID_903, IntProperty.of(0));
		properties.setProperty(PropertyList.ID_905, BooleanValue.FALSE);
		properties.setProperty(PropertyList.ID_906, IntProperty.of(trailingChar));
		properties.setProperty(PropertyList.ID_908, IntProperty.of(justification));
		// ID_907 is left unset for null text; every call in this class passes non-null text.
		if (text != null) {
			properties.setProperty(PropertyList.ID_907, new StringValue(text));
		}
		DefaultProperties indent = new DefaultProperties();
		// The indent grows by 18 points per level plus extraIndent before
		// DisplayUtil.convertPoints: level 2 with extraIndent 18 gives 3*18+18 = 72.
		int leftIndent = DisplayUtil.convertPoints((level + 1) * 18 + extraIndent);
		// The same -18 points for every level, offsetting one 18-point step of leftIndent.
		int hangingIndent = DisplayUtil.convertPoints(-18);
		indent.setProperty(200, IntProperty.of(leftIndent));
		indent.setProperty(202, IntProperty.of(hangingIndent));
		// Stored under ID_909, which ParagraphResolver reads back as primaryProps.
		properties.setProperty(PropertyList.ID_909, new StyleValue(indent));
		return properties;
	}
}
