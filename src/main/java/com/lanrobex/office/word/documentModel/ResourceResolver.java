/*
 * Adds no methods to DocumentWriter; it offers that same set of methods under another type.
 */
package com.lanrobex.office.word.documentModel;

public interface ResourceResolver extends DocumentWriter {
}
