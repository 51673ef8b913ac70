/*
 * Base for copyable property sets. It inherits typed reads from PropertyAccessor and leaves merge,
 * apply and isEmpty to subclasses. clone delegates to copy, whose default makes a shallow
 * field-by-field copy through Object.clone. If cloning fails, copy prints the stack trace and
 * returns null. A static block registers names for codes 0, 1 and 2 with ConstantNames when the
 * class is initialized.
 */
package com.lanrobex.office.word.documentModel.properties;

import java.io.Serializable;

/**
 * A copyable set of properties.
 */
public abstract class StyleBase extends PropertyAccessor implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;
    /**
     * The values step by 100 from 0 to 1800, and o declares PARAGRAPH_BASE as 1300, the same value
     * as STYLE_1300.
     */
    public static final int STYLE_0 = 0;
    public static final int STYLE_100 = 100;
    public static final int STYLE_200 = 200;
    public static final int STYLE_300 = 300;
    public static final int STYLE_400 = 400;
    public static final int STYLE_500 = 500;
    public static final int STYLE_600 = 600;
    public static final int STYLE_700 = 700;
    public static final int STYLE_800 = 800;
    public static final int STYLE_900 = 900;
    public static final int STYLE_1000 = 1000;
    public static final int STYLE_1100 = 1100;
    public static final int STYLE_1200 = 1200;
    public static final int STYLE_1300 = 1300;
    public static final int STYLE_1400 = 1400;
    public static final int STYLE_1500 = 1500;
    public static final int STYLE_1600 = 1600;
    public static final int STYLE_1700 = 1700;
    public static final int STYLE_1800 = 1800;
    public static final int STYLE_2 = 2;
    public static final int STYLE_1 = 1;
    /**
     * Shares the value 0 with STYLE_0, so one switch cannot use both as case labels.
     */
    public static final int STYLE_0_ALT = 0;

    static
    {
        // Runs once, when the class is first initialized, and a superclass is always initialized
        // before its subclasses' own static blocks run.
        ConstantNames.register(0, "StyleId");
        ConstantNames.register(1, "SimpleUnknownData");
        ConstantNames.register(2, "UnknownDataProperties");
    }

    @Override
    public Object clone()
    {
        // Routing clone through copy lets a subclass override only copy and get the same result
        // from clone, as NoProperties does.
        return copy();
    }

    public StyleBase copy()
    {
        try
        {
            // The outer catch also turns any runtime exception raised while cloning into a null
            // result.
            try
            {
                return (StyleBase) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                e.printStackTrace();
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public abstract PropertyCollection merge(PropertyCollection other);

    public abstract void apply(PropertyCollection other);

    /**
     * Returns true if this holds no properties.
     */
    public abstract boolean isEmpty();
}
