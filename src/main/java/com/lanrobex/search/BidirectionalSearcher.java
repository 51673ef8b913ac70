/*
 * Adds backward search to StringSearcher by running a second StringSearcher over reversed views of
 * both sequences, set up in setRange and setPatternRange. Forward results come from the inherited
 * state; backward results are converted from reversed-view indices back to forward ones.
 * currentIndex holds the last reported position, while forwardIndex and reverseIndex record where
 * each direction last stopped, so switching direction first moves that direction's searcher next
 * to currentIndex.
 */
package com.lanrobex.search;

import com.lanrobex.common.ReversedCharSequence;

public class BidirectionalSearcher extends StringSearcher implements Searcher
{
    private StringSearcher reverseSearcher;
    private ReversedCharSequence reversedPattern;
    private ReversedCharSequence reversedText;

    private int currentIndex;
    private int forwardIndex;
    private int reverseIndex;

    public BidirectionalSearcher()
    {
        super();
        reverseSearcher = new StringSearcher();
        reversedPattern = new ReversedCharSequence();
        reversedText = new ReversedCharSequence();
    }

    private void syncReverseSearcher(int index)
    {
        // With searchEnd 10 and patternLength 3, index 5 gives reversed start 3, which is forward
        // start 4, so only matches starting before 5 are found.
        final int pos = searchEnd + 1 - index - patternLength;
        reverseSearcher.setPosition(pos < 0 ? 0 : pos);
    }

    @Override
    public int find()
    {
        if (currentIndex != forwardIndex)
        {
            // The other direction moved last, so forward search restarts just past the current
            // position.
            super.setPosition(currentIndex + 1);
        }

        final int index = super.find();
        currentIndex = forwardIndex = (index < 0 ? position : index);

        return index;
    }

    @Override
    public int findBackward()
    {
        if (currentIndex != reverseIndex)
        {
            syncReverseSearcher(currentIndex);
        }

        int index = reverseSearcher.find();

        if (index < 0)
        {
            // With no match, the reverse searcher's resting point is still converted back to a
            // forward index.
            currentIndex = reverseIndex = searchEnd - patternLength - reverseSearcher.position;
        }
        else
        {
            index = searchEnd - patternLength - index;
            currentIndex = reverseIndex = index;
        }

        return index;
    }

    @Override
    public void setText(CharSequence text)
    {
        setRange(text, 0, text.length());
    }

    @Override
    public void setRange(CharSequence text, int start, int end)
    {
        super.setRange(text, start, end);
        // ReversedCharSequence takes a length, hence end - start.
        reversedText.setRange(text, start, end-start);
        reverseSearcher.setText(reversedText);
    }

    @Override
    public void setPosition(int index)
    {
        super.setPosition(index);
        syncReverseSearcher(index);

        currentIndex = reverseIndex = forwardIndex = index;
    }

    @Override
    public void setPattern(CharSequence pattern)
    {
        setPatternRange(pattern, 0, pattern.length());
    }

    @Override
    public void setPatternRange(CharSequence pattern, int start, int end)
    {
        super.setPatternRange(pattern, start, end);
        reversedPattern.setRange(pattern, start, end-start);
        reverseSearcher.setPattern(reversedPattern);
    }
}
