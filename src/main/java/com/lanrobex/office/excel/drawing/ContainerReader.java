/*
 * Reads the picture anchors of one drawing part. openPart(path) opens the entry, and the element
 * callbacks then run in document order. A start tag of twoCellAnchor or oneCellAnchor begins a
 * ShapeAnchor. The from and to tags choose which corner later values fill. The col, row, colOff
 * and rowOff tags collect text, which the matching end tag parses into that corner. A blip with an
 * embed id appends the id and the current anchor together, so pictures and anchors share indexes.
 */
package com.lanrobex.office.excel.drawing;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * A drawing part of a sheet: its pictures, each with the relationship id of its image and the
 * cells it is anchored to (twoCellAnchor from/to, offsets in EMU). Shapes other than pictures
 * are not read.
 */
public class ContainerReader extends BasePart {
	private final String path;
	/**
	 * Grows in step with anchors: index i here and index i there describe the same picture.
	 */
	private final ArrayList<String> pictures = new ArrayList<String>();
	private final ArrayList<ShapeAnchor> anchors = new ArrayList<ShapeAnchor>();
	private ShapeAnchor anchor;
	/**
	 * Set by each from or to tag and left as it is until the next one, so it decides which corner
	 * a value goes to.
	 */
	private boolean to;
	private String field;

	public ContainerReader(String path) {
		this.path = path;
	}

	@Override
	protected boolean shouldParse() {
		return openPart(path);
	}

	public int getPictureCount() {
		return pictures.size();
	}

	public String getPictureName(int index) {
		return pictures.get(index);
	}

	public ShapeAnchor getPictureAnchor(int index) {
		return anchors.get(index);
	}

	public int getShapeCount() {
		return 0;
	}

	public String getShapeName(int index) {
		return null;
	}

	public ShapeAnchor getShapeAnchor(int index) {
		return null;
	}

	@Override
	protected boolean acceptStartElement(String uri, String name, Attributes a) {
		if ("twoCellAnchor".equals(name) || "oneCellAnchor".equals(name)) {
			// Every anchor element gets a new object; the child elements that follow fill its
			// fields.
			anchor = new ShapeAnchor(this);
		} else if (anchor != null && ("from".equals(name) || "to".equals(name))) {
			to = "to".equals(name);
		} else if (anchor != null && ("col".equals(name) || "row".equals(name) || "colOff".equals(name) || "rowOff".equals(name))) {
			field = name;
			collectingText = true;
			// Collection restarts empty, so text read before this element is not parsed with its
			// value.
			clearText();
		} else if (anchor != null && "blip".equals(name)) {
			// Looked up by local name, so an embed attribute with any namespace prefix matches.
			String id = attribute(a, "embed");
			if (id != null) {
				pictures.add(id);
				// A blip without an embed id adds neither list, which keeps the two lists the same
				// length.
				anchors.add(anchor);
			}
		}
		return true;
	}

	@Override
	protected boolean acceptEndElement(String uri, String name) {
		if (field != null && field.equals(name)) {
			int v = 0;
			try {
				// A null buffer counts as 0. Text that does not parse leaves v at 0. The value is
				// read as a long and then narrowed to int.
				v = (int) Long.parseLong(textBuffer == null ? "0" : textBuffer.trim());
			} catch (NumberFormatException e) {
			}
			if ("col".equals(name)) {
				// For example, col text 4 inside a to element sets col2 to 4; the same text inside
				// from sets col1.
				if (to) anchor.col2 = v; else anchor.col1 = v;
			} else if ("row".equals(name)) {
				if (to) anchor.row2 = v; else anchor.row1 = v;
			} else if ("colOff".equals(name)) {
				if (to) anchor.rightOffset = v; else anchor.leftOffset = v;
			} else {
				if (to) anchor.bottomOffset = v; else anchor.topOffset = v;
			}
			field = null;
			collectingText = false;
		} else if ("twoCellAnchor".equals(name) || "oneCellAnchor".equals(name)) {
			// Clearing the anchor makes the start handler ignore from, to, cell and blip tags
			// outside an anchor.
			anchor = null;
		}
		return true;
	}
}
