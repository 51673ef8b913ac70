/*
 * Names nineteen int constants, each name ending in its own value. All lie between 0 and 255, so
 * each fits in one unsigned byte. The class has no state or methods, and Java copies such static
 * final constants into the code that uses them, so changing a value means recompiling its callers.
 */
package com.lanrobex.office.word.documentModel.properties;

public class ByteCodes
{
    public static final int BYTE_0 = 0;
    public static final int BYTE_178 = 178;
    public static final int BYTE_186 = 186;
    public static final int BYTE_136 = 136;
    public static final int BYTE_1 = 1;
    public static final int BYTE_238 = 238;
    public static final int BYTE_134 = 134;
    public static final int BYTE_161 = 161;
    public static final int BYTE_129 = 129;
    public static final int BYTE_177 = 177;
    public static final int BYTE_128 = 128;
    public static final int BYTE_130 = 130;
    public static final int BYTE_77 = 77;
    public static final int BYTE_255 = 255;
    public static final int BYTE_204 = 204;
    public static final int BYTE_2 = 2;
    public static final int BYTE_222 = 222;
    public static final int BYTE_162 = 162;
    public static final int BYTE_163 = 163;
    
}
