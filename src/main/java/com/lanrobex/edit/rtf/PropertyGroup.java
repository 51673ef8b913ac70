/*
 * Four property groups, the group each ActionEntry refers to.
 */
package com.lanrobex.edit.rtf;

public enum PropertyGroup {
  propChp, propPap, propSep, propDop
}
