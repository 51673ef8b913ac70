/*
 * Holds a paragraph's leading and hanging indent properties and converts them into a
 * LeadingMarginSpan in pixels. Instances exist only when an indent is non-zero, and equality
 * compares the derived values, not the property objects.
 */
package com.lanrobex.office.word.io.spans;

import android.text.style.LeadingMarginSpan;
import android.util.DisplayMetrics;

import com.lanrobex.office.util.DisplayUtil;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;

final class IndentInfo {
	
	private IntProperty leftIndent;
	private IntProperty hangingIndent;

	public static IndentInfo fromAttributes(ParagraphState run) {
		IndentInfo values = null;
		// Right-to-left paragraphs lead with indent property 201, others with 200.
		IntProperty left = (IntProperty) run.findProperty(run.isRightToLeft() ? 201 : 200);
		IntProperty hanging = (IntProperty) run.findProperty(202);
		// The OR is zero only when the leading indent and the leading-plus-hanging sum are both
		// zero. Example: leading 0 and hanging 0 give null, while leading 10 and hanging -10 still
		// build an object.
		if ((indentValue(left) | sumIndent(left, hanging)) != 0) {
			values = new IndentInfo();
			values.leftIndent = left;
			values.hangingIndent = hanging;
		}
		return values;
	}

	protected static int sumIndent(IntProperty left, IntProperty hanging) {
		int result = indentValue(left);
		return (hanging != null) ? result + hanging.getIntValue() : result;
	}

	protected static int indentValue(IntProperty indent) {
		return (indent != null) ? indent.getIntValue() : 0;
	}

	protected static int dipToPixels(int dipValue) {
		DisplayMetrics metrics = DisplayUtil.getMetrics();
		float pts = DisplayUtil.getDimension(dipValue);
		return (int) (metrics.density * pts);
	}

	@Override
	public boolean equals(Object object) {
		boolean areEqual = true;
		if (object != this) {
			if (object instanceof IndentInfo) {
				IndentInfo indent = (IndentInfo) object;
				// Different property objects with the same leading and total indent count as
				// equal, which keeps AbstractSpanFactory.replace from splitting a span.
				areEqual = (leftIndentValue() == indent.leftIndentValue()) && (totalIndent() == indent.totalIndent());
			} else {
				areEqual = false;
			}
		}
		return areEqual;
	}

	protected int totalIndent() {
		return sumIndent(leftIndent, hangingIndent);
	}

	protected int leftIndentValue() {
		return indentValue(leftIndent);
	}

	public LeadingMarginSpan.Standard toSpan() {
		int leftIndent = leftIndentValue();
		// The first line gets leading plus hanging and later lines get the leading indent alone:
		// leading 20 with hanging 10 gives 30 and 20 before conversion through
		// DisplayUtil.getDimension and display density.
		return new LeadingMarginSpan.Standard(dipToPixels(totalIndent()), dipToPixels(leftIndent));
	}

}
