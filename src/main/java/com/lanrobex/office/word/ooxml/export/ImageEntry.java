/*
 * Holds a picture's relationship target and its full zip path.
 */
package com.lanrobex.office.word.ooxml.export;

class ImageEntry {
	String imageRelId;
	String imagePath;
}
