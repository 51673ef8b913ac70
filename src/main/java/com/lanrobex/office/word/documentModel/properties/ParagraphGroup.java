/*
 * Wraps one list level's PropertyList as a style value; getPropertyList, getProperties and
 * getCollection all return getStyle().
 */
package com.lanrobex.office.word.documentModel.properties;

/**
 * Style value holding one list level's PropertyList properties.
 */
public class ParagraphGroup extends StyleValue {
  public ParagraphGroup(PropertyList style) {
    super(style);
  }

  /**
   * Shared default wrapping PropertyList.EMPTY.
   */
  public final static ParagraphGroup DEFAULT = new ParagraphGroup(PropertyList.EMPTY);

  public StyleBase getPropertyList() {
    return getStyle();
  }

  public StyleBase getProperties() {
    return getStyle();
  }

  public StyleBase getCollection() {
    return getStyle();
  }

  private static final long serialVersionUID = -2627788208698723897L;
}
