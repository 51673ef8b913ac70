/*
 * Opens a CHM file. It sends an analytics event when a tracker could be obtained, shows a
 * cancelable progress dialog, and starts ChmLoadTask on a new thread with a ViewerHandler bound to
 * that dialog. The task fills loadState, dirNode and chmFile, which the handler reads to either
 * hand off to ChmContent or show an error.
 */
package com.lanrobex.edit.chm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.lanrobex.res.StringIds;
import com.lanrobex.tempfiles.TempFilesManager;
import com.lanrobex.office.chm.toc.DirNode;

public class ChmViewer extends Activity
{
    // 1: loaded, 2: read error, 3: file too large
    int loadState = 0;

    /**
     * Root of the parsed table of contents; it stays null if none was parsed.
     */
    DirNode dirNode;

    /**
     * Temp directory holding the extracted files; its path becomes ChmContent's TEMP_PATH extra.
     */
    TempFilesManager chmFile;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Any failure getting the tracker, database errors included, only turns analytics off
        // instead of stopping the load.
        try
        {
            GoogleAnalytics instance = GoogleAnalytics.getInstance(this);
            tracker = instance.getTracker(getString(StringIds.analyticsTrackingId));
        }
        catch (SQLiteException error)
        {
            tracker = null;
        }
        catch(Exception e)
        {
        	tracker = null;
        }
        ProgressDialog dialog = null;
        if (tracker != null)
        {
            tracker.sendEvent("OfficeEdit-CHM", "click", "open chm file", 1L);
        }
        dialog = ProgressDialog.show(this, getString(StringIds.loadingTitle),
                getString(StringIds.loadingMessage), true, true);
        // The handler is created here on the main thread, so its message from the worker is
        // handled there too.
        ViewerHandler handler = new ViewerHandler(this, dialog);
        Thread t = new Thread(new ChmLoadTask(this, handler));
        t.start();
    }

    private Tracker tracker = null;

    @Override
    protected void onDestroy()
    {

        super.onDestroy();
        if (tracker != null)
            tracker.close();
        tracker = null;

    }

    @Override
    protected void onPause()
    {

        super.onPause();
    }

}
