/*
 * Wraps a ten-byte array as a property value and compares two instances byte by byte.
 */
package com.lanrobex.office.word.documentModel.properties;

public class Panose extends PropertyValue
{
	private static final long serialVersionUID = -2754664861900786434L;
	private byte[] bytes;

	public Panose(final byte[] panose)
	{
		// Any other length throws AssertionError, so isSameValue can index both arrays without
		// checking lengths.
		if (panose.length != 10)
			throw new AssertionError();
		this.bytes = panose;
	}

	@Override
	public boolean isSameValue(final PropertyValue obj)
	{
		if (!(obj instanceof Panose))
			return false;
		for (int i = 0; i < this.bytes.length; i++)
			if (this.bytes[i] != ((Panose) obj).bytes[i])
				return false;
		return true;
	}

	public byte[] getBytes()
	{
		return this.bytes;
	}

	@Override
	public String toString()
	{
		return "PANOSE(" + this.bytes + ")";
	}
}
