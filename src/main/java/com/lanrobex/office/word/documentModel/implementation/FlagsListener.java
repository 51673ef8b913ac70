/*
 * Receives the combined lock flags whenever a lock count changes.
 */
package com.lanrobex.office.word.documentModel.implementation;

public interface FlagsListener
{
    void onFlagsChanged(final int flags);
}
