/*
 * Defines package names and action strings used to address other components through intents, such
 * as notices about recent, starred and local data and requests to create new documents.
 */
package com.lanrobex.office.explorer.shared;

public class IntentActions {
	/**
	 * DOCS_APP_PACKAGE below holds the same value, so changing only one makes them differ.
	 */
	public final static String DOCS_PACKAGE = "com.dydstud.docs";
	public final static String VIEW_PACKAGE = "com.lanrobex.view";
	public final static String CREATE_PACKAGE = "com.lanrobex.create";
	public final static String ACTION_RECENT_DATA = "notify.recent.data.action";
	public final static String ACTION_STARRED_DATA = "notify.starred.data.action";
	public final static String ACTION_LOCAL_DATA = "notify.local.data.action";
	public final static String ACTION_REMOVE_STARRED = "remove.starred.data.action";
	// New documents creating specially
	public final static String DOCS_APP_PACKAGE = "com.dydstud.docs";
	public final static String ACTION_NEW_EXCEL = "com.lanrobex.new.EXCEL";
	public final static String ACTION_NEW_DOCUMENT = "com.lanrobex.office.Intent.NEW_DOCUMENT";
}
