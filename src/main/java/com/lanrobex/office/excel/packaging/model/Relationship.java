/*
 * One link from a source to a target: an id, a type URI, a target URI and whether the target is
 * internal or external. The string constructor turns backslashes into slashes and maps the mode
 * text to a TargetMode. resolveTarget turns the target into an absolute URI using the base URI of
 * the owning Relationships.
 */
package com.lanrobex.office.excel.packaging.model;

import java.net.URI;
import java.net.URISyntaxException;

public class Relationship
{
  private String id;
  private URI type;
  private URI target;
  private TargetMode targetMode;
  
  public Relationship(String id, String type, String target, String targetMode)
    throws URISyntaxException
  {
    this.id = id;
    
    this.type = new URI(type.replaceAll("\\\\", "/"));
    this.target = new URI(target.replaceAll("\\\\", "/"));
    
    // Only the exact, case-sensitive text "External" gives External; null, "external" or any other
    // text gives Internal.
    if ((targetMode != null) && (targetMode.equals(TargetMode.External.toString()))) {
      this.targetMode = TargetMode.External;
    } else {
      this.targetMode = TargetMode.Internal;
    }
  }
  
  public Relationship(String id, URI type, URI target, TargetMode targetMode) {
    this.id = id;
    this.type = type;
    this.target = target;
    this.targetMode = targetMode;
  }
  
  public String getId() {
    return id;
  }
  
  public URI getTarget()
  {
    return target;
  }
  
  public TargetMode getTargetMode() {
    return targetMode;
  }
  
  public URI getType() {
    return type;
  }
  
  public void setId(String id) {
    this.id = id;
  }
  
  public void setTarget(URI target) {
    this.target = target;
  }
  
  public void setTargetMode(TargetMode targetMode) {
    this.targetMode = targetMode;
  }
  
  public void setType(URI type) {
    this.type = type;
  }
  
  public URI resolveTarget(Relationships relationships) {
    // With base "/xl/_rels/workbook.xml.rels", resolving "../" gives "/xl/", and target
    // "worksheets/sheet1.xml" then gives "/xl/worksheets/sheet1.xml"; an absolute target URI comes
    // back unchanged.
    return relationships.getBaseUri().resolve("../").resolve(getTarget());
  }
  
  public String toString() {
    return "Relationship<" + "Id : \"" + getId() + "\"" + ", Type : \"" + getType() + "\"" + ", Target : \"" + getTarget() + "\"" + ", TargetMode : \"" + getTargetMode() + "\"" + ">";
  }
}
