/*
 * Index of a package's content types, with defaults keyed by file extension and overrides keyed by
 * part name. Keys are lowercased on insert and on lookup, so matching ignores case, and adding an
 * entry under an existing key replaces the earlier one. getContentType resolves a part name by
 * trying its override first, then the default for the text after the name's last dot.
 */
package com.lanrobex.office.excel.packaging.model;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;

public class ContentTypes
{
  public static final String NAMESPACE = "http://schemas.openxmlformats.org/package/2006/content-types";
  private HashMap defaults = new HashMap();
  private HashMap overrides = new HashMap();
  
  public ContentTypes() {}
  
  public void addDefault(DefaultContentType defaultContentType)
  {
    defaults.put(defaultContentType.getExtension().toLowerCase(), defaultContentType);
  }
  
  public void addOverride(OverrideContentType overrideContentType) {
    overrides.put(overrideContentType.getPartName().toString().toLowerCase(), overrideContentType);
  }
  
  public ContentType getContentType(String partName)
  {
    OverrideContentType override = getOverride(partName);
    ContentType contentType = override != null ? override.getContentType() : null;
    DefaultContentType deflt;
    // Without an override, fall back to the default for the part's extension
    if (contentType == null) {
      // For "/xl/workbook.xml" the last dot is found, and the lookup uses extension "xml".
      int index = partName.lastIndexOf('.');
      // A name with no dot, or ending in one such as "/docs/readme.", gets null.
      if ((index >= 0) && (index + 1 < partName.length())) {
        deflt = getDefault(partName.substring(index + 1));
        if (deflt != null) {
          contentType = deflt.getContentType();
        }
      }
      else {
        contentType = null;
      }
    }
    
    return contentType;
  }
  
  /**
   * Matches on the URI's string form, the same form addOverride stores as its key.
   */
  public ContentType getContentType(URI partName) {
    return getContentType(partName.toString());
  }
  
  public DefaultContentType getDefault(String extension) {
    return (DefaultContentType)defaults.get(extension.toLowerCase());
  }
  
  public OverrideContentType getOverride(String partName) {
    return (OverrideContentType)overrides.get(partName.toLowerCase());
  }
  
  public OverrideContentType getOverride(URI partName) {
    return (OverrideContentType)overrides.get(partName.toString().toLowerCase());
  }
  
  /**
   * Array order follows HashMap iteration, not the order entries were added; both arrays are empty
   * when nothing was added.
   */
  public DefaultContentType[] getDefaults() {
    DefaultContentType[] result = new DefaultContentType[defaults.size()];
    defaults.values().toArray(result);
    
    return result;
  }
  
  public OverrideContentType[] getOverrides() {
    OverrideContentType[] result = new OverrideContentType[overrides.size()];
    overrides.values().toArray(result);
    
    return result;
  }
  
  /**
   * Lists all defaults first, then all overrides, each group in hash order.
   */
  public String toString() {
    StringBuffer r = new StringBuffer();
    
    r.append("[Content Types]\n");
    
    Iterator defaultsIterator = defaults.keySet().iterator();
    Iterator overridesIterator = overrides.keySet().iterator();
    
    while (defaultsIterator.hasNext()) {
      r.append("\t" + defaults.get(defaultsIterator.next()) + "\n");
    }
    
    while (overridesIterator.hasNext()) {
      r.append("\t" + overrides.get(overridesIterator.next()) + "\n");
    }
    
    return r.toString();
  }
}
