/*
 * Names the ints 0, 1 and 2 as constants.
 */
package com.lanrobex.office.word.documentModel.properties;

public class JustifyCodes
{
    public static final int JUSTIFY_0 = 0;
    public static final int JUSTIFY_1 = 1;
    public static final int JUSTIFY_2 = 2;
}
