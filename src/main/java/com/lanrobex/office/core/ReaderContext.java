package com.lanrobex.office.core;

/**
 * What a part reader of an Office package fills while it parses.
 */
public interface ReaderContext {
}
