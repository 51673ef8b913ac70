/*
 * Mutable description of one property: a format id, name, link, source, kind and label, each with
 * a plain getter and setter.
 */
package com.lanrobex.office.excel.packaging.model;

public class PropertyInfo
{
  /**
   * Kind names for property values; setKind accepts any string, not only these.
   */
  public static final String TYPE_STRING = "string";
  public static final String TYPE_DATETIME = "datetime";
  public static final String TYPE_NUMBER = "number";
  public static final String TYPE_BOOLEAN = "boolean";
  /**
   * A ClassId checks its own string when built or set, but setFormatId accepts any ClassId and
   * also accepts null.
   */
  private ClassId formatId;
  private String name;
  private String link;
  private String source;
  private String kind;
  private String label;
  
  public ClassId getFormatId()
  {
    return formatId;
  }
  
  public String getName() {
    return name;
  }
  
  public String getLink() {
    return link;
  }
  
  public String getSource() {
    return source;
  }
  
  public String getKind() {
    return kind;
  }
  
  public String getLabel() {
    return label;
  }
  
  public void setFormatId(ClassId formatId) {
    this.formatId = formatId;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public void setLink(String link) {
    this.link = link;
  }
  
  public void setSource(String source) {
    this.source = source;
  }
  
  public void setKind(String kind) {
    this.kind = kind;
  }
  
  public void setLabel(String label) {
    this.label = label;
  }
}
