/*
 * Single callback that receives new left, top, right and bottom edges.
 */
package com.lanrobex.office.excel;

public abstract interface BoundsCallback
{

    public abstract void onBoundsChanged(int left, int top, int right, int bottom);
}
