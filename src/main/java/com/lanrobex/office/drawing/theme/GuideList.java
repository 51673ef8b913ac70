/*
 * Guide collector for CustomGeometryElement: addGuide appends only the key, and both Vectors stay
 * null until reset, so reset must come first.
 */
package com.lanrobex.office.drawing.theme;

import java.util.Vector;

class GuideList
    implements GuideSink
{
	Vector values;
    Vector keys;
    
    GuideList()
    {
       keys = null;
       values = null;
    }
    
    @Override
    public void addGuide(String key, String value)
    {
        keys.add(key);
    }
    
    public void reset()
    {
        keys = new Vector();
        values = new Vector();
    }
}
