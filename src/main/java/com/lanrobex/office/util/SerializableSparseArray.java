package com.lanrobex.office.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Maps int keys to objects, keys kept sorted, like android.util.SparseArray but serializable.
 */
public class SerializableSparseArray implements Serializable {
	private static final long serialVersionUID = 1L;

	private int[] keys;
	private Object[] values;
	private int size;

	public SerializableSparseArray(int capacity) {
		keys = new int[Math.max(capacity, 1)];
		values = new Object[keys.length];
	}

	public int size() {
		return size;
	}

	public int keyAt(int index) {
		return keys[index];
	}

	public Object valueAt(int index) {
		return values[index];
	}

	public Object get(int key) {
		int i = Arrays.binarySearch(keys, 0, size, key);
		return i >= 0 ? values[i] : null;
	}

	public void put(int key, Object value) {
		int i = Arrays.binarySearch(keys, 0, size, key);
		if (i >= 0) {
			values[i] = value;
			return;
		}
		i = ~i;
		if (size == keys.length) {
			keys = Arrays.copyOf(keys, size * 2);
			values = Arrays.copyOf(values, size * 2);
		}
		System.arraycopy(keys, i, keys, i + 1, size - i);
		System.arraycopy(values, i, values, i + 1, size - i);
		keys[i] = key;
		values[i] = value;
		size++;
	}

	public void delete(int key) {
		int i = Arrays.binarySearch(keys, 0, size, key);
		if (i >= 0) {
			System.arraycopy(keys, i + 1, keys, i, size - i - 1);
			System.arraycopy(values, i + 1, values, i, size - i - 1);
			values[--size] = null;
		}
	}

	public void clear() {
		Arrays.fill(values, 0, size, null);
		size = 0;
	}
}
