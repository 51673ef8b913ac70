/*
 * Run on its own thread, it passes true with one RemoteFileEntry to the Dropbox manager's
 * download, which reports through the manager's handler.
 */
package com.lanrobex.office.explorer.cloudsync;

import com.lanrobex.office.explorer.model.RemoteFileEntry;

class DropboxUploadTask implements Runnable
{
    final CloudFileManager manager;
    private final RemoteFileEntry dropboxFile;

    DropboxUploadTask(CloudFileManager argManager, RemoteFileEntry file)
    {
        manager = argManager;
        dropboxFile = file;
    }

    @Override
    public void run()
    {
        manager.dropboxManager.download(true, dropboxFile, manager.handler);
    }
}
