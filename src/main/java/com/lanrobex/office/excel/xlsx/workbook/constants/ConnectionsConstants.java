/*
 * Public string constants for the connections part: the purl.oclc.org main namespace, the
 * connections relationship type and the connections content type.
 */
package com.lanrobex.office.excel.xlsx.workbook.constants;

public class ConnectionsConstants {
	
	public static final String NAMESPACE = "http://purl.oclc.org/ooxml/spreadsheetml/main";
    public static final String RELATIONSHIP_TYPE = "http://purl.oclc.org/ooxml/officeDocument/relationships/connections";
    public static final String CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.connections+xml";
}
