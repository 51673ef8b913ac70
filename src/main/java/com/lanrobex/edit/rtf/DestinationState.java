/*
 * Two destination-state constants; RtfState starts each state at rdsNorm.
 */
package com.lanrobex.edit.rtf;

public  enum DestinationState {
  rdsNorm,  rdsSkip;
  
}
