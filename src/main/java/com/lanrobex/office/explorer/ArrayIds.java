package com.lanrobex.office.explorer;

import com.dydstud.docs.R;

/**
 * Array resources of the explorer.
 */
public final class ArrayIds {

	/**
	 * Same id as R.array.download_sources, under its own name.
	 */
	public final static int download_sources = R.array.download_sources;
}
