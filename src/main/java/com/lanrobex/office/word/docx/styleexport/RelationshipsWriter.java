/*
 * Writes a relationships root element that uses the empty-prefix package namespace, and leaves its
 * content to the collection's own write method.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.XmlConstants;
import com.lanrobex.office.parser.RelationshipCollection;
import com.lanrobex.office.xml.writer.NamespacedElement;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;
import java.util.LinkedList;

public class RelationshipsWriter extends NamespacedElement
{
	protected RelationshipCollection relationships;
	
	public RelationshipsWriter(RelationshipCollection relationships)
	{
		super(XmlConstants.RELATIONSHIPS);
		
		attributes = new LinkedList();
		
		namespace = new XmlNamespace("", "http://schemas.openxmlformats.org/package/2006/relationships");
		
		attributes.add(namespace);
		
		// With a null collection the field stays null, and the call in writeContent then throws
		// NullPointerException.
		if (relationships != null)
			this.relationships = relationships;
	}

	@Override
	public void writeContent(XmlWriter writer) throws IOException
	{
		relationships.write(writer);
	}
}
