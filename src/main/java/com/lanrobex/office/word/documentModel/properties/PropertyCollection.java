package com.lanrobex.office.word.documentModel.properties;

import com.lanrobex.office.util.SerializableSparseArray;

/**
 * This object maps a list of property types to values. It models the complex
 * properties, property groups and list of things.
 * 
 */
public class PropertyCollection extends StyleBase {
	/**
	 * Fills only the ids still unset here from value; ids already present are kept, and nulls from
	 * value are skipped.
	 */
	public void copyMissing(StyleBase value, int[] names) {
		for (int name : names) {
			if (getProperty(name) == null) {
				PropertyValue prop = value.getProperty(name);
				if (prop != null) {
					setProperty(name, prop);
				}
			}
		}
	}

	@Override
	public StyleBase copy() {
		// A fresh sparse array is needed so the copy does not share its backing map with this
		// object.
		PropertyCollection ret = (PropertyCollection) super.copy();
		ret.values = new SerializableSparseArray(values.size());
		apply(ret);
		return ret;
	}

	@Override
	public void apply(PropertyCollection value) {
		int max = values.size();
		for (int i = 0; i < max; ++i) {
			final int i1 = values.keyAt(i);
			final PropertyValue valueAt = (PropertyValue) values.valueAt(i);
			value.values.put(i1, valueAt);
		}
	}

	@Override
	public final PropertyValue getRawProperty(int id) {
		return (PropertyValue) values.get(id);
	}

	@Override
	public boolean isEmpty() {
		return values.size() == 0;

	}

	/** the property values set on this collection */
	public SerializableSparseArray values = new SerializableSparseArray(5);

	/**
	 * Check whether the value has the correct type.
	 * 
	 */
	public boolean acceptsValue(int id, PropertyValue value) {
		return true;
	}

	/**
	 * Remove all of the properties from this object.
	 */
	public void clear() {
		values.clear();
	}

	/**
	 * Remove a property from the set of values.
	 * 
	 * @param id
	 */
	public final void remove(int id) {
		values.delete(id);
	}

	public final void removeProperty(int id) {
		remove(id);
	}

	/**
	 * Set the value for the specified property
	 * 
	 * @param id
	 *            The id of the property.
	 * @param value
	 *            The new value.
	 */
	public final void setProperty(int id, PropertyValue value) {
		// Values equal to the default skip the type check; anything else must pass acceptsValue.
		if (!PropertyValue.DEFAULT.isSameValue(value)) {
			if (!acceptsValue(id, value)) {
				throw new IllegalArgumentException("Wrong property.");
			}
		}
		values.put(id, value);
	}

	public final void put(int id, PropertyValue value) {
		setProperty(id, value);
	}

	public final void putProperty(int id, PropertyValue value) {
		setProperty(id, value);
	}

	public final void set(int id, PropertyValue value) {
		setProperty(id, value);
	}

	/** Copies every value set here into target. */
	public void copyTo(PropertyCollection target) {
		apply(target);
	}

	public PropertyCollection getDifference(PropertyCollection other) {
		return merge(other);
	}

	/**
	 * Compare this object with another and return a plist that represents the
	 * properties that were altered.
	 * 
	 * @param other
	 *            the object to compare to.
	 * @return the changed properties
	 */
	@Override
	public PropertyCollection merge(PropertyCollection other) {
		// The result holds keys that exist only in other, differ between the two, or exist only
		// here and differ from the character defaults. Values from this side win on a conflict
		// because the second loop runs last.
		PropertyCollection modifiedProperties = new PropertyCollection();
		for (int i = 0; i < other.values.size(); i++) {
			int key = other.values.keyAt(i);
			if (values.get(key) == null) {
				modifiedProperties.setProperty(key, (PropertyValue) other.values.get(key));
			} else {
				// only add properties with different values
				if (!((PropertyValue) other.values.get(key)).isSameValue((PropertyValue) values.get(key))) {
					modifiedProperties.setProperty(key, (PropertyValue) other.values.get(key));
				}
			}
		}
		for (int i = 0; i < values.size(); i++) {
			int key = values.keyAt(i);
			if (other.values.get(key) == null) {
				// only add values that differ from the defaults
				if (!((PropertyValue) values.get(key)).isSameValue(CharacterPropertyIds.DEFAULTS.getProperty(key))) {
					modifiedProperties.setProperty(key, (PropertyValue) values.get(key));
				}
			} else {
				if (!((PropertyValue) values.get(key)).isSameValue((PropertyValue) other.values.get(key))) {
					modifiedProperties.setProperty(key, (PropertyValue) values.get(key));
				}
			}
		}
		return modifiedProperties;
	}

	private static final long serialVersionUID = 1969728616862648505L;

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		int max = values.size();
		for (int i = 0; i < max; ++i) {
			final int id = values.keyAt(i);
			final Object v = values.valueAt(i);
			PropertyValue value = (PropertyValue) v;
			String name = ConstantNames.nameOf(id);
			// Ids with no registered name print as numbers, for example "902=I(0)".
			if (name == null) {
				buffer.append(id);
			} else {
				buffer.append(name);
			}
			buffer.append("=");
			buffer.append(value.toString());
			buffer.append("\n");
		}
		return buffer.toString();
	}
}
