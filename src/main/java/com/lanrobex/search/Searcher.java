/*
 * Search contract: set text, pattern and position, then find or findBackward return the next match
 * index; the implementations shown return a negative number for no match.
 */
package com.lanrobex.search;

public interface Searcher
{
    public int findBackward();

    public int find();

    public CharSequence getText();

    public void setText(CharSequence text);

    public void setRange(CharSequence text, int start, int end);

    public void setPosition(int cursor);

    public void setPattern(CharSequence pattern);

    public void setPatternRange(CharSequence pattern, int start, int end);
}
