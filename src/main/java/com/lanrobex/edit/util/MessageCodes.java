/*
 * Holds eleven message code constants as strings, each value matching the number in its field
 * name, from "1000" to "1010".
 */
package com.lanrobex.edit.util;

/**
 * Message codes.
 */
public final class MessageCodes {
	
	public final static String CODE_1000 = "1000";
	public final static String CODE_1001 = "1001";
	
	public final static String CODE_1002 = "1002";
	
	public final static String CODE_1003 = "1003";
	
	public final static String CODE_1004 = "1004";
	public final static String CODE_1005 = "1005";
	public final static String CODE_1006 = "1006";
	public final static String CODE_1007 = "1007";
	public final static String CODE_1008 = "1008";
	public final static String CODE_1009 = "1009";
	public final static String CODE_1010 = "1010";
}
