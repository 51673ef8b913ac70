/*
 * Public string constants for the calcChain part: the main namespace URI, the purl.oclc.org
 * relationship type and the content type.
 */
package com.lanrobex.office.excel.xlsx.workbook.constants;

public class CalcChainConstantsU {
	
	public static final String NAMESPACE = "http://purl.oclc.org/ooxml/spreadsheetml/main";
    public static final String RELATIONSHIP_TYPE = "http://purl.oclc.org/ooxml/officeDocument/relationships/calcChain";
    public static final String CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.calcChain+xml";

}
