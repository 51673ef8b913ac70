/*
 * Holds a content type as separate type and subtype strings, parsed from "type/subtype;params"
 * text or given as two parts. Both constructors go through validate, which rejects null parts and
 * any whitespace. Parameters after ';' are dropped, and equals and hashCode ignore case. When the
 * class loads, the static block builds the shared package constants; if one fails, the exception
 * is only printed, and that constant and the ones after it stay null.
 */
package com.lanrobex.office.excel.packaging.model;

import com.lanrobex.office.excel.packaging.exception.InvalidContentTypeException;

public class ContentType
{
  private static final String PARAMETER_SEPARATOR = ";";
  private static final String SUBTYPE_SEPARATOR = "/";
  public static ContentType CORE_PROPERTIES;
  public static ContentType EXTENDED_PROPERTIES;
  public static ContentType CUSTOM_PROPERTIES;
  public static ContentType DIGITAL_SIGNATURE_CERTIFICATE;
  public static ContentType DIGITAL_SIGNATURE_ORIGIN;
  public static ContentType DIGITAL_SIGNATURE_XML_SIGNATURE;
  public static ContentType RELATIONSHIPS;
  
  static
  {
    initializeConstants();
  }
  
  /**
   * A constructor that throws leaves no usable object, so any instance has both fields set.
   */
  private String subtype = null;
  private String type = null;
  
  public ContentType(String contentType) throws InvalidContentTypeException
  {
    if (contentType == null) {
      throw new InvalidContentTypeException("content type's null");
    }
    
    // With no "/" or a leading "/", the value is rejected.
    int separator = contentType.indexOf("/");
    // For "text/xml" the separator is 4, so type is "text", and the search for ';' starts at that
    // slash.
    if (separator > 0) {
      type = contentType.substring(0, separator);
      
      // Parameters after ';' are not part of the subtype
      int parameter = contentType.indexOf(";", separator);
      // indexOf returns -1 when no ';' follows, so the rest of the text becomes the subtype; for
      // "text/xml; charset=utf-8" the subtype is "xml", and the parameter text is never checked.
      if (parameter <= 0) {
        subtype = contentType.substring(separator + 1);
      }
      else {
        subtype = contentType.substring(separator + 1, parameter);
      }
      
      // Empty parts are not rejected, so "text/" yields an empty subtype.
      validate(type, subtype);
    }
    else {
      throw new InvalidContentTypeException("content type has no type or no \"/\" separator");
    }
  }
  
  public ContentType(String type, String subtype) throws InvalidContentTypeException
  {
    // Validation runs before assignment, so a rejected pair never reaches the fields.
    validate(type, subtype);
    
    this.type = type;
    this.subtype = subtype;
  }
  
  private boolean containsWhitespace(String s)
  {
    boolean containsWhitespace = false;
    int i = 0;
    for (i = 0; i < s.length(); i++) {
      if (Character.isWhitespace(s.charAt(i))) {
        containsWhitespace = true;
        break;
      }
    }
    
    return containsWhitespace;
  }
  
  private static void initializeConstants() {
    try {
      CORE_PROPERTIES = new ContentType("application/vnd.openxmlformats-package.core-properties+xml");
      EXTENDED_PROPERTIES = new ContentType("application/vnd.openxmlformats-officedocument.extended-properties+xml");
      CUSTOM_PROPERTIES = new ContentType("application/vnd.openxmlformats-officedocument.custom-properties+xml");
      DIGITAL_SIGNATURE_CERTIFICATE = new ContentType("application/vnd.openxmlformats-package.digital-signaturecertificate");
      
      DIGITAL_SIGNATURE_ORIGIN = new ContentType("application/vnd.openxmlformats-package.digital-signature-origin");
      DIGITAL_SIGNATURE_XML_SIGNATURE = new ContentType("application/vnd.openxmlformats-package.digital-signaturexmlsignature+xml");
      
      RELATIONSHIPS = new ContentType("application/vnd.openxmlformats-package.relationships+xml");
    }
    catch (InvalidContentTypeException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * The null checks come first because containsWhitespace reads the string's length and would fail
   * on null.
   */
  private void validate(String type, String subtype)
    throws InvalidContentTypeException
  {
    if (type == null) {
      throw new InvalidContentTypeException("type's null");
    }
    
    if (subtype == null) {
      throw new InvalidContentTypeException("subtype's null");
    }
    
    if (containsWhitespace(type)) {
      throw new InvalidContentTypeException("type contains one or more whitespace characters");
    }
    
    if (containsWhitespace(subtype)) {
      throw new InvalidContentTypeException("subtype contains one or more whitespace characters");
    }
  }
  
  /**
   * Compares type and subtype ignoring case, so "Text/XML" equals "text/xml"; hashCode is
   * overridden to match.
   */
  public boolean equals(Object o)
  {
    boolean retVal = false;
    
    if ((o instanceof ContentType)) {
      ContentType otherContentType = (ContentType)o;
      
      if ((getType().equalsIgnoreCase(otherContentType.getType())) && 
        (getSubtype().equalsIgnoreCase(otherContentType.getSubtype()))) {
        retVal = true;
      }
    }
    
    return retVal;
  }
  
  public int hashCode()
  {
    return 31 * caseInsensitiveHash(getType()) + caseInsensitiveHash(getSubtype());
  }
  
  /**
   * Folding each character to upper case and then to lower case matches how equalsIgnoreCase
   * compares characters, so equal types always hash alike; "XML" and "xml" both hash as "xml".
   */
  private static int caseInsensitiveHash(String s)
  {
    int h = 0;
    for (int i = 0; i < s.length(); i++) {
      h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
    }
    return h;
  }
  
  public String getSubtype() {
    return subtype;
  }
  
  public String getType() {
    return type;
  }
  
  /**
   * Parameters are not kept, so a type parsed from "text/xml; charset=utf-8" prints as "text/xml".
   */
  public String toString() {
    return getType() + "/" + getSubtype();
  }
}
