package com.lanrobex.office.xml.writer;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.parser.XmlConstants;

import java.io.IOException;
import java.util.LinkedList;

public abstract class XmlElement extends XmlNode {
	
    protected byte [] tagName;
    // namespace definitions written as xmlns attributes
    protected LinkedList attributes;
    protected byte [] prefix = null;

    public XmlElement(byte [] name)
    {
        tagName = name;
    }
    
    public XmlElement(byte [] name, byte [] prefix)
    {
        tagName = name;
        this.prefix = prefix;
    }
    
    public boolean hasContent()
    {
    	// Always true here, so a subclass that wants a self-closing <name/> must override it.
    	return true;
    }
    
    @Override
    public void writeTo(XmlWriter writer) throws ParseFailureException, IOException
    {
        writer.writeAsciiChar('<');
        if (prefix != null) {
            writer.writeBytes(prefix);
            writer.writeBytes(XmlConstants.COLON);
        } 
        else
            writer.writeNamespacePrefix();
        writer.writeBytes(tagName);
        if (this.attributes != null) {
        	// Namespace declarations go right after the tag name, ahead of the other attributes.
        	// The scope is popped only after the end tag, so it covers all of the content.
        	writer.pushNamespaces(attributes);
        }
        writeAttributes(writer);
        if (!hasContent()) {
        	writer.writeAsciiChar('/');
        	writer.writeAsciiChar('>');
        } else {
        	writer.writeAsciiChar('>');
        	// give overrides a chance to write content
        	writeContent(writer);
        	writer.writeAsciiChar('<');
        	writer.writeAsciiChar('/');
        	// The closing prefix is chosen again here. Content that changes the writer's current
        	// namespace must restore it, or the end tag will not match the start tag.
        	if (prefix != null) {
        		writer.writeBytes(prefix);
        		writer.writeBytes(XmlConstants.COLON);
        	} 
        	else
        		writer.writeNamespacePrefix();        	
        	writer.writeBytes(tagName);
        	writer.writeAsciiChar('>');
        }
        if (this.attributes != null)
        	writer.popScope();
    }
    
    public void writeAttributes(XmlWriter writer) {
    	
    }
    
    public abstract void writeContent(XmlWriter writer) throws ParseFailureException, IOException;
}
