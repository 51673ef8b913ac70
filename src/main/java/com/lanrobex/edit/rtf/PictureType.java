/*
 * Five picture formats, one of which RtfState records as pictureType.
 */
package com.lanrobex.edit.rtf;

public  enum PictureType {
	emf, 
	wmf,
	png, 
	jpeg, 
	gif
}
