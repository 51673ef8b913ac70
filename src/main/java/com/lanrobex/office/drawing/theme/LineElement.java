/*
 * Parses a line element into a new LineProperties: width comes from the w attribute, dash style
 * from a prstDash child, and color from whichever fill child runs, since the fill handlers report
 * back through consumeFill. When the element ends the properties go to the LineRefTarget, which
 * also supplies the theme the fill handlers ask for.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.a.a.a.fill.FillConsumer;
import com.lanrobex.office.a.a.a.fill.GradientFillHandler;
import com.lanrobex.office.a.a.a.fill.NoFillHandler;
import com.lanrobex.office.a.a.a.fill.PatternFillHandler;
import com.lanrobex.office.a.a.a.fill.SolidFillHandler;
import com.lanrobex.office.drawing.theme2.LineProperties;
import com.lanrobex.office.drawing.theme2.ParagraphStyle;
import com.lanrobex.office.drawing.theme2.Theme;

import org.xml.sax.Attributes;

public class LineElement
    extends ElementHandler
    implements FillConsumer
{
	public LineElement(LineRefTarget ref)
    {
	    super(-1000, null);
	    this.parent = ref;
	    childBindings = new ChildBinding[] { 
					new ChildBinding(-1000, "noFill", new NoFillHandler(this)),
					new ChildBinding(-1000, "solidFill",new SolidFillHandler(this)),
					new ChildBinding(-1000, "gradFill", new GradientFillHandler(this)),
					new ChildBinding(-1000, "pattFill", new PatternFillHandler(this))
    			};
    }
    
    @Override
    public void startElement(String tag, Attributes attribs, OfficeXmlParser parser)
        throws ParseException2
    {
        // A fresh object for each element, created before the base start so children fill this one
        // and the line already passed to the parent is not changed.
        lineProps = new LineProperties();
        String ww = getAttribute(attribs, "w", parser);
        if(ww != null)
            lineProps.width = Integer.parseInt(ww);
        super.startElement(tag, attribs, parser);
    }
    
    @Override
    protected void finish(OfficeXmlParser parser)
        throws ParseException2
    {
        parent.consumeLine(lineProps);
        super.finish(parser);
    }
    
    /**
     * fillType becomes 0 when ps.fillType is -1 and 1 otherwise. The color checks run in order and
     * later ones win: lineColor when set, then the first gradient stop when any stop exists.
     * Example: a gradient with stops and a lineColor ends with the first stop as fillColor.
     */
    @Override
    public void consumeFill(ParagraphStyle ps)
    {
        lineProps.fillType = 1;
        if(ps.fillType == -1)
            lineProps.fillType = 0;
        if(ps.fillType == 0)
            lineProps.fillColor = ps.lineColor;
        if(ps.lineColor != null)
            lineProps.fillColor = ps.lineColor;
        if(ps.gradientStops != null && ps.gradientStops.size() > 0)
            lineProps.fillColor = (Color2)ps.gradientStops.elementAt(0);
    }
    
    LineRefTarget parent;
    LineProperties lineProps;
    
	@Override
	public Theme getTheme()
	{
		return parent.getTheme();
	}
	
	/**
	 * prstDash is read here, and the base startChild still runs after it so bound fill children
	 * are dispatched as usual.
	 */
	@Override
	public void startChild(OfficeXmlParser parser, String qname, Attributes attribs)
	        throws ParseException2
    {
        String tag = getLocalName(qname, parser);
        if(tag.compareTo("prstDash") == 0){
        	parseDash(parser, attribs);
        }
        super.startChild(parser, qname, attribs);
    }
	
	// Maps the preset dash name to the line's dash style code.
	private void parseDash(OfficeXmlParser parser, Attributes attribs){
        String val = getAttribute(attribs, "val", parser);
        if (val != null)
        {
	        if(val.equals("solid"))
	            lineProps.dashStyle = 0;
	        if(val.equals("dot"))
	            lineProps.dashStyle = 2;
	        if(val.equals("dash"))
	            lineProps.dashStyle = 6;
	        if(val.equals("lgDash"))
	            lineProps.dashStyle = 7;
	        if(val.equals("dashDot"))
	            lineProps.dashStyle = 3;
	        if(val.equals("lgDashDot"))
	            lineProps.dashStyle = 9;
	        if(val.equals("sysDash"))
	            lineProps.dashStyle = 1;
	        if(val.equals("sysDot"))
	            lineProps.dashStyle = 5;
	        if(val.equals("sysDashDot"))
	            lineProps.dashStyle = 3;
	        if(val.equals("sysDashDotDot"))
	            lineProps.dashStyle = 4;
        }
	}
}
