/*
 * An immutable width and height pair used as a property value.
 */
package com.lanrobex.office.word.documentModel.properties;

public class SizeValue extends PropertyValue {

	private static final long serialVersionUID = 5949657821808657852L;
	private int width;
	private int height;

	public SizeValue(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Equal only to another SizeValue whose width and height both match; any other type, or null,
	 * gives false.
	 */
	@Override
	public boolean isSameValue(PropertyValue other) {
		if (other instanceof SizeValue) {
			return width == ((SizeValue)other).width && height == ((SizeValue)other).height;
		}
		return false;
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getWidth() {
		return width;
	}
	
	/**
	 * For example, width 10 and height 20 print as SIZE(10, 20).
	 */
	public String toString() {
		return "SIZE("+width+", "+height+")";
	}

}
