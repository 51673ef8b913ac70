/*
 * Wraps a raw ArrayList of parts; the list-taking constructor and the setter keep the caller's
 * list object itself, so later changes by either side are shared.
 */
package com.lanrobex.office.excel.packaging.model;

import java.util.ArrayList;

public class PartList
{
  private ArrayList parts;
  
  public PartList()
  {
    parts = new ArrayList();
  }
  
  public PartList(ArrayList parts) { this.parts = parts; }
  
  public ArrayList getParts()
  {
    return parts;
  }
  
  public void setParts(ArrayList parts) {
    this.parts = parts;
  }
}
