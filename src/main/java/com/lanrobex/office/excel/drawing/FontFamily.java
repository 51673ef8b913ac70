/*
 * Font family choices, where ENotSet is FontBuilder's starting value.
 */
package com.lanrobex.office.excel.drawing;

enum FontFamily {
	ENotSet, ERoman, ESwiss, EModern, EScript, EDecorative
}
