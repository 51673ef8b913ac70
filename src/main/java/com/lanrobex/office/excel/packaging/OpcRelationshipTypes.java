/*
 * Holds relationship-type URIs as string constants, each naming the kind of part a relationship
 * targets.
 */
package com.lanrobex.office.excel.packaging;

public interface OpcRelationshipTypes {
	/* Package
	 * ----------- */
	public static final String coreProperties = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
	public static final String thumbnail = "http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail";
	
	/**
	 * These two use the officeDocument namespace rather than the package one above.
	 */
	public static final String extendedProperties = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties";
	public static final String customProperties = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties";
}
