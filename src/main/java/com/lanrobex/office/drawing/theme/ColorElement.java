/*
 * Parses one color element. startChild reads whichever color child appears (scrgbClr, srgbClr,
 * hslClr, sysClr, schemeClr or prstClr), turns it into an ARGB value and dispatches a
 * ColorModifierElement sharing the same ArgbHolder, so tint, shade and alpha children change that
 * value in place. When the element ends, finish stores the result in the ColorMap under the
 * element's own local name. A child that yields no color goes to the fallback handler and leaves
 * colorValue unchanged.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.util.ArgbHolder;
import com.lanrobex.office.util.ColorParser;

import org.xml.sax.Attributes;

public class ColorElement extends ElementHandler2
{
	public ColorElement(ColorMap colorMap)
    {
        this.colorMap = colorMap;
    }

	/**
	 * hue, sat and lum are all required, else ParseException2; each is divided by 21600000 before
	 * hslToColor, and text that is not a number throws NumberFormatException from new Double.
	 */
	private Color2 parseHsl(OfficeXmlParser parser, Attributes attribs)
            throws ParseException2
    {
        String h = attribs.getValue("hue");
        String s = attribs.getValue("sat");
        String l = attribs.getValue("lum");
        if(h == null || s == null || l == null)
            throw new ParseException2();
        double h1 = (new Double(h)).doubleValue() / 21600000D;
        double s1 = (new Double(s)).doubleValue() / 21600000D;
        double l1 = (new Double(l)).doubleValue() / 21600000D;
        return hslToColor(h1, s1, l1);
    }

    private Color2 parsePresetColor(OfficeXmlParser parser, Attributes attribs)
    {
        return new Color2(0, 0, 0);
    }

    /**
     * All three channels are required and must be integer text; each is scaled by 255/100000 with
     * integer division, so 100000 gives 255 and 50000 gives 127.
     */
    private Color2 parseScRgb(OfficeXmlParser parser, Attributes attribs)
            throws ParseException2
    {
        String r = attribs.getValue("r");
        String g = attribs.getValue("g");
        String b = attribs.getValue("b");
        if(r == null || g == null || b == null)
        {
            throw new ParseException2();
        } else
        {
            Integer rInt = Integer.valueOf((new Integer(r)).intValue() * 255 / 100000);
            Integer gInt = Integer.valueOf((new Integer(g)).intValue() * 255 / 100000);
            Integer bInt = Integer.valueOf((new Integer(b)).intValue() * 255 / 100000);
            return new Color2(rInt.intValue(), gInt.intValue(), bInt.intValue());
        }
    }

    /**
     * A missing val gives null here, which sends the child to the fallback handler in startChild.
     */
    private Color2 parseScheme(OfficeXmlParser parser, Attributes attribs)
    {
        String val = attribs.getValue("val");
        return val != null ? colorMap.getColor(val) : null;
    }

    private Color2 parseSrgb(OfficeXmlParser parser, Attributes attribs)
            throws ParseException2
    {
        String val = attribs.getValue("val");
        if(val == null)
            throw new ParseException2();
        else
            return parseHexColor(val);
    }

    private Color2 parseSys(OfficeXmlParser parser, Attributes attribs)
    {
        return parseHexColor(attribs.getValue("lastClr"));
    }

    /**
     * Nothing is stored unless a color child set colorValue during this element; the stored color
     * uses the ARGB as changed by any modifiers.
     */
    @Override
    protected void finish(OfficeXmlParser parser)
            throws ParseException2
    {
        if(colorValue != null)
            colorMap.putColor(elementName, new Color2(colorValue.argb, true));
        super.finish(parser);
    }

    @Override
    public void startElement(String tag, Attributes attribs, OfficeXmlParser parser)
            throws ParseException2
    {
        // colorValue is cleared for each element so a color left from an earlier element is not
        // stored again under this name.
        super.startElement(tag, attribs, parser);
        elementName = getLocalName(tag, parser);
        colorValue = null;
    }

    // HSL colors are not converted; they always yield black.
    public Color2 hslToColor(double h, double s, double l)
    {
        return new Color2(0, 0, 0);
    }

    public Color2 parseHexColor(String colorValue)
    {
        return new Color2(ColorParser.parseColor(colorValue));
    }

    @Override
    public Namespace getRootElement(OfficeXmlParser parser)
    {
        return parser.findAttributeById(-1000);
    }

    public Color2 defaultColor(String tag)
    {
        return new Color2(0, 0, 0);
    }

    @Override
    public void startChild(OfficeXmlParser parser, String qname, Attributes attribs)
            throws ParseException2
    {
        // The tests are separate ifs rather than an else chain, but a tag equals at most one of
        // the names, so at most one parser runs.
        String tag = getLocalName(qname, parser);
        Color2 color = null;
        if(tag.compareTo("scrgbClr") == 0)
            color = parseScRgb(parser, attribs);
        if(tag.compareTo("srgbClr") == 0)
            color = parseSrgb(parser, attribs);
        if(tag.compareTo("hslClr") == 0)
            color = parseHsl(parser, attribs);
        if(tag.compareTo("sysClr") == 0)
            color = parseSys(parser, attribs);
        if(tag.compareTo("schemeClr") == 0)
            color = parseScheme(parser, attribs);
        if(tag.compareTo("prstClr") == 0)
            color = parsePresetColor(parser, attribs);
        if(color != null)
        {
            // A fresh holder for each color child lets the dispatched modifier handler and finish
            // share one object without changing an earlier holder.
            colorValue = new ArgbHolder();
            colorValue.argb = color.getArgb();
            dispatch(new ColorModifierElement(colorValue), parser, qname, attribs);
        } else
        {
            parser.useFallbackHandler();
        }
    }

    ArgbHolder colorValue;
    protected String elementName;
    protected ColorMap colorMap;
}
