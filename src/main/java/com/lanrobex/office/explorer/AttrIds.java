/*
 * Holds two attribute resource ids as literal int constants.
 */
package com.lanrobex.office.explorer;

public final class AttrIds {

	public final static int bookmark_bar = 0x7f010000;

	public final static int bookmark_icon = 0x7f010001;

}
