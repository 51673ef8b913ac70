/*
 * Presents source[start, start + len) back to front without copying; for source "abcde", start 1,
 * len 3, charAt(0) reads index 3, 'd'.
 */
package com.lanrobex.common;

public class ReversedCharSequence implements CharSequence
{
    private CharSequence source;
    private int length;
    private int start;

    public ReversedCharSequence(CharSequence source, int start, int len)
    {
        setRange(source, start, len);
    }

    public ReversedCharSequence(CharSequence source)
    {
        this.setSource(source);
    }

    public ReversedCharSequence()
    {
    }

    @Override
    public char charAt(int index)
    {
        return source.charAt(start + length - 1 - index);
    }

    @Override
    public int length()
    {
        return length;
    }

    public void setSource(CharSequence src)
    {
        setRange(src, 0, src.length());
    }

    public void setRange(CharSequence source, int start, int len)
    {
        this.source = source;
        this.start = start;
        this.length = len;
    }


    @Override
    public CharSequence subSequence(int start, int end)
    {
        // A slice [start, end) of the reversed view maps back to the source range that begins at
        // length - end + this.start; in the example above, subSequence(0, 2) covers source "cd"
        // and reads "dc".
        return new ReversedCharSequence(source, length - end + this.start, end - start);
    }

}
