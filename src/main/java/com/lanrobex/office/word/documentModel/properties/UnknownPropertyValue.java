/*
 * Holds a property value of a type that is not modelled, keeping its kind, size and flags as raw
 * ints.
 */
package com.lanrobex.office.word.documentModel.properties;

public class UnknownPropertyValue extends PropertyValue {

	private static final long serialVersionUID = -3584883900929677861L;
	
	public static int lowerBound = 0;
	public static int upperBound = 0;

	static {
		lowerBound = 0;
		upperBound = 1000;
	}

	public UnknownPropertyValue(int kind, int size, int flags) {
		this.kind = kind;
		this.size = size;
		this.flags = flags;
	}

	@Override
	public boolean isSameValue(PropertyValue other) {
		// Equal only when all three ints match another UnknownPropertyValue; any other type gives
		// false.
		if (other instanceof UnknownPropertyValue) {
			return kind == ((UnknownPropertyValue)other).kind && size == ((UnknownPropertyValue)other).size && flags == ((UnknownPropertyValue)other).flags;
		}
		return false;
	}

	protected int kind;
	protected int size;
	protected int flags;

	public int getFlags() {
		return flags;
	}

	public int getSize() {
		return size;
	}

	public int getKind() {
		return kind;
	}
	
	public String toString() {
		return "UnknownData("+kind+", "+size+", "+flags+")";
	}
	
}
