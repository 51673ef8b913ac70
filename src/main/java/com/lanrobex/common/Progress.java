/*
 * Maps a task's own position, 0 to max, onto a reporting span within 0 to 1000 and pushes each
 * mapped value to the subclass through onProgressChanged. The defaults, max 1000 over the span 0
 * to 1000, map positions one to one.
 */
package com.lanrobex.common;

public abstract class Progress
{
    private int max = 1000;
    private int offset = 0;
    private int current = 0;
    private int range = 1000;

    public final void setPosition(int position)
    {
        assert position >= 0 && position <= max;
        current = position;
        // When max is 0, which setRange allows, the whole span is reported.
        onProgressChanged(max == 0 ? offset + range : offset + (range * position) / max);
    }

    public final void advance(int position)
    {
        assert position >= 0;
        // advance takes a delta; the sum is checked against max only when assertions are enabled.
        setPosition(current + position);
    }

    public final void setRange(int offs, int range, int max)
    {
        assert offs >= 0 && offs <= range && range <= 1000 && max >= 0;
        this.offset = offs;
        // The range argument is the span's end, stored as its width: setRange(200, 600, 50) keeps
        // offset 200 and width 400, so setPosition(25) reports 200 + 400 * 25 / 50 = 400.
        this.range = range - offset;
        this.max = max;
        this.current = 0;
    }

    protected abstract void onProgressChanged(int position);

    public static void setPositionIfNotNull(Progress progress, int position)
    {
        if (progress != null)
        {
            progress.setPosition(position);
        }
    }

    public static void advanceIfNotNull(Progress progress, int advancement)
    {
        if (progress != null)
        {
            progress.advance(advancement);
        }
    }

    public static void setRangeIfNotNull(Progress progress, int offs, int range, int max)
    {
        if (progress != null)
        {
            progress.setRange(offs, range, max);
        }
    }
}
