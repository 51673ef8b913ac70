/*
 * Three action kinds, one of which each ActionEntry stores; declaration order fixes their
 * ordinals.
 */
package com.lanrobex.edit.rtf;

public enum ActionType {
  actnSpec,
  actnByte,
  actnWord
}
