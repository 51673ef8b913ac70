/*
 * Publishes the running application object through a static field, so code without a Context can
 * reach it.
 */
package com.lanrobex;

import android.app.Application;

/**
 * The application object; the office code reaches resources, assets and the package name
 * through it where it holds no Context of its own.
 */
public class OliveOfficeApp extends Application {

	private static OliveOfficeApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Returns null until the platform has called onCreate.
	 */
	public static OliveOfficeApp getInstance() {
		return instance;
	}
}
