/*
 * Holds one RGB colour for an RtfParser, each channel starting at zero; toString prints for
 * example red0,green0,blue0.
 */
package com.lanrobex.edit.rtf;

class Color2 {
	final  RtfParser document;

	int red;
	int green;
	int blue;

	public Color2(RtfParser document) {
		this.document = document;
		this.red = 0;
		this.green = 0;
		this.blue = 0;
	}
	
	public String toString(){
		return "" + "red" + red + "," + "green" + green + "," + "blue" + blue;
	}
}
