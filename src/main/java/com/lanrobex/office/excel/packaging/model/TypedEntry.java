/*
 * Base for content-type entries: holds the ContentType they share, and the setter replaces it
 * without checks, so null is accepted.
 */
package com.lanrobex.office.excel.packaging.model;

public abstract class TypedEntry
{
  private ContentType contentType;
  
  public TypedEntry(ContentType contentType)
  {
    this.contentType = contentType;
  }
  
  public ContentType getContentType()
  {
    return contentType;
  }
  
  public void setContentType(ContentType contentType) {
    this.contentType = contentType;
  }
}
