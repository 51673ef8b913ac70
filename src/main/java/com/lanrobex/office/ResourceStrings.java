/*
 * Looks up a localized string by a small index into a fixed table of resource ids, resolved
 * through the application instance.
 */
package com.lanrobex.office;

import com.lanrobex.OliveOfficeApp;
import com.lanrobex.office.res.main.DimenRes;

/**
 * Maps an index to a localized string resource.
 */
public class ResourceStrings {

	public static final int INDEX_ZERO = 0;
	public static final int INDEX_ONE = 1;

	private static final int[] STRING_RESOURCE_IDS = new int[] {
			// 0
			DimenRes.dimen15,
			// 1
			DimenRes.dimen1,
	};

	public static String getLocalizedString(int index) {
		// An index outside 0 to 1 throws ArrayIndexOutOfBoundsException.
		return OliveOfficeApp.getInstance().getString(STRING_RESOURCE_IDS[index]);
	}
}
