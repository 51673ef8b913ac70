/*
 * Receives a width and a height parsed by SizeElement, in that order.
 */
package com.lanrobex.office.drawing.theme;

public interface SizeListener
{
    public abstract void setSize(int width, int height);
}
