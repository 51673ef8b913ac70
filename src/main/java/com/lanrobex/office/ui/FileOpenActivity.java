/*
 * Base activity that turns an incoming Uri into a readable local file and reports the result to
 * subclass callbacks. openUri opens readable local files directly, copies an entry of a .zip
 * archive named in the path, or copies any non-file Uri to a temp file through StreamCopyTask,
 * with OpenCallback finishing the job. The shared info record is filled before each callback
 * fires.
 */
package com.lanrobex.office.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import com.lanrobex.common.FileUtils;
import com.lanrobex.office.errors.ErrorReporter;
import com.lanrobex.office.errors.InvalidDocumentException;
import com.lanrobex.office.res.main.DimenRes;
import com.lanrobex.office.stream.StreamCopyTask;
import com.lanrobex.tempfiles.TempFilesManager;

public abstract class FileOpenActivity extends Activity {
    public final static int TYPE_NONE = 0;
    public final static int TYPE_FILE = 1;
    public final static int TYPE_ZIP = 2;
    public final static int TYPE_STREAM = 3;

    /**
     * Filled by setInfo in openUri, loadUri and OpenCallback; MediaEjectReceiver reads its
     * fullPath.
     */
    protected DocumentInfo info = new DocumentInfo();
    protected ProgressBase progress;
    /**
     * True from the end of onCreate until after onDestroy; ActivityTask skips its work when false.
     */
    boolean active;
    BroadcastReceiver ejectReceiver = new MediaEjectReceiver(this);
    /**
     * The copy task in flight; OpenCallback clears it on completion, error or cancel.
     */
    StreamCopyTask loader;

    /**
     * Returns the text after the last dot without the dot, or an empty string when path is null,
     * has no dot or ends with one. Example: a.b.ppt gives ppt and report. gives an empty string;
     * DocumentInfo.extension keeps the dot instead.
     */
    public static String getExtension(String path) {
        String extension;
        if ((path != null) && ((extension = path).lastIndexOf('.') >= 0) && (extension.lastIndexOf('.') < extension.length() - 1))
            extension = extension.substring(extension.lastIndexOf('.') + 1);

        else
            extension = new String();
        return extension;
    }

    protected static boolean isEncrypted(DirectoryNode entry) {
        return false;
    }

    protected static boolean isEncrypted(POIFSFileSystem container) {
        return FileOpenActivity.isEncrypted(container.getRoot());
    }

    /**
     * An existing readable file counts as local. Otherwise the path is rejected only if some
     * ancestor is a regular file, as with /sdcard/x.zip/a.ppt, which openUri then routes to
     * openZipEntry; a missing path under plain directories still returns true.
     */
    public boolean isLocalAccessible(Uri uri) {
        File file = new File(uri.getPath());
        if ((file.exists() == false) || (file.canRead() == false)) {
            for (File parent = file.getParentFile(); parent != null;
                 parent = parent.getParentFile()) {
                if (parent.isFile())
                    return false;
            }
            return true;
        }

        return true;
    }

    public abstract void onDocumentReady(Uri uri);

    /**
     * OpenCallback passes the temp file Uri, the MIME type (null for zip entries), the display
     * name (null for streams) and the source Uri, in that order.
     */
    public abstract void onStreamReady(Uri uri, String file, String extension, Uri another);

    protected abstract void onLoadFailed(String path);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        // Only file-scheme eject broadcasts are received; onDestroy unregisters the receiver.
        registerReceiver(ejectReceiver, filter);

        ProgressListener listener = new ProgressListener(this);
        progress = listener;
        // The result of the feature request gates every progress update, so without the feature
        // the listener does nothing.
        listener.enabled = requestWindowFeature(Window.FEATURE_PROGRESS);
        active = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(ejectReceiver);
        ejectReceiver = null;
        super.onDestroy();
        active = false;
    }

    public void openUri(Uri uri, TempFilesManager manager) {
        // A null scheme fails this test and falls into the stream branch.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            if (isLocalAccessible(uri)) {
                info.setInfo(uri, null, FileUtils.isReadOnly(uri), uri.getPath());
                onDocumentReady(uri);
            } else {
                try {
                    openZipEntry(uri, manager);
                } catch (Throwable e) {
                    ErrorReporter.handleThrowable(this, e);
                }
            }
        } else {// open stream
            try {
                ContentResolver resolver = this.getContentResolver();
                InputStream input = resolver.openInputStream(uri);
                String type = resolver.getType(uri);
                File temp = manager.getFile("stream.dat");
                OutputStream output = new FileOutputStream(temp);
                // Completion continues in OpenCallback, which records info and calls onStreamReady
                // with the MIME type.
                loader = new StreamCopyTask(input, null, output, new OpenCallback(this, temp, type, null, uri),
                        progress);
                loader.launch();
            } catch (Exception e) {
                // Failures before the copy starts, such as openInputStream failing, open the error
                // screen with the exception message appended.
                ErrorReporter.openErrorScreen(this, this.getString(DimenRes.dimen35) + e.getMessage());
            }
        }
    }

    protected void loadUri(Uri uri, TempFilesManager manager) {
        File dir = manager.getDirectory();
        // The temp directory must exist; otherwise the error is reported and nothing else happens.
        if (dir.exists() == false)
            ErrorReporter.handleThrowable(this, new FileNotFoundException(dir.getPath()));
        else if (uri == null)
            onLoadFailed(null);
        else if (uri.getScheme().equalsIgnoreCase("file")) {
            if (isLocalAccessible(uri)) {
                info.setInfo(uri, null, FileUtils.isReadOnly(uri), uri.getPath());
                onLoadFailed(info.fullPath);
            } else
                onUriIgnored(uri, manager);
        } else {// content uri: the document was copied to stream.dat
            // Content Uris point info at the stream.dat copy and mark it temporary.
            File temp = manager.getFile("stream.dat");
            info.setInfo(uri, null, true, temp.getAbsolutePath());
            onLoadFailed(info.path);
        }
    }

    protected void setTempDir(String temp) {
        info.directory = temp;
    }

    public void openZipEntry(Uri uri, TempFilesManager manager) {
        String path = uri.getPath();
        int index = path.lastIndexOf('/');
        if (index == -1)
            throw new InvalidDocumentException();
        String name = path.substring(index + 1);
        path = path.substring(0, index);
        // Only the last segment is taken as the entry name, so /sdcard/x.zip/a.ppt opens entry
        // a.ppt, while /sdcard/x.zip/dir/a.ppt is skipped because /sdcard/x.zip/dir does not end
        // in .zip.
        if (path.toLowerCase().endsWith(".zip")) {
            try {
                ZipFile archive = new ZipFile(path);
                ZipEntry entry = archive.getEntry(uri.getPath().substring(index + 1));

                if (entry != null) {
                    InputStream zipInput = archive.getInputStream(entry);
                    if (zipInput != null) {
                        File temp = manager.getFile(name);
                        String shortName = com.lanrobex.office.util.FileUtils.getDisplayName(name);
                        OutputStream output = new FileOutputStream(temp);
                        // The archive goes to the copy task with the stream, and the display name
                        // later becomes info.fileName through OpenCallback.
                        loader = new StreamCopyTask(zipInput, archive, output, new OpenCallback(this, temp, null,
                                shortName, uri), progress);
                        loader.launch();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by loadUri for file Uris that are not locally accessible; does nothing unless
     * overridden.
     */
    public void onUriIgnored(Uri uri, TempFilesManager manager) {
    }
}
