/*
 * Stands for a property set that holds nothing: lookups return null, isEmpty is always true, apply
 * does nothing and copy returns the shared instance. Any NoProperties equals any other.
 */
package com.lanrobex.office.word.documentModel.properties;

/**
 * An empty property collection, used through its single shared instance.
 */
public class NoProperties extends StyleBase
{
    private static final long serialVersionUID = 1L;
    public static NoProperties instance = new NoProperties();

    private NoProperties()
    {
    }

    public StyleBase copy()
    {
        return instance;
    }

    public void apply(PropertyCollection other)
    {
    }

    public boolean equals(Object other)
    {
        return other instanceof NoProperties;
    }

    @Override
    public PropertyValue getRawProperty(int id)
    {
        return null;
    }

    @Override
    public boolean isEmpty()
    {
        return true;
    }

    @Override
    public String toString()
    {
        return "{no properties}";
    }

    @Override
    public PropertyCollection merge(PropertyCollection other)
    {
        // Merging yields null rather than the other collection, so callers must handle a null
        // result.
        return null;
    }
}
