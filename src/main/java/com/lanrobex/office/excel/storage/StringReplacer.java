/*
 * Replaces every non-overlapping occurrence of a target string, scanning from left to right,
 * optionally ignoring case. It can store the number of replacements in the value field of the
 * caller's holder.
 */
package com.lanrobex.office.excel.storage;

import com.lanrobex.office.util.ArgbHolder;

public class StringReplacer
{
  public static String replaceAll(String src, String target, String replacement, boolean matchCase, ArgbHolder counts)
  {
    String haystack = src;
    String needle = target;
    int needleLength = needle.length();
    int nextIndex = 0;
    int freeIndex = 0;
    // Matching runs on lowercased copies, but text is copied from the original src using the same
    // indices, so the unmatched text keeps its original case.
    if (!matchCase) {
      haystack = haystack.toLowerCase();
      needle = needle.toLowerCase();
    }

    StringBuilder sb = new StringBuilder();
    int count = 0;
    do {
      // An empty target is treated as matching nothing.
      nextIndex = needleLength == 0 ? -1 : haystack.indexOf(needle, freeIndex);
      if (nextIndex != -1) {
        sb.append(src.subSequence(freeIndex, nextIndex));
        sb.append(replacement);
        ++count;
        // The search resumes after the whole match, so matches never overlap. For example, "aaa"
        // with target "aa" gives a single replacement.
        freeIndex = nextIndex + needleLength;
      }
    } while (nextIndex != -1);
    // Example: src "aXa", target "a", replacement "b" gives "bXb" with a count of 2. With no
    // match, the whole src is copied and the count is 0.
    sb.append(src.subSequence(freeIndex, src.length()));
    if (counts != null) {
      counts.value = count;
    }
    return sb.toString();
  }
}
