/*
 * A PositionTable with no behaviour of its own; both constructors only delegate to it.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.word.binaryio.DocumentStreamReader;

public class PropertyTable extends PositionTable {
    public PropertyTable() {
    }

    public PropertyTable(DocumentStreamReader reader, int dataSize) {
        super(reader, dataSize);
    }
}
