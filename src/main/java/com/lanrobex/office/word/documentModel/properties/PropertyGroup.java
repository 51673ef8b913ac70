package com.lanrobex.office.word.documentModel.properties;

/**
 * This object maps a list of property types to values. It models the complex
 * properties, property groups and list of things.
 */
public class PropertyGroup extends PropertyCollection {
	static {
		try {
			ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.PropertyGroup"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is built during class loading by calling back into ListTemplateFactory, which itself
	 * uses PropertyGroup ids.
	 */
	public static final PropertyGroup DEFAULT = ListTemplateFactory.templateFor(ListTemplateFactory.TEMPLATE_8);

	/**
	 * These ids are compile-time constants, so they already hold their values when DEFAULT above
	 * is built.
	 */
	private final static int BASE_ID = 800;

	/**
	 * Ids 800 to 812. Ids 804 to 812 are the per-level ids in LEVEL_IDS.
	 */
	public static final int ID_800 = BASE_ID;

	public static final int ID_801 = ID_800 + 1;

	public static final int ID_802 = ID_800 + 2;

	public static final int ID_803 = ID_800 + 3;

	public static final int ID_804 = ID_800 + 4;

	public static final int ID_805 = ID_800 + 5;

	public static final int ID_806 = ID_800 + 6;

	public static final int ID_807 = ID_800 + 7;

	public static final int ID_808 = ID_800 + 8;

	public static final int ID_809 = ID_800 + 9;

	public static final int ID_810 = ID_800 + 10;

	public static final int ID_811 = ID_800 + 11;

	public static final int ID_812 = ID_800 + 12;

	/**
	 * Indexed by level 0 to 8; a level outside that range throws ArrayIndexOutOfBoundsException in
	 * callers.
	 */
	public static final int[] LEVEL_IDS = { ID_804, ID_805, ID_806, ID_807, ID_808, ID_809, ID_810, ID_811, ID_812 };
	/**
	 * These seven names all refer to one array. Writing an element through any of them changes it
	 * for all of them.
	 */
	public static final int[] LEVEL_KEYS = LEVEL_IDS;
	public static final int[] LIST_IDS = LEVEL_IDS;
	public static final int[] GROUP_IDS = LEVEL_IDS;
	public static final int[] GROUP_KEYS = LEVEL_IDS;
	public static final int[] LEVEL_PROPERTY_IDS = LEVEL_IDS;
	public static final int[] listPropertyIds = LEVEL_IDS;

	private static final long serialVersionUID = 1L;

}
