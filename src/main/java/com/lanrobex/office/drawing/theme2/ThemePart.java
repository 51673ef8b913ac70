/*
 * Parses one theme XML part from a zip package into a Theme. The constructor splits the part name
 * into folder and file name, loads the part's relationships from the matching _rels entry, and
 * installs the namespace mappings. parse then opens the part's entry and hands it to the XmlPart
 * parser, with ThemeHandler supplied as the theme handler.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.office.parser.ElementHandler2;
import com.lanrobex.office.parser.HandlerMapping;
import com.lanrobex.office.parser.Namespace;
import com.lanrobex.office.parser.PartException;
import com.lanrobex.office.parser.ProgressListener;
import com.lanrobex.office.parser.XmlPart;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ThemePart extends XmlPart {

	protected RelationshipPart relationships;	
	protected String partName;
	protected String baseDir;
	
	protected ThemeHandler themeHandler;
	
	
	/**
	 * Namespace URIs map to numeric ids; -1000 is the DrawingML id that the fill and line style
	 * handlers register under, and a null URI maps to 0.
	 */
	protected static final  HandlerMapping[] mappings = new HandlerMapping[]{
		new HandlerMapping( "http://schemas.openxmlformats.org/drawingml/2006/main", -1000 ),
		new HandlerMapping( "http://schemas.openxmlformats.org/officeDocument/2006/relationships", -200 ),
		new HandlerMapping( null, 0 )
	};

	public ThemePart(ZipFile file, String partName, Theme theme) throws IOException, ParserConfigurationException, SAXException {
		super(file);
		
		this.partName = partName;
		
		themeHandler = new ThemeHandler(theme);
		
		
		// For "theme/theme1.xml" the slash is at 5, giving baseDir "theme/" and name "theme1.xml";
		// with no slash, lastIndexOf returns -1, so baseDir is empty and name is the whole part
		// name.
		final int slash = partName.lastIndexOf('/');
		baseDir = partName.substring(0, slash+1);
		
		
		
		final String name = partName.substring(slash+1);
		
		relationships = new RelationshipPart(file, baseDir, name);
		
		setMappings(mappings);
		
	}

	@Override
	public Namespace getRootHandler() {
		// The root is the namespace registered as -1000 in the mappings above.
		return getNamespaceById(-1000);
	}

	public void parse( ProgressListener progress ) throws IOException,
			ParserConfigurationException, SAXException {

		super.parse(openPart(), progress);

	}

	@Override
	public ElementHandler2 getThemeHandler() {
		return themeHandler;
		
		
	}

	public InputStream openPart() throws PartException, IOException {

		return openEntry(partName);
	}
	
	
	
	
	
	
}
