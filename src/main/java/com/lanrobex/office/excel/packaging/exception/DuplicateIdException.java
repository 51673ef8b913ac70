/*
 * Checked exception for an id that is already taken; Relationships.addRelationship throws it, with
 * no message, when a relationship id is already stored.
 */
package com.lanrobex.office.excel.packaging.exception;

public class DuplicateIdException
  extends Exception
{
  private static final long serialVersionUID = 5747869412340353035L;
  
  public DuplicateIdException() {}
  
  public DuplicateIdException(String message)
  {
    super(message);
  }
  
  public DuplicateIdException(Throwable cause) {
    super(cause);
  }
  
  public DuplicateIdException(String message, Throwable cause) {
    super(message, cause);
  }
}
