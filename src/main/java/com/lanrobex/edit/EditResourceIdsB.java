/*
 * Holds a flat table of int identifiers as public static final constants, with no methods or
 * state, so callers only read the fields. Each is a compile-time constant, so the compiler copies
 * its value into any class that uses it, and a changed value reaches that class only when it is
 * recompiled. The 64 constants fill the range 0x7F080000 to 0x7F08003F with no gaps or repeats,
 * declared out of numeric order.
 */
package com.lanrobex.edit;

/**
 * Resource identifiers, each constant named after its id in hexadecimal.
 */
@SuppressWarnings("UnusedDeclaration")
public final class EditResourceIdsB {

	/**
	 * The decimal literal matches the hex in the name: 0x7F080000 is 2131230720, and adding 0x3B,
	 * which is 59, gives 2131230779. Keeping that pairing when adding an entry lets the name act
	 * as a check on the literal.
	 */
	public static final int resource7F08003B = 2131230779;
	public static final int resource7F08003A = 2131230778;
	public static final int resource7F08003E = 2131230782;
	public static final int resource7F080038 = 2131230776;
	/**
	 * 0x3F is 63 above the base, which makes this the highest value in the block, 2131230783.
	 */
	public static final int resource7F08003F = 2131230783;
	public static final int resource7F08003C = 2131230780;
	public static final int resource7F080029 = 2131230761;
	public static final int resource7F080028 = 2131230760;
	public static final int resource7F08002A = 2131230762;
	public static final int resource7F08002B = 2131230763;
	public static final int resource7F08002C = 2131230764;
	public static final int resource7F08001A = 2131230746;
	public static final int resource7F08001B = 2131230747;
	public static final int resource7F08001C = 2131230748;
	public static final int resource7F08001D = 2131230749;
	public static final int resource7F080019 = 2131230745;
	public static final int resource7F080016 = 2131230742;
	public static final int resource7F080017 = 2131230743;
	public static final int resource7F080018 = 2131230744;
	public static final int resource7F080012 = 2131230738;
	public static final int resource7F080015 = 2131230741;
	public static final int resource7F08001E = 2131230750;
	public static final int resource7F080014 = 2131230740;
	public static final int resource7F080013 = 2131230739;
	public static final int resource7F08000E = 2131230734;
	public static final int resource7F08000F = 2131230735;
	public static final int resource7F080006 = 2131230726;
	public static final int resource7F080010 = 2131230736;
	public static final int resource7F08002E = 2131230766;
	public static final int resource7F08002F = 2131230767;
	public static final int resource7F080033 = 2131230771;
	public static final int resource7F080003 = 2131230723;
	public static final int resource7F080004 = 2131230724;
	public static final int resource7F080032 = 2131230770;
	public static final int resource7F080031 = 2131230769;
	public static final int resource7F080002 = 2131230722;
	public static final int resource7F080005 = 2131230725;
	public static final int resource7F080030 = 2131230768;
	public static final int resource7F08002D = 2131230765;
	public static final int resource7F080007 = 2131230727;
	/**
	 * Offset zero: 0x7F080000 in decimal is 2131230720, the base that every other entry adds its
	 * low byte to.
	 */
	public static final int resource7F080000 = 2131230720;
	public static final int resource7F080001 = 2131230721;
	public static final int resource7F080008 = 2131230728;
	public static final int resource7F080034 = 2131230772;
	public static final int resource7F080009 = 2131230729;
	public static final int resource7F08000A = 2131230730;
	public static final int resource7F080036 = 2131230774;
	public static final int resource7F080037 = 2131230775;
	public static final int resource7F080020 = 2131230752;
	public static final int resource7F080024 = 2131230756;
	public static final int resource7F080022 = 2131230754;
	public static final int resource7F080021 = 2131230753;
	public static final int resource7F080025 = 2131230757;
	public static final int resource7F08001F = 2131230751;
	public static final int resource7F080027 = 2131230759;
	public static final int resource7F080023 = 2131230755;
	public static final int resource7F080011 = 2131230737;
	public static final int resource7F080035 = 2131230773;
	public static final int resource7F08000D = 2131230733;
	public static final int resource7F08000C = 2131230732;
	public static final int resource7F08000B = 2131230731;
	public static final int resource7F080026 = 2131230758;
	public static final int resource7F080039 = 2131230777;
	/**
	 * Declaration order is not numeric order. This entry, 61 above the base, sits apart from
	 * 0x7F08003C and 0x7F08003E near the top, so check for a gap or duplicate by name rather than
	 * by position.
	 */
	public static final int resource7F08003D = 2131230781;
}
