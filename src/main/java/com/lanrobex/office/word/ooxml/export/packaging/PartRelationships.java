package com.lanrobex.office.word.ooxml.export.packaging;

import com.lanrobex.office.parser.Relationship;
import com.lanrobex.office.parser.RelationshipCollection;
import com.lanrobex.office.xml.values.StringValue;

/**
 * The relationships of one part of a package being written, with the name of the .rels part that
 * holds them (word/document.xml gives word/_rels/document.xml.rels).
 */
public class PartRelationships extends RelationshipCollection {
	protected String partName;

	public PartRelationships(String sourcePart) {
		// Adds 1 past the last slash, so a name without one gets 0 and its .rels goes under a root
		// _rels/. For word/document.xml, slash is 5.
		int slash = sourcePart.lastIndexOf('/') + 1;
		partName = sourcePart.substring(0, slash) + "_rels/" + sourcePart.substring(slash) + ".rels";
	}

	public String getPartName() {
		return partName;
	}

	/**
	 * Adds a relationship and returns its id, rId1 for the first one.
	 */
	public String add(String type, String target) {
		Relationship rel = new Relationship();
		// The id follows the number of relationships held: the third one added gets rId3.
		rel.id = "rId" + (relationships.size() + 1);
		rel.type = new StringValue(type);
		rel.target = target.getBytes();
		relationships.add(rel);
		return rel.id;
	}
}
