/*
 * One cached page of FileBackedText chars; pageIndex -1 means no page is loaded yet, and filled
 * counts the valid chars.
 */
package com.lanrobex.office.word.documentModel.implementation;

class PageBuffer {
	final FileBackedText owner;
	char[] chars;
	int pageIndex;
	int filled;
	public PageBuffer(FileBackedText owner) {
		super();
		this.owner = owner;
		this.chars = new char[4096];
		this.pageIndex = -1;
		this.filled = 0;
	}
}
