/*
 * Two destination constants; declaration order fixes their ordinals.
 */
package com.lanrobex.edit.rtf;

public enum Destination {
	idestPict, 
	idestSkip
}
