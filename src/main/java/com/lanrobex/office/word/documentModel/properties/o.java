/*
 * Registers this class with ConstantNames when it is first initialized, looking it up by its full
 * name through Class.forName. A failed lookup only prints the stack trace.
 */
package com.lanrobex.office.word.documentModel.properties;

public class o extends PropertyCollection
{
    public static final int PARAGRAPH_1300 = 1300;
    private static final int PARAGRAPH_BASE = 1300;
    private static final long serialVersionUID = 1L;

    static
    {
        try
        {
            // Within its own initialization, Class.forName for this class returns at once without
            // starting initialization again.
            ConstantNames.registerClass(Class
                    .forName("com.lanrobex.office.word.documentModel.properties.o"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
