/*
 * Wraps a class id string in braced hexadecimal group form; the constructor and the setter both
 * check it, so a stored value always matches the pattern.
 */
package com.lanrobex.office.excel.packaging.model;

import com.lanrobex.office.excel.packaging.exception.InvalidClsidException;

public class ClassId
{
  public static String DEFAULT_CLSID = "{D5CDD505-2E9C-101B-9397-08002B2CF9AE}";
  
  private String clsid;
  
  public ClassId(String clsid)
    throws InvalidClsidException
  {
    setClsid(clsid);
  }
  
  public String getClsid() {
    return clsid;
  }
  
  public void setClsid(String clsid) throws InvalidClsidException {
    if (clsid == null) {
      throw new InvalidClsidException("clsid is null");
    }
    
    // Whitespace around the braces is accepted and kept, so " {…} " passes and toString returns it
    // with the spaces.
    if (!clsid.matches("\\s*\\{[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}\\}\\s*")) {
      throw new InvalidClsidException("clsid is invalid");
    }
    
    this.clsid = clsid;
  }
  
  public String toString()
  {
    return clsid;
  }
}
