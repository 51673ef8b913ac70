/*
 * Run on its own thread, it hands one RemoteFileEntry to the Dropbox manager's download with false
 * as the first argument, reporting through the manager's handler.
 */
package com.lanrobex.office.explorer.cloudsync;

import com.lanrobex.office.explorer.model.RemoteFileEntry;

class DropboxDownloadTask implements Runnable
{
    final CloudFileManager manager;
    private final RemoteFileEntry dropboxFile;

    DropboxDownloadTask(CloudFileManager argManager, RemoteFileEntry file)
    {
        manager = argManager;
        dropboxFile = file;
    }

    @Override
    public void run()
    {
        manager.dropboxManager.download(false, dropboxFile, manager.handler);
    }
}
