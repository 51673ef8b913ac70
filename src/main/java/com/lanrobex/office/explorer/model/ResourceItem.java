/*
 * Pairs a raw resource id with a title, subtitle and position for one icon-list row.
 * IconListAdapter reads only resourceId, which it opens and decodes as the image, and title.
 */
package com.lanrobex.office.explorer.model;

public class ResourceItem {
	int   resourceId;
	int   position;
	String title;
	String subtitle;

	public ResourceItem(int resourceId, int position, String title, String subtitle) {
		this.resourceId = resourceId;
		this.position = position;
		this.title = title;
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}
}
