/*
 * Marks types that are Serializable and Cloneable and expose a public clone.
 */
package com.lanrobex.office.word.documentModel.properties;

import java.io.Serializable;

public interface Copyable extends Serializable, Cloneable {
  public Object clone();
}
