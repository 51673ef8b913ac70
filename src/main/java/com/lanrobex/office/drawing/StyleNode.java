/*
 * Holds one item's text style and a Vector of its entries, starting from the shared
 * TextStyle.DEFAULT rather than a copy.
 */
package com.lanrobex.office.drawing;

import com.lanrobex.office.a.a.a.text.TextStyle;

import java.util.Vector;

public class StyleNode
{   
    public TextStyle style;
    public Vector children;
    
    
    public StyleNode()
    {
       style = TextStyle.DEFAULT; 
       children = new Vector();
    }
}
