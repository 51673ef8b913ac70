/*
 * Enumerates part kinds ESStrings, EStyles and ETheme, with EOther for everything else.
 */
package com.lanrobex.office.excel.drawing;

public enum PartType {
	ESStrings, EStyles, ETheme, EOther
}
