/*
 * Registers the class with ConstantNames on load and exposes one public limit, MAX_LIMIT, whose
 * value equals the private DEFAULT_LIMIT at 1500.
 */
package com.lanrobex.office.word.documentModel.properties;

public class DefaultLimits extends PropertyCollection
{
	private static final long serialVersionUID = 1L;
	private static final int DEFAULT_LIMIT = 1500;
	public static final int MAX_LIMIT = 1500;

	static
	{
		try
		{
			ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.DefaultLimits"));
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}
}
