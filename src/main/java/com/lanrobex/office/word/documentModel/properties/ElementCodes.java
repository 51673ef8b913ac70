/*
 * Names the ints 0 through 26 as constants, each name ending in its own value, listed out of
 * numeric order. Every number in that range appears exactly once, so there are 27 codes and no
 * gaps. As compile-time constants they are copied into calling code, so changing a value means
 * recompiling its callers.
 */
package com.lanrobex.office.word.documentModel.properties;

public class ElementCodes
{
    public static final int ELEMENT_19 = 19;
    public static final int ELEMENT_22 = 22;
    public static final int ELEMENT_6 = 6;
    public static final int ELEMENT_21 = 21;
    public static final int ELEMENT_7 = 7;
    public static final int ELEMENT_8 = 8;
    public static final int ELEMENT_5 = 5;
    public static final int ELEMENT_4 = 4;
    public static final int ELEMENT_20 = 20;
    public static final int ELEMENT_26 = 26;
    public static final int ELEMENT_0 = 0;
    public static final int ELEMENT_1 = 1;
    public static final int ELEMENT_25 = 25;
    public static final int ELEMENT_2 = 2;
    public static final int ELEMENT_3 = 3;
    public static final int ELEMENT_17 = 17;
    public static final int ELEMENT_14 = 14;
    public static final int ELEMENT_11 = 11;
    public static final int ELEMENT_16 = 16;
    public static final int ELEMENT_13 = 13;
    public static final int ELEMENT_10 = 10;
    public static final int ELEMENT_18 = 18;
    public static final int ELEMENT_15 = 15;
    public static final int ELEMENT_12 = 12;
    public static final int ELEMENT_23 = 23;
    public static final int ELEMENT_24 = 24;
    public static final int ELEMENT_9 = 9;
}
