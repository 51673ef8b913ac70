package com.lanrobex.office.explorer.cloudsync;

import com.lanrobex.office.explorer.model.FileEntry;

import java.util.ArrayList;

/**
 * Removes selected entries whose path the client reports as type "dropbox" from the shared list.
 */
class DropboxListTask implements Runnable
{
    final CloudFileManager manager;
    // Taken on the thread that starts the task: the dialog that starts it leaves select mode at
    // once, which clears the selection.
    private final ArrayList selectedFiles;

    DropboxListTask(CloudFileManager argManager)
    {
        manager = argManager;
        selectedFiles = argManager.fileList.getSelectedItems();
    }

    @Override
    public void run()
    {
        // An empty or null selection sends START and then DONE with nothing removed.
        manager.handler.sendEmptyMessage(CloudFileManager.MSG_LIST_START);

        if (selectedFiles == null || selectedFiles.size() == 0)
        {
            manager.handler.obtainMessage(CloudFileManager.MSG_LIST_DONE, new ArrayList()).sendToTarget();
            return;
        }

        ArrayList removed = new ArrayList();
        for (int i = 0; i < selectedFiles.size(); i++)
        {
            FileEntry localFile = (FileEntry)selectedFiles.get(i);
            String filePath = localFile.getPath();
            // Only matching paths are removed; others stay in the list untouched.
            if (manager.dropboxClient.isType("dropbox", filePath))
                removed.add(localFile);
        }
        // DONE takes them off the manager's list on the UI thread, whose list views read it.
        manager.handler.obtainMessage(CloudFileManager.MSG_LIST_DONE, removed).sendToTarget();
    }
}
