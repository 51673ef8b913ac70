/*
 * List iterator over child boxes that adds copying, length adjustment, layout updates and access
 * to the current position, offset and box.
 */
package com.lanrobex.office.word.layout;

import java.util.ListIterator;

public interface BoxIterator extends ListIterator
{
	BoxIterator copy();
	void adjustLength(int change);
	void updateLayout(int minimalLayout, int previousLayout);
	int getPosition();
	int getOffset();
	Box2 currentBox();
}
