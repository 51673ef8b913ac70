/*
 * Holds state shared while building slides: the current shape, the theme, and a flag plus factor
 * that are always set together through setChangedCS.
 */
package com.lanrobex.office.powerpoint.formats.pptx;

import android.graphics.drawable.shapes.Shape;

import com.lanrobex.office.a.a.a.text.TextStyle;
import com.lanrobex.office.drawing.theme2.Theme;

public class PowerPointBuilder
{
  protected Shape _currentBuildingShape;
  protected Theme _theme;
  protected boolean _isChangedCS;
  private int _csFactor;

  public boolean isChangedCS()
  {
    return this._isChangedCS;
  }

  public void setChangedCS(boolean isSet, int factor)
  {
    this._isChangedCS = isSet;
    this._csFactor = factor;
  }

  public int getCSFactor()
  {
    return this._csFactor;
  }

  /**
   * Returns the shape it replaces so a caller can put it back afterward.
   */
  public Shape setCurrentShape(Shape shape)
  {
    Shape old = this._currentBuildingShape;
    this._currentBuildingShape = shape;
    return old;
  }

  public Shape getCurrentShape()
  {
    return this._currentBuildingShape;
  }

  public Theme getTheme()
  {
    return this._theme;
  }

  public void setTheme(Theme theme)
  {
    this._theme = theme;
  }

  /**
   * Fills each null slot of the theme's text styles from the same index of paragraphProperties;
   * for example, theme [A, null, C] with [X, Y, Z] gives [A, Y, C]. If the theme has no styles,
   * the given array is used whole. A theme must be set, and the array must be long enough for
   * every slot that gets filled.
   */
  public void setDefaultParagraphProperties(TextStyle[] paragraphProperties)
  {
    TextStyle[] defaultPpr = this._theme.getTextStyles();

    if (null != defaultPpr)
    {
      for (int i = 0; i < defaultPpr.length; ++i)
      {
        if (null == defaultPpr[i])
        {
          defaultPpr[i] = paragraphProperties[i];
        }
      }

      this._theme.setTextStyles(defaultPpr);
    }
    else
    {
      this._theme.setTextStyles(paragraphProperties);
    }
  }

  public void finishSlide()
  {
  }
}
