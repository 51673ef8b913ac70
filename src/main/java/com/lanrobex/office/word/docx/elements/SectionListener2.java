/*
 * Receives the note properties built when a note-properties element ends.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.documentModel.properties.NoteProps;

/**
 * 文档属性的处理
 * 
 * */
public interface SectionListener2 {
	void setNoteProps(NoteProps noteProps);
}
