/*
 * Holds integer codes as public static final int fields, running from -1 through 60; the class has
 * no state or methods, so callers read the constants directly. Because these are compile-time
 * constants, Java copies their values into every class that uses them, so a changed value takes
 * effect there only after those classes are recompiled.
 */
package com.lanrobex.office.word.documentModel.properties;

public class ElementType {

	/**
	 * The only negative code; every other constant here lies between 0 and 60.
	 */
	public static final int ELEMENT_MINUS_1 = -1;

	public static final int ELEMENT_0 = 0;

	public static final int ELEMENT_1 = 1;

	public static final int ELEMENT_2 = 2;

	public static final int ELEMENT_3 = 3;

	public static final int ELEMENT_4 = 4;

	public static final int ELEMENT_5 = 5;

	public static final int ELEMENT_6 = 6;

	public static final int ELEMENT_7 = 7;

	public static final int ELEMENT_8 = 8;

	public static final int ELEMENT_9 = 9;

	public static final int ELEMENT_10 = 10;

	public static final int ELEMENT_11 = 11;

	public static final int ELEMENT_12 = 12;

	public static final int ELEMENT_13 = 13;

	public static final int ELEMENT_14 = 14;

	public static final int ELEMENT_15 = 15;

	public static final int ELEMENT_16 = 16;

	public static final int ELEMENT_17 = 17;

	public static final int ELEMENT_18 = 18;

	public static final int ELEMENT_19 = 19;

	public static final int ELEMENT_20 = 20;

	public static final int ELEMENT_21 = 21;

	public static final int ELEMENT_22 = 22;

	public static final int ELEMENT_23 = 23;

	public static final int ELEMENT_24 = 24;

	public static final int ELEMENT_25 = 25;

	public static final int ELEMENT_26 = 26;

	public static final int ELEMENT_27 = 27;

	public static final int ELEMENT_28 = 28;

	public static final int ELEMENT_29 = 29;

	public static final int ELEMENT_30 = 30;

	public static final int ELEMENT_31 = 31;

	public static final int ELEMENT_32 = 32;

	public static final int ELEMENT_33 = 33;

	public static final int ELEMENT_34 = 34;

	public static final int ELEMENT_35 = 35;

	public static final int ELEMENT_36 = 36;

	public static final int ELEMENT_37 = 37;

	public static final int ELEMENT_38 = 38;

	public static final int ELEMENT_39 = 39;

	public static final int ELEMENT_40 = 40;

	public static final int ELEMENT_41 = 41;

	public static final int ELEMENT_42 = 42;

	public static final int ELEMENT_43 = 43;

	public static final int ELEMENT_44 = 44;

	public static final int ELEMENT_45 = 45;

	public static final int ELEMENT_46 = 46;

	public static final int ELEMENT_47 = 47;

	public static final int ELEMENT_48 = 48;

	public static final int ELEMENT_49 = 49;

	public static final int ELEMENT_50 = 50;

	/**
	 * Up to 59, each constant's value equals the number in its name.
	 */
	public static final int ELEMENT_51 = 51;
	public static final int ELEMENT_52 = 52;
	public static final int ELEMENT_53 = 53;
	public static final int ELEMENT_54 = 54;
	public static final int ELEMENT_55 = 55;

	public static final int ELEMENT_56 = 56;

	public static final int ELEMENT_57 = 57;

	public static final int ELEMENT_58 = 58;

	public static final int ELEMENT_59 = 59;

	/**
	 * ELEMENT_60B and ELEMENT_60 share the value 60, so a comparison against either matches both,
	 * and a switch cannot list them as separate case labels.
	 */
	public static final int ELEMENT_60B = 60;

	public static final int ELEMENT_60 = 60;
}
