package com.lanrobex.office.drawing.theme;

/**
 * Receives a point given as integer coordinates.
 */
public abstract interface PointSink
{
  public abstract void addPoint(int x, int y);
}
