/*
 * Gives typed reads over one abstract lookup, getRawProperty, which subclasses supply. getProperty
 * treats a value that PropertyValue.DEFAULT judges the same as absent and returns null for it.
 * Each typed getter then casts the value to its expected type or falls back to the caller's
 * default.
 */
package com.lanrobex.office.word.documentModel.properties;

public abstract class PropertyAccessor
{
    public abstract PropertyValue getRawProperty(int code);

    public final PropertyValue getProperty(int code)
    {
        PropertyValue value = getRawProperty(code);
        return PropertyValue.DEFAULT.isSameValue(value) ? null : value;
    }

    public final boolean getBoolean(int code, boolean defaultValue)
    {
        PropertyValue propertyValue = getProperty(code);
        // The cast expects the code to map to a BooleanValue, and any other stored type throws
        // ClassCastException.
        return propertyValue != null ? ((BooleanValue) propertyValue).getValue() : defaultValue;
    }

    public final String getString(int code, String defaultValue)
    {
        PropertyValue propertyValue = getProperty(code);

        if (propertyValue != null)
        {
            String value = ((StringValue) propertyValue).getValue();

            // A StringValue that holds null also falls back to the default.
            if (value != null)
            {
                return value;
            }
        }

        return defaultValue;
    }

    public final int getInt(int code, int defaultValue)
    {
        PropertyValue propertyValue = getProperty(code);
        return propertyValue != null ? ((IntProperty) propertyValue).getIntValue() : defaultValue;
    }

    public final int getIntProperty(int code, int defaultValue)
    {
        return getInt(code, defaultValue);
    }

    public PropertyValue findProperty(int code)
    {
        return getProperty(code);
    }
}
