/*
 * Converts between pixels, twips and internal width units for the current display, scaled by a
 * zoom percentage. The constructor reads the default display's metrics and then applies a zoom of
 * 75. All unit conversions go through unitsToPixels and pixelsToUnits, which double or halve the
 * value and multiply or divide it by textScale.
 */
package com.lanrobex.office.excel.storage;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenMetrics
{
  public static final int POINTS_PER_INCH = 72;
  private DisplayMetrics metrics;
  private float textScale;
  private float dpi;

  public ScreenMetrics(Context context)
  {
    WindowManager wm = (WindowManager)context.getSystemService("window");

    this.metrics = new DisplayMetrics();
    Display display = wm.getDefaultDisplay();
    display.getMetrics(this.metrics);
    this.textScale = this.metrics.scaledDensity;

    this.dpi = this.metrics.densityDpi;

    // This overwrites the textScale and dpi set just above, so a new instance always starts at 75
    // percent zoom.
    setZoom(75);
  }

  public int scaleToPixels(int scale)
  {
    return unitsToPixels(scale);
  }

  public final int pixelsToUnits(int value)
  {
    // This reverses unitsToPixels with truncation. For example, with scaledDensity 2.0 at zoom 75
    // (textScale 1.5), 30 pixels become 15 and then 10 units.
    value >>= 1;
    value = (int) (value / this.textScale);
    return value;
  }

  public int pixelsToTwips(int value)
  {
    value = pixelsToUnits(value);
    return value * 20;
  }

  public final int unitsToPixels(int widthUnits)
  {
    widthUnits <<= 1;
    // Example with textScale 1.5: 10 units double to 20 and become 30 pixels.
    return (int) (widthUnits * this.textScale);
  }

  public final float scaleToPoints(int cellWidth, float scale)
  {
    // cellWidth*100/72 is integer division before the float multiply, so 10 gives 13 and not
    // 13.89.
    return cellWidth * 100 / 72 * scale;
  }

  public final int pointsPerUnit(float numPoints, float pixels)
  {
    return (int) (72.0F * numPoints / pixels);
  }

  public int twipsToPixels(int value)
  {
    // Adding 10 rounds to the nearest 20-twip unit: 29 twips give 1 unit and 30 twips give 2.
    value = (value + 10) / 20;
    return unitsToPixels(value);
  }

  public void setZoom(int scale)
  {
    // scale is a percentage: 100 leaves the display's scaledDensity unchanged and 75 uses three
    // quarters of it.
    this.textScale = this.metrics.scaledDensity * scale / 100.0F;
    this.dpi = this.metrics.densityDpi * (scale / 100.0F);
  }
}
