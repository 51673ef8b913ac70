/*
 * Collects stateless static helpers: date formatting and parsing with SimpleDateFormat, readable
 * file sizes scaled by the byte units in AppConstants, a check for reserved file-name characters,
 * and network state queries through the Context's ConnectivityManager. Each date helper builds a
 * new formatter per call, except formatNowInGmt8, which uses the one the caller passes.
 */
package com.lanrobex.office.explorer.shared;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtils {
	public static String formatDateTime(long time) {
		// Formats epoch milliseconds in the device's default time zone; format accepts the long
		// because it is boxed to a Number.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(time);
	}

	public static Date parseDate(String dateStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		// Null or empty input returns null without parsing; unparseable text also returns null
		// after the stack trace is printed.
		if (dateStr != null && !dateStr.equals("")) {
			try {
				date = format.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	public static String formatDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	public static String formatNowInGmt8(SimpleDateFormat format) {
		Date date = new Date();
		// This sets the zone on the caller's formatter itself, so that object stays at GMT+08:00
		// for any later use.
		format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		return format.format(date);
	}

	public static String formatFileSize(double size) {
		DecimalFormat format = new DecimalFormat("#.#");
		String sizeStr;
		// Picks the largest unit the size reaches and keeps at most one decimal: 1536 gives 1.5KB,
		// and 1048576 gives 1MB because the pattern drops a trailing zero.
		if (size >= AppConstants.BYTES_PER_GB) {
			sizeStr = String.valueOf(format.format(size
					/ AppConstants.BYTES_PER_GB));
			sizeStr += "GB";
		} else if (size >= AppConstants.BYTES_PER_MB) {
			sizeStr = String.valueOf(format.format(size
					/ AppConstants.BYTES_PER_MB));
			sizeStr += "MB";
		} else if (size >= AppConstants.BYTES_PER_KB) {
			sizeStr = String.valueOf(format.format(size
					/ AppConstants.BYTES_PER_KB));
			sizeStr += "KB";
		} else {
			// Below 1024 the raw double is printed without the pattern, so 512 gives 512.0B.
			sizeStr = String.valueOf(size);
			sizeStr += "B";
		}
		return sizeStr;
	}

	public static boolean hasInvalidFileNameChar(String name){
		// The method returns true at the first of these characters found; an empty name returns
		// false.
		String[] invalidChars = { "/", "\\", ":", "*", "?", "\"", "<", ">", "|" };
		boolean invalid = false;
		for (int i = 0; i < invalidChars.length; i++) {
			if (name.contains(invalidChars[i])) {
				invalid = true;
				break;
			}
		}
		return invalid;
	}
	/**
	 * check the internet connection.
	 * @param context 
	 *            
	 * @return true for 3g/4g/wifi/edge/GPRS connected, otherwise return false
	 */
	public static boolean isNetworkConnected(Context context) {

		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result is null, which counts as not connected.
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isConnected();
		}
		return false;
	}
	
	public static boolean isWifiConnected(Context context){
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi must be both available and connected here, while isWifiAvailable below checks
		// availability alone.
		if (mNetworkInfo.isAvailable() && mNetworkInfo.isConnected()) {
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isWifiAvailable(Context context){
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mNetworkInfo.isAvailable()) {
			return true;
		}else{
			return false;
		}
	}
}
