/*
 * Holds cell formatting and search options as plain public fields for other code to fill in and
 * read. It has no behavior except the constructor's conversions.
 */
package com.lanrobex.office.excel.storage;

import org.apache.poi.hssf.usermodel.HSSFDataFormatter;

public class CellFormatOptions
{
  public static final int FLAG_OFF = 0;
  public static final int FLAG_ON = 1;
  public String prefix;
  public String suffix;
  public boolean ignoreSpaces;
  public boolean ignoreCase;
  public int precision;
  public int scale;
  public int width;
  public int cellType;
  public int rowIndex;
  public boolean hidden;
  /**
   * The four index fields start at -1, which separates an unset index from a real index of 0.
   */
  public int leftIndex = -1;

  public int topIndex = -1;

  public int rightIndex = -1;

  public int bottomIndex = -1;
  public HSSFDataFormatter dataFormatter;
  public String pattern;

  public CellFormatOptions()
  {
  }

  public CellFormatOptions(CharSequence prefix, CharSequence suffix, boolean ignoreSpaces, boolean ignoreCase)
  {
    // A null prefix or suffix throws a NullPointerException here, because toString is called on
    // each argument.
    this.prefix = prefix.toString();
    this.suffix = suffix.toString();
    this.ignoreSpaces = ignoreSpaces;
    this.ignoreCase = ignoreCase;
  }
}
