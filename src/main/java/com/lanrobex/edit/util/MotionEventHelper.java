/*
 * Reads multi-touch data from a MotionEvent through methods looked up by reflection when the class
 * loads. On platform versions below 7, each getter returns a single-pointer fallback instead. The
 * class also offers plain distance and midpoint math for touch gestures.
 */
package com.lanrobex.edit.util;

import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

import java.lang.reflect.Method;

public class MotionEventHelper {
	
	private static Method getPointerCountMethod = null;
	private static Method getPointerIdMethod = null;
	private static Method getXMethod = null;
	private static Method getYMethod = null;

	public MotionEventHelper(){
	}
	
	public static int pointerLimit = 5;
	public static int defaultFlags = 0x106;
	
	/**
	 * Build.VERSION.SDK is a string and is parsed once here; a non-numeric value would throw
	 * during class initialization.
	 */
	private final static int sdkVersion = Integer.valueOf(Build.VERSION.SDK);

	// The multi-touch methods are looked up by reflection, they only exist from api 7 on.
	static {
		if (isEclair()) {
			try {
				getPointerCountMethod = MotionEvent.class.getDeclaredMethod("getPointerCount");
				getPointerIdMethod = MotionEvent.class.getDeclaredMethod("getPointerId", int.class);
				getXMethod = MotionEvent.class.getDeclaredMethod("getX", int.class);
				getYMethod = MotionEvent.class.getDeclaredMethod("getY", int.class);
			}
			catch (Exception ex) {
				Log.e("", "", ex);
			}
		}
	}
	
	private static boolean isEclair() {
		if (sdkVersion >= 7) // api 7
			return true;
		return false;
	}
	
	/**
	 * Falls back to 1 below version 7; if the lookup or the call fails, the exception is logged
	 * and the fallback is returned.
	 */
	public static int getPointerCount(MotionEvent event) {
		int value = 1;
		if (isEclair()) {
			try {
				value = ((Integer)getPointerCountMethod.invoke(event)).intValue();
			}
			catch (Exception ex) {
				Log.e("", "", ex);
			}
		}
		
		return value;
	}
	
	public static int getPointerId(int pointerIndex, MotionEvent event) {
		int value = 0;
	
		if (isEclair()) {
			try {
				value = ((Integer)getPointerIdMethod.invoke(event, pointerIndex)).intValue();
			}
			catch (Exception ex) {
				Log.e("", "", ex);
			}
		}
		
		return value;
	}
	
	/**
	 * Below version 7 the index is ignored and the event's single x is returned; a failed
	 * reflective call yields 0.
	 */
	public static float getX(int pointerIndex, MotionEvent event) {
		float value = 0;
		
		if (isEclair()) {
			try {
				value = ((Float)getXMethod.invoke(event, pointerIndex)).floatValue();
			}
			catch (Exception ex) {
				Log.e("", "", ex);
			}
		}
		else {
			value = event.getX();
		}
		
		return value;
	}

	public static float getY(int pointerIndex, MotionEvent event) {
		float value = 0;
		
		if (isEclair()) {
			try {
				value = ((Float)getYMethod.invoke(event, pointerIndex)).floatValue();
			}
			catch (Exception ex) {
				Log.e("", "", ex);
			}
		}
		else {
			value = event.getY();
		}
		return value;
	}
	
	/**
	 * Euclidean distance, with the square root taken as power 0.5: points (0,0) and (3,4) give 5.
	 */
	public static double distance(float x1, float y1, float x2, float y2) {
		return Math.pow(Math.pow(x2-x1, 2) + Math.pow(y2-y1, 2) , 0.5);
	}
	
	public static float midpoint(float start, float stop) {
		return (start + stop) / 2;
	}
}
