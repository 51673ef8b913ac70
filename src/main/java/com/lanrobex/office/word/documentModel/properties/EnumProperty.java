/*
 * Represents a highlight setting as one of seventeen shared instances, indexes 0 to 16, each
 * paired with the color value at the same position in COLORS. The constructor is private, so
 * instances come only from lookups such as instanceAt, create, ofIndex or instanceOfColor. Index 0
 * is the default and has no color of its own. Static helpers turn an index into its color or an
 * AutoIntValue, and instanceOfColor maps a color back to its instance.
 */
package com.lanrobex.office.word.documentModel.properties;

public class EnumProperty extends IntProperty {
  /**
   * Same lookup as create and instanceAt, typed as IntProperty; an index outside 0 to 16 throws
   * AssertionError.
   */
  public static IntProperty ofIndex(int index) {
    return instanceAt(index);
  }
  
  private EnumProperty(int value) {
    super(value);
  }
  
  public static final int INDEX_0 = 0;

  public static final int INDEX_1 = 1;

  public static final int INDEX_2 = 2;

  public static final int INDEX_3 = 3;

  public static final int INDEX_4 = 4;

  public static final int INDEX_5 = 5;

  public static final int INDEX_6 = 6;

  public static final int INDEX_7 = 7;

  public static final int INDEX_8 = 8;

  public static final int INDEX_9 = 9;

  public static final int INDEX_10 = 10;

  public static final int INDEX_11 = 11;

  public static final int INDEX_12 = 12;

  public static final int INDEX_13 = 13;

  public static final int INDEX_14 = 14;

  public static final int INDEX_15 = 15;

  public static final int INDEX_16 = 16;

  /**
   * Kept the same length and order as INSTANCES, so a position found here is also valid there;
   * colorValue, colorOrAuto and getColor read it by index.
   */
  private final static int[] COLORS = new int[] {
    0x00000000, // None
    0xFF000000, // Black
    0xFF0000FF, // Blue
    0xFF00FFFF, // Cyan
    0xFF00FF00, // Green
    0xFFFF00FF, // Magenta
    0xFFFF0000, // Red
    0xFFFFFF00, // Yellow
    0xFFFFFFFF, // White
    
    0xFF000080, // Dark Blue
    0xFF008080, // Dark Cyan
    0xFF008000, // Dark Green
    0xFF800080, // Dark Magenta
    0xFF800000, // Dark Red
    0xFF808000, // Dark Yellow
    0xFF808080, // Dark Gray
    0xFFC0C0C0, // Light Gray
  };

  public final static EnumProperty HIGHLIGHT_0 = new EnumProperty(INDEX_0);

  public final static EnumProperty HIGHLIGHT_1 = new EnumProperty(INDEX_1);

  public final static EnumProperty HIGHLIGHT_2 = new EnumProperty(INDEX_2);

  public final static EnumProperty HIGHLIGHT_3 = new EnumProperty(INDEX_3);

  public final static EnumProperty HIGHLIGHT_4 = new EnumProperty(INDEX_4);

  public final static EnumProperty HIGHLIGHT_5 = new EnumProperty(INDEX_5);

  public final static EnumProperty HIGHLIGHT_6 = new EnumProperty(INDEX_6);

  public final static EnumProperty HIGHLIGHT_7 = new EnumProperty(INDEX_7);

  public final static EnumProperty HIGHLIGHT_8 = new EnumProperty(INDEX_8);

  public final static EnumProperty HIGHLIGHT_9 = new EnumProperty(INDEX_9);

  public final static EnumProperty HIGHLIGHT_10 = new EnumProperty(INDEX_10);

  public final static EnumProperty HIGHLIGHT_11 = new EnumProperty(INDEX_11);

  public final static EnumProperty HIGHLIGHT_12 = new EnumProperty(INDEX_12);

  public final static EnumProperty HIGHLIGHT_13 = new EnumProperty(INDEX_13);

  public final static EnumProperty HIGHLIGHT_14 = new EnumProperty(INDEX_14);

  public final static EnumProperty HIGHLIGHT_15 = new EnumProperty(INDEX_15);

  public final static EnumProperty HIGHLIGHT_16 = new EnumProperty(INDEX_16);

  /**
   * Must stay after the HIGHLIGHT fields: static initializers run in source order, so moving it
   * above them would fill the array with nulls.
   */
  private final static EnumProperty[] INSTANCES = new EnumProperty[] { HIGHLIGHT_0, HIGHLIGHT_1, HIGHLIGHT_2, HIGHLIGHT_3, HIGHLIGHT_4, HIGHLIGHT_5, HIGHLIGHT_6, HIGHLIGHT_7, HIGHLIGHT_8, HIGHLIGHT_9, HIGHLIGHT_10, HIGHLIGHT_11, HIGHLIGHT_12, HIGHLIGHT_13, HIGHLIGHT_14, HIGHLIGHT_15, HIGHLIGHT_16 };

  public final static EnumProperty DEFAULT_VALUE = HIGHLIGHT_0;

  public final static EnumProperty create(int index) {
    return instanceAt(index);
  }

  public final static int toColor(int value) {
    return colorValue(value);
  }

  public final int getColorIndex() {
    return getValue();
  }

  public final int getMode() {
    return getValue();
  }

  /**
   * Returns 0 for values at or past the table's end instead of throwing; colorValue(20) is 0,
   * while colorValue(2) is COLORS[2].
   */
  public final static int colorValue(int value) {
    return value < COLORS.length ? COLORS[value] : 0;
  }

  /**
   * Index 0 and indexes past the table both yield the shared auto instance; only 1 to 16 wrap a
   * color, so 1 gives an AutoIntValue of COLORS[1].
   */
  public final static AutoIntValue colorOrAuto(int value) {
    return value < COLORS.length && value > 0 ? new AutoIntValue(COLORS[value]) : AutoIntValue.autoInstance;
  }

  public final static EnumProperty instanceAt(int index) {
    if(index < 0 || index >= INSTANCES.length) {
      throw new AssertionError();
    }
    return INSTANCES[index];
  }

  /**
   * Linear search for the first matching entry; an absent color returns null, and a color of 0
   * matches index 0, returning HIGHLIGHT_0.
   */
  public final static EnumProperty instanceOfColor(int color) {
    int index = 0;
    while(index < COLORS.length && color != COLORS[index]) {
      ++index;
    }
    return index >= COLORS.length ? null : INSTANCES[index];
  }

  @Override
  public boolean isSameValue(PropertyValue value) {
    // Only another EnumProperty with the same index matches; a plain IntProperty holding the same
    // number does not.
    return value instanceof EnumProperty && getValue() == ((EnumProperty) value).getValue();
  }

  public int getIndex() {
    return getValue();
  }

  /**
   * Index 0 has no color and throws AssertionError, so callers check getIndex first, as
   * ParagraphResolver.getColor does.
   */
  public int getColor() {
    if(getValue() == 0) {
      throw new AssertionError();
    }
    return COLORS[getValue()];
  }

  private static final long serialVersionUID = 7053639565347613459L;

  @Override
  public String toString() {
    // Values of 0 or below print as none, which keeps getColor from being called for index 0.
    return getValue() <= 0 ? "Highlight(" + getValue() + "/ none )" : "Highlight(" + getValue() + "/" + Integer.toHexString(getColor()) + ")";
  }
}
