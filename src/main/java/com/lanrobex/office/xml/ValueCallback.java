package com.lanrobex.office.xml;

/**
 * What a value element handler reports its element's value to.
 */
public interface ValueCallback {
}
