package com.lanrobex.office.word.documentModel.properties;

public class r extends PropertyCollection
{
    public static final int CHART_602 = 602;
    public static final int CHART_603 = 603;
    public static final int CHART_601 = 601;
    public static final int CHART_600 = 600;
    private static final int CHART_BASE = 600;
    private static final long serialVersionUID = 1L;

    static
    {
        try
        {
            ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.r"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
