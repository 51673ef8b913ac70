/*
 * Receives the completed SectionPropertyIds map, together with the parser, from SectPrHandler when
 * a sectPr element ends.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;

public interface SectionListener {
    public void onSectionComplete(OfficeXmlParser parser, SectionPropertyIds bits);
}
