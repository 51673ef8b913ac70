/*
 * Chains two property accessors: a lookup asks primary first and asks secondary only when primary
 * yields null.
 */
package com.lanrobex.office.word.documentModel.properties;

public class CompositeAccessor extends PropertyAccessor {
  public CompositeAccessor(PropertyAccessor primary, PropertyAccessor secondary) {
    this.primary = primary;
    this.secondary = secondary;
    // With a null primary, secondary takes its place, so it may be asked twice for the same id.
    if(this.primary == null) {
      this.primary = secondary;
    }
  }

  @Override
  public PropertyValue getRawProperty(int id) {
    PropertyValue value = primary.getProperty(id);
    if(value == null && secondary != null) {
      value = secondary.getProperty(id);
    }
    return value;
  }

  PropertyAccessor primary;
  
  PropertyAccessor secondary;
}
