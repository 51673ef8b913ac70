/*
 * Reads count+1 int file offsets followed by count SprmValue entries and finds which entry's range
 * holds a given file offset.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.errors.checked.ValidationException;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;

import java.util.Arrays;

public class PageBinTable {
    public int[] fileOffsets;
    public SprmValue[] pageEntries;

    public PageBinTable() {
    }

    public PageBinTable(DocumentStreamReader reader) {
        int dataSize = reader.readInt();
        // 40 bytes give (40-4)/12 = 3 entries; sizes below 16 give 0 and are rejected.
        int count = (dataSize - 4) / 12;
        if (count == 0) {
            throw new ValidationException();
        }
        this.pageEntries = new SprmValue[count];
        this.fileOffsets = new int[count + 1];
        for (int i = 0; i < count + 1; ++i) {
            this.fileOffsets[i] = reader.readInt();
        }
        for (int i = 0; i < count; ++i) {
            this.pageEntries[i] = new SprmValue(reader);
        }
    }

    public int findIndex(int fileOffset) {
        int index = Arrays.binarySearch(this.fileOffsets, fileOffset);
        // A miss gives -(insertion point)-1, turned here into insertion point - 1: with offsets 0,
        // 100, 200 a search for 150 gives -3, then 1, and a value below 0 gives -1.
        if (index < 0) {
            index += 2;
            index = -index;
        }
        return index;
    }
}
