/*
 * Joins two char sequences into one read-only view without copying: indices below the first
 * sequence's length read from the first, the rest from the second shifted by that length.
 * firstLength is read once, in the constructor.
 */
package com.lanrobex.common;

public class ConcatCharSequence implements CharSequence
{
    CharSequence first;
    CharSequence second;
    int firstLength;

    public ConcatCharSequence(CharSequence a, CharSequence b)
    {
        // contract: a, b must be immutable
        this.first = a;
        this.second = b;
        this.firstLength = a.length();
    }

    @Override
    public char charAt(int index)
    {
        return (index < firstLength)
                ? first.charAt(index)
                : second.charAt(index - firstLength);
    }

    @Override
    public int length()
    {
        return firstLength + second.length();
    }

    @Override
    public CharSequence subSequence(int start, int end)
    {
        if (end >= firstLength) // must access second
        {
            // Example: first "ab", second "cd", subSequence(1, 3) gives a concat of "b" and "c".
            if (start < firstLength) // straddle.
                return new ConcatCharSequence(
                        first.subSequence(start, firstLength),
                        second.subSequence(0, end - firstLength));

            // only access to second
            return second.subSequence(start - firstLength,
                    end - firstLength);
        }

        // only access to first
        return first.subSequence(start, end);
    }
}
