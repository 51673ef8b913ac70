/*
 * Declares the table property codes 501 to 521, registers them with ConstantNames and keeps one
 * shared instance that is filled with default values. The static blocks and the instance
 * initializer run in the order they appear: first registration, then the empty instance is
 * created, then the last block fills it. Code that reads instance during class setup, before the
 * last block, finds it empty.
 */
package com.lanrobex.office.word.documentModel.properties;

/**
 * Property codes for this collection run from 501 to 521, above the base of 500.
 */
public class TableCodes extends PropertyCollection
{
    /**
     * Every code below equals TABLE_BASE plus a number from 1 to 21.
     */
    private static final int TABLE_BASE = 500;
    private static final long serialVersionUID = 1L;
    public static final int TABLE_509 = 509;
    public static final int TABLE_505 = 505;
    public static final int TABLE_518 = 518;
    public static final int TABLE_502 = 502;
    public static final int TABLE_501 = 501;
    public static final int TABLE_512 = 512;
    public static final int TABLE_513 = 513;
    public static final int TABLE_510 = 510;
    public static final int TABLE_506 = 506;
    public static final int TABLE_511 = 511;
    public static final int TABLE_507 = 507;
    public static final int TABLE_516 = 516;
    public static final int TABLE_515 = 515;
    public static final int TABLE_517 = 517;
    public static final int TABLE_520 = 520;
    public static final int TABLE_521 = 521;
    public static final int TABLE_508 = 508;
    public static final int TABLE_504 = 504;
    public static final int TABLE_514 = 514;
    public static final int TABLE_519 = 519;
    public static final int TABLE_503 = 503;

    /**
     * If the named class cannot be loaded, the stack trace is printed and class setup still
     * finishes, so the constants may go unregistered.
     */
    static
    {
        try
        {
            // This runs while the class is being initialized, so Class.forName returns the class
            // without running setup again, and instance is still null when registerClass sees the
            // class.
            ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.TableCodes"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The defaults below are set in a later static block, so this instance is empty until that
     * block has run.
     */
    public static final TableCodes instance = new TableCodes();
    static
    {
        // Seeds the shared default values: width values for 503 to 507, true for 502, and int zero
        // for 514 and 517.
        instance.setProperty(503, new WidthValue(WidthValue.TYPE_TWIPS, 4261));
        // 502 is the only code here that gets a boolean default.
        instance.setProperty(502, BooleanValue.TRUE);
        instance.setProperty(514, IntProperty.valueOf(0));
        // Codes 504 to 507 all share the WidthValue.PROMILS constant rather than separate objects.
        instance.setProperty(504, WidthValue.PROMILS);
        instance.setProperty(505, WidthValue.PROMILS);
        instance.setProperty(506, WidthValue.PROMILS);
        instance.setProperty(507, WidthValue.PROMILS);
        instance.setProperty(517, IntProperty.valueOf(0));
    };
}
