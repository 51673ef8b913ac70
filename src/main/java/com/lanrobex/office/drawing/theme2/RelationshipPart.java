/*
 * Loads the relationships of one package part from the zip, looking for the part's entry in the
 * _rels folder next to it.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.office.parser.RelationshipCollection;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class RelationshipPart extends RelationshipCollection {
	public RelationshipPart(ZipFile zip, String baseDir, String name)
			throws IOException,
			ParserConfigurationException, SAXException {

		// For baseDir "theme/" and name "theme1.xml" the entry looked up is
		// "theme/_rels/theme1.xml.rels".
		String relName = new String(baseDir);
		relName += "_rels/";
		relName += name;
		relName += ".rels";

		ZipEntry entry = zip.getEntry(relName);
		// A part without a rels entry leaves the collection unloaded and raises no error.
		if (entry != null) {
			load(zip.getInputStream(entry));
		}
	}
}
