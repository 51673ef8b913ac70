/*
 * Keeps sorted positions with one value per gap between neighbours, so values[i] belongs to the
 * half-open range from positions[i] to positions[i+1]; the table is built by add or read from a
 * stream, and write emits it in the same layout.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.collections.IntArrayList;
import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;

public class PositionTable2 {
    public IntArrayList positions;
    public IntArrayList values;

    public PositionTable2(int firstCp) {
        this.positions = new IntArrayList();
        this.values = new IntArrayList();
        // The first boundary has no value; each later add closes the range that starts at the
        // previous boundary.
        this.positions.add(firstCp);
    }

    public PositionTable2(DocumentStreamReader reader, int dataSize) {
        // dataSize 28 gives (28-4)/8 = 3 values and 4 positions.
        int entryCount = (dataSize - 4) / 8;
        this.positions = new IntArrayList(entryCount + 1);
        this.values = new IntArrayList(entryCount);
        for (int i = 0; i < entryCount + 1; ++i) {
            this.positions.add(reader.readInt());
        }
        for (int i = 0; i < entryCount; ++i) {
            this.values.add(reader.readInt());
        }
    }

    public void add(int cp, int value) {
        this.positions.add(cp);
        this.values.add(value);
    }

    public int indexOfPosition(int cp) {
        for (int i = 0; i < this.positions.size() - 1; ++i) {
            final int startCp = this.positions.get(i);
            final int endCp = this.positions.get(i + 1);
            if (startCp <= cp && cp < endCp) {
                return i;
            }
        }
        // Reached when cp lies before the first position, at or after the last, or when the table
        // has no range yet.
        return -1;
    }

    public int write(LittleEndianOutput output) {
        for (int i = 0; i < this.positions.size(); ++i) {
            output.writeInt(this.positions.get(i));
        }
        for (int i = 0; i < this.values.size(); ++i) {
            output.writeInt(this.values.get(i));
        }
        // Byte count written; 4 positions and 3 values give 28.
        return (this.positions.size() + this.values.size()) * 4;
    }
}
