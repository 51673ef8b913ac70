/*
 * Owns one directory of temporary files, handing out files inside it and deleting its contents or
 * itself. The dead flag, set by markDead, makes openFile and openExistingFile throw
 * TempFilesDeadException; the other methods do not check it. Deletion is recursive and throws
 * AssertionError when anything it removed still exists.
 */
package com.lanrobex.tempfiles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class TempFilesManager
{
    private File directory;
    private boolean dead;

    TempFilesManager(final File path)
    {
        this.directory = path;
    }

    private void ensureAlive() throws TempFilesDeadException
    {
        if (dead)
        {
            throw new TempFilesDeadException("TempFilesManager is dead");
        }
    }

    public void clear()
    {
        // File.list returns null when the directory is missing or unreadable, which leaves nothing
        // to delete.
        final String[] children = listFiles();
        if (children != null)
        {
            for (int i = 0; i < children.length; i++)
            {
                deleteEntry(children[i]);
            }
        }
    }

    public RandomAccessFile openFile(final String name) throws TempFilesDeadException, FileNotFoundException
    {
        ensureAlive();
        // Mode "rw" creates the file when it does not exist.
        return new RandomAccessFile(new File(directory, name), "rw");
    }

    public void deleteEntry(final String child)
    {
        deleteRecursive(directory, child);
    }

    public void deleteRecursive(final File parent, final String child)
    {
        final File f = new File(parent, child);
        if (f.isDirectory())
        {
            final String[] children = f.list();
            for (String grandchild : children)
            {
                deleteRecursive(f, grandchild);
            }
        }

        f.delete();

        if (f.exists())
        {
            throw new AssertionError();
        }
    }

    public File getFile(final String name)
    {
        return new File(directory, name);
    }

    public File getDirectory()
    {
        return directory;
    }

    public void markDead()
    {
        this.dead = true;
    }

    public String[] listFiles()
    {
        return directory.list();
    }

    public RandomAccessFile openExistingFile(final String name) throws TempFilesDeadException, FileNotFoundException
    {
        ensureAlive();
        final File file = new File(directory, name);
        // Returns null instead of creating a missing file.
        return file.exists() ? new RandomAccessFile(file, "rw") : null;
    }

    public void destroy()
    {
        // Contents go first because File.delete cannot remove a non-empty directory.
        clear();
        directory.delete();
        if (directory.exists())
        {
            throw new AssertionError();
        }
    }
}
