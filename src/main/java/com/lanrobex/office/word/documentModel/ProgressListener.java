package com.lanrobex.office.word.documentModel;

/**
 * Callbacks that report a task's progress, stages and outcome.
 */
public interface ProgressListener {
	String describe();

	void onProgress(int value);

	void onCancel();

	void onReady();

	void onStageChanged(int stageIndex);

	void onDone();

	void onError(Throwable th);

	void onFinish();

	void onReset();

	void onBegin();
}
