/*
 * A BodyElementHandler bound to the element name "sdtContent", with all of its behaviour
 * inherited.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.ooxml.export.WordReaderContext;

public class SdtContentParser extends BodyElementHandler {
	public SdtContentParser(WordReaderContext context) {
		super("sdtContent", context);
	}

    
} // end of class SdtContentParser
