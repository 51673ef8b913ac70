/*
 * Defines the common interface for reading named entries from an archive file. Subclasses supply
 * opening, listing, probing and closing of entries, and the base class keeps only the path string
 * returned by getPath.
 */
package com.lanrobex.office.excel.archive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public abstract class Archive
{
  private String path;

  public Archive()
  {
  }

  private Archive(File file, byte marker)
  {
    this.path = file.getPath();
  }

  /**
   * Holds null when the object was built through the public no-argument constructor, since only
   * the private constructor assigns the path.
   */
  public final String getPath() {
    return this.path;
  }

  public abstract InputStream openEntry(String entryName)
    throws IOException;

  public abstract void close();

  public abstract Enumeration entries();

  public abstract boolean hasEntry(String entryName);
}
