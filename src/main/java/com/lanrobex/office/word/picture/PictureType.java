/*
 * Picture formats, with eUnknown for any format not listed.
 */
package com.lanrobex.office.word.picture;

public enum PictureType {
	eJpg, ePng, eGif, eBmp, eTiff, eWmf, eEmf, eDib, ePict, eUnknown
}
