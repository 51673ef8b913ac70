/*
 * Defines named int constants for the values 0, 1 and 2.
 */
package com.lanrobex.office.word.documentModel.properties;

public class ModeValues {
  public static final int VALUE_1 = 1;

  public static final int VALUE_0 = 0;

  public static final int VALUE_2 = 2;
}
