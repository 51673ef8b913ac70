/*
 * Tracks a progress position within a min to max range, 0 to 100 by default, and forwards events
 * to subclass hooks: start, stop, cancel and reset call onStart, onStop, onCancel and onFinish.
 */
package com.lanrobex.office.ui;

public abstract class ProgressBase {
    private int min;
    private int max = 100;
    protected int current;

    public void onStart() {
    }

    public void onCancel() {
    }

    public final void start() {
        onStart();
    }

    public final void stop() {
        onStop();
    }

    public final void setRange(int start, int end) {
        if (min > max)
            throw ProgressBase.<RuntimeException>sneakyThrow(new Exception());
        min = start;
        max = end;
    }

    /**
     * current is clamped to the range but the raw position is passed on, and nothing happens when
     * position equals current. Example with 0 to 100: setProgress(150) sets current to 100 yet
     * calls onProgressChanged(150).
     */
    public final void setProgress(int position) {
        if (current != position) {
            if (position >= min) {
                if (position <= max)
                    current = position;
                else
                    current = max;
            } else
                current = min;
            onProgressChanged(position);
        }
    }

    public final void cancel() {
        onCancel();
    }

    public final void reset() {
        // After this, a following setProgress(0) is skipped as unchanged.
        current = 0;
        onFinish();
    }

    protected abstract void onProgressChanged(int progress);

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public abstract void onStop();

    public abstract void onFinish();

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
