/*
 * Holds int resource id constants: three fixed numeric values and three ids from the generated R
 * class, for the replace prompts and a replaced-count plural.
 */
package com.lanrobex.office.word;

import com.dydstud.docs.R;

/**
 * Resource ids used by this package.
 */
public final class WordLayoutIds {
    public static final int layoutA = 2131492865;
    public static final int layoutB = 2131492864;
    public static final int layoutC = 2131492866;
    public static final int ARRAY_A = R.string.word_replace_all_prompt;
    public static final int CURRENCY_SYMBOL_ARRAY = R.plurals.word_replaced_count;
    public static final int DATE_ARRAY = R.string.word_replace_wrap_prompt;
}
