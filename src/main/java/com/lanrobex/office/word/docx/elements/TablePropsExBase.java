/*
 * Collects table-level properties from a tblPrEx element, or a subclass's element, into one
 * TableProperties set: open creates the set, each bound child handler reports back through one of
 * the sink interfaces this class implements, and close hands the set to the TablePropsSink. tblW,
 * tblCellSpacing and tblInd all report through WidthListener, so separate listener objects route
 * spacing and indent to their own keys while tblW comes here to key 1000. Every callback writes
 * into props, so it must arrive between open and close.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.TableProperties;
import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.elements.ColorElement;

public class TablePropsExBase extends ElementHandler implements JcSink, ShadingTarget, TableLayoutSink, WidthListener, BorderListener 
{
 
	/**
	 * Replaced on each open; close passes this instance to the owner.
	 */
	protected TableProperties props;
    /**
     * Weakly held; set only when the constructor gets a non-null owner.
     */
    protected WeakReference ownerRef;
    /**
     * The constructor reads this context's writer for the border and shading handlers, so a
     * non-null owner needs a non-null context.
     */
    protected WeakReference docRef;
    /**
     * These three route widths from separate children to their own keys; the border-side one
     * receives the tblCellMar sides.
     */
    protected CellSpacingHandler spacingHandler;
    protected TableIndentHandler indentHandler;
    protected TableBorderSideHandler borderSideHandler;
	    
	    public TablePropsExBase(TablePropsSink o, WordReaderContext ctx) 
	    {
	        this("tblPrEx", o, ctx);
	        assert o != null;
	    }
	    
	    public TablePropsExBase(String name, TablePropsSink o, WordReaderContext ctx) 
	    {
	        super(name);
	        // With a null owner no children are bound and the three listener objects stay null.
	        if(o != null)
	        {
	        	ownerRef = new WeakReference(o);
	        	if(ctx != null)
	        		docRef = new WeakReference(ctx);
	            spacingHandler = new CellSpacingHandler(this);
	            indentHandler = new TableIndentHandler(this);
	            borderSideHandler = new TableBorderSideHandler(this);
	            children = new ChildBinding[] { new ColorElement("tblW", new TableWidthHandler(this)), 
	                    new ColorElement("jc", new JcHandler(this)), 
	                    new ColorElement("tblCellSpacing", new TableWidthHandler(spacingHandler)),
	                    new ColorElement("tblInd", new TableWidthHandler(indentHandler)),
	                    new ColorElement("tblBorders", new TableBordersHandler(this, ((WordReaderContext)docRef.get()).getWriter())), 
	                    new ColorElement("shd", new ShadingHandler(this, ((WordReaderContext)docRef.get()).getWriter())), 
	                    new ColorElement("tblLayout", new TableLayoutHandler(this)),
	                    new ColorElement("tblCellMar", new CellMarginsHandler(borderSideHandler, "tblCellMar"))};
	        }
	    }
		    
	    @Override
	    protected void close(final OfficeXmlParser p) 
	    {
	    	((TablePropsSink)ownerRef.get()).setTableProps(this.props);
	    }

	    @Override
	    public void setWidth(final WidthValue value, final String name) {
	        // Only tblW reaches here; the other width children go through the helper listeners.
	        this.props.setProperty(1000, value);
	    }
	    
	  
	    @Override
	    public void open(final String name , final Attributes attrs, final OfficeXmlParser p) throws ParseException2 {
	        super.open(name, attrs, p);
	        this.props = new TableProperties();
	    }
	    
	    @Override
	    public void setBorder(final String name, final BorderValue value) {
	        // top is handled alone; for other names the five checks run in turn and at most one
	        // matches, so insideV sets key 1012 and an unknown name sets nothing.
	        if (name.compareTo("top") == 0) {
	            this.props.setProperty(1007, value);
	        }
	        else {
	            if (name.compareTo("bottom") == 0) {
	                this.props.setProperty(1008, value);
	            }
	            if (name.compareTo("left") == 0) {
	                this.props.setProperty(1009, value);
	            }
	            if (name.compareTo("right") == 0) {
	                this.props.setProperty(1010, value);
	            }
	            if (name.compareTo("insideH") == 0) {
	                this.props.setProperty(1011, value);
	            }
	            if (name.compareTo("insideV") == 0) {
	                this.props.setProperty(1012, value);
	            }
	        }
	    }
	    
	    @Override
	    public void setAlignment(final IntProperty value) {
	        this.props.setProperty(1013, value);
	    }
	    
	    @Override
	    public void setShadingColor(final AutoIntValue value) {
	        this.props.setProperty(1014, value);
	    }
	    
	    @Override
	    public void setShadingFill(final AutoIntValue value) {
	        this.props.setProperty(1015, value);
	    }
	    
	    @Override
	    public void setShadingPattern(final IntProperty value) {
	        this.props.setProperty(1016, value);
	    }
	    
	    @Override
	    public void setTableLayout(final IntProperty value) {
	        this.props.setProperty(1018, value);
	    }
}
