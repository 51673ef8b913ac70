/*
 * Property collection whose ids start at 1600; its static block registers the class with
 * ConstantNames by name, printing the stack trace if Class.forName fails.
 */
package com.lanrobex.office.word.documentModel.properties;

public class NumberingProperties extends PropertyCollection {
  static {
    try {
      ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.NumberingProperties"));
    }
    catch(ClassNotFoundException e) {
      e.printStackTrace();
    }
  }

  private static final int BASE_ID = 1600;

  public static final int ID_1600 = BASE_ID;

  private static final long serialVersionUID = 1L;
}
