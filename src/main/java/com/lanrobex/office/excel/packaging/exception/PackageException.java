/*
 * General checked exception for package errors; it only forwards an optional message and cause to
 * Exception.
 */
package com.lanrobex.office.excel.packaging.exception;

public class PackageException
  extends Exception
{
  private static final long serialVersionUID = 1888861653404279922L;
  
  public PackageException() {}
  
  public PackageException(String message)
  {
    super(message);
  }
  
  public PackageException(Throwable cause) {
    super(cause);
  }
  
  public PackageException(String message, Throwable cause) {
    super(message, cause);
  }
}
