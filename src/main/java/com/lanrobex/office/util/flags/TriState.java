/*
 * Three-valued flag: not yet set, explicitly false, or explicitly true.
 */
package com.lanrobex.office.util.flags;

public enum TriState {
	UNSET, FALSE, TRUE,
}
