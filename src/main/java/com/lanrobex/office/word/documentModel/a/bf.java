package com.lanrobex.office.word.documentModel.a;

import com.lanrobex.office.word.documentModel.properties.ConstantNames;
import com.lanrobex.office.word.documentModel.properties.PropertyCollection;

/**
 * Property ids 1800 to 1813. The static block registers this class's constants with ConstantNames
 * when the class loads.
 */
public class bf extends PropertyCollection {

	private static final long serialVersionUID = 1L;

	static {
		try {
			ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.a.bf"));
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}
	}
	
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
