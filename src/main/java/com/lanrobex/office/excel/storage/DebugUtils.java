/*
 * Debug helpers that set a global debugMode flag from the app's debuggable package flag, print the
 * current call stack, and save a Bitmap as a PNG temp file. Every failure is swallowed or only
 * printed, so none of these helpers throws to the caller.
 */
package com.lanrobex.office.excel.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DebugUtils {
    public static boolean debugMode = false;

    public static void checkDebuggable(Context context) {
        try {
            // Any failure, such as the package lookup failing, falls to the outer catch and leaves
            // debugMode unchanged.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            int flags = pinfo.applicationInfo.flags;
            if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debugMode = true;
                // Probes whether assertions are enabled; the error is swallowed.
                try {
                    assert false;
                } catch (Throwable e) {
                }
            }
        } catch (Exception e) {
        }
    }

    public static void logStackTrace() {
        try {
            // Throwing and catching a fresh exception captures the caller's stack so that
            // printStackTrace can show it without stopping execution.
            throw new Exception();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dumpStream(InputStream inputStream, String filePath) {
    }

    public static void saveBitmap(Bitmap bitmap, String name)
    {
        try {
            // File.createTempFile puts the file in the default temp directory and rejects a prefix
            // shorter than three characters. The suffix is appended without a dot, and any error
            // is caught and printed.
            FileOutputStream out = new FileOutputStream(File.createTempFile(name, "png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // PNG is a lossless format, the compression factor (100) is ignored
            out.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
