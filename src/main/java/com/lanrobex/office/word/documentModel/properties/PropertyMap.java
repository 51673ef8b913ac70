/*
 * Declares the ids 1700 to 1707 as offsets from a private base and registers the class with
 * ConstantNames on load.
 */
package com.lanrobex.office.word.documentModel.properties;

public class PropertyMap extends PropertyCollection {
  static {
    try {
      ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.PropertyMap"));
    }
    catch(ClassNotFoundException e) {
      e.printStackTrace();
    }
  }

  private static final int BASE_ID = 1700;

  /**
   * BASE_ID is a constant, so each sum here is a compile-time constant; for example, ID_1705 =
   * 1700 + 5 = 1705.
   */
  public static final int ID_1700 = BASE_ID;

  public static final int ID_1701 = ID_1700 + 1;

  public static final int ID_1702 = ID_1700 + 2;

  public static final int ID_1703 = ID_1700 + 3;

  public static final int ID_1704 = ID_1700 + 4;

  public static final int ID_1705 = ID_1700 + 5;

  public static final int ID_1706 = ID_1700 + 6;

  public static final int ID_1707 = ID_1700 + 7;

  private static final long serialVersionUID = 1L;

}
