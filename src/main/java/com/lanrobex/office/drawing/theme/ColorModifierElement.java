/*
 * Changes a shared ARGB value in place for the tint, shade and alpha children of a color element,
 * and sends other children to the fallback handler. Each val is turned into a factor k =
 * val*8/3125, so 100000 gives 256.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.util.ArgbHolder;

import org.apache.poi.hslf.model.ShapeColors;
import org.xml.sax.Attributes;

public class ColorModifierElement extends ElementHandler2
{
	public ColorModifierElement(ArgbHolder color)
    {
    	this.color = color;
    }
	
	/**
	 * Scales each color channel by k/256 and keeps alpha. Example: val 50000 gives k 128, so red
	 * 200 becomes 200*128 >> 8 = 100.
	 */
	public void applyShade(OfficeXmlParser parser, Attributes attribs)
    {
        String s = getAttribute(attribs, "val", parser);
        if(s != null)
        {
            int k = (Integer.parseInt(s) << 3) / 3125;
            int argb = color.argb;
            color.argb = ShapeColors.make_color(((ShapeColors.red(argb) * k) >> 8), ((ShapeColors.green(argb) * k) >> 8), ((ShapeColors.blue(argb) * k) >> 8), ShapeColors.alpha(argb));
        }
    }
	
	/**
	 * Blends each channel toward 255: m is (255 - k) << 8, since the shift binds after the
	 * subtraction, and each channel becomes (c*k + m) >> 8. Example: val 50000 gives k 128 and m
	 * 32512, so red 200 becomes 58112 >> 8 = 227 and red 0 becomes 127.
	 */
	public void applyTint(OfficeXmlParser parser, Attributes attribs)
    {
        String s = getAttribute(attribs, "val", parser);
        if(s != null)
        {
            int k = (Integer.parseInt(s) << 3) / 3125;
            int m = 255 - k << 8;
            int argb = color.argb;
            color.argb = ShapeColors.make_color(((ShapeColors.red(argb) * k) + m >> 8), ((ShapeColors.green(argb) * k) + m >> 8), ((ShapeColors.blue(argb) * k) + m >> 8), ShapeColors.alpha(argb));
        }
    }
	
	@Override
	public Namespace getRootElement(OfficeXmlParser parser)
    {
        return parser.findAttributeById(-1000);
    }
	
	public void applyAlpha(OfficeXmlParser parser, Attributes attribs)
    {
        String s = getAttribute(attribs, "val", parser);
        if(s != null)
        {
            int i = Integer.parseInt(s);
            // 100000 maps to 256, which is held to 255 to fit the byte; 50000 gives alpha 128.
            i = Math.min((i << 3) / 3125, 255);
            // Replaces the top byte with the new alpha and keeps the RGB bits.
            color.argb = i << 24 | 0xffffff & color.argb;
        }
    }
	
	@Override
	public void startChild(OfficeXmlParser parser, String qname, Attributes attribs)
    {
        String s = getLocalName(qname, parser);
        if(s.compareTo("tint") == 0)
            applyTint(parser, attribs);
        else
        if(s.compareTo("shade") == 0)
            applyShade(parser, attribs);
        else
        if(s.compareTo("alpha") == 0)
            applyAlpha(parser, attribs);
        else
            parser.useFallbackHandler();
    }

   ArgbHolder color;
}
