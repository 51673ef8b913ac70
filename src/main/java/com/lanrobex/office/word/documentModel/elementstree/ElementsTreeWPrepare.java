/*
 * Tree that runs its ElementPreparer on every non-null element fetched through getElement, and
 * saves that preparer after the tree data.
 */
package com.lanrobex.office.word.documentModel.elementstree;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public class ElementsTreeWPrepare extends ElementsTree
{

	@Override
	public Object get(int position)
	{
		return getElement(position);
	}

	private ElementPreparer preparer;

	/**
	 * Externalizable needs a public no-argument constructor; readExternal then restores the
	 * preparer.
	 */
	public ElementsTreeWPrepare()
	{

	}

	public ElementsTreeWPrepare(ElementPreparer preparerIn)
	{
		preparer = preparerIn;
	}

	@Override
	public Serializable getElement(int position)
	{
		Serializable result = super.getElement(position);
		if (result != null)
			preparer.prepare(result);
		return result;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		// Must match writeExternal's order: tree contents first, preparer last.
		preparer = (ElementPreparer) in.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeObject(preparer);
	}
}
