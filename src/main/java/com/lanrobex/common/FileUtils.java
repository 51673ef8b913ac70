/*
 * File and URI helpers built around the device's external storage directory. Equality of two
 * file-scheme URIs reduces to path equality, and path equality ignores case only when both paths
 * lie under the slashed storage root, so isSameUri, isFileUri, isSamePath and
 * getStorageRootSlashed form one chain. Other helpers move files with a copy fallback, check file
 * names against reserved characters, and resolve an app-private directory.
 */
package com.lanrobex.common;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils
{
    private static final String TAG = "Utils";

    /**
     * Resolved once when the class loads, so it reflects the external storage directory at that
     * moment.
     */
    private static final String documentDirectory = Environment.getExternalStorageDirectory() + "/Document/";

    public static boolean isSameUri(final Uri thisUri, final Uri that)
    {
        // The identity check also covers both arguments being null; a single null then gives
        // false.
        if (thisUri == that)
        {
            return true;
        }
        if (thisUri == null || that == null)
        {
            return false;
        }

        // Two file URIs are compared by their paths.
        if (isFileUri(thisUri) && isFileUri(that))
        {
            String path1 = thisUri.getPath();
            String path2 = that.getPath();

            return isSamePath(path1, path2);
        }
        else
        {
            return thisUri.equals(that);
        }
    }

    public static boolean isSamePath(final String path1, final String path2)
    {
        if (path1 == path2)
        {
            return true;
        }
        if (path1 == null || path2 == null)
        {
            return false;
        }

        // File paths are case-insensitive inside our root directory.
        // Check if they are inside our root directory.
        String root = getStorageRootSlashed();
        // If the root were "/sdcard/", "/sdcard/A.txt" would equal "/sdcard/a.txt", while two
        // paths outside it, or one inside and one outside, are compared exactly.
        boolean caseSensitive = !path1.startsWith(root) || !path2.startsWith(root);

        if (caseSensitive)
        {
            return path1.equals(path2);
        }
        else
        {
            return path1.equalsIgnoreCase(path2);
        }
    }

    /**
     * The trailing slash keeps the prefix test in isSamePath from matching a sibling directory
     * whose name merely begins the same way.
     */
    public static String getStorageRootSlashed()
    {
        String filesRoot = Environment.getExternalStorageDirectory().getPath();
        if (!filesRoot.endsWith("/"))
        {
            filesRoot += "/";
        }
        return filesRoot;
    }

    /**
     * Counterpart that strips one trailing slash, e.g. "/sdcard/" becomes "/sdcard".
     */
    public static String getStorageRoot()
    {
        String filesRoot = Environment.getExternalStorageDirectory().getPath();
        if (filesRoot.endsWith("/"))
        {
            filesRoot = filesRoot.substring(0, filesRoot.length() - 1);
        }
        return filesRoot;
    }

    public static boolean isFileUri(final Uri uri)
    {
        // The scheme compare ignores case; a null uri or a URI without a scheme gives false.
        return uri != null ? "file".equalsIgnoreCase(uri.getScheme()) : false;
    }

    public static boolean isReadOnly(final Uri contentUri)
    {
        // Only the URI's path is used, whatever its scheme; canWrite is false for a missing file,
        // so a missing file counts as read-only.
        final File file = new File(contentUri.getPath());
        return !file.canWrite();
    }

    /**
     * Moves source to dest, copying the content if renaming fails.
     */
    public static void moveFile(File source, File dest) throws IOException
    {
        if (!source.exists())
        {
            // Create an empty source file if it is missing.
            source.getParentFile().mkdirs();
            source.createNewFile();
        }
        // renameTo reports failure by returning false rather than throwing, for example across
        // file systems; the copy path below then leaves source in place.
        boolean done = source.renameTo(dest);

        // If rename fails, copy.
        if (!done)
        {
            FileInputStream in = new FileInputStream(source);
            FileOutputStream out = new FileOutputStream(dest);
            byte buffer[] = new byte[8196];
            int read;
            // Copies in 8196-byte chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) >= 0)
            {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        }
    }

    /**
     * Null or empty names are invalid, as is any name containing one of the nine characters listed
     * below; every other name is valid. The name is logged at verbose level before any check.
     */
    public static boolean isValidFileName(String fileNames)
    {
        boolean isValid = false;
        String fileName = fileNames;
        Log.v(TAG, "name--->" + fileName);
        String matchListStr[] = {"/", "\\", "*", "?", ":", "\"", "|", "<", ">"};
        if (fileName == null || fileName.equals(""))
        {
            isValid = false;
        }
        else
        {
            for (int i = 0; i < matchListStr.length; i++)
            {
                if (fileName.contains(matchListStr[i]))
                {
                    isValid = false;
                    return isValid;
                }

            }
            isValid = true;
        }
        return isValid;
    }

    public static void saveFile(String fileName, InputStream inputStream)
    {
        File fileDirectory = new File(documentDirectory + "fileName");
        if (fileDirectory.exists())
        {
        }
        else
        {
        }
    }
    /**
     * getDir creates the directory if needed; only one final slash is stripped, e.g. "/x/custom/"
     * becomes "/x/custom".
     */
    public static String getCustomDir(Context context) {
        File f = context.getDir("custom", Context.MODE_PRIVATE);
        if(!f.exists()) {
            f.mkdirs();
        }
        String s = f.getAbsolutePath();
        if(s.endsWith("/")) {
            s = s.substring(0, s.lastIndexOf("/"));
        }

        return s;
    }
}
