/*
 * Builds a gradient fill record while a gradFill element is parsed and hands it to the
 * FillConsumer on close. startElement creates the record and reads rotWithShape. The lin and path
 * children set the angle or the fill type, and fillToRect sets the insets through
 * GradientPathSink. Stops from gsLst come back through setStopColor.
 */
package com.lanrobex.office.a.a.a.fill;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.drawing.theme.RectElement;
import com.lanrobex.office.drawing.theme.ThemeElement;
import com.lanrobex.office.drawing.theme2.ParagraphStyle;
import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.DrawingPartReader;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.GuardedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.BooleanValue;

import org.xml.sax.Attributes;

/**
 * Handler for gradFill elements.
 */
public class GradientFillHandler extends ElementHandler implements ColorFillTarget{
    private FillConsumer consumer;
    ParagraphStyle fill;

    public GradientFillHandler(FillConsumer consumer) {
        super(-1000, "gradFill");
        this.consumer = consumer;
        // The stop handler holds this handler as its ColorFillTarget, so each parsed stop color
        // returns through setStopColor.
        ChildBinding[] children = {
                new ThemeElement("gsLst", new GuardedHandler("gsLst", new GradientStopHandler(this))),
        };
        this.children = children;
    }

    private void readLinearAngle(OfficeXmlParser ctx, Attributes attrs) {
        String ang = this.getAttribute(attrs, "ang", ctx);
        if (ang != null) {
        	// Multiplies by 2048/1875, which equals 65536/60000. This turns DrawingML's 60000ths
        	// of a degree into degrees scaled by 65536, then negates the result. For example,
        	// ang=5400000 (90 degrees) gives -5898240, which is -90 times 65536. The shift is done
        	// on a long because 5400000 shifted left by 11 exceeds the int range.
        	int angle = -(int) (((long) Integer.parseInt(ang) << 11) / 1875L);
            this.fill.gradAngle = angle;
        }
    }

    private void readPathType(OfficeXmlParser ctx, Attributes attrs) {
        String path = this.getAttribute(attrs, "path", ctx);
        if (path == null || path.equals("rect") || path.equals("circle")) {
            this.fill.fillType = 4;
        } else {
            this.fill.fillType = 6;
        }
    }

    @Override
    protected void finish(OfficeXmlParser ctx) throws ParseException2 {
        // The record is handed over before the base class finishes, while fill still holds this
        // element's record.
        consumer.consumeFill(fill);
        super.finish(ctx);
    }

    @Override
    public void startElement(String localName, Attributes attrs, OfficeXmlParser ctx) throws ParseException2 {
        this.fill = new ParagraphStyle();
        // linear gradient by default; a path child changes it later
        this.fill.fillType = 7;

        String rotWithShape = this.getAttribute(attrs, "rotWithShape", ctx);
        if (rotWithShape != null) {
            this.fill.rotWithShape = BooleanValue.parseBoolean(rotWithShape);
        }

        super.startElement(localName, attrs, ctx);
    }

    @Override
    public void startChild(OfficeXmlParser ctx, String tagName, Attributes attrs) throws ParseException2 {
        String localName = this.localName(tagName, ctx);
        if (localName.compareTo("lin") == 0) {
            this.readLinearAngle(ctx, attrs);

            // the rest of the lin element goes to the fallback handler
            ctx.useFallbackHandler();
        } else if (localName.compareTo("path") == 0) {
            this.readPathType(ctx, attrs);
            // The path element goes to a reader whose fillToRect child reports insets to a
            // GradientPathSink bound to this handler. The return skips the default child handling
            // for path.
            dispatch(new DrawingPartReader(-1000, "fillToRect",
                    new RectElement(-1000, "fillToRect",
                            new GradientPathSink(this))), ctx, tagName, attrs);
            return;
        }
        super.startChild(ctx, tagName, attrs);
    }

    @Override
    public void setStopColor(int pos, Color2 color) {
        // pathStops and gradientStops grow together, so index i holds one stop's position in
        // pathStops and its color in gradientStops.
        this.fill.pathStops.add(pos);
        this.fill.gradientStops.add(color);
    }

    @Override
    public boolean isStrict() {
        return false;
    }

    @Override
    public Color2 resolveColor(String name) {
        // Named colors resolve through the consumer's theme.
        return consumer.getTheme().getColor(name);
    }

    @Override
    public Theme getTheme() {
        return consumer.getTheme();
    }

}
