/*
 * A ChildBinding for the given tag name and handler, always passing -1 as ChildBinding's first
 * constructor argument.
 */
package com.lanrobex.office.powerpoint.formats.pptx.handlers;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler2;

public class PptxSequenceDescriptor extends ChildBinding {
    public PptxSequenceDescriptor(String tagName, ElementHandler2 handler) {
        super(-1, tagName, handler);
    }
}
