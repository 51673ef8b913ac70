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

    GDocsListTask(CloudFileManager argManager)
    {
        manager = argManager;
    }

    @Override
    public void run()
    {
        // START is always sent, but an empty selection returns without DONE, so the receiver must
        // not wait for it.
        manager.handler.sendEmptyMessage(CloudFileManager.MSG_LIST_START);

        ArrayList selectedFiles = manager.fileList.getSelectedItems();
        if (selectedFiles == null || selectedFiles.size() == 0)
            return;

        DocumentEntry[] docEntry = new DocumentEntry[selectedFiles.size()];
        for (int i = 0; i < selectedFiles.size(); i++)
        {
            FileEntry localFile = (FileEntry)selectedFiles.get(i);
            docEntry[i] = GDocsFile.toGDocs(localFile);
            // Removal is by object equality on the manager's list, which the constructor took from
            // the fragment.
            manager.selectedFiles.remove(localFile);
        }
        // One batch delete after the loop; the entries have already been removed locally before it
        // runs.
        manager.gdocsManager.deleteEntries(docEntry);
        manager.handler.sendEmptyMessage(CloudFileManager.MSG_LIST_DONE);
    }
}
