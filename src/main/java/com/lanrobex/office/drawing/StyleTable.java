/*
 * Keeps text styles for up to MAX_STYLE_COUNT levels, plus an ordered list of StyleNode items that
 * each gather entries. reset creates the styles array and the entries Vector, so it has to run
 * before setStyleAt or startNewItem. startNewItem appends a node and makes it current, and
 * addEntry, setCurrentStyle and getFrameCount then act on that node.
 */
package com.lanrobex.office.drawing;

import com.lanrobex.office.a.a.a.text.ListStyleTarget;
import com.lanrobex.office.a.a.a.text.RunProperties;
import com.lanrobex.office.a.a.a.text.TextStyle;
import com.lanrobex.office.drawing.theme2.Theme;

import java.util.Vector;

public class StyleTable implements ListStyleTarget
{
	private static final int MAX_STYLE_COUNT = 10;
    
    private boolean flagged;
    protected boolean visible = true;
    protected Theme theme;
    private TextStyle[] styles;
    protected int index = -1;
    private int lineWidth;
    private int shapeHeight;
    private boolean dirty;
    
    protected Vector entries;
    /**
     * Null after reset until startNewItem runs; until then addEntry, setCurrentStyle and
     * getFrameCount throw NullPointerException.
     */
    protected StyleNode current;
    
    
    public int getFrameCount() {
    	return current.style.frameCount;
    }
    
    /**
     * Picks the level's own style, else level 0's style when level is above 0, else
     * TextStyle.DEFAULT, and returns a clone so callers can change it without touching the table;
     * name is not used. Any exception, such as a level outside 0..9 or a styles array still null
     * before reset, is printed and a new TextStyle is returned. Example: with only level 0 set,
     * getStyle(x, 3) gives a copy of level 0.
     */
    @Override
    public TextStyle getStyle(String name, int level)
    {
        TextStyle result;
        try
        {
            if(styles[level] != null)
            {
                result = (TextStyle)styles[level].clone();
            } else
            if(level > 0 && styles[0] != null)
            {
                result = (TextStyle)styles[0].clone();
            } else
            {
                result = (TextStyle)TextStyle.DEFAULT.clone();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            result = new TextStyle();
        }
        return result;
    }
    
    public TextStyle[] getStyles()
    {
        return styles;
    }
    
    public int getLineWidth()
    {
        return lineWidth;
    }
    
    public int getShapeHeight()
    {
        return shapeHeight;
    }
    
    public Vector getEntries()
    {
        return entries;
    }
    
    @Override
    public Theme getTheme()
    {
        return theme;
    }
    
    public int getIndex()
    {
        return index;
    }
    
    public boolean isVisible()
    {
        return visible;
    }
    
    @Override
    public boolean isFlagged()
    {
        return flagged;
    }
    
    public void setLineWidth(int lineWidth)
    {
        this.lineWidth = lineWidth;
    }
    
    public void setShapeHeight(int shapeHeight)
    {
        this.shapeHeight = shapeHeight;
    }
    
    /**
     * name is not used, because every entry is stored under NamedValue2.DEFAULT_PREFIX.
     */
    public void addEntry(String name, RunProperties rpr)
    {
        if(dirty){
            dirty = false;
        }
        NamedValue2 nv = new NamedValue2(NamedValue2.DEFAULT_PREFIX, rpr);
        current.children.add(nv);
    }


    public void markDirty(){
        dirty = true;
    }
    
    public void setCurrentStyle(TextStyle currentProps)
    {
        current.style = currentProps;
    }
    
    /**
     * level must be 0..9; other values throw ArrayIndexOutOfBoundsException here, since unlike
     * getStyle nothing is caught. qname is not used.
     */
    @Override
    public void setStyleAt(String qname, int level, TextStyle style)
    {
        styles[level] = style;
    }
    
    public void setFlagged(boolean flagged)
    {
        this.flagged = flagged;
    }
    
    public void setTheme(Theme theme)
    {
        this.theme = theme;
    }
    
    public void setIndex(int index)
    {
        this.index = index;
    }
    
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }
    
    public void startNewItem()
    {
        current = new StyleNode();
        entries.add(current);
        setCurrentStyle(getStyle("", 0));
    }
    
    /**
     * lineWidth and shapeHeight go to -1, while flagged and theme keep their values across a
     * reset.
     */
    public void reset()
    {
        current = null;
        entries = new Vector();
        visible = true;
        index = -1;
        lineWidth = -1;
        shapeHeight = -1;
        styles = new TextStyle[MAX_STYLE_COUNT];
        dirty = false;
    }
}
