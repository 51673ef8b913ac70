/*
 * Literal text replacement and null-tolerant URI parsing.
 */
package com.lanrobex.common;

import android.net.Uri;

import com.lanrobex.office.util.ArgbHolder;

public class StringUtils
{
    public static String replaceAll(final String srcString, final String replacedString, final String replacingString, final boolean matchCase,
                                    final ArgbHolder numberOfReplace)
    {
        int replaceCount = 0;
        final int pLen = replacedString.length();

        String sLower = srcString;
        String pLower = replacedString;

        // Case-insensitive mode searches lowercased copies but copies text from srcString, so
        // unmatched parts keep their original case.
        if (!matchCase)
        {
            sLower = srcString.toLowerCase();
            pLower = replacedString.toLowerCase();
        }

        StringBuilder result = new StringBuilder();
        int idx1 = 0;
        int tmp = 0;
        // tmp is where the next search starts and idx1 the start of the unmatched tail; the loop
        // ends once no match is left.
        while (tmp != -1)
        {
            // An empty replacedString is treated as matching nothing.
            int found = pLen == 0 ? -1 : sLower.indexOf(pLower, tmp);
            // Example: "aXa", replacing "a" with "b", matches at 0 and 2 and gives "bXb" with a
            // count of 2; matches never overlap because the search resumes after each one.
            if (found != -1)
            {
                result.append(srcString.subSequence(tmp, found));
                result.append(replacingString);
                replaceCount++;
                idx1 = tmp;
                tmp = found + pLen;
            }
            else
            {
                idx1 = tmp;
                tmp = found;
            }
        }

        result.append(srcString.subSequence(idx1, srcString.length()));
        // The count is written only when a holder is given.
        if (numberOfReplace != null)
        {
            numberOfReplace.value = replaceCount;
        }
        return result.toString();
    }

    /**
     * Parses the string as a Uri, or returns null for null input
     */
    public static Uri parseUri(final String uri)
    {
        return uri != null ? Uri.parse(uri) : null;
    }
}
