/*
 * Public string constants for the calcChain part: the purl.oclc.org main namespace, a
 * schemas.openxmlformats.org relationship type and the content type.
 */
package com.lanrobex.office.excel.xlsx.workbook.constants;

public  class CalcChainConstants {
	public static final String NAMESPACE = "http://purl.oclc.org/ooxml/spreadsheetml/main";
    public static final String RELATIONSHIP_TYPE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/calcChain";
    public static final String CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.calcChain+xml";
}
