/*
 * Receives the line spacing LineSpacingHandler derives from lnSpc.
 */
package com.lanrobex.office.a.a.a.text;

public interface SpacingSink {

	void setLineSpacing(int value);

}
