/*
 * Accepts Serializable objects one at a time through a single accept method.
 */
package com.lanrobex.office.word.documentModel;

import java.io.Serializable;

public interface ObjectSink {
  void accept(Serializable object);
}
