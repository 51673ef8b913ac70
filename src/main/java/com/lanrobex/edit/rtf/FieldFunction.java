/*
 * Three field-function constants; declaration order fixes their ordinals.
 */
package com.lanrobex.edit.rtf;

public enum FieldFunction {
	ipfnBin, 
	ipfnHex, 
	ipfnSkipDest;
}
