/*
 * Content-type entry that applies to parts by file extension; the string constructor parses and
 * validates the type and may throw.
 */
package com.lanrobex.office.excel.packaging.model;

import com.lanrobex.office.excel.packaging.exception.InvalidContentTypeException;

public class DefaultContentType
  extends TypedEntry
{
  private String extension;
  
  public DefaultContentType(String extension, ContentType contentType)
  {
    super(contentType);
    
    this.extension = extension;
  }
  
  public DefaultContentType(String extension, String contentType) throws InvalidContentTypeException {
    super(new ContentType(contentType));
    
    this.extension = extension;
  }
  
  public String getExtension() {
    return extension;
  }
  
  /**
   * The new value does not move an entry already in ContentTypes, which stays under the key used
   * when it was added.
   */
  public void setExtension(String extension) {
    this.extension = extension;
  }
  
  public String toString() {
    return "Default<" + "Extension : \"" + getExtension() + "\"" + ", ContentType : \"" + getContentType() + "\"" + ">";
  }
}
