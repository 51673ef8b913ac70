/*
 * Checked exception raised when a content type string or its parts are null, lack a type before a
 * slash, or contain whitespace.
 */
package com.lanrobex.office.excel.packaging.exception;

public class InvalidContentTypeException
  extends Exception
{
  private static final long serialVersionUID = -5258997238716613998L;
  
  public InvalidContentTypeException() {}
  
  public InvalidContentTypeException(String message)
  {
    super(message);
  }
  
  public InvalidContentTypeException(Throwable cause) {
    super(cause);
  }
  
  public InvalidContentTypeException(String message, Throwable cause) {
    super(message, cause);
  }
}
