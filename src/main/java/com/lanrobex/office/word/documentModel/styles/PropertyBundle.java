/*
 * Groups five StyleBase property sets (font, paragraph, border, shading and tab) so a style can
 * hold them in one slot. Getters and setters read or replace a single reference each. onChange
 * hands every set to the mapper's remapProperties in turn.
 */
package com.lanrobex.office.word.documentModel.styles;

import com.lanrobex.office.word.documentModel.implementation.ChangeListener;
import com.lanrobex.office.word.documentModel.implementation.StyleIndexMapper;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

import java.io.Serializable;

public class PropertyBundle implements ChangeListener, Serializable
{
    private static final long SERIAL_VERSION_UID = 5990343192254033054L;
    private StyleBase borderFormat;
    private StyleBase fontFormat;
    private StyleBase paragraphFormat;
    private StyleBase shadingFormat;
    private StyleBase tabFormat;

    public StyleBase getFontFormat()
    {
        return this.fontFormat;
    }

    public StyleBase getParagraphFormat()
    {
        return this.paragraphFormat;
    }

    public StyleBase getBorderFormat()
    {
        return this.borderFormat;
    }

    public StyleBase getShadingFormat()
    {
        return this.shadingFormat;
    }

    public StyleBase getTabFormat()
    {
        return this.tabFormat;
    }

    @Override
    public void onChange(StyleIndexMapper mapper)
    {
        // All five fields are passed whether or not they were assigned, so remapProperties
        // receives null for any set never given a value.
        mapper.remapProperties(this.shadingFormat);
        mapper.remapProperties(this.paragraphFormat);
        mapper.remapProperties(this.tabFormat);
        mapper.remapProperties(this.borderFormat);
        mapper.remapProperties(this.fontFormat);
    }

    public void setFontFormat(StyleBase format)
    {
        fontFormat = format;
    }

    public void setParagraphFormat(StyleBase format)
    {
        paragraphFormat = format;
    }

    public void setBorderFormat(StyleBase format)
    {
        borderFormat = format;
    }

    public void setShadingFormat(StyleBase format)
    {
        shadingFormat = format;
    }

    public void setTabFormat(StyleBase format)
    {
        tabFormat = format;
    }
}
