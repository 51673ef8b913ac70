/*
 * Holds an ordered list of ByteArrayProperty entries, each carrying a start, an end and a block of
 * itemSize bytes, and serializes them back to bytes. The reading constructor derives the entry
 * count from the table length and reads each entry as two ints followed by the byte block. toBytes
 * writes every start, then the last entry's end, then every byte block in order.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.util.ByteUtils;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;

import java.util.ArrayList;

/**
 * A table containing ByteArrayProperty entries.
 */
public class PlcTable {
  private ArrayList items;

  private int itemSize;
  private int count;

  public PlcTable(int itemSize) {
    this.items = new ArrayList();
    this.itemSize = itemSize;
  }

  public PlcTable(DocumentStreamReader stream, int tableLength, int itemSize)
      throws FormatException {
    // Each entry takes 4 bytes plus itemSize bytes, and 4 bytes of the table are not counted as
    // entries; e.g. tableLength 28 with itemSize 8 gives (28 - 4) / 12 = 2 entries.
    count = (tableLength - 4) / (4 + itemSize);
    this.itemSize = itemSize;
    this.items = new ArrayList(count);

    for (int i = 0; i < count; i++) {
      this.items.add(readEntry(stream));
    }
  }

  private ByteArrayProperty readEntry(DocumentStreamReader stream) throws FormatException {
    // Start and end are two 4-byte ints read before the bytes.
    return new ByteArrayProperty(stream.readInt(), stream.readInt(), stream.readBytes(itemSize));
  }

  public void addEntry(ByteArrayProperty value) {
    this.items.add(value);
  }

  public ByteArrayProperty getEntry(int index) {
    return (ByteArrayProperty) this.items.get(index);
  }

  public int getCount() {
    return items.size();
  }


  public byte[] toBytes() {
    int count = items.size();
    // One 4-byte slot per start plus one for the final end; with 3 entries the header is 16 bytes
    // and byte block i begins at 16 + itemSize * i.
    int headerSize = 4 * (count + 1);

    byte[] data = new byte[headerSize + itemSize * count];
    ByteArrayProperty entry = null;
    for (int i = 0; i < count; i++) {
      entry = (ByteArrayProperty) this.items.get(i);
      ByteUtils.putInt(data, i * 4, entry.getStart());
      System.arraycopy(entry.getBytes(), 0, data, headerSize + itemSize * i, itemSize);
    }

    //store the end offset
    ByteUtils.putInt(data, count * 4, entry.getEnd());
    return data;
  }
}
