/*
 * Reads entries from a ZIP file through java.util.zip.ZipFile. The constructor opens the file, the
 * lookup methods query it by entry name, and close releases it. Calls other than close need an
 * open file.
 */
package com.lanrobex.office.excel.archive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipArchive extends Archive
{
  private ZipFile zipFile;

  private ZipArchive(File file)
    throws IOException
  {
    this.zipFile = new ZipFile(file);
  }

  @Override
  public final void close()
  {
    // The null check lets close run even when no file was opened, and an IOException is only
    // printed, never rethrown.
    if (this.zipFile != null)
      try {
        this.zipFile.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
  }

  @Override
  public final Enumeration entries()
  {
    // The names are copied into a list, so the returned enumeration yields String names rather
    // than ZipEntry objects.
    Enumeration<? extends ZipEntry> enumeration = this.zipFile.entries();
    ArrayList entries = new ArrayList();
    while (enumeration.hasMoreElements()) {
      ZipEntry entry = (ZipEntry)enumeration.nextElement();
      entries.add(entry.getName());
    }
    return Collections.enumeration(entries);
  }

  @Override
  public final InputStream openEntry(String path)
    throws IOException
  {
    // A name that is not in the archive gives a null entry and makes getInputStream fail, so
    // callers should check hasEntry first.
    ZipEntry zipEntry = this.zipFile.getEntry(path);
    // The stream is wrapped in a 40960-byte buffer so that small sequential reads do not hit the
    // ZIP stream each time.
    return new BufferedInputStream(this.zipFile.getInputStream(zipEntry), 40960);
  }

  @Override
  public final boolean hasEntry(String entryName)
  {
    return this.zipFile.getEntry(entryName) != null;
  }
}
