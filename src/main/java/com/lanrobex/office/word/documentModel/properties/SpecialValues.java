/*
 * Supplies the int constants 0, 1 and 2 under fixed names.
 */
package com.lanrobex.office.word.documentModel.properties;

public class SpecialValues
{
    public static final int SPECIAL_2 = 2;
    public static final int SPECIAL_0 = 0;
    public static final int SPECIAL_1 = 1;
}
