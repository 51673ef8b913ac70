/*
 * Collects the tab stops of a tabs element: open starts an empty list, handleStart turns each tab
 * child carrying both val and pos into an IntTriple of alignment, position and leader codes, and
 * close wraps the list in an ObjectList for the TabStopsSink. Start tags other than tab, and tab
 * tags missing val or pos, add nothing.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.NamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.IntTriple;
import com.lanrobex.office.word.documentModel.properties.ObjectList;

public class TabsHandler extends NamedHandler
{
	/**
	 * Rebuilt on each open, so the list holds only the current tabs element's stops.
	 */
	protected ArrayList tabs;
	/**
	 * Left null when constructed without a sink.
	 */
	protected WeakReference owner;
	
	public TabsHandler(TabStopsSink o)
	{
		super("tabs");
		if(o != null)
			owner = new WeakReference(o);
	}
	
	  @Override
	  protected void close(final OfficeXmlParser p) throws ParseException2 
	    {
	        // The sink gets the list after super.close, wrapped in a new ObjectList.
	        super.close(p);
	        ((TabStopsSink)owner.get()).setTabStops(new ObjectList(tabs));
	    }

	    @Override
	    public void open(final String name, final Attributes attrs, final OfficeXmlParser p) throws ParseException2 {
	        super.open(name, attrs, p);
	        tabs = new ArrayList();
	    }
      
	    @Override
	    public void handleStart(final OfficeXmlParser p, final String tag, final Attributes attrs) {
	        final String ln = this.localName(tag, p);
	        if (ln.compareTo("tab") == 0) {
	            int align = 0;
	            int leader = 0;
	            int pos = 0;
	            final String alignStr = this.getAttribute(attrs, "val", p);
	            final String posStr = this.getAttribute(attrs, "pos", p);
	            // Both val and pos are required; returning here also skips the fallback call
	            // below.
	            if (alignStr == null || posStr == null) {
	                return;
	            }
	            final String leaderStr = this.getAttribute(attrs, "leader", p);
	            // leader: 0 = unset, 1 = none, 2..6 = dot, hyphen, underscore, heavy, middleDot
	            leader = 0;
	            if (leaderStr != null) {
	                // Unknown leader names, like an absent attribute, keep 0; at most one of the
	                // following checks matches.
	                leader = ((leaderStr.compareTo("none") == 0) ? 1 : 0);
	                if (leaderStr.compareTo("dot") == 0) {
	                    leader = 2;
	                }
	                if (leaderStr.compareTo("hyphen") == 0) {
	                    leader = 3;
	                }
	                if (leaderStr.compareTo("underscore") == 0) {
	                    leader = 4;
	                }
	                if (leaderStr.compareTo("heavy") == 0) {
	                    leader = 5;
	                }
	                if (leaderStr.compareTo("middleDot") == 0) {
	                    leader = 6;
	                }
	            }
	            // Integer.decode accepts decimal, 0x or # hex and leading-zero octal, so
	            // pos="0720" decodes as octal 464, not 720; a non-numeric pos throws
	            // NumberFormatException.
	            pos = Integer.decode(posStr);
	            if (alignStr.compareTo("clear") == 0) {
	            }
	            // alignment: 0 = clear/other, 1..6 = left, center, right, decimal, bar, num
	            align = ((alignStr.compareTo("left") == 0) ? 1 : 0);
	            if (alignStr.compareTo("center") == 0) {
	                align = 2;
	            }
	            if (alignStr.compareTo("right") == 0) {
	                align = 3;
	            }
	            if (alignStr.compareTo("decimal") == 0) {
	                align = 4;
	            }
	            if (alignStr.compareTo("bar") == 0) {
	                align = 5;
	            }
	            if(alignStr.compareTo("num") == 0)
	            	align = 6;
	            // Example: val="decimal" pos="2160" leader="dot" gives IntTriple(4, 2160, 2).
	            IntTriple t = new IntTriple(align, pos, leader);
	            tabs.add(t);
	            // Hands the tab element itself to the fallback handler once its attributes are
	            // read.
	            p.useFallbackHandler();
	            return;
	        }
	    }
}
