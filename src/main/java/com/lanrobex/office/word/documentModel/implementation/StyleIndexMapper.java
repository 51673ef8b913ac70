/*
 * Rewrites index-valued properties so they stay valid when content is copied from a source
 * document's content to a target's. Each translation is cached, so a repeated index is not copied
 * again. Style references (0, the font id 904, and 802 and 803) are matched by style name.
 * Properties 100 to 103 copy the indexed item into the target, references 209 and 800 go through
 * mapParagraphIndex, and 121 copies a whole element. remapSprmList appends corrected entries to a
 * run list, while remapProperties edits a collection in place.
 */
package com.lanrobex.office.word.documentModel.implementation;

import android.util.SparseIntArray;

import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.NilProperty;
import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyCollection;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.SinglePropertyMap;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.documentModel.styles.AbstractStyle;

/**
 * Remaps style, paragraph and element indexes found in property lists when
 * content is copied from one document to another. Styles missing in the
 * target are added to it.
 */
public class StyleIndexMapper {
	DocumentContent source;
	DocumentContent target;
	/**
	 * Maps a source style index to a target style index; filled by mapStyleIndexByName.
	 */
	SparseIntArray styleMap = new SparseIntArray();
	/**
	 * Maps a source item index to a target item index for properties 100 to 103.
	 */
	SparseIntArray indexMap = new SparseIntArray();
	/**
	 * Maps a source index to a target index for items reached through mapParagraphIndex.
	 */
	SparseIntArray propertyIndexMap = new SparseIntArray();
	/**
	 * When source and target are the same object, properties 1 and 2 are kept, and paragraph
	 * indexes the target already covers are reused.
	 */
	boolean sameDocument;

	public StyleIndexMapper(DocumentContent source, DocumentContent target) {
		this.source = source;
		this.target = target;
		sameDocument = source == target;
	}

	private void remapListStyle(StyleBase named) {
		if (named == null)
			return;
		// Edits the object passed in, so mapParagraphIndex then hands the rewritten item to
		// target.addItem.
		PropertyCollection pm = (PropertyCollection) named;
		int paraIndex = pm.getInt(800, -1);
		if (paraIndex != -1) {
			paraIndex = mapParagraphIndex(paraIndex);
			pm.setProperty(800, IntProperty.of(paraIndex));
		}
		// remap the associated styles
		int pStyleId = pm.getInt(802, -1);
		if (pStyleId != -1) {
			pStyleId = mapStyleIndexByName(pStyleId);
			pm.setProperty(802, IntProperty.of(pStyleId));
		}
		int cStyleId = pm.getInt(803, -1);
		if (cStyleId != -1) {
			cStyleId = mapStyleIndexByName(cStyleId);
			pm.setProperty(803, IntProperty.of(cStyleId));
		}
		// Each level group that is present has its own style, whose font and sub/superscript
		// styles are remapped in place.
		for (int i = 0; i < PropertyGroup.LEVEL_IDS.length; i++) {
			ParagraphGroup pp = (ParagraphGroup) pm
					.getProperty(PropertyGroup.LEVEL_IDS[i]);
			if (pp != null) {
				StyleBase properties = pp.getStyle();
				remapFontProperties(properties);
			}

		}
	}

	private void remapFontProperties(StyleBase properties) {
		if (properties != null) {
			PropertyCollection pm = (PropertyCollection) properties;
			int fontId = pm.getInt(904, -1);
			if (fontId != -1) {
				// Font ids are translated through the style table by name, in the same way as
				// style references.
				fontId = mapStyleIndexByName(fontId);
				pm.setProperty(904, IntProperty.of(fontId));
			}
			StyleValue subscript = (StyleValue) pm.getProperty(909);
			if (subscript != null) {
				remapProperties(subscript.getStyle());
			}
			StyleValue superscript = (StyleValue) pm.getProperty(910);
			if (superscript != null) {
				remapProperties(superscript.getStyle());
			}
		}
	}

	private void remapProperty(int id, RunPropertyList properties,
			int embeddedOrdinal) {
		int index = properties.getInt(id, -1);
		if (index != -1) {
			index = mapSourceIndex(index);
			SinglePropertyMap map = new SinglePropertyMap(id,
					IntProperty.of(index));
			// The corrected value is appended as a new single-property map at embeddedOrdinal
			// instead of replacing the original entry.
			properties.append(map, embeddedOrdinal);
		}
	}

	private void remapIndexProperty(int id, PropertyCollection pm) {
		int index = pm.getInt(id, -1);
		if (index != -1) {
			index = mapSourceIndex(index);
			pm.setProperty(id, IntProperty.of(index));
		}

	}

