/*
 * Pairs a name with a RunProperties value; StyleTable.addEntry creates one for each entry, named
 * with DEFAULT_PREFIX.
 */
package com.lanrobex.office.drawing;

import com.lanrobex.office.a.a.a.text.RunProperties;

public class NamedValue2
{
    public static final String DEFAULT_PREFIX = "#";
    
    public String name;    
    public RunProperties value;
    
    public NamedValue2(String name, RunProperties value)
    {
        this.name = name;
        this.value = value;
    }
}
