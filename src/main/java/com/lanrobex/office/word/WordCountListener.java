/*
 * Callback handed the counter each time a word count update is reported.
 */
package com.lanrobex.office.word;

public interface WordCountListener {
  void onCountUpdated(WordCounter counter);
}
