/*
 * Mutable holder for the values of a CHM header: an ITFS signature, content offset and size,
 * section count, flags, a reserved word and the section array. The constructor sets the counts and
 * flags to zero, the section count to one and leaves no sections, and the setters store any value
 * without checks.
 */
package com.lanrobex.office.chm.parser;

public class ChmHeader2 {
    private String signature;
    private int contentOffset;
    private int contentSize;
    private int sectionCount;
    private int flags;
    private int reserved;
    
    /**
     * Not tied to sectionCount; it stays null until setSections runs, and getSections hands back
     * the stored array itself.
     */
    private ChmSection[] sections;
    
    public ChmHeader2() {
    	signature = "ITFS";
    	contentOffset = 0;
    	contentSize = 0;
    	sectionCount = 1;
    	flags = 0;
    	reserved = 0;
    	
    	sections = null;
    }

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getContentOffset() {
		return contentOffset;
	}

	public void setContentOffset(int contentOffset) {
		this.contentOffset = contentOffset;
	}

	public int getContentSize() {
		return contentSize;
	}

	public void setContentSize(int contentSize) {
		this.contentSize = contentSize;
	}

	public int getSectionCount() {
		return sectionCount;
	}

	public void setSectionCount(int sectionCount) {
		this.sectionCount = sectionCount;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getReserved() {
		return reserved;
	}

	public void setReserved(int reserved) {
		this.reserved = reserved;
	}

	public ChmSection[] getSections() {
		return sections;
	}

	public void setSections(ChmSection[] sections) {
		this.sections = sections;
	}

}
