/*
 * Checked exception for a bad part name; like its siblings here, it only forwards an optional
 * message and cause to Exception.
 */
package com.lanrobex.office.excel.packaging.exception;

public class PartNameException
  extends Exception
{
  private static final long serialVersionUID = -4048507600852727443L;
  
  public PartNameException() {}
  
  public PartNameException(String message)
  {
    super(message);
  }
  
  public PartNameException(Throwable cause) {
    super(cause);
  }
  
  public PartNameException(String message, Throwable cause) {
    super(message, cause);
  }
}
