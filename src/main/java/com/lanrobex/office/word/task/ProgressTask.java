package com.lanrobex.office.word.task;

/**
 * A task that reports its progress in stages, scaled between a start and an
 * end value.
 */
public abstract class ProgressTask extends BaseTask {

	protected int startValue;
	protected int endValue;
	protected int lastProgress;

	/**
	 * Maps current/max onto [startValue, endValue]. For example, start 200, end 600 and 50 of 100
	 * give 400. Reports only increases, and does nothing when max is 0.
	 */
	protected void updateProgress(long current, long max) {
		if (max != 0) {
			// The multiplication is done in long, so large byte counts cannot overflow before the
			// division.
			int progress = (int) (startValue + (endValue - startValue) * current / max);
			// Only exactly 1000 is lowered; larger values pass through unchanged.
			if (progress == 1000) { // clamp to 999
				progress = 999;
			}
			if (progress > lastProgress) {
				this.lastProgress = progress;
				reportProgress(lastProgress);
			}
		}
	}

	/**
	 * Closes the current stage at its end value and opens the next stage, which ends at newEnd.
	 */
	protected void advanceTo(int newEnd) {
		this.startValue = endValue;
		lastProgress = endValue;
		reportProgress(lastProgress);
		endValue = newEnd;
	}

}
