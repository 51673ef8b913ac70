/*
 * Drives parsing of a tbl element through a chain of start-tag handlers held in startHandler: open
 * resets the flags and installs TableEntryHandler, which hands off to TableChildHandler and then
 * RowHandler as children arrive. open calls endNumbering and close calls beginStyles on the
 * WordReaderContext, and setTableProps forwards the parsed tblPr set to the same context.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.ScopedHandler;
import com.lanrobex.office.word.documentModel.properties.TableProperties;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

public class TableHandler extends ScopedHandler implements TablePropsSink
{
    /**
     * Set by TableChildHandler once tblGrid is read; reset on each open.
     */
    protected boolean gridParsed;
    protected boolean propsParsed;
    /**
     * Created once and reinstalled as the start handler on every open.
     */
    protected TableEntryHandler entryHandler;
    /**
     * Weak reference to the reader context, null when none is given; child handlers read it
     * through this field.
     */
    protected WeakReference docRef;

    public TableHandler(WordReaderContext document) 
    {
        super("tbl");
        entryHandler = new TableEntryHandler(this);
        if(document != null)
        	docRef = new WeakReference(document);
    }
    
    /**
     * Returns true only for bookmarkStart and bookmarkEnd. For any other tag the caller goes on to
     * TableChildHandler.
     */
    public boolean handleBookmark(OfficeXmlParser p, final String tag, final Attributes attrs) throws ParseException2
    {
         final String ln = super.localName(tag, p);
         boolean handled = false;
         if(ln.compareTo("bookmarkStart") == 0) 
         {
             this.dispatch(new BookmarkStartHandler((WordReaderContext) docRef.get()), p, tag, attrs);
             handled = true;
         }
         else
         {
	         if(ln.compareTo("bookmarkEnd") == 0) 
	         {
	             this.dispatch(new BookmarkEndHandler((WordReaderContext) docRef.get()), p, tag, attrs);
	             handled = true;
	         }
	         // tblPr and tblGrid are left to the caller. Any other tag besides bookmarkEnd is sent
	         // to the fallback handler here.
	         else if(ln.compareTo("tblPr") != 0 && ln.compareTo("tblGrid") != 0)
	         {
	             p.useFallbackHandler();
	         }
         }
         return handled;
    }
    
    /**
     * Unlike handleBookmark, sends every tag other than the two bookmarks, tblPr and tblGrid
     * included, to the fallback handler; RowHandler uses it for non-row siblings.
     */
    public void handleChild(final OfficeXmlParser p, final String tag, final Attributes attrs)  throws ParseException2
    {
         final String ln = super.localName(tag, p);
         if(ln.compareTo("bookmarkStart") == 0) 
         {
             this.dispatch(new BookmarkStartHandler((WordReaderContext)docRef.get()), p, tag, attrs);
         }
         else
         {
        	 if(ln.compareTo("bookmarkEnd") == 0) 
        		 this.dispatch(new BookmarkEndHandler((WordReaderContext) docRef.get()), p, tag, attrs);
        	 else
        		 p.useFallbackHandler();
         }
    }
            
    
    @Override
    public void close(final OfficeXmlParser p)
    {  
    	((WordReaderContext)docRef.get()).beginStyles();
    }

    @Override
    public void setTableProps(final TableProperties props) {
    	((WordReaderContext)docRef.get()).clearTableProperties(props);
    }
    
   
    @Override
    public void open(final String name, final Attributes attrs, final OfficeXmlParser p) throws ParseException2 {
        super.open(name, attrs, p);
        ((WordReaderContext)docRef.get()).endNumbering();
        // Resetting here means each tbl starts with the entry handler and no tblPr or tblGrid
        // seen, even if this handler parsed a table before.
        this.startHandler = this.entryHandler;
        this.gridParsed = false;
        this.propsParsed = false;
    }
}
