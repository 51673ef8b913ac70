package com.google.analytics.tracking.android;

/**
 * Stand-in for the Google Analytics tracker (not rebuilt): events go nowhere.
 */
public class Tracker {
	public void sendEvent(String category, String action, String label, Long value) {
	}

	public void close() {
	}
}
