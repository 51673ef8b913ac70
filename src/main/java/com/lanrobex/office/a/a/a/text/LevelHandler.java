/*
 * Binds one paragraph level of a ParagraphPropsHandler to its ListStyleTarget. Styles are stored
 * and fetched under the owner's lang and this handler's level, and lang is read at call time, so
 * it follows the element the owner is handling. hasNextLevel reports the target's isFlagged.
 */
package com.lanrobex.office.a.a.a.text;

import com.lanrobex.office.drawing.theme2.Theme;

class LevelHandler implements ParagraphContext {
    final ParagraphPropsHandler owner;
    int level;

    public LevelHandler(ParagraphPropsHandler owner, int level) {
        this.owner = owner;
        this.level = level;
    }

    @Override
    public boolean hasNextLevel() {
        return this.owner.target.isFlagged();
    }

    @Override
    public void setLevel(TextStyle bp) {
        this.owner.target.setStyleAt(owner.lang, level, bp);
    }

    @Override
    public TextStyle getLevel(int val) {
        return this.owner.target.getStyle(owner.lang, level);
    }

    @Override
    public Theme getTheme() {
        return this.owner.target.getTheme();
    }
}
