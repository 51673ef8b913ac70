/*
 * Page size and margins for an RtfParser, in twips as the width and height field names say;
 * titlePage and landscape start false and gutter starts at 1.
 */
package com.lanrobex.edit.rtf;

class PageSetup {
	int widthTwips;
	int heightTwips;
	int marginLeft;
	int marginTop;
	int marginRight;
	int marginBottom;
	int gutter;
	boolean titlePage;
	boolean landscape;
	final RtfParser document;

	PageSetup(RtfParser document) {
		this.document = document;
		this.widthTwips = 12240;
		this.heightTwips = 15840;
		this.marginLeft = 1800;
		this.marginTop = 1440;
		this.marginRight = 1800;
		this.marginBottom = 1440;
		this.gutter = 1;
		this.titlePage = false;
		this.landscape = false;
	}
}
