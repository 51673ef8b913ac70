/*
 * Receives a reference's type as relation, together with its id.
 */
package com.lanrobex.office.word.docx.elements;

/**
 * 文档的引用位置的处理
 * 
 * */
public interface ReferenceListener {
	void setReference(String relation, String id);
}
