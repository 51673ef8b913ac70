/*
 * Subclasses DrawingShape without adding or overriding any members.
 */
package com.lanrobex.office.powerpoint.formats.pptx;

import com.lanrobex.office.drawing.DrawingShape;

public class PptxShapeBuilder extends DrawingShape {
}
