/*
 * Collects, as string constants, the namespace URIs for the XML parts of Office Open XML packages:
 * package content types, relationships and document properties; the SpreadsheetML,
 * WordprocessingML, PresentationML and DrawingML vocabularies; and older Microsoft VML and Office
 * extension namespaces. As interface fields they are compile-time constants, inlined into any
 * class that refers to them.
 */
package com.lanrobex.office.excel.packaging;

public interface NamespaceUris {

	public static final String BIBLIOGRAPHY =   "http://schemas.openxmlformats.org/officeDocument/2006/bibliography";
	public static final String CHART =  "http://schemas.openxmlformats.org/drawingml/2006/chart";
	public static final String CONTENT_TYPES =  "http://schemas.openxmlformats.org/package/2006/content-types";
	public static final String CORE_PROPERTIES = "http://schemas.openxmlformats.org/package/2006/metadata/core-properties";
	public static final String CUSTOM_PROPERTIES = "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties";
	public static final String CUSTOM_XML = "http://schemas.openxmlformats.org/officeDocument/2006/customXml";
	/**
	 * These are the Dublin Core namespaces that appear next to CORE_PROPERTIES in core document
	 * properties. Unlike the others, they end with a slash, which is part of the URI and must be
	 * kept for exact matches.
	 */
	public static final String DC_ELEMENTS = "http://purl.org/dc/elements/1.1/";
	public static final String DC_DCMI_TYPE = "http://purl.org/dc/dcmitype/";
	public static final String DC_TERMS = "http://purl.org/dc/terms/";
	public static final String DIAGRAM = "http://schemas.openxmlformats.org/drawingml/2006/diagram";
	/**
	 * A Microsoft extension namespace, separate from DIAGRAM above; the two strings differ and are
	 * not interchangeable.
	 */
	public static final String DIAGRAM_2008 = "http://schemas.microsoft.com/office/drawing/2008/diagram";

	public static final String DOC_PROPS_VTYPES = "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes";
	public static final String DRAWINGML = "http://schemas.openxmlformats.org/drawingml/2006/main";

	public static final String EXTENDED_PROPERTIES = "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties";
	public static final String MARKUP_COMPATIBILITY = "http://schemas.openxmlformats.org/markup-compatibility/2006";
	public static final String MATH = "http://schemas.openxmlformats.org/officeDocument/2006/math";
	/**
	 * The VML namespaces use the urn: form rather than http, but they are compared as plain
	 * strings like the rest.
	 */
	public static final String VML_OFFICE = "urn:schemas-microsoft-com:office:office";
	public static final String PICTURE = "http://schemas.openxmlformats.org/drawingml/2006/picture";
	public static final String PRESENTATIONML = "http://schemas.openxmlformats.org/presentationml/2006/main";
	public static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
	public static final String SCHEMA_LIBRARY = "http://schemas.openxmlformats.org/schemaLibrary/2006/main";
	public static final String SPREADSHEETML = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
	public static final String VML = "urn:schemas-microsoft-com:vml";
	public static final String VML_WORD = "urn:schemas-microsoft-com:office:word";
	public static final String WORDML_2006 = "http://schemas.microsoft.com/office/word/2006/wordml";
	public static final String WORDPROCESSING_DRAWING = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
	public static final String WORDPROCESSINGML = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
	public static final String WORDPROCESSING_SHAPE = "http://schemas.microsoft.com/office/word/2010/wordprocessingShape";
	public static final String WORDPROCESSING_GROUP = "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup";
	public static final String XML_SCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
}
