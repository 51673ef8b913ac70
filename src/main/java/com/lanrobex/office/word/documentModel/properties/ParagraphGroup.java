package com.lanrobex.office.word.documentModel.properties;

/**
 * Style value holding one list level's ap properties.
 */
public class ParagraphGroup extends StyleValue {
  public ParagraphGroup(ap style) {
    super(style);
  }

  public final static ParagraphGroup DEFAULT = new ParagraphGroup(ap.EMPTY);

  private static final long serialVersionUID = -2627788208698723897L;
}
