/*
 * Reads the before, after, line and lineRule attributes of a spacing element. Each one present is
 * passed to a weakly held SpacingTarget as an IntProperty. Numeric attributes are parsed with
 * IntegerValue, and lineRule is mapped to a small int. An absent attribute produces no call, and
 * nothing happens once the target has been collected.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.IntegerValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;

public class SpacingHandler extends NamedElementHandler {
    protected WeakReference spacingTarget;

    public SpacingHandler(SpacingTarget parent) {
        super("spacing");
        this.spacingTarget = new WeakReference(parent);
    }

    @Override
    public void startElement(String s, Attributes attributes,
            OfficeXmlParser parser) throws ParseException2 {
        super.startElement(s, attributes, parser);
        SpacingTarget target = (SpacingTarget) this.spacingTarget.get();
        if (target == null)
            return;
        String prefix = parser.findAttributeById(-1).getPrefix();
        // One IntegerValue serves both before and after; each is parsed just before its value is
        // read, so the two values do not mix.
        IntegerValue sp = new IntegerValue();
        String beforeVal = attributes.getValue(prefix + "before");
        if (beforeVal != null) {
            sp.setFromString(beforeVal);
            target.setSpacingBefore(IntProperty.of(sp
                    .getValue()));
        }
        String afterVal = attributes.getValue(prefix + "after");
        if (afterVal != null) {
            sp.setFromString(afterVal);
            target.setSpacingAfter(IntProperty.of(sp.getValue()));
        }
        IntegerValue ep = new IntegerValue();
        String lineVal = attributes.getValue(prefix + "line");
        if (lineVal != null) {
            ep.setFromString(lineVal);
            target.setLineSpacing(IntProperty.of(ep.getValue()));
        }
        String ruleVal = attributes.getValue(prefix + "lineRule");
        // auto and any unrecognised rule give 0, atLeast gives 1 and exact gives 2; for example,
        // lineRule exact stores 2.
        if (ruleVal != null) {
            IntProperty staValue = IntProperty.of(0);
            if (ruleVal.compareTo("auto") == 0)
                staValue = IntProperty.of(0);
            else if (ruleVal.compareTo("exact") == 0)
                staValue = IntProperty.of(2);
            else if (ruleVal.compareTo("atLeast") == 0)
                staValue = IntProperty.of(1);
            target.setLineRule(staValue);
        }
    }
}
