/*
 * Holds paragraph-level style values with optional default RunProperties. The constructor marks
 * several numeric fields -1. clone also clones the run properties, and indexOf maps a constant's
 * field name to its short value by reflection.
 */
package com.lanrobex.office.a.a.a.text;

import com.lanrobex.graphics.Color2;

public class TextStyle implements Cloneable {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_JUSTIFY = 3;

    public String name;
    public short kind;
    public char bulletChar;
    public int indent;
    public int marginLeft;
    public int marginRight;
    public int lineSpacing;
    public int bulletSize;
    public int spaceBefore;
    public int spaceAfter;
    public int tabStop;
    public int defaultFlags;
    /** the number of text frames (columns) the style lays its text in */
    public int frameCount;
    public int alignment;
    public int level;
    public int bulletType;
    public int startAt;

    public RunProperties runProps;
    public Color2 color;

    /**
     * indent, both margins, lineSpacing, bulletSize and tabStop start at -1; every other field
     * stays 0 or null.
     */
    public TextStyle() {
        this.indent = -1;
        this.marginLeft = -1;
        this.marginRight = -1;
        this.lineSpacing = -1;
        this.bulletSize = -1;
        this.spaceBefore = 0;
        this.spaceAfter = 0;
        this.tabStop = -1;
        this.defaultFlags = 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
    	// Object.clone copies fields shallowly, so color is shared between the copies while
    	// runProps gets its own clone.
    	TextStyle tp = (TextStyle) super.clone();
        if (runProps != null)
        	tp.runProps = (RunProperties) runProps.clone();

        return tp;
    }
    
    /**
     * One shared instance with public mutable fields, so a change to it is seen through every
     * reference to DEFAULT.
     */
    public static final TextStyle DEFAULT = new TextStyle();
    
	// indexOf finds these by field name, so the names must stay as they are
	public static final short h = 0;
	public static final short k = 1;
	public static final short m = 2;
	public static final short n = 3;
	public static final short p = 4;
	public static final short q = 5;
	public static final short r = 6;
	public static final short u = 7;
	public static final short f = 8;
	public static final short g = 9;
	public static final short i = 10;
	public static final short j = 11;
	public static final short l = 12;
	public static final short o = 13;
	public static final short s = 14;
	public static final short t = 15;

    // Value of the public static short field with the given name, or 3 if there is none.
    public static short indexOf(String active) {
        short indexBase;
        try {
            // getField finds only public fields, and getShort(null) needs a static short or byte
            // field. So indexOf("q") gives 5, while "ALIGN_LEFT" (an int) or "indent" (an instance
            // field) throws and falls back.
            indexBase = TextStyle.class.getField(active).getShort(null);
        } catch (Exception e) {
            indexBase = n;
        }
        return indexBase;
    }
}
