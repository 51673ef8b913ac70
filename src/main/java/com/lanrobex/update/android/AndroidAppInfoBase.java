/*
 * Supplies the AppInfo parts shared by Android implementations: the default locale at call time
 * and the ANDROID platform.
 */
package com.lanrobex.update.android;

import com.lanrobex.update.AppInfo;
import com.lanrobex.update.Platform;

import java.util.Locale;

public abstract class AndroidAppInfoBase implements AppInfo
{

	@Override
	public Locale getLocale ()
	{
		return Locale.getDefault ();
	}

	@Override
	public Platform getPlatform ()
	{
		return Platform.ANDROID;
	}
	

}
