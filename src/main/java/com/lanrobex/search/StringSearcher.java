/*
 * Finds one sequence inside another with Boyer–Moore style skipping. Going by the code, the
 * sequence given to setText or setRange is the one sought: its length becomes patternLength and
 * the bad-character and good-suffix tables are built from it at once. The sequence given to
 * setPattern or setPatternRange is the one scanned, from position up to searchEnd. find resumes
 * from position and advances it, so repeated calls return successive matches and wrap past the
 * end.
 */
package com.lanrobex.search;

import android.util.SparseIntArray;

import com.lanrobex.collections.IntArrayList;

public class StringSearcher
{
    protected CharSequence pattern;
    protected CharSequence text;

    /**
     * Both tables have patternLength + 1 entries; find uses shifts[j + 1] after a mismatch at
     * offset j and shifts[0] after a full match.
     */
    protected IntArrayList suffixes;
    protected IntArrayList shifts;
    protected SparseIntArray charOffsets;

    protected int position;
    protected int searchEnd;

    protected int patternLength;
    protected int textStart;
    protected int textEnd;

    public StringSearcher()
    {
        charOffsets = new SparseIntArray();
    }

    private void buildBadCharTable()
    {
        charOffsets.clear();

        for (int i = textStart; i < textEnd; ++i)
        {
            char c = text.charAt(i);
            // Later occurrences overwrite earlier ones, so for "abca" from index 0 the map holds a
            // to 4, b to 2, c to 3; get returns 0 for an absent char.
            charOffsets.put(c, i + 1);
        }
    }

    private void prepare()
    {
        buildBadCharTable();
        buildSuffixes();
        buildGoodSuffixTable();
    }

    /**
     * Builds the suffixes table and fills in the shifts found on the way.
     */
    private void buildSuffixes()
    {
        int i = patternLength;
        int j = patternLength + 1;

        suffixes.set(i, j);

        while (i > 0)
        {
            // Indices are relative to textStart, so the needle may start anywhere in text.
            while (j <= patternLength && text.charAt(textStart + i - 1) != text.charAt(textStart + j - 1))
            {
                // A shift is recorded only where none is set yet, so each entry keeps the first
                // value found.
                if (shifts.get(j) == 0)
                {
                    shifts.set(j, j - i);
                }
                j = suffixes.get(j);
            }
            --i;
            --j;
            suffixes.set(i, j);
        }
    }

    /**
     * Generates shifts table for good-suffixes heuristic
     */
    private void buildGoodSuffixTable()
    {
        // For a sought sequence "aa", suffixes is {1, 2, 3} and this pass leaves shifts as {1, 1,
        // 2}, so after a full match find moves by 1 and overlapping matches are found.
        int j = suffixes.get(0);
        for (int i = 0; i <= patternLength; ++i)
        {
            if (shifts.get(i) == 0)
                shifts.set(i, j);

            if (i == j)
                j = suffixes.get(j);
        }
    }

    public int find()
    {
        int ret = -1;

        // At most one attempt per window start, so a call ends even when nothing matches.
        for (int i = 0; i <= searchEnd - patternLength; ++i)
        {
            // Past the last window start the position wraps: with searchEnd 10 and patternLength 3
            // the last start is 7, so 9 becomes 1.
            if (position > searchEnd - patternLength)
                position -= searchEnd - patternLength + 1;
            int j = patternLength - 1;
            // Compares right to left; j ends at -1 on a full match or at the mismatching offset.
            while (j >= 0 && text.charAt(textStart + j) == pattern.charAt(position + j))
            {
                --j;
            }
            if (j < 0)
            {
                ret = position;
                position += shifts.get(0);
                break;
            }
            else
            {
                // Moves by the larger of the good-suffix shift and the bad-character distance; a
                // scanned char absent from the sought sequence gives j, since the map returns 0.
                position += Math.max(shifts.get(j + 1), j - charOffsets.get(pattern.charAt(position + j)));
            }
        }

        return ret;
    }

    public CharSequence getText()
    {
        return text;
    }

    public void setText(CharSequence text)
    {
        setRange(text, 0, text.length());
    }

    public void setRange(CharSequence text, int start, int end)
    {
        this.text = text;
        this.textStart = start;
        this.textEnd = end;
        this.patternLength = end - start;

        int suffixesLength = patternLength + 1;
        if (suffixes == null)
            suffixes = new IntArrayList(suffixesLength);
        suffixes.setSize(suffixesLength);

        // Zeroing matters because the builders fill only entries that are still 0; stale shifts
        // from an earlier sequence would otherwise be kept.
        if (shifts != null)
        {
            shifts.setSize(suffixesLength);
            for (int i = suffixesLength; i > 0; )
            {
                --i;
                shifts.set(i, 0);
            }
        }
        else
        {
            shifts = new IntArrayList(suffixesLength);
            shifts.setSize(suffixesLength);
        }

        // after text is set lets precalcutate stuff
        prepare();
    }

    public void setPosition(int pos)
    {
        position = pos;
    }

    public void setPattern(CharSequence pattern)
    {
        setPatternRange(pattern, 0, pattern.length());
    }

    public void setPatternRange(CharSequence pattern, int start, int end)
    {
        this.pattern = pattern;
        // Setting the scanned sequence restarts the search at the range start.
        this.position = start;
        this.searchEnd = end;
    }
}
