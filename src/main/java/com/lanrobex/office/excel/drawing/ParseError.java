/*
 * Outcome codes that XmlPartParser stores in errorCode during a parse.
 */
package com.lanrobex.office.excel.drawing;

public enum ParseError {
	ErrNone,
	EBadTag,

	EBadXml
}
