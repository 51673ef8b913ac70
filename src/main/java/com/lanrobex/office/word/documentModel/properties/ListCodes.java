/*
 * Declares the list ids 1400 to 1402 and registers the class with ConstantNames on load; a
 * ClassNotFoundException is printed and loading continues.
 */
package com.lanrobex.office.word.documentModel.properties;

public class ListCodes extends PropertyCollection
{
    public static final int LIST_1400 = 1400;
    public static final int LIST_1402 = 1402;
    public static final int LIST_1401 = 1401;
    private static final int LIST_BASE = 1400;
    private static final long serialVersionUID = 1L;

    static
    {
        try
        {
            ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.ListCodes"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
