package com.lanrobex.office.parser;

/**
 * A namespace holds the id, uri and prefix that belong to a particular prefix
 * within a scoped context of SAX processing.
 */
public class Namespace {
	public int	index;
	protected String uri;
	private String prefix = "";

	/**
	 * Compares ids only; two different uris mapped to the same id count as equal.
	 */
	public boolean hasSameIndex(Namespace other) {
		return index==other.index;
	}

	public String getPrefix() {
		return prefix;
	}

	/**
	 * A non-empty prefix is stored with its colon, e.g. "w" becomes "w:", so it compares directly
	 * with qualified-name prefixes. An empty prefix stays empty.
	 */
	public void setPrefix(String majorPrefix) {
		if(majorPrefix.length()!=0)
			this.prefix = majorPrefix+":";
		else
			this.prefix = majorPrefix;
	}
}
