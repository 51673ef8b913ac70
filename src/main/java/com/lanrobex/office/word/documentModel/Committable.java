package com.lanrobex.office.word.documentModel;

/**
 * DocumentModel.attach takes one of these.
 */
public interface Committable {
	void commit();
}
