/*
 * Holds table data for one position: a reference count, a fallback count and optional cell, row
 * and table property maps. copy makes a new entry holding a StyleBase.copy of each map that is
 * set. The query methods choose a map or a yes/no answer by PropertyScope and throw
 * IllegalArgumentException for any other scope.
 */
package com.lanrobex.office.word.documentModel.implementation;

import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

import java.io.Serializable;

class ElementEntry implements Serializable, Cloneable {
	private static final long serialVersionUID = -3444512853962857304L;
	int referenceCount = 0;
	int fallbackCount = 0;
	StyleBase cellProperties = null;
	StyleBase rowProperties = null;
	StyleBase tableProperties = null;
	
	@Override
	protected Object clone() {
		// Delegates to copy, so a clone carries copied property maps rather than the same map
		// objects.
		return copy();
	}

	public ElementEntry() {
		
	}
	
	protected ElementEntry copy() {
		ElementEntry entry = new ElementEntry();
		entry.referenceCount = referenceCount;
		entry.fallbackCount = fallbackCount;
		if (cellProperties != null) 
			entry.cellProperties = cellProperties.copy();
		if (rowProperties != null)
			entry.rowProperties = rowProperties.copy();
		if (tableProperties != null)
			entry.tableProperties = tableProperties.copy();
		return entry;
	}
	


	/**
	 * Example: with no table properties, referenceCount 0 and fallbackCount 3 give 3, and
	 * referenceCount 2 gives 2. Any table properties give 0.
	 */
	public int getEffectiveCount() {
		return (tableProperties != null) ? 0 : 
			(referenceCount <= 0) ? fallbackCount : referenceCount; 
	}

	public StyleBase getProperties(PropertyScope scope) {
		StyleBase props;
		if (scope == PropertyScope.cellProperties)
			props = cellProperties;
		else if (scope == PropertyScope.tableRowProperties)
			props = rowProperties;
		else if (scope == PropertyScope.tableProperties)
			props = tableProperties;
		else
			throw new IllegalArgumentException("Not a table element.");
		return props;
	}

	public final boolean hasProperties(PropertyScope scope) {
		boolean result;
		if (scope == PropertyScope.cellProperties) {
			// For the cell scope the answer is true exactly when no table properties are set,
			// whatever the cell properties are.
			result = (!(tableProperties!=null));
		} else {
			if (scope == PropertyScope.tableRowProperties) {
				// For the row scope the answer is true with a positive reference count, or with
				// own row properties and no table properties.
				result = ((referenceCount > 0) || (rowProperties != null && tableProperties == null));
			} else {
				if (scope == PropertyScope.tableProperties)
					result = (referenceCount > 0);
				 else
					throw new IllegalArgumentException("Not a table element.");
			}
		}
		return result;
	}
	
	/**
	 * Unlike hasProperties, this only checks whether the map for that scope is set.
	 */
	public final boolean hasOwnProperties(PropertyScope scope) {
		boolean result;
		if (scope == PropertyScope.cellProperties) {
			result = (cellProperties != null);
		} else {
			if (scope == PropertyScope.tableRowProperties)
				result = (rowProperties != null);
			else
				if (scope == PropertyScope.tableProperties)
					result = (tableProperties != null);
				else
					throw new IllegalArgumentException("Not a table element.");
		}
		return result;
	}

	void setReferenceCount(int referenceCount) {
		this.referenceCount = referenceCount;
	}
}
