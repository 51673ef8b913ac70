/*
 * Root handler for the numbering part: in the namespace registered under -1 it routes abstractNum
 * and num elements to their handlers, which are built once here and share the same reader context.
 */
package com.lanrobex.office.word.numbering;

import com.lanrobex.office.parser.NamespacedMapHandler;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;

import java.util.HashMap;

/**
 * Numbering story definition
 */

public class NumberingPart extends NamespacedMapHandler {

    public NumberingPart(WordReaderContext context) {
        super("numbering");

        // handlers for the default namespace
        HashMap wordMap = new HashMap();
        wordMap.put("abstractNum", new AbstractNumElement(context));
        wordMap.put("num", new NumElement(context));
        namespaceMap.put(-1, wordMap);
    }

}
