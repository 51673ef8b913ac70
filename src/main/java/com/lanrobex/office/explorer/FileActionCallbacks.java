package com.lanrobex.office.explorer;

/**
 * The file actions that the explorer's panels carry out for the popup menu and its dialogs.
 */
interface FileActionCallbacks {
	void toggleSelectMode();

	void shareItems();

	void openItems();

	void onDetailsRequested();

	void renameItem(String newName);

	void onNewItemRequested();

	void showDeleteDialog();

	void toggleViewMode();

	void onReloadRequested();

	/**
	 * SettingsPanel and ToolPanel call this from their list's FTP server item.
	 */
	void openFtpService();
}
