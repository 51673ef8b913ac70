/*
 * Maps a string to a constant of the given enum type by case-insensitive name. A null or unmatched
 * value falls back to defaultValue, or raises SAXException when no default is given.
 */
package com.lanrobex.office.excel.packaging.model;

import org.xml.sax.SAXException;

public class EnumParser
{
  public static Enum parseEnumValue(Class enumType, String value, Enum defaultValue)
    throws SAXException
  {
    Enum enumValue = null;
    
    if (value != null) {
      Enum[] enumConstants = (Enum[])enumType.getEnumConstants();
      int index = 0;
      for (index = 0; index < enumConstants.length; index++) {
        if (enumConstants[index].name().equalsIgnoreCase(value)) {
          enumValue = enumConstants[index];
          break;
        }
      }
      
      // The loop ends with index equal to the constant count only when no name matched; "external"
      // finds TargetMode.External at index 1.
      if (index < enumConstants.length) {
        enumValue = enumConstants[index];
      }
      else if (defaultValue == null) {
        throw new SAXException("invalid " + enumType.getSimpleName() + " value : " + value);
      }
      else {
        enumValue = defaultValue;
      }
    }
    else if (defaultValue == null) {
      throw new SAXException(enumType.getSimpleName() + "'s null.");
    }
    else {
      enumValue = defaultValue;
    }
    
    return enumValue;
  }
}
