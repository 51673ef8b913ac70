/*
 * Holds one action kind and its property group, tied to the RtfParser it belongs to.
 */
package com.lanrobex.edit.rtf;

class ActionEntry {
  final RtfParser document;
  ActionType action;
  PropertyGroup property;

  public ActionEntry(RtfParser document, ActionType action, PropertyGroup property)
  {
    this.document = document;
    this.action = action;
    this.property = property;
  }
}
