/*
 * Offers one static style lookup that takes a reader and a style id, reads nothing, and returns
 * null.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.documentModel.properties.DefaultProperties;

public class StyleLookup
{
	
	public static DefaultProperties readStyle(DocumentStreamReader reader,
			short styleId)
	{
		return null;
	}
	
}
