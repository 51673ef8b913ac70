/*
 * Checked exception raised by ClassId when a class id string is null or does not match the braced
 * hexadecimal pattern, with a message saying which.
 */
package com.lanrobex.office.excel.packaging.exception;

public class InvalidClsidException
  extends Exception
{
  private static final long serialVersionUID = -8068925288751471256L;
  
  public InvalidClsidException() {}
  
  public InvalidClsidException(String message)
  {
    super(message);
  }
  
  public InvalidClsidException(Throwable cause) {
    super(cause);
  }
  
  public InvalidClsidException(String message, Throwable cause) {
    super(message, cause);
  }
}
