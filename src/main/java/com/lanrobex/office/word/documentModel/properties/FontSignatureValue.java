/*
 * Wraps a FontSignature as a property value, comparing and printing it by its six range ints.
 */
package com.lanrobex.office.word.documentModel.properties;

public class FontSignatureValue extends PropertyValue {
  private FontSignature signature;

  public FontSignatureValue(FontSignature signature) {
    this.signature = signature;
  }

  @Override
  public boolean isSameValue(PropertyValue value) {
    if(value instanceof FontSignatureValue) {
      FontSignatureValue other = (FontSignatureValue) value;
      // Compares exactly unicodeRanges 0 to 3 and codePageRanges 0 and 1; any other value type,
      // including null, is not the same.
      return signature.unicodeRanges[0] == other.signature.unicodeRanges[0]
          && signature.unicodeRanges[1] == other.signature.unicodeRanges[1]
          && signature.unicodeRanges[2] == other.signature.unicodeRanges[2]
          && signature.unicodeRanges[3] == other.signature.unicodeRanges[3]
          && signature.codePageRanges[0] == other.signature.codePageRanges[0]
          && signature.codePageRanges[1] == other.signature.codePageRanges[1];
    }
    return false;
  }

  public FontSignature getSignature() {
    return signature;
  }

  private static final long serialVersionUID = -1997809997564564431L;

  @Override
  public String toString() {
    // Ranges are joined with no separator, so unicode ranges 1,23,0,0 and 12,3,0,0 both print as
    // 12300.
    return "FontSignature( USB(" + signature.unicodeRanges[0] + signature.unicodeRanges[1] + signature.unicodeRanges[2] + signature.unicodeRanges[3] + "), CSB(" + signature.codePageRanges[0] + signature.codePageRanges[1] + "))";
  }
}
