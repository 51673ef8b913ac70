/*
 * Abstract base for the layout boxes. Every box reports a type code, width, height and length,
 * checks itself, and hands out iterators over its children. layout asks for an iterator at length
 * 0; a null iterator clears the box, and otherwise the first child is laid out recursively.
 */
package com.lanrobex.office.word.layout;

public abstract class Box2
{
	public final static int	TYPE_LEAF = 0;
	public final static int	TYPE_BLOCK = 1;
	public final static int	TYPE_TABLE = 2;
	public final static int	TYPE_CELL = 3;

	public abstract int getType();
	public abstract int getWidth();
	public abstract int getHeight();
	public abstract int getLength();

	public abstract void validate();
	public abstract BoxIterator iteratorAt(int position, int whatever);
	public abstract BoxIterator iterator(int length);
	protected abstract void clear();

	public final void layout()
	{
		// LeafBox returns null here, so a leaf that reaches layout clears itself instead of
		// recursing.
		BoxIterator it = iterator(0);
		if( it == null ) {
			clear();
		} else if( it.hasNext() ) {
			// layout only the first kid
			((Box2) it.next()).layout();
		}
	}

	public String toString()
	{
		return getClass().getSimpleName() + ": [" + "length = " + getLength() + "]";
	}
}
