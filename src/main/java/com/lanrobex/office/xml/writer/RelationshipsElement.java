/*
 * Root element that lists package relationships. It declares the relationships namespace with an
 * empty prefix, so its tag and attribute names are written unprefixed. writeContent writes one
 * Relationship element per entry of the collection, in iteration order.
 */
package com.lanrobex.office.xml.writer;

import com.lanrobex.office.parser.Relationship;
import com.lanrobex.office.parser.RelationshipCollection;
import com.lanrobex.office.parser.XmlConstants;

import java.util.Collection;
import java.util.LinkedList;

public class RelationshipsElement extends NamespacedElement {
	
	protected RelationshipCollection relationships;
	
    public RelationshipsElement (RelationshipCollection relationships) {
        super (XmlConstants.RELATIONSHIPS);
        attributes = new LinkedList();

        namespace = new XmlNamespace("", "http://schemas.openxmlformats.org/package/2006/relationships");
        attributes.add(namespace);
        if (relationships != null)
            this.relationships = relationships;
    }
    
    @Override
    public void writeContent(XmlWriter writer)
    {
    	Collection<Relationship> col = relationships.getRelationships();
    	for (Relationship rel : col) {
    		writer.writeRelationship(rel);
    	}
    }

   }
