/*
 * Turns progress reported on a caller-chosen scale into a value within an overall 0 to 1000 range
 * and passes it to the onValueChanged subclass hook. setRange maps the whole scale onto the slice
 * from offset to limit. The static helpers accept a null controller and then do nothing.
 */
package com.lanrobex.office.excel.storage;

public abstract class ProgressController
{
  private int offset = 0;
  private int span = 1000;
  private int value = 0;
  private int scale = 1000;

  protected abstract void onValueChanged(int value);

  public static void setValueOf(ProgressController controller, int value)
  {
    if (controller != null) {
      controller.setValue(value);
    }
  }

  public static void incrementOf(ProgressController controller, int delta)
  {
    if (controller != null) {
      controller.increment(delta);
    }
  }

  public static void setRangeOf(ProgressController controller, int offset, int limit, int scale)
  {
    if (controller != null)
      controller.setRange(offset, limit, scale);
  }

  public final void setValue(int newValue)
  {
    assert newValue >= 0 && newValue <= this.scale;

    this.value = newValue;
    // Worked example: after setRange(200, 600, 50), setValue(25) reports 200 + 400*25/50 = 400.
    // The multiply happens before the integer divide, so rounding is down.
    onValueChanged(this.offset + (this.scale == 0 ? 0 : this.span * newValue / this.scale));
  }

  public final void increment(int deltaValue)
  {
    assert deltaValue >= 0;

    setValue(this.value + deltaValue);
  }

  public final void setRange(int offset, int limit, int scale)
  {
    // A scale of 0 passes this check; setValue then reports offset.
    assert offset >= 0 && offset <= limit && limit <= 1000 && scale >= 0;

    // Only the mapping changes and value resets to 0; no onValueChanged call is made until the
    // next setValue.
    this.offset = offset;
    this.span = (limit - offset);
    this.scale = scale;
    this.value = 0;
  }
}
