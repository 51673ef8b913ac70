/*
 * Holds either a plain int or an automatic marker, the marker being the shared autoInstance, which
 * stores 0. getValue and getMaskedValue return -1 when automatic, and isSameValue compares both
 * the stored int and the automatic flag.
 */
package com.lanrobex.office.word.documentModel.properties;

/**
 * An int value that can instead be marked as automatic.
 */
public class AutoIntValue extends PropertyValue
{
    private static final long serialVersionUID = 8491500895275955180L;
    private int value;
    private boolean auto;
    public static final AutoIntValue autoInstance = new AutoIntValue(true);

    public AutoIntValue(int value)
    {
        this.value = value;
    }

    private AutoIntValue(boolean auto)
    {
        this.auto = auto;
    }

    @Override
    public boolean isSameValue(PropertyValue other)
    {
        return (other instanceof AutoIntValue)
            ? value == ((AutoIntValue) other).value && auto == ((AutoIntValue) other).auto : false;
    }

    public int getValue()
    {
        return auto ? -1 : value;
    }

    public int getMaskedValue()
    {
        // Keeps the low 24 bits, so 0x12345678 gives 0x345678.
        return auto ? -1 : value & 0xFFFFFF;
    }

    public boolean isAuto()
    {
        return auto;
    }

    @Override
    public String toString()
    {
        return auto ? "(auto)" : "0x" + Integer.toHexString(value);
    }
}
