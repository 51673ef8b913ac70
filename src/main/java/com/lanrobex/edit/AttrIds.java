/*
 * Holds a flat set of compile-time int constants named attr00 through attr120 that other code can
 * look up by name. There are no methods and no state beyond these finals, so no call order
 * applies. Each value shares the high half 0x7f03, and its low 16 bits equal the number in its
 * name, which keeps every value in the file distinct.
 */
package com.lanrobex.edit;

/**
 * Being final with only static constants, the class is never subclassed, and its fields are read
 * directly without creating an instance.
 */
public final class AttrIds
{

	/**
	 * Values run from 0x7f030000 for attr00 up to 0x7f030078 for attr120, with no gaps, 121
	 * constants in all.
	 */
	public static final int attr00 = 0x7f030000;

	public static final int attr01 = 0x7f030001;

	public static final int attr02 = 0x7f030002;

	public static final int attr03 = 0x7f030003;

	public static final int attr04 = 0x7f030004;

	public static final int attr05 = 0x7f030005;

	public static final int attr06 = 0x7f030006;

	public static final int attr07 = 0x7f030007;

	public static final int attr08 = 0x7f030008;

	public static final int attr09 = 0x7f030009;

	/**
	 * attr10 is 0x7f03000a because 0x0a is 10. The next declaration jumps to attr100 because the
	 * fields are listed in name order, not numeric order.
	 */
	public static final int attr10 = 0x7f03000a;

	/**
	 * Here name order puts attr100 right after attr10, yet its value follows its suffix: 100 is
	 * 0x64, so 0x7f030064. A new entry must keep the suffix-to-low-bits match, or it may collide
	 * with an existing value.
	 */
	public static final int attr100 = 0x7f030064;

	public static final int attr101 = 0x7f030065;

	public static final int attr102 = 0x7f030066;

	public static final int attr103 = 0x7f030067;

	public static final int attr104 = 0x7f030068;

	public static final int attr105 = 0x7f030069;

	public static final int attr106 = 0x7f03006a;

	public static final int attr107 = 0x7f03006b;

	public static final int attr108 = 0x7f03006c;

	public static final int attr109 = 0x7f03006d;

	/**
	 * The listing returns to the two-digit names here. attr11 is 0x0b, one above attr10, even
	 * though ten three-digit names sit between them in the file.
	 */
	public static final int attr11 = 0x7f03000b;

	public static final int attr110 = 0x7f03006e;

	public static final int attr111 = 0x7f03006f;

	public static final int attr112 = 0x7f030070;

	public static final int attr113 = 0x7f030071;

	public static final int attr114 = 0x7f030072;

	public static final int attr115 = 0x7f030073;

	public static final int attr116 = 0x7f030074;

	public static final int attr117 = 0x7f030075;

	public static final int attr118 = 0x7f030076;

	public static final int attr119 = 0x7f030077;

	public static final int attr12 = 0x7f03000c;

	/**
	 * attr120 is 0x78, which is 120 and the highest low half in the file. The next free value
	 * under this scheme would be 0x7f030079.
	 */
	public static final int attr120 = 0x7f030078;

	public static final int attr13 = 0x7f03000d;

	public static final int attr14 = 0x7f03000e;

	public static final int attr15 = 0x7f03000f;

	public static final int attr16 = 0x7f030010;

	public static final int attr17 = 0x7f030011;

	public static final int attr18 = 0x7f030012;

	public static final int attr19 = 0x7f030013;

	/**
	 * From attr20 onward the names are all two digits, so file order and value order match up to
	 * attr99.
	 */
	public static final int attr20 = 0x7f030014;

	public static final int attr21 = 0x7f030015;

	public static final int attr22 = 0x7f030016;

	public static final int attr23 = 0x7f030017;

	public static final int attr24 = 0x7f030018;

	public static final int attr25 = 0x7f030019;

	public static final int attr26 = 0x7f03001a;

	public static final int attr27 = 0x7f03001b;

	public static final int attr28 = 0x7f03001c;

	public static final int attr29 = 0x7f03001d;

	public static final int attr30 = 0x7f03001e;

	public static final int attr31 = 0x7f03001f;

	public static final int attr32 = 0x7f030020;

	public static final int attr33 = 0x7f030021;

	public static final int attr34 = 0x7f030022;

	public static final int attr35 = 0x7f030023;

	public static final int attr36 = 0x7f030024;

	public static final int attr37 = 0x7f030025;

	public static final int attr38 = 0x7f030026;

	public static final int attr39 = 0x7f030027;

	public static final int attr40 = 0x7f030028;

	public static final int attr41 = 0x7f030029;

	public static final int attr42 = 0x7f03002a;

	public static final int attr43 = 0x7f03002b;

	public static final int attr44 = 0x7f03002c;

	public static final int attr45 = 0x7f03002d;

	public static final int attr46 = 0x7f03002e;

	public static final int attr47 = 0x7f03002f;

	public static final int attr48 = 0x7f030030;

	public static final int attr49 = 0x7f030031;

	public static final int attr50 = 0x7f030032;

	public static final int attr51 = 0x7f030033;

	public static final int attr52 = 0x7f030034;

	public static final int attr53 = 0x7f030035;

	public static final int attr54 = 0x7f030036;

	public static final int attr55 = 0x7f030037;

	public static final int attr56 = 0x7f030038;

	public static final int attr57 = 0x7f030039;

	public static final int attr58 = 0x7f03003a;

	public static final int attr59 = 0x7f03003b;

	public static final int attr60 = 0x7f03003c;

	public static final int attr61 = 0x7f03003d;

	public static final int attr62 = 0x7f03003e;

	public static final int attr63 = 0x7f03003f;

	public static final int attr64 = 0x7f030040;

	public static final int attr65 = 0x7f030041;

	public static final int attr66 = 0x7f030042;

	public static final int attr67 = 0x7f030043;

	public static final int attr68 = 0x7f030044;

	public static final int attr69 = 0x7f030045;

	public static final int attr70 = 0x7f030046;

	public static final int attr71 = 0x7f030047;

	public static final int attr72 = 0x7f030048;

	public static final int attr73 = 0x7f030049;

	public static final int attr74 = 0x7f03004a;

	public static final int attr75 = 0x7f03004b;

	public static final int attr76 = 0x7f03004c;

	public static final int attr77 = 0x7f03004d;

	public static final int attr78 = 0x7f03004e;

	public static final int attr79 = 0x7f03004f;

	public static final int attr80 = 0x7f030050;

	public static final int attr81 = 0x7f030051;

	public static final int attr82 = 0x7f030052;

	public static final int attr83 = 0x7f030053;

	public static final int attr84 = 0x7f030054;

	public static final int attr85 = 0x7f030055;

	public static final int attr86 = 0x7f030056;

	public static final int attr87 = 0x7f030057;

	public static final int attr88 = 0x7f030058;

	public static final int attr89 = 0x7f030059;

	public static final int attr90 = 0x7f03005a;

	public static final int attr91 = 0x7f03005b;

	public static final int attr92 = 0x7f03005c;

	public static final int attr93 = 0x7f03005d;

	public static final int attr94 = 0x7f03005e;

	public static final int attr95 = 0x7f03005f;

	public static final int attr96 = 0x7f030060;

	public static final int attr97 = 0x7f030061;

	public static final int attr98 = 0x7f030062;

	/**
	 * attr99 is declared last but holds 0x63, which is 99, so it is not the largest value. The
	 * largest is attr120, declared earlier.
	 */
	public static final int attr99 = 0x7f030063;

}
