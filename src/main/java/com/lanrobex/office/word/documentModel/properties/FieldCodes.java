/*
 * Holds the three field ids 700 to 702 and the keywords of two field instructions, and registers
 * the class with ConstantNames on load.
 */
package com.lanrobex.office.word.documentModel.properties;

public class FieldCodes extends PropertyCollection
{
    public static final int FIELD_702 = 702;
    public static final int FIELD_700 = 700;
    public static final int FIELD_701 = 701;
    private static final int FIELD_BASE = 700;
    private static final long serialVersionUID = 1L;
    public static String hyperlinkKeyword = "HYPERLINK";
    public static String tocKeyword = "TOC";
    /**
     * hyperlinkKeyword is not final, so its value is copied here once, at class load; a later
     * assignment to hyperlinkKeyword leaves INSTRUCTION_PREFIX unchanged.
     */
    public static final String INSTRUCTION_PREFIX = hyperlinkKeyword;

    static
    {
        try
        {
            ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.FieldCodes"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
