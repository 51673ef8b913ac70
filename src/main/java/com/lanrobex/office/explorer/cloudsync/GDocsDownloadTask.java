/*
 * Run on its own thread, it hands one GDocsFile to the GDocs manager's download with false as the
 * first argument, reporting through the manager's handler.
 */
package com.lanrobex.office.explorer.cloudsync;

import com.lanrobex.office.explorer.model.GDocsFile;

class GDocsDownloadTask implements Runnable
{
    final CloudFileManager manager;
    private final GDocsFile gdocsFile;

    GDocsDownloadTask(CloudFileManager argManager, GDocsFile file)
    {
        manager = argManager;
        gdocsFile = file;
    }

    @Override
    public void run()
    {
        manager.gdocsManager.download(false, gdocsFile, manager.handler);
    }
}
