package com.lanrobex.office.word;

/**
 * Resource ids used by this package.
 */
public final class WordLayoutIds {
    /**
     * Like the other id constants, these are copied into every class that uses them.
     */
    public static final int layoutA = 2131492865;
    public static final int layoutB = 2131492864;
    public static final int layoutC = 2131492866;
}
