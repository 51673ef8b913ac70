/*
 * Receives the relationship id read from an imagedata element.
 */
package com.lanrobex.office.word.docx.elements;

/**
 * 图片信息的处理
 * 
 * */
public interface ImageIdListener {
	void setImageId(String relId);
}
