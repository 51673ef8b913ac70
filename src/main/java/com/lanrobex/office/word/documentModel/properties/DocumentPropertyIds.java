/*
 * Declares the document property ids 1800 to 1813 and registers the class with ConstantNames when
 * it loads; it builds no default set.
 */
package com.lanrobex.office.word.documentModel.properties;


public class DocumentPropertyIds extends PropertyCollection {

	private static final long serialVersionUID = 1L;

	static {
		try {
			ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.DocumentPropertyIds"));
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * These are compile-time constants, so other classes copy the values into their own code, and
	 * reading them neither loads this class nor runs its registration.
	 */
	public static final int ID_1800 = 1800;

	public static final int ID_1801 = 1801;

	public static final int ID_1802 = 1802;

	public static final int ID_1803 = 1803;

	public static final int ID_1804 = 1804;

	public static final int ID_1805 = 1805;

	public static final int ID_1806 = 1806;

	public static final int ID_1807 = 1807;

	public static final int ID_1808 = 1808;

	public static final int ID_1809 = 1809;

	public static final int ID_1810 = 1810;

	public static final int ID_1811 = 1811;

	public static final int ID_1812 = 1812;

	public static final int ID_1813 = 1813;

}
