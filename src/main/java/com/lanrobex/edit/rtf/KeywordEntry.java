/*
 * One keyword table row: a name, a parameter, whether it takes one, its KeywordType and a default
 * value, tied to an RtfParser.
 */
package com.lanrobex.edit.rtf;

class KeywordEntry {
  final RtfParser document;
  String name;
  int parameter;
  boolean hasParameter;
  KeywordType type;
  int defaultValue;

  public KeywordEntry(RtfParser document, String name, int parameter, boolean hasParameter, KeywordType type, int defaultValue)
  {
    this.document = document;
    this.name = name;
    this.parameter = parameter;
    this.hasParameter = hasParameter;
    this.type = type;
    this.defaultValue = defaultValue;
  }
}
