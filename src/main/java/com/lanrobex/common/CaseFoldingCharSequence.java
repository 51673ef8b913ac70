/*
 * Presents a window of another char sequence with every character upper-cased, reading through to
 * the source on each charAt instead of copying. Case mapping works on whole code points, so each
 * half of a surrogate pair is taken from the folded pair, and a mapping that would change the
 * number of chars is ignored, keeping indices aligned with the source.
 */
package com.lanrobex.common;

public class CaseFoldingCharSequence implements CharSequence
{
    private CharSequence source;
    private int end;
    private int start;
    // Reused across charAt calls to avoid allocating per char.
    private char[] buffer;

    public CaseFoldingCharSequence(CharSequence source, int start, int len)
    {
        this.buffer = new char[2];
        setRange(source, start, len);
    }

    public CaseFoldingCharSequence(CharSequence source)
    {
        this.buffer = new char[2];
        this.setSource(source);
    }

    public CaseFoldingCharSequence()
    {
        this.buffer = new char[2];
    }

    @Override
    public char charAt(int index)
    {
        index += this.start;
        char ch = source.charAt(index);

        // A BMP char or high surrogate: the code point starting here is upper-cased, and ch is
        // replaced only when the result has the same char count, e.g. 'a' becomes 'A'.
        if (!Character.isLowSurrogate(ch))
        {
            int codepoint = Character.codePointAt(source, index);
            int len = Character.charCount(codepoint);
            int fold = Character.toUpperCase(codepoint);

            if (Character.charCount(fold) == len)
            {
                Character.toChars(fold, buffer, 0);
                ch = buffer[0];
            }
        }
        else if (index - 1 >= this.start)
        {
            // A low surrogate is folded together with the high surrogate before it and the second
            // char of the folded pair is returned; at the window start it is returned unchanged.
            int codepoint = Character.codePointAt(source, index - 1);
            int len = Character.charCount(codepoint);
            if (len == 2)
            {
                int fold = Character.toUpperCase(codepoint);

                if (Character.charCount(fold) == 2)
                {
                    Character.toChars(fold, buffer, 0);
                    ch = buffer[1];
                }
            }
        }

        return ch;
    }

    @Override
    public int length()
    {
        return end - start;
    }

    public void setSource(CharSequence src)
    {
        setRange(src, 0, src.length());
    }

    public void setRange(CharSequence source, int start, int len)
    {
        this.source = source;
        this.start = start;
        this.end = len;
    }


    @Override
    public CharSequence subSequence(int start, int end)
    {
        return new CaseFoldingCharSequence(source, this.start + start, this.start + end);
    }

}
