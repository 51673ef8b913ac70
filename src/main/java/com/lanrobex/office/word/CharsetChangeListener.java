/*
 * Callback receiving the previous and the newly saved charset names.
 */
package com.lanrobex.office.word;

public interface CharsetChangeListener {
  void onCharsetChanged(String oldCharset, String newCharset);
}
