package com.lanrobex.office.word.task;

/**
 * File types recognised by FileTypeDetector.
 */
public enum FileType {
	UNKNOWN, PLAIN_TEXT, DOC, DOCX
}
