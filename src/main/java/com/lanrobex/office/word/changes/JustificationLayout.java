package com.lanrobex.office.word.changes;

import java.util.ArrayList;

import com.lanrobex.office.word.documentModel.Document;

/**
 * An operator class that tracks state for laying out one line of text that 
 * requires justification.
 */
class JustificationLayout {

	/**
	 * A list of objects that can be justified.
	 */
	private ArrayList points;

	/**
	 * Whether spaces are collected for justification.
	 */
	private boolean justifying;

	/**
	 * A cursor for collecting the list.
	 */
	private int cursor;

	/**
	 * The current extra width to give back to each space.
	 */
	float extraPerSpace;

	/**
	 * The extra padding needed to justify a line of text
	 */
	private float extraWidth;

	/**
    * Create a new JustificationLayout object instance.
    */
	protected JustificationLayout()
	{
		points = new ArrayList();
		justifying = false;
		cursor = 0;
		extraPerSpace = 0.0f;
		extraWidth = 0.0f;
	}

	/**
	 * Reset the state for justification.
	 */
	protected void reset() {
		points.clear();
		justifying = false;
		cursor = 0;
		extraPerSpace = 0.0f;		
		extraWidth = 0.0f;
	}

	/**
	 * Return the position of the point at the cursor.
	 * 
	 * @return the point character offset, or -1 if there is none
	 */
	protected int nextPosition() {
		// Returns the position without moving the cursor, unlike next.
		return (points.size() <= cursor) ? -1 : ((SpacePoint) points.get(cursor)).position;
	}

	/**
	 * Fill up the space points using the current context. Build the list of 
	 * points that could be enabled for justification.
	 * 
	 * @param position
	 *            the start offset
	 * @param length
	 *            the number of elements to analyze
	 * @param context
	 *            the context to justify
	 */
	protected void collectPoints(int position, int length, Document context) {
		// get the range into a character buffer.
		CharSequence span = context.getTextRange(position, length);

		int limit = span.length();
		// Tabs are always collected, but spaces only while justifying.
		extraPerSpace = 0.0f;
		int spaces = 0;
		int tabs = 0;

		// Positions are absolute: the start offset plus the index in the span.
		for(int n = 0; n < limit; n++)
		{

			char ch = span.charAt(n);
			if (justifying && (ch == ' '))
			{
				SpacePoint space = new SpacePoint();
				space.position = position + n;
				space.kind = SpacePoint.KIND_SPACE;
				points.add(space);
				spaces++;
				continue;
			}
			else if (ch == '\t')
			{
				SpacePoint tab = new SpacePoint();
				tab.position = position + n;
				tab.kind = SpacePoint.KIND_TAB;
				// Tab indexes count tabs only, starting at 0 on each call.
				tab.index = tabs++;
				points.add(tab);
				continue;
			}
		}

		// set the final value.
		extraPerSpace = extraWidth / spaces;
	}
	
	protected void setJustifying(boolean justifying) {
		this.justifying = justifying;
	}

	/**
	 * Get the point at the cursor and advance the cursor.
	 * 
	 * @return the next point instance
	 */
	protected SpacePoint next() {
		SpacePoint point = null;
		if (points.size() > cursor) {
			point = (SpacePoint) points.get(cursor);
			cursor++;
		}

		// null when there is no point left.
		return point;
	}

	/**
	 * Rewind the cursor.
	 */
	protected void rewind() {
		cursor = 0;
	}

	/** 
	 * Set the extra width for this line. This method should be called before
    * space collection is performed.
    * 
	 * @param extra the extra width to distribute over the spaces
	 */
	protected void setExtraWidth(float extra) {
		this.extraWidth = extra;
	}
}
