/*
 * Routes the paragraph property children of a list style element to per-level handlers that write
 * into a ListStyleTarget. startElement records the element's local name in lang before its
 * children are parsed. Each child's LevelHandler then uses that lang with its own level to store
 * or fetch a style.
 */
package com.lanrobex.office.a.a.a.text;

import com.lanrobex.office.drawing.theme.ThemeElement;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

public class ParagraphPropsHandler extends ElementHandler {
    String lang;
    ListStyleTarget target;

    public ParagraphPropsHandler(ListStyleTarget target) {
        super((String)null);
        this.target = target;

        // defPPr and lvl1pPr both map to level 0, and lvlNpPr maps to level N-1, so lvl9pPr is
        // level 8. A defPPr and a lvl1pPr in one element therefore write the same slot, and the
        // later one parsed takes it.
        this.children = new ChildBinding[] {
                new ThemeElement("defPPr",
                        new ParagraphHandler(new LevelHandler(this, 0))),

                new ThemeElement("lvl1pPr",
                        new ParagraphHandler(new LevelHandler(this, 0))),
                new ThemeElement("lvl2pPr",
                        new ParagraphHandler(new LevelHandler(this, 1))),
                new ThemeElement("lvl3pPr",
                        new ParagraphHandler(new LevelHandler(this, 2))),
                new ThemeElement("lvl4pPr",
                        new ParagraphHandler(new LevelHandler(this, 3))),
                new ThemeElement("lvl5pPr",
                        new ParagraphHandler(new LevelHandler(this, 4))),
                new ThemeElement("lvl6pPr",
                        new ParagraphHandler(new LevelHandler(this, 5))),
                new ThemeElement("lvl7pPr",
                        new ParagraphHandler(new LevelHandler(this, 6))),
                new ThemeElement("lvl8pPr",
                        new ParagraphHandler(new LevelHandler(this, 7))),
                new ThemeElement("lvl9pPr",
                        new ParagraphHandler(new LevelHandler(this, 8))),
        };
    }

    @Override
    public void startElement(String tagName, Attributes attrs, OfficeXmlParser ctx) throws ParseException2 {
        this.lang = localName(tagName, ctx);
        super.startElement(tagName, attrs, ctx);
    }
}
