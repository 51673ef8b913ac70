/*
 * Holds forty-five int constants, attr1 to attr45, and four layout values copied from R. Some
 * numbered constants are set in their declarations. The rest are blank finals that the static
 * block must assign exactly once each, or the class does not compile.
 */
package com.lanrobex.office.excel;

import com.dydstud.docs.R;

public final class AttrIds {
	/**
	 * Set in place, so the compiler copies this value into each class that reads it, and changing
	 * it means rebuilding those classes too.
	 */
	public static final int attr1 = 2130903074;
	public static final int attr2 = 2130903125;
	public static final int attr3 = 2130903118;
	public static final int attr4 = 2130903048;
	public static final int attr5 = 2130903045;
	public static final int attr6 = 2130903129;
	/**
	 * Blank final set in the static block, so unlike attr1 it is not a compile-time constant and
	 * cannot be a switch case label.
	 */
	public static final int attr7;
    public static final int attr8;
	public static final int attr9 = 2130903115;
	public static final int attr10;
	public static final int attr11 = 2130903128;
	public static final int attr12;
	public static final int attr13 = 2130903079;
	public static final int attr14;
	public static final int attr15 = 2130903078;
	public static final int attr16 = 2130903069;
	public static final int attr17;
	public static final int attr18;
	public static final int attr19;
	public static final int attr20;
	public static final int attr21 = 2130903124;
	public static final int attr22;
	public static final int attr23;
	public static final int attr24;
	public static final int attr25;
	public static final int attr26 = 2130903058;
	public static final int attr27;
	public static final int attr28;
	public static final int attr29;
	public static final int attr30;
	public static final int attr31 = 2130903043;
	public static final int attr32 = 2130903065;
	public static final int attr33 = 2130903059;
	public static final int attr34 = 2130903062;
	public static final int attr35 = 2130903127;
	public static final int attr36;
	public static final int attr37;
	public static final int attr38;
	public static final int attr39;
	public static final int attr40 = 2130903044;
	public static final int attr41;
	public static final int attr42 = 2130903080;
	public static final int attr43 = 2130903066;
	public static final int attr44 = 2130903057;
	public static final int attr45 = 2130903060;

	static {
		// The order here does not matter, but each blank final above needs exactly one assignment.
		attr7 = 2130903075;
        attr8 = 2130903046;
		attr10 = 2130903063;
		attr12 = 2130903071;
		attr14 = 2130903055;
		attr17 = 2130903070;
		attr18 = 2130903047;
		attr19 = 2130903073;
		attr20 = 2130903061;
		attr22 = 2130903052;
		attr23 = 2130903077;
		attr24 = 2130903064;
		attr25 = 2130903067;
		attr27 = 2130903053;
		attr28 = 2130903049;
		attr29 = 2130903072;
		attr30 = 2130903054;
		attr36 = 2130903068;
		attr37 = 2130903056;
		attr38 = 2130903051;
		attr39 = 2130903076;
		attr41 = 2130903050;
	}

	// Layouts read by name
	public static final int colorPicker = R.layout.excel_color_picker;
	/**
	 * Like colorPicker, these take the R.layout value when this class initializes rather than a
	 * number written here.
	 */
	public static final int file_save_as = R.layout.excel_file_save_as;
	public static final int sheet_tab_menu = R.layout.excel_sheet_tab_menu;
	public static final int simpleColorPicker = R.layout.excel_simple_color_picker;
}
