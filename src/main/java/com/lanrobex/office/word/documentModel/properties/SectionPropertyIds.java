/*
 * Declares the section property ids 300 to 325 and 396 to 399 and groups two runs of three into
 * arrays. After the class registers with ConstantNames, it builds DEFAULTS, a shared instance
 * filled with starting values.
 */
package com.lanrobex.office.word.documentModel.properties;


public class SectionPropertyIds extends PropertyCollection {

	static {
		try {
			ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.SectionPropertyIds"));
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	private static final long serialVersionUID = 1L;
	
	private static final int MIN_ID = 300;

	
	public static final int ID_301 = 301;

	public static final int ID_303 = 303;

	public static final int ID_302 = 302;

	public static final int ID_304 = 304;

	public static final int ID_305 = 305;

	public static final int ID_306 = 306;

	public static final int ID_307 = 307;

	public static final int ID_308 = 308;

	public static final int ID_309 = 309;

	public static final int ID_310 = 310;

	public static final int ID_311 = 311;

	public static final int ID_312 = 312;

	public static final int ID_313 = 313;

	public static final int ID_317 = 317;

	public static final int ID_322 = 322;
	
	public static final int ID_319 = 319;

	public static final int ID_314 = 314;

	public static final int ID_316 = 316;

	public static final int ID_318 = 318;

	public static final int ID_323 = 323;

	public static final int ID_320 = 320;

	public static final int ID_324 = 324;

	public static final int ID_321 = 321;
	
	public static final int ID_315 = 315;

	public static final int ID_300 = 300;

	public static final int ID_325 = 325;

	public static final int ID_399 = 399;

	public static final int ID_398 = 398;

	public static final int ID_397 = 397;

	public static final int ID_396 = 396;
	
	/**
	 * HEADER_PROPERTY_IDS and FOOTER_PROPERTY_IDS below point at these same two array objects.
	 * Arrays stay writable, so a change to an element through one name shows through the other.
	 */
	public static final int[] firstGroupIds = new int[] { ID_319, ID_320, ID_321 };
	
	public static final int[] secondGroupIds = new int[] { ID_322, ID_323, ID_324 };
	public static final int[] HEADER_PROPERTY_IDS = firstGroupIds;
	public static final int[] FOOTER_PROPERTY_IDS = secondGroupIds;

	
	/**
	 * Created after the registration block and filled by the static block that follows. Ids 300,
	 * 317, 319 to 324 and 396 to 399 get no default.
	 */
	public static final SectionPropertyIds DEFAULTS = new SectionPropertyIds();
	static {
		DEFAULTS.put(ID_301, IntProperty.of(0));
		DEFAULTS.put(ID_303, IntProperty.of(11906));
		DEFAULTS.put(ID_302, IntProperty.of(16838));

		DEFAULTS.put(ID_304, IntProperty.of(1417));
		DEFAULTS.put(ID_305, IntProperty.of(1417));
		DEFAULTS.put(ID_306, IntProperty.of(1417));
		DEFAULTS.put(ID_307, IntProperty.of(1417));
		DEFAULTS.put(ID_308, IntProperty.of(0));
		DEFAULTS.put(ID_309, IntProperty.of(708));
		DEFAULTS.put(ID_310, IntProperty.of(708));
		DEFAULTS.put(ID_311, IntProperty.of(1));
		DEFAULTS.put(ID_312, IntProperty.of(1));
		DEFAULTS.put(ID_313, IntProperty.of(708));
		DEFAULTS.put(ID_314, BooleanValue.FALSE);
		// Reading these two fields initializes NoteProps, if it was not yet initialized, while
		// this class is still in its own static initialization.
		DEFAULTS.put(ID_315, NoteProps.FOOTNOTE_DEFAULT);
		DEFAULTS.put(ID_316, NoteProps.ENDNOTE_DEFAULT);
		DEFAULTS.put(ID_318, BooleanValue.TRUE);
		
		DEFAULTS.put(ID_325, BooleanValue.FALSE);
	}

}
