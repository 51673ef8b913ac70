/*
 * Holds two ints set by the constructor. clone returns a new IntPair with the same values rather
 * than calling Object.clone, and DEFAULT pairs -1 with 0.
 */
package com.lanrobex.office.word.documentModel.properties;

public class IntPair implements Copyable
{
    public static final int ZERO = 0;
    public static final int MINUS_ONE = -1;
    private static final long serialVersionUID = 983317074379464423L;
    protected int first;
    protected int second;
    public static final IntPair DEFAULT = new IntPair(MINUS_ONE, ZERO);

    public IntPair(int first, int second)
    {
        this.first = first;
        this.second = second;
    }

    public Object clone()
    {
        return new IntPair(first, second);
    }

    public int getSecond()
    {
        return second;
    }

    public int getFirst()
    {
        return first;
    }

    @Override
    public String toString()
    {
        // Prints as (first, second), so DEFAULT prints (-1, 0).
        return "(" + first + ", " + second + ")";
    }
}
