package com.lanrobex.office.parser;

import java.nio.charset.StandardCharsets;

/**
 * The fixed names and strings the XML writers put out, as bytes.
 */
public class XmlConstants {
	public static final byte[] XML_HEADER = bytes("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
	public static final byte[] NEW_LINE = bytes("\r\n");
	public static final byte[] COLON = bytes(":");
	public static final byte[] XMLNS = bytes("xmlns");
	public static final byte[] VAL = bytes("val");
	public static final byte[] TRUE_VALUE = bytes("true");
	public static final byte[] FALSE_VALUE = bytes("false");
	public static final byte[] ID_ATTRIBUTE = bytes("id");
	public static final byte[] RELATIONSHIPS = bytes("Relationships");
	public static final byte[] RELATIONSHIP = bytes("Relationship");
	public static final byte[] ID = bytes("Id");
	public static final byte[] TYPE = bytes("Type");
	public static final byte[] TARGET = bytes("Target");
	public static final byte[] TARGET_MODE = bytes("TargetMode");
	public static final byte[] SETTINGS_HEADER = bytes("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n");
	/** Nothing: the settings' start tag, with the source's namespaces, is the first record copied after it. */
	public static final byte[] SETTINGS_OPEN_TAG = bytes("");

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
