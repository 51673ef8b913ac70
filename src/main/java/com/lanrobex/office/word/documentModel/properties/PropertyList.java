/*
 * Declares the ids 900 to 910 as offsets from a base of 900, and builds EMPTY, a shared instance
 * with six starting entries, after registering the class with ConstantNames.
 */
package com.lanrobex.office.word.documentModel.properties;

public class PropertyList extends PropertyCollection {
  static {
    try {
      ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.PropertyList"));
    }
    catch(ClassNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * A blank final: the second static block assigns it exactly once, after the registration block
   * has run.
   */
  public static final PropertyList EMPTY;

  private final static int BASE_ID = 900;

  public static final int ID_900 = BASE_ID;

  public static final int ID_901 = ID_900 + 1;

  public static final int ID_902 = ID_900 + 2;

  public static final int ID_903 = ID_900 + 3;

  public static final int ID_904 = ID_900 + 4;

  public static final int ID_905 = ID_900 + 5;

  public static final int ID_906 = ID_900 + 6;

  public static final int ID_907 = ID_900 + 7;

  public static final int ID_908 = ID_900 + 8;

  public static final int ID_909 = ID_900 + 9;

  public static final int ID_910 = ID_900 + 10;

  private static final long serialVersionUID = 1L;

  static {
    EMPTY = new PropertyList();
    // Entries: 900 maps to 1; 902, 903, 906 and 908 map to 0; 905 maps to FALSE. Ids 901, 904,
    // 907, 909 and 910 get none.
    EMPTY.setProperty(PropertyList.ID_900, IntProperty.of(1));
    EMPTY.setProperty(PropertyList.ID_902, IntProperty.of(0));
    EMPTY.setProperty(PropertyList.ID_903, IntProperty.of(0));
    EMPTY.setProperty(PropertyList.ID_905, BooleanValue.FALSE);
    EMPTY.setProperty(PropertyList.ID_906, IntProperty.of(0));
    EMPTY.setProperty(PropertyList.ID_908, IntProperty.of(0));
  }
}
