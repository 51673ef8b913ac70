/*
 * Callback through which DeleteEndHandler reports that a deletion has finished.
 */
package com.lanrobex.office.word.docx.elements;

public interface DeleteEndListener {
    void finishDelete();
}
