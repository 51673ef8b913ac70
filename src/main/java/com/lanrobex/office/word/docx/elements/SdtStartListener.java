/*
 * Row-level counterpart of SdtHandler: inside a table row's sdt element, an sdtContent child
 * switches the row to TableRowChildHandler until sdtContent ends, so its children are read as row
 * children; any other child goes to the fallback handler.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.ElementEndHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.StartTagHandler;

class SdtStartListener implements StartTagHandler
{
    /**
     * Weak reference to the owning row handler, read on each start tag.
     */
    WeakReference rowRef;
	
    public SdtStartListener(TableRowHandler tableRowHandler) 
    {
    	super();
    	rowRef = new WeakReference(tableRowHandler);
	}
    
    @Override
    public void handleStart(final OfficeXmlParser p, final String tag, final Attributes attrs) {
    	TableRowHandler row = (TableRowHandler) rowRef.get();
        final String ln = row.localName(tag, p);
        if(ln.compareTo("sdtContent") == 0)
        {
            row.pushEndHandler(new ElementEndHandler(row, "sdtContent"));
            row.pushStartHandler(new TableRowChildHandler(row));
        }
        else
            p.useFallbackHandler();
    }
 
}
