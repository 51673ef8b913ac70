/*
 * Keeps a process-wide map from int constant values back to the names of the fields that declare
 * them, filled by reflection and read with nameOf.
 */
package com.lanrobex.office.word.documentModel.properties;

import android.util.SparseArray;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ConstantNames {

	static private SparseArray namesByValue =new SparseArray();
	
	static public void register(int value, String name) {
		// prefer first name if not unique
		if (namesByValue.get(value) == null) {
			namesByValue.put(value, name);
		}
	}
	
	static public void registerField(Field field) {
		registerField(field, 0);
	}

	static public void registerField(Field field, int lowerBound) {
		Class clazz = field.getType();
		if (clazz.isPrimitive() && clazz.equals(Integer.TYPE)) {
			// The modifiers must equal exactly public static final, so a field with any extra
			// modifier is skipped; getInt(null) works only because the field is static.
			if (field.getModifiers() == (Modifier.FINAL | Modifier.STATIC | Modifier.PUBLIC)) {
				try {
					int value = field.getInt(null);
					if (value >= lowerBound) {
						register(value, field.getName());
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	static public void registerClass(Class clazz) {
		registerClass(clazz, 0);
	}
	
	/**
	 * Only fields this class itself declares are scanned, not inherited ones, and values below
	 * lowerBound (0 by default) are skipped.
	 */
	static public void registerClass(Class clazz, int lowerBound) {
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			registerField(field, lowerBound);
		}
	}
	
	/**
	 * Returns null for any value never registered.
	 */
	static public String nameOf(int value) {
		return (String) namesByValue.get(value);
	}
	
}
