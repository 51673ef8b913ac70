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

	// The same events under the names the workers report them by.

	default void onFinished() {
		onFinish();
	}

	default void onCancelled() {
		onCancel();
	}

	/**
	 * The password or encryption details the user gave for the document, or null.
	 */
	default String getEncryptionInfo() {
		return describe();
	}

	default String getPassword() {
		return describe();
	}
}
