package com.lanrobex.office.word.handlers;

import java.lang.ref.WeakReference;

/**
 * Holds an object weakly, so that holding it does not keep it alive.
 */
public class WeakRefHolder {
	protected WeakReference referent;

	@SuppressWarnings("unused")
	private WeakRefHolder() {

	}

	/**
	 * @param referent
	 *            Object that is held weakly; nothing is held if it is null.
	 */
	public WeakRefHolder(Object referent) {
		if (referent != null)
			this.referent = new WeakReference(referent);

	}
}
