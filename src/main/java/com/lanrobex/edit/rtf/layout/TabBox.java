/*
 * Stands for a tab as a box that draws nothing and only records its bounds. hitTest always reports
 * its left edge with bias -1, so the cursor is placed before the tab.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanrobex.edit.rtf.model.Node;

class TabBox extends LayoutBox {
	private Node run;
	
	public TabBox(Node source, int startIndex, int endIndex,
			float left, float right, Paint paint) {
		this.run = source;
		this.left = left;
		this.right = right;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	@Override
	public void draw(Canvas canvas, float x, float y, float height) {
		layout(x, y, height);
	}

	@Override
	public Node getSource() {
		return run;
	}

	@Override
	protected int hitTest(float x, int[] bias) {
		bias[0] = -1;
		return bounds.left;
	}

	@Override
	protected float[] getCharWidths() {
		return new float[] { 0 };
	}
}
