package com.lanrobex.tempfiles;

import android.content.Context;

import com.lanrobex.common.FileUtils;

import java.io.File;

public class TempDirs
{
    /**
     * Creates the directory and any missing parents. If the path still isn't a directory
     * afterwards, for example because a plain file already sits there, this throws instead of
     * returning a manager.
     */
    public static TempFilesManager createDirectory(final String path)
    {
        final File file = new File(path);
        file.mkdirs();
        if (file.isDirectory() && file.exists())
        {
            return new TempFilesManager(file);
        }
        throw new AssertionError();
    }

    /**
     * Create temp directory of form
     * <p/>
     * PACKAGE_ROOT/.NAME.THREAD.tmpNB
     * <p/>
     * where
     * <p/>
     * * PACKAGE_ROOT is the package directory on external storage
     * * NAME is the file name of the path passed in
     * * THREAD is the id of the current thread
     * * NB is an auto-incremented number
     * <p/>
     * If that directory can't be created, the app's private data area is used instead.
     */
    public static TempFilesManager createTempDirectory(final Context context, final String path)
    {
        final File pathFile = new File(path);

        File dir;

        File packageRoot = getPackageDirectory(context);

        String name = "." + pathFile.getName() + "." + Thread.currentThread().getId() + ".tmp";
        int i = 0;
        // Probes suffixes 0, 1, 2 and so on until a name is free. For thread 7 and path
        // "/a/doc.txt" the first candidate is ".doc.txt.7.tmp0".
        while (true)
        {
            dir = new File(packageRoot, name + (i++));
            if (!dir.exists())
            {
                break;
            }
        }

        // Fails if the storage root isn't writable. It can also fail if another creator takes the
        // same name between the exists check and this call.
        final boolean success = dir.mkdirs();

        // Fall back to the regular data area.
        if (success == false)
        {
            // The private directory is named after the simple class name of the given context, so
            // different context classes get different fallback roots.
            String regularRoot = context.getDir(context.getClass().getSimpleName(), Context.MODE_PRIVATE).getPath();
            i = 0;
            while (true)
            {
                dir = new File(regularRoot, name + (i++));
                if (!dir.exists())
                {
                    break;
                }
            }
            final boolean success2 = dir.mkdirs();
            if (success2 == false)
            {
                throw new RuntimeException("Unable to create temp package.");
            }
        }
        return new TempFilesManager(dir);
    }

    /**
     * Results in a hidden directory, the storage root followed by "." and the package name.
     */
    public static File getPackageDirectory(final Context context)
    {
        return new File(FileUtils.getStorageRootSlashed() + "." + context.getPackageName());
    }

    public static File getTempRoot(final Context context)
    {
        return context.getDir("temp", Context.MODE_PRIVATE);
    }
}
