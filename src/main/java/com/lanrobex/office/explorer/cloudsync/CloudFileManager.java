/*
 * Starts Dropbox and Google Docs operations for the account file list and reports their progress
 * to the UI through the shared Handler. The per-file upload and download methods check the entry's
 * type and then start a new Thread running a small Runnable task. Each task holds this manager and
 * reads its dropboxManager or gdocsManager and its handler. The credential-based uploads read the
 * user name and password from the fragment and run link or list tasks from the edit packages.
 * syncSource is set by the per-file upload calls and later chooses the local folder in
 * saveLocalCopy.
 */
package com.lanrobex.office.explorer.cloudsync;

import android.os.Handler;

import com.a.a.DropboxClient;
import com.lanrobex.edit.dropbox.AccountLinkTask;
import com.lanrobex.edit.dropbox.DropboxManager;
import com.lanrobex.edit.gdocs.GDocsManager;
import com.lanrobex.office.explorer.AccountListFragment;
import com.lanrobex.office.explorer.OfficeBaseActivity;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.model.GDocsFile;
import com.lanrobex.office.explorer.model.RemoteFileEntry;

import java.util.ArrayList;

/**
 * Used to manage cloud file operations.
 *
 */
public class CloudFileManager
{
    Handler handler;
    GDocsManager gdocsManager;
    DropboxManager dropboxManager;
    DropboxClient dropboxClient;
    AccountListFragment fileList;
    ArrayList selectedFiles;
    private OfficeBaseActivity activity;

    /**
     * Only uploadDropboxFile and uploadGDocsFile set this. As an int field it starts at 0, which
     * equals TYPE_GDOCS, so saveLocalCopy uses the GDocs folder until a Dropbox upload call
     * changes it.
     */
    private int syncSource;

    public final static int STATE_NONE = -1;
    public final static int STATE_IDLE = 0;
    public final static int STATE_GDOCS = 1;
    public final static int STATE_DROPBOX = 2;

    public final static int TYPE_GDOCS = 0;
    public final static int TYPE_DROPBOX = 1;
    public final static int TYPE_LOCAL = 2;

    /**
     * The list tasks send MSG_LIST_START first and then MSG_LIST_DONE, whose object is the list of
     * entries taken off.
     */
    public final static int MSG_LIST_START = 10;
    public final static int MSG_LIST_DONE = 11;
    public final static int MSG_TASK_START = 12;

    public final static int MSG_UPLOAD_START = 20;
    public final static int MSG_UPLOAD_DONE = 21;
    public final static int MSG_DOWNLOAD_START = 22;
    public final static int MSG_DOWNLOAD_DONE = 30;

    public final static int MSG_ERROR = 31;
    public final static int MSG_CANCEL = 32;
    public final static int MSG_FINISH = 33;

    /**
     * Public constructor.
     *
     * @param fileListFragment The file list fragment.
     * @param actv The activity.
     * @param h The handler.
     */
    public CloudFileManager(AccountListFragment fileListFragment, OfficeBaseActivity actv, Handler h)
    {
        this.activity = actv;
        this.handler = h;

        this.fileList = fileListFragment;
        gdocsManager = GDocsManager.attachActivity(activity);
        dropboxManager = DropboxManager.getInstance(activity);
        dropboxClient = dropboxManager.getApi();
        // This is the fragment's item list as it is at construction; the list tasks instead read
        // getSelectedItems when they are built.
        selectedFiles = fileListFragment.getItems();
    }

    /*** Dropbox APIs ***/

    public void uploadToDropbox(String source)
    {
        // The credentials are read from the fragment at call time and passed with the source to an
        // AccountLinkTask, which reports through the same handler.
        String account = fileList.getUserName();
        String password = fileList.getPassword();
        AccountLinkTask dropboxTask = new AccountLinkTask(activity, dropboxManager, account, password, source, handler);
        dropboxTask.execute();
    }

    public void removeDropboxFiles()
    {
        // DropboxListTask captures the fragment's selection in its constructor, on this calling
        // thread, before the new thread starts.
        new Thread(new DropboxListTask(this)).start();
    }

    public void uploadDropboxFile(FileEntry file)
    {
        syncSource = TYPE_DROPBOX;
        // syncSource is already set to TYPE_DROPBOX when this throws. The ClassCastException
        // reaches the caller directly because no thread has been started yet.
        if (file instanceof RemoteFileEntry == false)
            throw new ClassCastException("The file is not DropboxFile!");

        RemoteFileEntry dropboxFile = (RemoteFileEntry)file;
        new Thread(new DropboxUploadTask(this, dropboxFile)).start();
    }

    public void downloadDropboxFile(FileEntry file)
    {
        // Downloads leave syncSource unchanged, so a later saveLocalCopy still follows the last
        // upload call.
        if (file instanceof RemoteFileEntry == false)
            throw new ClassCastException("The file is not DropboxFile!");

        RemoteFileEntry dropboxFile = (RemoteFileEntry)file;
        new Thread(new DropboxDownloadTask(this, dropboxFile)).start();
    }

    /*** GDocs APIs ***/

    public void uploadToGDocs(String source)
    {
        String account = fileList.getUserName();
        String password = fileList.getPassword();
        // The fully qualified name separates it from this package's GDocsListTask Runnable, which
        // uploadGDocsList starts.
        com.lanrobex.edit.gdocs.GDocsListTask gdocsTask = new com.lanrobex.edit.gdocs.GDocsListTask(activity, gdocsManager, account, password, source, handler);
        gdocsTask.execute();
    }

    public void uploadGDocsList()
    {
        new Thread(new GDocsListTask(this)).start();
    }

    public void uploadGDocsFile(FileEntry file)
    {
        syncSource = TYPE_GDOCS;
        // syncSource is set before the type check, so it is TYPE_GDOCS even when a wrong entry
        // type is rejected.
        if (file instanceof GDocsFile == false)
            throw new ClassCastException("The file is not GDocsFile!");

        GDocsFile gdocsFile = (GDocsFile)file;
        new Thread(new GDocsUploadTask(this, gdocsFile)).start();
    }

    public void downloadGDocsFile(FileEntry file)
    {
        if (file instanceof GDocsFile == false)
            throw new ClassCastException("The file is not GDocsFile!");

        GDocsFile gdocsFile = (GDocsFile)file;
        new Thread(new GDocsDownloadTask(this, gdocsFile)).start();
    }

    /*** General APIs ***/

    /**
     * Point the cloud file at its local copy and open it.
     *
     * @param file The cloud file.
     */
    public void saveLocalCopy(FileEntry file)
    {
        // Example: with TYPE_DROPBOX, parent "/Work" and name "a.docx", the path is "/sdcard/My
        // Dropbox/Work/a.docx". The GDocs case uses only the name: "/sdcard/My GDocs/a.docx".
        String filePath = null;
        if (syncSource == CloudFileManager.TYPE_GDOCS)
        {
            filePath = "/sdcard/My GDocs/" + file.getName();
        }
        else if (syncSource == CloudFileManager.TYPE_DROPBOX)
        {
            // Dropbox downloads keep the file's folder below the Dropbox root.
            filePath = "/sdcard/My Dropbox" + file.getParent() + "/" + file.getName();
        }
        // The entry is changed in place, so the caller's FileEntry keeps the local path
        // afterwards. "NULL" goes to openWithApp as the thumbnail path extra.
        file.setPath(filePath);
        FileUtils.openWithApp(activity, file, "NULL");
    }
}
