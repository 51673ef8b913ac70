/*
 * Callback that receives a finished section's properties together with the parser that produced
 * them.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;

public interface SectionPropertiesListener {

	public void accept(OfficeXmlParser x, SectionPropertyIds e);
}
