/*
 * Calls WebView search, Build fields, the soft keyboard and the window input mode through
 * reflection, looking members up by name at run time. Every failure is swallowed, and a caller
 * gets a default instead (0 matches, "Unknown", false, or no effect).
 */
package com.lanrobex.ui.support;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WindowUtils {
	public static void clearWebViewMatches(WebView view) {
		try {
			// Looked up on the view's runtime class; if the method is absent, the view is left
			// unchanged.
			Method method = view.getClass().getMethod("clearMatches");
			method.invoke(view);
		} catch (Exception e) {
			// Ignore.
		}
	}

	public static int findAllWebView(WebView view, String text) {
		int numberOfMatches = 0;
		try {
			// Gives the same Class object as String.class.
			Class<?> classString = Class.forName("java.lang.String");
			Method method = view.getClass().getMethod("findAll", classString);

			// The boxed result is unboxed. A failed lookup or call leaves 0, which a caller cannot
			// tell apart from no matches.
			numberOfMatches = ((Integer) method.invoke(view, text)).intValue();
		} catch (Exception e) {
			// Ignore.
		}
		return numberOfMatches;
	}

	public static void findNextWebView(WebView view, boolean direction) {
		try {
			Method method = view.getClass().getMethod("findNext",
					boolean.class);
			// The direction is passed boxed to WebView.findNext, where true searches forward.
			method.invoke(view, new Boolean(direction));
		} catch (Exception e) {
			// Ignore.
		}
	}

	public static String getManufacturer() {
		String smanufacturer = "Unknown";
		try {
			// Throwable is caught as well as exceptions, so a missing field or class still yields
			// "Unknown".
			Field field = Build.class.getField("MANUFACTURER");
			smanufacturer = (String) field.get(null);
		} catch (Throwable t) {
			// Ignore.
		}
		return smanufacturer;
	}

	public static String getDevice() {
		String sdevice = "Unknown";
		try {
			Field field = Build.class.getField("DEVICE");
			sdevice = (String) field.get(null);
		} catch (Throwable t) {
			// Ignore.
		}
		return sdevice;
	}

	public static boolean hasFindNext() {
		try {
			// getMethod throws NoSuchMethodException rather than returning null, so a missing
			// method reaches the catch and returns false.
			Method method = WebView.class.getMethod("findNext", boolean.class);
			if (method == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			// ignore
		}
		return false;
	}

	public static void hideSoftInput(View view, Context context) {
		try {
			// The service name constant is read reflectively, and the hide method is then looked
			// up on the runtime class of the returned service.
			Field field = Context.class.getField("INPUT_METHOD_SERVICE");
			Object object = field.get(null);
			Method method = context.getSystemService((String) object)
					.getClass()
					.getMethod("hideSoftInputFromWindow",
							new Class[] { Class.forName("android.os.IBinder"),
									Integer.TYPE });
			// Passes the view's window token and the flag value 2 as given.
			Object[] arrayOfObject = { view.getWindowToken(),
					new Integer(2) };
			method.invoke(context.getSystemService((String) object),
					arrayOfObject);
		} catch (Exception e) {
			// Ignore.
		}
	}

	public static void setSoftInputAdjustResize(Window window) {
		try {
			Method method = window.getClass().getMethod("setSoftInputMode",
					new Class[] { Integer.TYPE });
			Field field = WindowManager.LayoutParams.class
					.getField("SOFT_INPUT_ADJUST_RESIZE");
			// The resize constant is read by name and passed boxed to setSoftInputMode.
			method.invoke(window, new Integer(field.getInt(null)));
		} catch (Exception e) {
			// Ignore.
		}
	}

}
