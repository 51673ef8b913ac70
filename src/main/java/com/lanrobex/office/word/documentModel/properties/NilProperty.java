package com.lanrobex.office.word.documentModel.properties;

/**
 * Property value without content; equal to any other NilProperty.
 */
public class NilProperty extends PropertyValue
{
	private static final long serialVersionUID = 5251193742271247079L;

	@Override
	public boolean isSameValue(final PropertyValue obj)
	{
		// A subclass of NilProperty also counts as the same value.
		return obj instanceof NilProperty;
	}
}
