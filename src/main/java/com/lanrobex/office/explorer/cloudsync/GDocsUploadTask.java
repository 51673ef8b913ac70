/*
 * Run on its own thread, it passes true with one GDocsFile to the GDocs manager's download, which
 * reports through the manager's handler.
 */
package com.lanrobex.office.explorer.cloudsync;

import com.lanrobex.office.explorer.model.GDocsFile;

class GDocsUploadTask implements Runnable
{
    final CloudFileManager manager;
    private final GDocsFile gdocsFile;

    GDocsUploadTask(CloudFileManager argManager, GDocsFile file)
    {
        manager = argManager;
        gdocsFile = file;
    }

    @Override
    public void run()
    {
        manager.gdocsManager.download(true, gdocsFile, manager.handler);
    }
}
