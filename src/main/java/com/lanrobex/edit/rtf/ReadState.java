/*
 * Three read modes; RtfState begins each state in risNorm.
 */
package com.lanrobex.edit.rtf;

public enum ReadState {
  risNorm, risBin,  risHex
}
