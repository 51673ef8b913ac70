/*
 * Mutable holder of a list level and an array of counters, with public fields and no behaviour.
 */
package com.lanrobex.office.word.layout;

public final class ListItemInfo {
    public int level;
    public int[] counters;
}
