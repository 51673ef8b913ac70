/*
 * Manages named files in one scratch directory. Files are opened read-write as RandomAccessFile,
 * and single files, all files, or the whole directory can be deleted. Once markDead is called, the
 * open methods throw IOException, while the listing and delete methods keep working.
 */
package com.lanrobex.office.excel.storage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TempFileManager
{
  private File directory;
  private boolean dead;

  public TempFileManager(File directory)
  {
    this.directory = directory;
  }

  private void checkAlive()
    throws IOException
  {
    if (this.dead)
      throw new IOException("TempFilesManager is dead");
  }

  public void deleteAll()
  {
    String[] files = listFiles();
    // File.list returns null when the directory is missing or unreadable, which is treated here as
    // having no files.
    int numFiles = (files != null) ? files.length : 0;
    for (int i = 0; i < numFiles; ++i)
      deleteFile(files[i]);
  }

  public synchronized RandomAccessFile openFile(String name)
    throws IOException
  {
    checkAlive();
    // Mode "rw" creates the file if it does not exist. openIfExists returns null in that case
    // instead.
    return new RandomAccessFile(new File(this.directory, name), "rw");
  }

  public void deleteFile(String name)
  {
    File f = new File(this.directory, name);
    f.delete();
    // This fails when delete could not remove the file, for example a subdirectory that still has
    // contents.
    if (f.exists()) throw new AssertionError();
  }

  public File getFile(String name)
  {
    return new File(this.directory, name);
  }

  public File getDirectory()
  {
    return this.directory;
  }

  public synchronized void markDead()
  {
    this.dead = true;
  }

  public String[] listFiles()
  {
    return this.directory.list();
  }

  public RandomAccessFile openIfExists(String name)
    throws IOException
  {
    checkAlive();
    File f = new File(this.directory, name);
    if (f.exists())
      return new RandomAccessFile(f, "rw");
    return null;
  }

  public void deleteDirectory()
  {
    // The directory is emptied first because File.delete removes only an empty directory. The
    // final check turns any leftover into an AssertionError.
    deleteAll();
    this.directory.delete();
    if (this.directory.exists()) throw new AssertionError();
  }
}
