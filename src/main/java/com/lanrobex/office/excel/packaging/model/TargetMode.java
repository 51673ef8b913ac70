/*
 * Says whether a relationship target lies inside the package or outside it.
 */
package com.lanrobex.office.excel.packaging.model;

public enum TargetMode {
  Internal, 
  
  External;
}
