/*
 * Builds a FrameProperties set for one trPr element: open creates a fresh set, the mapped child
 * handlers write into it through the sink callbacks this class implements, and close passes the
 * finished set to the PropertyKeyListener given at construction. The child handlers are created
 * once in the constructor and each keeps a reference back to this object, so all of them share the
 * current props field. Callbacks must therefore arrive after open, or they would find props null
 * or holding the previous row's set.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.MappedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.FlagProperties;
import com.lanrobex.office.word.documentModel.properties.FrameProperties;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.WidthValue;
import com.lanrobex.office.word.handlers.ContentElement;

public class RowPropertiesHandler extends MappedHandler implements InsFinishSink, JcSink, CnfStyleSink, RowHeightSink, WidthListener, DeleteEndListener
{
	/**
	 * Property set for the row being parsed, replaced on every open.
	 */
	protected FrameProperties props;
	/**
	 * Left null when the constructor gets no listener.
	 */
	protected WeakReference ownerRef;
	
	public RowPropertiesHandler(PropertyKeyListener listener)
	{
		super("trPr");
		if(listener != null)
			ownerRef = new WeakReference(listener);
		
		// Keys are the local names of the trPr children this handler reads; each value writes back
		// into this object.
		handlerMap = new HashMap();
        handlerMap.put("cnfStyle", new CnfStyleHandler(this));
        handlerMap.put("cantSplit", new ContentElement("cantSplit", new BooleanShowHandler(this)));
        handlerMap.put("trHeight", new RowHeightHandler(this));
        handlerMap.put("tblHeader", new ContentElement("tblHeader", new BooleanPropertyHandlerN(this)));
        handlerMap.put("tblCellSpacing", new TableWidthHandler(this, "tblCellSpacing"));
        handlerMap.put("jc", new JcHandler(this));
        handlerMap.put("hidden", new ContentElement("hidden", new BooleanPropertyHandler(this)));
        handlerMap.put("del", new DeleteEndHandler(this));
        handlerMap.put("ins", new InsFinishHandler(this));
	}
	
	 /**
	  * Runs after the children of trPr have been handled, so the listener receives the complete
	  * set for this row.
	  */
	 @Override
	 protected void close(final OfficeXmlParser p) throws ParseException2 {
	        super.close(p);
	        ((PropertyKeyListener)ownerRef.get()).accept(this.props);
	    }
	    
	 @Override
	 public void setWidth(final WidthValue value, final String name) {
	        this.props.setProperty(FrameProperties.widthKey, value);
	    }
	 
	 @Override
	 public void open(final String name, final Attributes attrs, final OfficeXmlParser p) throws ParseException2 {
	        super.open(name, attrs, p);
	        // Creating the set after super.open gives each trPr element its own FrameProperties,
	        // which the later callbacks fill.
	        this.props = new FrameProperties();
	    }
	    
	    @Override
	    public void setCnfStyle(final int val) {
	    	props.setProperty(1101, FlagProperties.of(val));
	    }
	    
	    @Override
	    public void finishDelete() {
	        this.props.setProperty(FrameProperties.heightKey, BooleanValue.TRUE);
	    }
	    
	    @Override
	    public void setAlignment(final IntProperty val) {
	        this.props.setProperty(FrameProperties.marginLeftKey, val);
	    }
	    
	    @Override
	    public void setHeightRule(final IntProperty rule) {
	        this.props.setProperty(1103, rule);
	    }
	    
	    @Override
	    public void setHeight(final IntProperty height) {
	        this.props.setProperty(1102, height);
	    }
	    
	    @Override
	    public void finish() {
	        this.props.setProperty(FrameProperties.modeKey, BooleanValue.TRUE);
	    }

}
