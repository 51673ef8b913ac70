/*
 * Creates TempFileManager instances, either for a given directory path or for a new hidden scratch
 * directory beside a document file. If that location cannot be created, it falls back to an
 * app-private directory.
 */
package com.lanrobex.office.excel.storage;

import android.content.Context;

import java.io.File;

public class TempDirectories
{
  public static TempFileManager openDirectory(String dirpath)
  {
    File dir = new File(dirpath);
    dir.mkdirs();
    // Makes sure that mkdirs created the path or that it already existed as a directory; a plain
    // file at that path fails here.
    if (!dir.isDirectory() || !dir.exists()) throw new AssertionError();
    return new TempFileManager(dir);
  }

  public static TempFileManager createTempManager(Context ctx, String filename)
  {
    long tid = Thread.currentThread().getId();
    File file = new File(filename);
    String dirpath = file.getParent();
    // Example: "/sdcard/a.xls" on thread 5 gives the prefix ".a.xls.5.tmp". The loop then tries
    // ".a.xls.5.tmp0", "...tmp1" and so on until it finds a name not yet in use.
    String prefix = '.' + file.getName() + '.' + tid + ".tmp";
    File dir;
    int i = 0;
    do {
      dir = new File(dirpath, prefix + i);
      ++i;
    } while (dir.exists());
    try {
      if (!dir.mkdirs()) {
        // fall back to the application's private directory
        dirpath = ctx.getDir(ctx.getClass().getSimpleName(), 0).getPath();
        i = 0;
        do {
          dir = new File(dirpath, prefix + i);
          ++i;
        } while (dir.exists());
        if (!dir.mkdirs())
          throw new RuntimeException("Unable to create temp package.");
      }
      return new TempFileManager(dir);
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
      // Callers must handle a null return, which means a SecurityException was raised. Failing to
      // create a directory in both places throws a RuntimeException instead.
      return null;
    }
  }
}
