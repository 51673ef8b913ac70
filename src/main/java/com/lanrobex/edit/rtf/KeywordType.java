/*
 * Four keyword kinds, the type stored in each KeywordEntry.
 */
package com.lanrobex.edit.rtf;

public enum KeywordType {
  kwdChar, kwdDest, kwdProp, kwdSpec
}
