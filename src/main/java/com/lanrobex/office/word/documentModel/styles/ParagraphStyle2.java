/*
 * A paragraph-type style (getType returns 2, the value of TYPE_PARAGRAPH) that holds
 * PropertyBundle slots. It has a default bundle created up front, single bundles for run, spacing,
 * numbering, frame and tabs, and small arrays for a primary/secondary pair, two alternates and
 * four levels. getFormatFor and getAltFormatFor pick an entry from a level number; the pair choice
 * is banded by a clamped stride. onChange remaps the inherited slot index first, then passes the
 * mapper to the default bundle, the single bundles and both pair entries, skipping null slots.
 */
package com.lanrobex.office.word.documentModel.styles;

import com.lanrobex.office.word.documentModel.implementation.StyleIndexMapper;

public class ParagraphStyle2 extends AbstractStyle
{
    /**
     * Slot numbers overlap: SLOT_DEFAULT and SLOT_FIRST are both 0, and SLOT_ALT and SLOT_SECOND
     * are both 1; the level accessors accept 0 to 3.
     */
    public static final int SLOT_ALT = 1;
    public static final int SLOT_DEFAULT = 0;
    public static final int SLOT_FIRST = 0;
    public static final int SLOT_FOURTH = 3;
    public static final int SLOT_SECOND = 1;
    public static final int SLOT_THIRD = 2;
    private static final long serialVersionUID7 = 628930541638040008L;
    private PropertyBundle[] altFormats;
    private PropertyBundle defaultFormat;
    private PropertyBundle frame;
    private PropertyBundle[] levelFormats;
    private PropertyBundle numbering;
    private PropertyBundle[] pairFormats;
    private int revision;
    private PropertyBundle runFormat;
    private PropertyBundle spacing;
    /**
     * This is the band height used by getFormatFor. It is stored exactly as set and clamped to
     * 1..3 only when read, so 0 behaves like 1 and 7 behaves like 3.
     */
    private int stride;
    private PropertyBundle tabs;

    public ParagraphStyle2()
    {
        this.pairFormats = new PropertyBundle[2];
        this.altFormats = new PropertyBundle[2];
        this.levelFormats = new PropertyBundle[4];
        // Only the default bundle exists at construction; every other slot stays null until its
        // setter runs, so those getters can return null.
        this.defaultFormat = new PropertyBundle();
        this.stride = 0;
        this.revision = 0;
    }

    /**
     * This null check lets onChange pass unset slots without testing each one.
     */
    private final void applyFormat(PropertyBundle format, StyleIndexMapper mapper)
    {
        if (format != null) {
            format.onChange(mapper);
        }
    }

    public PropertyBundle getLevelFormat(int style_id)
    {
        // Any index outside 0..3 raises AssertionError explicitly, before the array is touched.
        if ((style_id < 0) || (style_id >= 4)) {
            throw new AssertionError();
        }
        return this.levelFormats[style_id];
    }

    public PropertyBundle getAltFormatFor(int level)
    {
        // Chooses by parity: even levels get the first alternate and odd levels the second. Under
        // Java's %, a negative odd level gives index -1 and throws ArrayIndexOutOfBoundsException.
        return this.altFormats[(level % 2)];
    }

    public PropertyBundle getAltFormat()
    {
        return this.altFormats[0];
    }

    public PropertyBundle getPrimaryFormat()
    {
        return this.pairFormats[0];
    }

    public PropertyBundle getFrame()
    {
        return this.frame;
    }

    public PropertyBundle getSpacing()
    {
        return this.spacing;
    }

    public PropertyBundle getTabs()
    {
        return this.tabs;
    }

    public PropertyBundle getNumbering()
    {
        return this.numbering;
    }

    public PropertyBundle getSecondAltFormat()
    {
        return this.altFormats[1];
    }

    public PropertyBundle getSecondaryFormat()
    {
        return this.pairFormats[1];
    }

    public PropertyBundle getFormatFor(int level)
    {
        int stride = this.stride;

        // Band size is clamped to 1..3 before alternating between the two formats.
        if (stride < 1) {
            stride = 1;
        }
        if (stride > 3) {
            stride = 3;
        }
        // Integer division groups levels into bands of stride size, and the band's parity picks
        // the pair entry. With stride 2, levels 0-1 use the primary, 2-3 the secondary and 4-5 the
        // primary again; level 5 gives 5/2 = 2, and 2 % 2 = 0.
        return this.pairFormats[(level / stride % 2)];
    }

    @Override
    public int getType()
    {
        return 2;
    }

    public PropertyBundle getRunFormat()
    {
        return this.runFormat;
    }

    public PropertyBundle getDefaultFormat()
    {
        return this.defaultFormat;
    }

    @Override
    public void onChange(StyleIndexMapper mapper)
    {
        // Calling super first remaps the style's own index before its bundles are visited.
        super.onChange(mapper);

        applyFormat(this.defaultFormat, mapper);
        applyFormat(this.runFormat, mapper);
        applyFormat(this.spacing, mapper);
        applyFormat(this.numbering, mapper);
        applyFormat(this.frame, mapper);
        applyFormat(this.tabs, mapper);

        // Either pair entry may be null; applyFormat skips it.
        for (PropertyBundle format : this.pairFormats) {
            applyFormat(format, mapper);
        }
    }

    public void setLevelFormat(int style_id, PropertyBundle format)
    {
        if ((style_id < 0) || (style_id >= 4)) {
            throw new AssertionError();
        }
        this.levelFormats[style_id] = format;
    }

    public void setAltFormat(PropertyBundle format)
    {
        this.altFormats[0] = format;
    }

    public void setPrimaryFormat(PropertyBundle format)
    {
        this.pairFormats[0] = format;
    }

    public void setFrame(PropertyBundle format)
    {
        this.frame = format;
    }

    public void setSpacing(PropertyBundle format)
    {
        this.spacing = format;
    }

    public void setTabs(PropertyBundle format)
    {
        this.tabs = format;
    }

    public void setNumbering(PropertyBundle format)
    {
        this.numbering = format;
    }

    public void setSecondAltFormat(PropertyBundle format)
    {
        this.altFormats[1] = format;
    }

    public void setSecondaryFormat(PropertyBundle format)
    {
        this.pairFormats[1] = format;
    }

    public void setRunFormat(PropertyBundle format)
    {
        this.runFormat = format;
    }

    public void setDefaultFormat(PropertyBundle format)
    {
        this.defaultFormat = format;
    }

    public void setRevision(int value)
    {
        this.revision = value;
    }

    public void setStride(int stride)
    {
        this.stride = stride;
    }
}