	/**
	 * Example: the first call with 5 copies source item 5 into the target, say at 12, and records
	 * 5 to 12; later calls with 5 return 12 without copying again.
	 */
	public int mapSourceIndex(int index) {
		int result = indexMap.get(index, -1);
		if (result == -1) {
			StyleBase source = this.source.getItem(index);
			result = this.target.addItem(source);
			indexMap.append(index, result);
		}
		return result;
	}

	public int mapParagraphIndex(int paragraphIndex) {
		int result = propertyIndexMap.get(paragraphIndex, -1);
		if (result == -1) {
			// Within one document, an index the target already covers needs no copy and maps to
			// itself; an index at or beyond getItemCount is still copied.
			if (sameDocument && paragraphIndex < target.getItemCount()) {
				result = paragraphIndex;
			} else {
				StyleBase source = this.source
						.getItem(paragraphIndex);
				// The item's own references are remapped before it is added, so the target's copy
				// points at target indexes.
				remapListStyle(source);
				result = target.addItem(source);
			}
			// The entry is recorded only after the item is added, so nested calls made from
			// remapListStyle see no entry yet for this index.
			propertyIndexMap.append(paragraphIndex, result);
		}
		return result;
	}

	public int mapStyleIndexByName(int index) {
		int result = styleMap.get(index, -1);
		if (result == -1) {
			AbstractStyle style = source.getStyles().getStyleAt(index);
			String name = style.getName();
			// A target style with the same name is reused; the source style is added only when
			// getStyleAt finds no style at the returned index.
			result = target.getStyles().indexOfName(name);
			if (target.getStyles().getStyleAt(result) == null) {
				result = target.getStyles().addStyle(style);
				// The mapping is stored before onChange runs. When the style remaps its own
				// references through this mapper, a reference back to this style then finds the
				// cached index instead of adding the style again.
				styleMap.append(index, result);
				style.onChange(this);
			} else {
				styleMap.append(index, result);
			}
		}
		return result;
	}

	public void remapSprmList(RunPropertyList result, int embeddedOrdinal) {
		int index = result.getInt(0, -1);
		if (index != -1) {
			index = mapStyleIndexByName(index);
			result.append(new SinglePropertyMap(0,
					IntProperty.of(index)), embeddedOrdinal);
		}
		// Across documents, the values under 1 and 2 are overridden by appended NilProperty
		// entries rather than carried over.
		if (!sameDocument) {
			if (result.getProperty(1) != null) {
				result.append(new SinglePropertyMap(1,
						NilProperty.DEFAULT), embeddedOrdinal);
			}
			if (result.getProperty(2) != null) {
				result.append(new SinglePropertyMap(2,
						NilProperty.DEFAULT), embeddedOrdinal);
			}
		}
		remapProperty(100, result, embeddedOrdinal);
		remapProperty(101, result, embeddedOrdinal);
		remapProperty(102, result, embeddedOrdinal);
		remapProperty(103, result, embeddedOrdinal);

		index = result.getInt(209, -1);
		if (index != -1) {
			index = mapParagraphIndex(index);
			result.append(
					new SinglePropertyMap(209,
							IntProperty.of(index)), embeddedOrdinal);
		}
		index = result.getInt(121, -1);
		if (index != -1) {
			// acquireEntry and releaseEntry bracket the copy of the referenced element, and the
			// index of the target's copy replaces the source index.
			int copiedIndex = DocumentCopier.copyElement(
					source.acquireEntry(index), target);
			source.releaseEntry(index);
			result.append(
					new SinglePropertyMap(121,
							IntProperty.of(copiedIndex)), embeddedOrdinal);
		}
	}

	public void remapProperties(StyleBase source) {
		if (source == null)
			return;
		PropertyCollection pm = (PropertyCollection) source;
		int index = pm.getInt(0, -1);
		if (index != -1) {
			index = mapStyleIndexByName(index);
			pm.setProperty(0, IntProperty.of(index));
		}
		// Here 1 and 2 are removed outright, unlike remapSprmList, which appends nil entries;
		// property 121 is not handled here.
		if (!sameDocument) {
			if (pm.getProperty(1) != null) {
				pm.removeProperty(1);
			}
			if (pm.getProperty(2) != null) {
				pm.removeProperty(2);
			}
		}
		remapIndexProperty(100, pm);
		remapIndexProperty(101, pm);
		remapIndexProperty(102, pm);
		remapIndexProperty(103, pm);
		index = pm.getInt(209, -1);
		if (index != -1) {
			index = mapParagraphIndex(index);
			pm.setProperty(209, IntProperty.of(index));
		}

	}
}
