/*
 * Wraps a StyleBase as a property value. Two StyleValues match when their styles are equal by the
 * style's own equals, so any two that wrap NoProperties match.
 */
package com.lanrobex.office.word.documentModel.properties;

/**
 * A reference to a style.
 */
public class StyleValue extends PropertyValue
{

    private static final long serialVersionUID = 322968024329798358L;
    protected StyleBase style;

    public StyleValue(StyleBase style)
    {
        this.style = style;
    }

    @Override
    public boolean isSameValue(PropertyValue other)
    {
        return (other instanceof StyleValue) ? style.equals(((StyleValue) other).style) : false;
    }

    public StyleBase getStyle()
    {
        return style;
    }

    @Override
    public String toString()
    {
        return "[" + style.toString() + "]";
    }
}
