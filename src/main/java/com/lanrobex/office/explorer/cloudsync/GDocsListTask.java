package com.lanrobex.office.explorer.cloudsync;

import api.wireless.gdata.docs.data.DocumentEntry;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.model.GDocsFile;

import java.util.ArrayList;

/**
 * Deletes the selected GDocs entries and removes them from the shared selectedFiles list.
 */
class GDocsListTask implements Runnable
{
    final CloudFileManager manager;
    // Taken on the thread that starts the task: the dialog that starts it leaves select mode at
    // once, which clears the selection.
    private final ArrayList selectedFiles;

    GDocsListTask(CloudFileManager argManager)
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

        DocumentEntry[] docEntry = new DocumentEntry[selectedFiles.size()];
        for (int i = 0; i < selectedFiles.size(); i++)
        {
            FileEntry localFile = (FileEntry)selectedFiles.get(i);
            docEntry[i] = GDocsFile.toGDocs(localFile);
        }
        // One batch delete after the loop; DONE then takes the entries off the manager's list on
        // the UI thread, whose list views read it.
        manager.gdocsManager.deleteEntries(docEntry);
        manager.handler.obtainMessage(CloudFileManager.MSG_LIST_DONE, selectedFiles).sendToTarget();
    }
}
