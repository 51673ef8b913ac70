package com.lanrobex.office.parser;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The namespaces one element declares. Nested elements that declare none share the scope and
 * count themselves in refCount.
 */
public class NamespaceScope {
	public Vector namespaces = new Vector();
	/**
	 * Starts at 0 for the element that declares the scope; each nested element that reuses it adds
	 * one.
	 */
	public int refCount;

	public void add(Namespace namespace) {
		namespaces.add(namespace);
	}

	public void reuse() {
		refCount++;
	}

	public Namespace findAny() {
		// The first namespace declared, or null when there are none.
		return namespaces.isEmpty() ? null : (Namespace) namespaces.firstElement();
	}

	public Namespace findById(int id) {
		for (Enumeration e = namespaces.elements(); e.hasMoreElements();) {
			Namespace namespace = (Namespace) e.nextElement();
			if (namespace.index == id) {
				return namespace;
			}
		}
		// There is no fallback to an enclosing scope.
		return null;
	}
}
