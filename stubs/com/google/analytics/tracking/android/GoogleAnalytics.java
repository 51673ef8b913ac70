package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the Google Analytics SDK (not rebuilt): hands out trackers that send nothing.
 */
public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker();
	}
}
