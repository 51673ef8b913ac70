/*
 * Holds an int that cannot change after construction; the factories share one ZERO instance for 0
 * and create a new object for any other value.
 */
package com.lanrobex.office.word.documentModel.properties;

public class IntProperty extends PropertyValue {
  protected IntProperty(int value) {
    this.value = value;
  }
  
  /**
   * Only 0 returns a shared instance, so compare values with isSameValue rather than ==; of(5)
   * called twice gives two distinct objects.
   */
  public static IntProperty of(int value) {
    return value != 0 ? new IntProperty(value) : ZERO;
  }
  
  public static IntProperty valueOf(int value) {
    return of(value);
  }

  public static IntProperty fromInt(int value) {
    return of(value);
  }

  public final static IntProperty ZERO = new IntProperty(0);

  public final static IntProperty NONE = ZERO;

  public final static IntProperty DEFAULT_VALUE = ZERO;

  @Override
  public boolean isSameValue(PropertyValue value) {
    // Matches any IntProperty subclass, such as EnumProperty, holding the same int.
    return value instanceof IntProperty && this.value == ((IntProperty) value).value;
  }
  
  /**
   * Get the specified value.
   * 
   * @return The int's value
   */
  public final int getValue() {
    return value;
  }

  public final int getIntValue() {
    return value;
  }

  public final int intValue() {
    return value;
  }

  private int value;

  private static final long serialVersionUID = -8926776458450769262L;

  @Override
  public String toString() {
    return "I("+value+")";
  }
}
