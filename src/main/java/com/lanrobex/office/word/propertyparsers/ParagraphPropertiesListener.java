package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.word.documentModel.properties.DefaultProperties;

/**
 * Receives one property set per pPr, built fresh each time.
 */
public interface ParagraphPropertiesListener {

	/**
	 * When this Listener is called, the parsing of &lt;w:pPr&gt; is finished
	 * and this listener receives the parsed properties.
	 */
	public void accept(DefaultProperties resolver);
}
