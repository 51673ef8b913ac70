package com.lanrobex.office.explorer.cloudsync;

import com.lanrobex.office.explorer.model.FileEntry;

import java.util.ArrayList;

/**
 * Removes selected entries whose path the client reports as type "dropbox" from the shared list.
 */
class DropboxListTask implements Runnable
{
    final CloudFileManager manager;

    DropboxListTask(CloudFileManager argManager)
    {
        manager = argManager;
    }

    @Override
    public void run()
    {
        // An empty or null selection sends START but never DONE.
        manager.handler.sendEmptyMessage(CloudFileManager.MSG_LIST_START);

        ArrayList selectedFiles = manager.fileList.getSelectedItems();
        if (selectedFiles == null || selectedFiles.size() == 0)
            return;

        for (int i = 0; i < selectedFiles.size(); i++)
        {
            FileEntry localFile = (FileEntry)selectedFiles.get(i);
            String filePath = localFile.getPath();
            // Only matching paths are removed; others stay in the list untouched.
            if (manager.dropboxClient.isType("dropbox", filePath))
                manager.selectedFiles.remove(localFile);
        }
        manager.handler.sendEmptyMessage(CloudFileManager.MSG_LIST_DONE);
    }
}
