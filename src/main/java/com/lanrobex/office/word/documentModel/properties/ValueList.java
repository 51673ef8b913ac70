/*
 * Gives PropertyList2 a public constructor that passes the given raw ArrayList to the superclass.
 */
package com.lanrobex.office.word.documentModel.properties;

import java.util.ArrayList;

/**
 * A generic list of properties
 */
public class ValueList extends PropertyList2
{
    private static final long serialVersionUID = -7433801310146805961L;

    public ValueList(ArrayList list)
    {
        super(list);
    }
}
