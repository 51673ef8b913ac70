/*
 * Public string constants for a chartsheet part: the purl.oclc.org main namespace, the chartsheet
 * relationship type and the chartsheet content type.
 */
package com.lanrobex.office.excel.xlsx.workbook.constants;

public class ChartSheetConstants {
	
	public static  final String NAMESPACE = "http://purl.oclc.org/ooxml/spreadsheetml/main";
	
	public static final String RELATIONSHIP_TYPE ="http://purl.oclc.org/ooxml/officeDocument/relationships/chartsheet";
	
	public static final String CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.chartsheet+xml";

}
