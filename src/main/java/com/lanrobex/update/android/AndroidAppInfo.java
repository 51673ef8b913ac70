/*
 * Fills AppInfo from the installed app's own PackageInfo, read once at construction, plus the
 * device API level. Locale and platform come from AndroidAppInfoBase.
 */
package com.lanrobex.update.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanrobex.update.AppInfo;

public class AndroidAppInfo extends AndroidAppInfoBase
{

	protected PackageInfo packageInfo;

	public static AppInfo create (Context context)
	{
		return new AndroidAppInfo (context);
	}

	/**
	 * A lookup failure is rethrown unchecked, so construction either yields package data or
	 * throws.
	 */
	protected AndroidAppInfo (Context context)
	{
		PackageManager packageManager = context.getPackageManager ();

		try
		{
			packageInfo = packageManager.getPackageInfo (context.getPackageName (), 0);

		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException (e);
		}
	}

	@Override
	public int getVersionCode ()
	{
		return packageInfo.versionCode;
	}

	@Override
	public String getPackageName ()
	{
		return packageInfo.packageName;
	}

	@Override
	public String getOsVersion ()
	{
		// Returns the numeric SDK level as decimal text, not the release name.
		return Integer.toString (Build.VERSION.SDK_INT);
	}

}
