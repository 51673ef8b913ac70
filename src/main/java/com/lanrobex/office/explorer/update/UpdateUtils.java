/*
 * Supports a once-a-day update check: saveUpdateTime stores the current time in shared
 * preferences, and isUpdateDue compares a stored time with now. isNetworkConnected reports whether
 * the active network is connected.
 */
package com.lanrobex.office.explorer.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Date;

public class UpdateUtils {
	public static final int TYPE_WIFI = 1;

	public static boolean isUpdateDue(String lastUpdate){
		Date today = new Date();
		// lastUpdate must be epoch milliseconds as a decimal string, or Long.parseLong throws;
		// integer division counts whole days, so 30 hours ago gives 1 (due) and 23 hours gives 0.
		long diff = (today.getTime() - Long.parseLong(lastUpdate))
				/ (24 * 60 * 60 * 1000);
		if (diff >= 1) {
			return true;
		}else{
			return false;
		}
	}
	
	public static void saveUpdateTime(Context context){
		Date today = new Date();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"olive_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The time is stored as epoch milliseconds under last_update in olive_prefs, the format
		// isUpdateDue parses, and commit writes it synchronously.
		editor.putString("last_update", today.getTime() + "");
		editor.commit();
	}
	
	/**
	 * check the internet connection.
	 * 
	 * @param activity
	 * @return true for 3g/4g/wifi/edge/GPRS connected, otherwise return false
	 */
	public static boolean isNetworkConnected(Activity activity) {

		ConnectivityManager mConnectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isConnected();
		}
		return false;
	}
}
