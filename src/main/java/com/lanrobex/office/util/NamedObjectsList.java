package com.lanrobex.office.util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Items are deduplicated by key through a key-to-index map built on first use; only the item list
 * is serialized.
 */
public abstract class NamedObjectsList implements Externalizable {
	protected ArrayList items;
	
	protected HashMap indexByKey;
	
	public NamedObjectsList() {
		items = new ArrayList();
	}
	
	/**
	 * Copies original and nulls every slot whose touched flag is false; touched must hold exactly
	 * one flag per item.
	 */
	public NamedObjectsList(NamedObjectsList original, boolean[] touched) {
		this.items = (ArrayList) original.items.clone();
		int numItems = touched.length;
		if (numItems != items.size()) {
			throw new AssertionError();
		}
		for (int i = 0; i < numItems; i++) {
			if (!touched[i]) {
				items.set(i, null);
			}
		}
	}
	
	private void buildIndex() {
		if (indexByKey == null) {
			indexByKey = new HashMap();
			for (int i = 0, sz = items.size(); i < sz; i++) {
				String key = keyOf((Serializable) items.get(i));
				if (key != null) {
					Integer ii = i;
					indexByKey.put(key, ii);
				}
			}
		}
	}
	
	/**
	 * Returns the index of the item with the same key, appending the item
	 * to the list if no such item is present yet.
	 * @param item The object to add. Must be of the type that is contained in the list.
	 * @return The zero-based index of the item in the list.
	 */
	protected int addOrIndexOf(Serializable item) {
		buildIndex();
		String key = keyOf(item);
		int index;
		if (!indexByKey.containsKey(key)) {
			items.add(item);
			index = items.size() - 1;
			Integer ii = (Integer) index;
			indexByKey.put(key, ii);
			return index;
		} else {
			Integer ii = (Integer) indexByKey.get(key);
			return ii != null ? ii.intValue() : 0;
		}
	}
	
	protected int indexOfKey(String key) {
		buildIndex();
		Integer index = (Integer) indexByKey.get(key);
		return index != null ? index : -1;
	}
	
	protected Serializable getItem(int index) {
		if (index < 0 || index >= items.size()) {
			return null;
		} else {
			return (Serializable) items.get(index);
		}
	}
	
	protected abstract String keyOf(Serializable o);
	
	public int size() {
		return items.size();
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		items = (ArrayList) in.readObject();
	}
	
	public void truncate(int numItems) {
		// Removes from the end down, so earlier indices and the map entries of kept items stay
		// valid.
		for (int i = items.size(); i > numItems; i--) {
			Serializable s = (Serializable) items.get(i - 1);
			if (s != null && indexByKey != null) {
				indexByKey.remove(keyOf(s));
			}
			items.remove(i - 1);
		}
	}
	
	@Override
	public void writeExternal(ObjectOutput out) {
		try {
			out.writeObject(items);
		} catch (IOException e) {
			// rethrown unchecked, since this method declares no exceptions
			throw sneakyThrow(e);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
