/*
 * Base for document styles. A name, a custom flag and a slot index live in plain fields. The other
 * flags and the based-on index are stored as typed values in a StyleProperties map, and reads of
 * unset keys fall back to StyleProperties.DEFAULTS. Boolean setters wrap their argument with
 * BooleanValue.valueOf and go through setProperty, which writes straight into that map. As a
 * ChangeListener, the style remaps its own slot index through a StyleIndexMapper when notified;
 * subclasses supply getType and may extend onChange.
 */
package com.lanrobex.office.word.documentModel.styles;

import com.lanrobex.office.word.documentModel.implementation.ChangeListener;
import com.lanrobex.office.word.documentModel.implementation.StyleIndexMapper;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;

import java.io.Serializable;

public abstract class AbstractStyle implements ChangeListener, Serializable {
    private static final long SERIAL_VERSION_UID = -7329203049374496618L;

    public static final int TYPE_TABLE = 3;
    public static final int TYPE_CHARACTER = 0;
    public static final int TYPE_NUMBERING = 1;
    public static final int TYPE_PARAGRAPH = 2;
    private boolean custom;
    private String name;
    /**
     * A value of -1 marks a style with no slot, and onChange leaves such a style untouched.
     */
    protected int styleIndex = -1;
    /**
     * Each style owns its own map; getFlag and getIntProperty resolve keys missing here through
     * StyleProperties.DEFAULTS.
     */
    private StyleProperties properties = new StyleProperties();

    public int getStyleIndex() {
        return styleIndex;
    }

    public String getName() {
        return name;
    }

    public PropertyValue getProperty(int id) {
        return properties.getProperty(id);
    }

    /**
     * Returns the stored based-on index, or 99 from StyleProperties.DEFAULTS if it was never set;
     * a non-integer value under that key reads as -1.
     */
    public int getBaseIndex() {
        return properties.getIntProperty(StyleProperties.KEY_BASED_ON);
    }

    @Override
    public void onChange(StyleIndexMapper mapper) {
        // The mapper is consulted only for an assigned index, and its result replaces the current
        // one; for example, a style at -1 stays at -1.
        int styleIndex2 = getStyleIndex();
        if (styleIndex2 != -1) {
            setStyleIndex(mapper.mapStyleIndexByName(styleIndex2));
        }
    }

    public boolean isUnhideWhenUsed() {
        return properties.getFlag(StyleProperties.KEY_UNHIDE_WHEN_USED);
    }

    public abstract int getType();

    public boolean isPrimary() {
        return properties.getFlag(StyleProperties.KEY_PRIMARY);
    }

    public boolean isCustom() {
        return custom;
    }

    public boolean isSemiHidden() {
        return properties.getFlag(StyleProperties.KEY_SEMI_HIDDEN);
    }

    public boolean isPersonal() {
        return properties.getFlag(StyleProperties.KEY_PERSONAL);
    }

    public boolean isPersonalCompose() {
        return properties.getFlag(StyleProperties.KEY_PERSONAL_COMPOSE);
    }

    public boolean isHiddenWhenUnused() {
        return properties.getFlag(StyleProperties.KEY_HIDDEN_WHEN_UNUSED);
    }

    public void setUnhideWhenUsed(boolean value) {
        setProperty(StyleProperties.KEY_UNHIDE_WHEN_USED, BooleanValue.valueOf(value));
    }

    public void setStyleIndex(int value) {
        styleIndex = value;
    }

    public void setPrimary(boolean value) {
        setProperty(StyleProperties.KEY_PRIMARY, BooleanValue.valueOf(value));
    }

    public void setCustom(boolean value) {
        custom = value;
    }

    public void setSemiHidden(boolean value) {
        setProperty(StyleProperties.KEY_SEMI_HIDDEN, BooleanValue.valueOf(value));
    }

    public void setPersonal(boolean value) {
        setProperty(StyleProperties.KEY_PERSONAL, BooleanValue.valueOf(value));
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces any earlier value for the same id; every boolean setter and setBaseIndex reach the
     * map through here.
     */
    public void setProperty(int id, PropertyValue value) {
        properties.put(id, value);
    }

    public void setPersonalCompose(boolean value) {
        setProperty(StyleProperties.KEY_PERSONAL_COMPOSE, BooleanValue.valueOf(value));
    }

    public void setBaseIndex(int value) {
        setProperty(StyleProperties.KEY_BASED_ON, IntProperty.of(value));
    }

    public void setHiddenWhenUnused(boolean value) {
        setProperty(StyleProperties.KEY_HIDDEN_WHEN_UNUSED, BooleanValue.valueOf(value));
    }
}
