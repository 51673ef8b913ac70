/*
 * Content-type entry bound to one exact part name, stored as a URI. The string constructor turns
 * backslashes into slashes before parsing, so "\xl\workbook.xml" becomes "/xl/workbook.xml", and
 * throws if either the type or the URI is invalid.
 */
package com.lanrobex.office.excel.packaging.model;

import com.lanrobex.office.excel.packaging.exception.InvalidContentTypeException;
import java.net.URI;
import java.net.URISyntaxException;

public class OverrideContentType
  extends TypedEntry
{
  private URI partName;
  
  public OverrideContentType(String partName, String contentType)
    throws InvalidContentTypeException, URISyntaxException
  {
    super(new ContentType(contentType));
    
    this.partName = new URI(partName.replaceAll("\\\\", "/"));
  }
  
  public OverrideContentType(URI partName, ContentType contentType) {
    super(contentType);
    
    this.partName = partName;
  }
  
  public URI getPartName() {
    return partName;
  }
  
  /**
   * Changing the name does not move an entry already in ContentTypes, which stays under its old
   * key.
   */
  public void setPartName(URI partName) {
    this.partName = partName;
  }
  
  public String toString() {
    return "Override<" + "PartName : \"" + getPartName() + "\"" + ", ContentType : \"" + getContentType() + "\"" + ">";
  }
}
