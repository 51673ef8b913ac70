/*
 * Static SAX helper that reports whether an attribute is present, looking it up by namespace uri
 * and local name, or by qualified name when uri is null.
 */
package com.lanrobex.office.excel.packaging.model;

import org.xml.sax.Attributes;

public abstract class AttributeChecks
{
  public static boolean hasAttribute(String uri, String name, Attributes attributes)
  {
    return (attributes != null) && (uri != null ? 
      attributes.getValue(uri, name) != null : 
      attributes.getValue(name) != null);
  }
}
