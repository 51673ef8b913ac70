package com.lanrobex.office.util;

import java.util.ConcurrentModificationException;

/**
 * An iterator over a structure with a modification count; it fails once the structure changed
 * after the iterator first looked at it.
 */
public abstract class FailFastIterator {
	private int expectedModCount;
	private boolean started;

	protected abstract int currentModCount();

	protected final void checkForComodification() {
		int modCount = currentModCount();
		if (!started) {
			expectedModCount = modCount;
			started = true;
		} else if (modCount != expectedModCount) {
			throw new ConcurrentModificationException();
		}
	}
}
