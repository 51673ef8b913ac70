/*
 * Listener with one method receiving new left, top, right and bottom edges.
 */
package com.lanrobex.office.excel;

public abstract interface BoundsListener
{

    public abstract void onBoundsChanged(int left, int top, int right, int bottom);
}
