/*
 * Public string constants for a dialogsheet part: the purl.oclc.org main namespace, the
 * dialogsheet relationship type and the dialogsheet content type.
 */
package com.lanrobex.office.excel.xlsx.workbook.constants;

public class DialogSheetConstants {
	
	public static final String NAMESPACE = "http://purl.oclc.org/ooxml/spreadsheetml/main";
    
	public static final String RELATIONSHIP_TYPE = "http://purl.oclc.org/ooxml/officeDocument/relationships/dialogsheet";
    
	public static final String CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.dialogsheet+xml";
    
	

}
