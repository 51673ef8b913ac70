/*
 * Describes the running app and device; UpdateClient sends these values as the common request
 * parameters.
 */
package com.lanrobex.update;

import java.util.Locale;

public interface AppInfo extends VersionProvider
{
	public String getPackageName();
	
	public String getOsVersion();
	
	public Platform getPlatform();
	
	public Locale getLocale();
}
