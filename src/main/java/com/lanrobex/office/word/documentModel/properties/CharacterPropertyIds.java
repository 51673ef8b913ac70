/*
 * Declares the integer ids of a character property set as public constants, registers the class
 * with ConstantNames when it loads, and builds DEFAULTS, a shared instance that maps most of those
 * ids to starting values. Static initializers run in textual order, so registration happens before
 * DEFAULTS is created and filled.
 */
package com.lanrobex.office.word.documentModel.properties;


public class CharacterPropertyIds extends PropertyCollection {

	static {
		try {
			// Class.forName names the class whose initializer is already running; the JVM hands it
			// back to the same thread without starting initialization again. A
			// ClassNotFoundException is only printed, so loading goes on and DEFAULTS is still
			// built.
			ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds"));
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	private static final long serialVersionUID = 1L;
	
	private static final int BASE_ID = 100;

	public static final int ID_100 = 100;

	public static final int ID_101 = 101;

	public static final int ID_102 = 102;

	public static final int ID_103 = 103;

	public static final int ID_104 = 104;

	public static final int ID_105 = 105;

	public static final int ID_106 = 106;

	public static final int ID_107 = 107;

	public static final int ID_108 = 108;

	public static final int ID_109 = 109;

	public static final int ID_110 = 110;

	public static final int ID_111 = 111;

	public static final int ID_112 = 112;

	public static final int ID_113 = 113;

	public static final int ID_114 = 114;

	public static final int ID_115 = 115;

	public static final int ID_116 = 116;

	public static final int ID_117 = 117;

	public static final int ID_119 = 119;

	public static final int ID_120 = 120;

	public static final int ID_121 = 121;

	public static final int ID_122 = 122;

	public static final int ID_123 = 123;

	public static final int ID_124 = 124;

	public static final int ID_125 = 125;

	public static final int ID_126 = 126;

	public static final int ID_127 = 127;

	public static final int ID_128 = 128;

	public static final int ID_129 = 129;

	public static final int ID_130 = 130;

	public static final int ID_131 = 131;

	/**
	 * ID_132_ALT and ID_132 both hold 132, so any code that compares ids by value treats the two
	 * names as one id.
	 */
	public static final int ID_132_ALT = 132;

	public static final int ID_132 = 132;

	public static final int ID_133 = 133;

	public static final int ID_134 = 134;

	public static final int ID_135 = 135;

	public static final int ID_136 = 136;

	public static final int ID_137 = 137;

	public static final int ID_138 = 138;

	public static final int ID_139 = 139;
	
	public static final int ID_199 = 199;
	public static final int ID_198 = 198;
	public static final int ID_197 = 197;
	
	
	
	
	/**
	 * The static block below fills this instance. Ids 101 to 103, 113, 121, 122, 124, 125, 132 to
	 * 139 and 197 to 199 get no entry in it.
	 */
	public static final CharacterPropertyIds DEFAULTS = new CharacterPropertyIds();
	
	static {
		DEFAULTS.put(ID_100, IntProperty.of(0));
		DEFAULTS.put(ID_104, BooleanValue.FALSE);
		DEFAULTS.put(ID_105, BooleanValue.FALSE);
		DEFAULTS.put(ID_106, IntProperty.of(0));
		// Among the integer defaults, 107 gets 24 and 129 gets 100; every other IntProperty
		// default here is 0.
		DEFAULTS.put(ID_107, IntProperty.of(24));
		// 108 and 110 start from the same number and 109 from a different one; each put builds its
		// own AutoIntValue.
		DEFAULTS.put(ID_108, new AutoIntValue(0xff000000));
		DEFAULTS.put(ID_109, new AutoIntValue(0xffffffff));
		DEFAULTS.put(ID_110, new AutoIntValue(0xff000000));
		DEFAULTS.put(ID_111, IntProperty.of(0));
		DEFAULTS.put(ID_112, IntProperty.of(0));
		DEFAULTS.put(ID_114, IntProperty.of(0));
		DEFAULTS.put(ID_115, IntProperty.of(0));
		DEFAULTS.put(ID_116, BooleanValue.FALSE);
		DEFAULTS.put(ID_117, IntProperty.of(0));
		DEFAULTS.put(ID_119, EnumProperty.DEFAULT_VALUE);
		DEFAULTS.put(ID_120, BorderValue.NONE);
		DEFAULTS.put(ID_123, BooleanValue.FALSE);
		DEFAULTS.put(ID_126, BooleanValue.FALSE);
		DEFAULTS.put(ID_127, BooleanValue.FALSE);
		DEFAULTS.put(ID_128, BooleanValue.FALSE);
		DEFAULTS.put(ID_129, IntProperty.of(100));
		DEFAULTS.put(ID_130, IntProperty.of(0));
		DEFAULTS.put(ID_131, BooleanValue.FALSE);
	}
	
}
