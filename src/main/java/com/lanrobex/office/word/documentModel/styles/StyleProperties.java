/*
 * A property map for style-level keys in the 1200 range, with a shared DEFAULTS instance that
 * supplies values for keys an instance lacks. getFlag and getIntProperty look in the instance
 * first, then in DEFAULTS. They throw IllegalArgumentException when neither holds the id, so a key
 * missing from both, including any outside the eight seeded below, cannot be read.
 */
package com.lanrobex.office.word.documentModel.styles;

import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyCollection;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;

public class StyleProperties extends PropertyCollection {
    public static final int KEY_BASED_ON = 1201;
    public static final int KEY_DEFAULT = 1207;
    public static final int KEY_HIDDEN_WHEN_UNUSED = 1202;
    public static final int KEY_PERSONAL = 1205;
    public static final int KEY_PERSONAL_COMPOSE = 1206;
    public static final int KEY_PRIMARY = 1200;
    private static final int KEY_PRIMARY_ALT = 1200;
    public static final int KEY_SEMI_HIDDEN = 1204;
    public static final int KEY_UNHIDE_WHEN_USED = 1203;
    private static final long SERIAL_VERSION_UID = 1L;

    /**
     * Shared by every instance as the fallback source; the static block below fills it when the
     * class loads.
     */
    public static final StyleProperties DEFAULTS = new  StyleProperties();

    static {
        DEFAULTS.put(KEY_PRIMARY, BooleanValue.FALSE);
        // 99 is the based-on index reported for any style that never stores its own.
        DEFAULTS.put(KEY_BASED_ON, IntProperty.of(99));
        DEFAULTS.put(KEY_HIDDEN_WHEN_UNUSED, BooleanValue.FALSE);
        DEFAULTS.put(KEY_UNHIDE_WHEN_USED, BooleanValue.FALSE);
        DEFAULTS.put(KEY_SEMI_HIDDEN, BooleanValue.FALSE);
        DEFAULTS.put(KEY_PERSONAL, BooleanValue.FALSE);
        DEFAULTS.put(KEY_PERSONAL_COMPOSE, BooleanValue.FALSE);
        DEFAULTS.put(KEY_DEFAULT, BooleanValue.FALSE);
    }

    // Unset properties fall back to DEFAULTS; unknown ids are rejected.
    protected boolean getFlag(int id) {
        PropertyValue val = getProperty(id);
        if (val == null){
            val = DEFAULTS.getProperty(id);
        }
        if(val == null){
            throw new IllegalArgumentException("Wrong property.");
        }
        // A known id holding a value of another type reads as false instead of throwing.
        if (val instanceof BooleanValue) {
            return ((BooleanValue) val).getValue();
        }
        return false;
    }

    protected int getIntProperty(int id) {
        PropertyValue val = getProperty(id);
        if (val == null){
            val = DEFAULTS.getProperty(id);
        }
        if (val == null){
            throw new IllegalArgumentException("Wrong property.");
        }
        if (val instanceof IntProperty) {
            return  ((IntProperty) val).getValue();
        }
        // A known id holding a non-integer value reads as -1.
        return -1;
    }

}
