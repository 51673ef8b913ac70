/*
 * Reads bit flags out of the int held by IntProperty, with one test per bit from 0x1 through
 * 0x800, twelve bits in all. Each test masks getIntValue with its single bit and reports whether
 * the result is nonzero. Instances come from the protected constructor, and flagInstance is built
 * with 0.
 */
package com.lanrobex.office.word.documentModel.properties;

/**
 * An int value read as a set of bit flags.
 */
public class FlagProperties extends IntProperty
{
    private static final long serialVersionUID = -8004863165717423944L;

    protected FlagProperties(int initialData)
    {
        super(initialData);
    }

    public boolean hasFlag20()
    {
        // For 0x25, which is 0x20 + 0x4 + 0x1, hasFlag20, hasFlag4 and hasFlag1 return true and
        // the other nine return false.
        return (getIntValue() & 0x20) != 0;
    }

    public boolean hasFlag80()
    {
        return (getIntValue() & 0x80) != 0;
    }

    public boolean hasFlag10()
    {
        return (getIntValue() & 0x10) != 0;
    }

    public boolean hasFlag40()
    {
        return (getIntValue() & 0x40) != 0;
    }

    public boolean hasFlag200()
    {
        return (getIntValue() & 0x200) != 0;
    }

    public boolean hasFlag800()
    {
        return (getIntValue() & 0x800) != 0;
    }

    public boolean hasFlag100()
    {
        return (getIntValue() & 0x100) != 0;
    }

    public boolean hasFlag400()
    {
        return (getIntValue() & 0x400) != 0;
    }

    public boolean hasFlag8()
    {
        return (getIntValue() & 0x8) != 0;
    }

    public boolean hasFlag4()
    {
        return (getIntValue() & 0x4) != 0;
    }

    public boolean hasFlag2()
    {
        return (getIntValue() & 0x2) != 0;
    }

    public boolean hasFlag1()
    {
        return (getIntValue() & 0x1) != 0;
    }

    /**
     * An instance with no flags set.
     */
    public static final FlagProperties flagInstance = new FlagProperties(0);
}
