/*
 * Wraps another Searcher and forwards every call, except that the pattern is first wrapped in a
 * single CaseFoldingCharSequence that this object reuses. Text, range and position pass through
 * unchanged. The delegate keeps a reference to that same folded view, so each later setPattern or
 * setPatternRange rebinds what the delegate already holds.
 */
package com.lanrobex.search;

import com.lanrobex.common.CaseFoldingCharSequence;

/**
 * This class implements Searcher interface and internally forwards everything to
 * Searcher delegate, passing the pattern on case-folded
 */
public class ForwardingSearcher implements Searcher
{
    private Searcher delegate;
    private CaseFoldingCharSequence foldedPattern;

    public ForwardingSearcher(Searcher delegate)
    {
        this.delegate = delegate;
        this.foldedPattern = new CaseFoldingCharSequence();
    }

    @Override
    public int find()
    {
        return delegate.find();
    }

    @Override
    public int findBackward()
    {
        return delegate.findBackward();
    }

    @Override
    public CharSequence getText()
    {
        return delegate.getText();
    }

    @Override
    public void setText(CharSequence text)
    {
        delegate.setText(text);
    }

    @Override
    public void setRange(CharSequence text, int start, int end)
    {
        delegate.setRange(text, start, end);
    }

    @Override
    public void setPosition(int cursor)
    {
        delegate.setPosition(cursor);
    }

    @Override
    public void setPattern(CharSequence pattern)
    {
        foldedPattern.setSource(pattern);
        delegate.setPattern(foldedPattern);
    }

    @Override
    public void setPatternRange(CharSequence pattern, int start, int end)
    {
        // start and end go to the folding view, and the delegate receives the whole view through
        // setPattern, not a range.
        foldedPattern.setRange(pattern, start, end);
        delegate.setPattern(foldedPattern);
    }

}
