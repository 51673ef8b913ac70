/*
 * Stores and fetches paragraph styles keyed by a name and a level, with theme access.
 */
package com.lanrobex.office.a.a.a.text;

import com.lanrobex.office.drawing.ThemeHolder;

public interface ListStyleTarget extends ThemeHolder {
    TextStyle getStyle(String name, int level);
    void setStyleAt(String name, int level, TextStyle style);
    boolean isFlagged();
}
