/*
 * Groups what readLayout parses: the ITSF header, the two section records after it, and the
 * content base offset. The offset stays null when the header's content offset is 2 or less.
 */
package com.lanrobex.office.chm.parser;

/**
 * 整体布局
 *
 */
public class ChmLayout {

	private ChmHeader2 header;	
	private ChmSection[] sections;
	private ChmOffset offset;

	public ChmHeader2 getHeader() {
		return header;
	}
	
	public void setHeader(ChmHeader2 header) {		
		this.header = header;
	}
	
	public ChmSection[] getSections() {
		return sections;
	}
	
	public void setSections(ChmSection[] sections) {
		this.sections = sections;
	}
	public ChmOffset getOffset() {
		return offset;
	}
	public void setOffset(ChmOffset pages) {
		this.offset = pages;
	}
}
