/*
 * Binds the children of a picture fill: blip goes to a BlipElement that writes into the given
 * NamedValue, while srcRect, tile and stretch are bound with null handlers, the last two through
 * one MapTagMatcher.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.MapTagMatcher;
import com.lanrobex.office.drawing.NamedValue;

import java.util.HashMap;

public class BlipFillElement
    extends ElementHandler
{
    public BlipFillElement(NamedValue blipStore)
    {
    	super(-1002, "blipFill");
        
        HashMap map = new HashMap();
        map.put("tile", null);
        map.put("stretch", null);
        MapTagMatcher tagMatcher = new MapTagMatcher(-1000, map);
        childBindings = new ChildBinding[] {
                new ThemeElement("blip", new BlipElement(blipStore)),
                new ThemeElement("srcRect", null), 
                tagMatcher};
    }    
}
