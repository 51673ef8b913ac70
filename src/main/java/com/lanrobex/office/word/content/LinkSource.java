package com.lanrobex.office.word.content;

/**
 * Where a link span takes its address from.
 */
public class LinkSource {
	private String url;

	public String getUrl() {
		// Returns the field as it is, null when it was never set.
		return url;
	}
}
