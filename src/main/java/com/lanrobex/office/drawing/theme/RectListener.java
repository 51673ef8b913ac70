/*
 * Receives four inset values from RectElement, in top, left, bottom, right order.
 */
package com.lanrobex.office.drawing.theme;

public interface RectListener
{
    public abstract void setInsets(int top, int left, int bottom, int right);
}
