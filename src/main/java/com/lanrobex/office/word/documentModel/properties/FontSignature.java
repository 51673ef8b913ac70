/*
 * Holds a font signature as four Unicode-range ints and two code-page-range ints.
 */
package com.lanrobex.office.word.documentModel.properties;

import java.io.Serializable;

public class FontSignature implements Serializable {
  public int[] unicodeRanges = new int[4];

  public int[] codePageRanges = new int[2];

  private static final long serialVersionUID = 6121327658173212169L;

  public FontSignature() {
  }

  /**
   * Stores the caller's arrays by reference, so later changes to them show here.
   */
  public FontSignature(int[] unicodeRanges, int[] codePageRanges) {
    this.unicodeRanges = unicodeRanges;
    this.codePageRanges = codePageRanges;
  }
}
