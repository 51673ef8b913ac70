/*
 * Binary search over a sorted int slice: lowerBound returns the first index in [fromIndex,
 * fromIndex + length) whose value is at least key, or fromIndex + length when all values are
 * smaller.
 */
package com.lanrobex.common;

public class ArrayUtils
{
    public static int lowerBound(int[] a, int key, int fromIndex, int length)
    {
        // CHECKSTYLE:OFF
        int left = fromIndex - 1;
        int right = fromIndex + length;

        /*
         * A[fromIndex - 1] = -infinity
         * A[fromIndex + length] = +infinity
         */
        while (right - left > 1)
        {
            // middle always lies strictly between the sentinels, so they are never read; for {1,
            // 3, 3, 5} with key 3, middles 1 then 0 leave right at 1.
            int middle = (right + left) / 2;

            if (a[middle] < key)
            {
                left = middle;
            }
            else
            {
                right = middle;
            }
        }

        if (right == (fromIndex + length))
        {
            return fromIndex + length;
        }

        return right;
        // CHECKSTYLE:ON
    }

}
