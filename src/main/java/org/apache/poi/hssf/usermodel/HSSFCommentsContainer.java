/*
 * Keeps cell comments in a list ordered by HSSFBridge.compare, so adding, looking up and removing
 * all use the binary search in findPosForElement. getComment and remove write the target row and
 * column into the shared probe _tmp before searching. shiftCol and shiftRow move comment addresses
 * by an offset and drop any comment whose new index would be negative.
 */
package org.apache.poi.hssf.usermodel;

import java.util.ArrayList;

public class HSSFCommentsContainer {
    private ArrayList _comments;
    /**
     * Reusable search probe with no shape or anchor; each lookup overwrites its row and column.
     */
    private HSSFComment _tmp;
    
    public HSSFCommentsContainer() {
        _comments = new ArrayList ();
        _tmp = new HSSFComment((HSSFShape)null, (HSSFAnchor)null);
    }

    /**
     * Add new comment to the comments object
     *
     * @param comment the comment to add
     */
    public void add(HSSFComment comment) {
        int i = 0;
        int last = 0;
        
        if (comment != null) {
            if ((last = _comments.size()) > 0) {
                // i is the first position whose comment compares at or above the new one, or the
                // list size if there is none.
                i = this.findPosForElement(comment);
                if (i >= last)  _comments.add (comment);
                else if (HSSFBridge.compare(((HSSFComment)_comments.get(i)), comment) != 0) {
                    _comments.add(i, comment);
                } else _comments.set(i, comment);
            } else _comments.add (comment);
        }
    }
    
    /*
     * Search of an item with specified address
     */
    private int findPosForElement (HSSFComment comment) {
        // Lower-bound binary search: when an element compares at or above the key, n drops to
        // middle, otherwise first moves past it. Example with three elements comparing below,
        // below, above: first=0, n=2, middle=1 gives first=2, the loop ends, and the final check
        // returns 2.
        int first = 0;
        int n = _comments.size() - 1;
        int middle = 0;
        int result = 0;
        
        // An empty list leaves result at 0.
        if (n >= 0) {
            middle = (first + n) / 2;
            while (first < n) {
                if (HSSFBridge.compare(((HSSFComment)this._comments.get(middle)), comment) >= 0) {
                    n = middle;
                    middle = (first + n) / 2;
                } else {
                    first = middle + 1;
                    middle = (first + n) / 2;
                }
            }
            // The loop stops on one candidate, which may still compare below the key; in that case
            // the key belongs after it.
            if (HSSFBridge.compare(((HSSFComment)this._comments.get(middle)), comment) >= 0) 
               result = middle;
            else result = middle + 1;
        }   
        return (result);
    }
    
    public HSSFComment get(int index) {
        return ((HSSFComment)_comments.get(index));
    }
    
    /**
     * Finds comment by (r,c) addr.
     *
     * @param row the index of a row with a comment
     * @param column the index of a column with a comment
     * @return comment for the cell, null if not exists
     */
     
    public HSSFComment getComment(int row, int column) {
        HSSFComment result = null;
        
        if (this._comments.size() > 0) {
            _tmp.setRow(row);
            _tmp.setColumn(column);
            int pos = this.findPosForElement(_tmp);
            if (pos < _comments.size()) {
                result = (HSSFComment)_comments.get(pos);
                // The lower bound only gives the insertion point, so a comment is returned only
                // when it compares equal.
                if (HSSFBridge.compare(result, _tmp) != 0) result = null;
            }
        }    
        return (result);
    }
    
    public int getCount() {
        return (this._comments.size());
    }
    
    /**
     * Removes the comment at the given cell address, if there is one.
     *
     * @param row the index of the row
     * @param column the index of the column
     */
    public void remove(int row, int column) {
        int i = 0;
        
        if (this._comments.size() > 0) {
            _tmp.setRow(row);
            _tmp.setColumn(column);
            i = this.findPosForElement(_tmp);
            if (i < _comments.size() && HSSFBridge.compare(((HSSFComment)_comments.get(i)), _tmp) == 0) _comments.remove(i);
        }
    }
    
    public void shiftCol(int startCol, int n) {
        int i = 0;
        int last = 0;
        
        if (_comments.size() > 0) {
            // Every comment is scanned, because a column shift can touch comments in any row.
            last = _comments.size(); i = 0;
            while (i < last) {
                HSSFComment currentComment = (HSSFComment) (_comments.get(i));
                int currentCol = currentComment.getColumn();
                if (currentCol < startCol) i++;
                else {
                    int newCol = currentCol + n;
                    // A shift below column 0 deletes the comment, so last shrinks and i stays on
                    // the element that moved into its place.
                    if (newCol >= 0) {
                        currentComment.setColumn(newCol);i++;
                    }
                    else {
                        this._comments.remove(i); last--;
                    }
                }
            }
        }  
    }
    
    public void shiftRow(int startRow, int n) {
        int i = 0;
        int last = 0;
        
        if (_comments.size() > 0) {
            // The probe at column 0 of startRow marks where the shift begins, and every comment
            // from that position to the end is moved.
            _tmp.setRow(startRow); _tmp.setColumn(0);
            i = this.findPosForElement(_tmp);
            last = _comments.size();
            while (i < last) {
                HSSFComment currentComment = (HSSFComment) (_comments.get(i));
                int newRow = currentComment.getRow() + n;
                if (newRow >= 0) {
                    currentComment.setRow(newRow); i++;
                }
                else {
                    this._comments.remove(i); last--;
                }
            }
        }  
    }
}
