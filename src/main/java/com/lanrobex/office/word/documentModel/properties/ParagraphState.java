package com.lanrobex.office.word.documentModel.properties;

import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.styles.AbstractStyle;
import com.lanrobex.office.word.render.layout.LayoutMetrics;
import java.util.ArrayList;

/**
 * Resolves the properties of a paragraph from its direct formatting, its
 * numbering, its paragraph style and the document defaults.
 */
public class ParagraphState extends StyleLookupBase
{
	public StyleBase style;

	private Document documentSource;

	private int baseIndex;
	private int baseLevel;
	private AbstractStyle defaultStyle;

	private boolean stylesLoaded = false;
	private int cachedTab = -1;
	private SpanPropertyResolver spanProps = null;
	/** Cached value of property 220, the bidi flag. */
	private boolean inTable = false;
	private boolean inTableLoaded = false;
	/**
	 * Reusable state for looking at a neighbouring paragraph.
	 */
	private ParagraphState scratch;

	private ParagraphResolver numbering;

	/**
	 * The numbering to use for this paragraph. -1 means no numbering.
	 */
	private int numId;

	/**
	 * The level in numbering for this paragraph.
	 */
	private int numLevel;
	private boolean numberingLoaded;

	public ParagraphState()
	{
		// The scratch state is built without one of its own, so neighbour lookups go at most one
		// level deep.
		this.scratch = new ParagraphState(false);
	}

	public ParagraphState(final boolean recurse)
	{
	}

	/** Clears the cached state. */
	public void reset()
	{
		this.style = null;
		this.documentSource = null;
		this.defaultStyle = null;
		this.stylesLoaded = false;
		if (this.spanProps != null)
			this.spanProps.reset();
		if (this.numbering != null)
			this.numbering.reset();
		this.numberingLoaded = false;
	}

	/**
	 * @return property 800 of the numbering's style if set, otherwise the
	 *         numbering id, or -1 if the paragraph has no numbering.
	 */
	public int getLevel()
	{
		// The numbering id is the fallback when the numbering style has no property 800.
		int level = -1;

		int numId = this.numId;
		if (this.numId != -1)
		{
			final StyleBase numStyle = this.document.getStyle(this.numId);
			if (numStyle != null)
			{
				level = numStyle.getInt(800, -1);
				if (level != -1)
					return level;
			}
			level = numId;
		}

		return level;
	}

	public int getAlignment()
	{
		return ((IntProperty) findProp(208)).getValue();
	}

	public int getIndentRight()
	{
		return ((IntProperty) findProp(202)).getValue();
	}

	public int getIndentFirst()
	{
		return ((IntProperty) findProp(200)).getValue();
	}

	/**
	 * return the line spacing of the paragraph.
	 */
	public int getLineSpacing()
	{
		return ((IntProperty) findProp(206)).getValue();
	}

	/**
	 * return the outline level of the paragraph.
	 */
	public int getOutlineLevel()
	{
		return ((IntProperty) findProp(205)).getValue();
	}

	public int getNumId()
	{
		return this.numId;
	}

	public int getNumLevel()
	{
		return this.numLevel;
	}

	public ParagraphResolver getNumbering()
	{
		// Loaded once; with numId -1 this keeps returning null until init or loadNumbering clears
		// the flag.
		if (!this.numberingLoaded)
		{
			this.numberingLoaded = true;
			if (getNumId() != -1)
			{
				if (this.spanProps == null)
					this.spanProps = new SpanPropertyResolver();
				// Span properties are read at baseIndex, the last position of the paragraph.
				this.spanProps.seekTo(document, documentSource, this.baseIndex);
				if (this.numbering == null)
					this.numbering = new ParagraphResolver();
				this.numbering.init(document, getNumId(), getNumLevel(), this.spanProps);
				return this.numbering;
			}
		} else if (this.numId != -1)
		{
			return this.numbering;
		}
		return null;
	}

	/**
	 * @see #getTabWidth(float, LayoutMetrics)
	 */
	public float getFirstTabWidth(final float pos, final LayoutMetrics metrics)
	{
		return computeTabWidth(pos, metrics, DefaultProperties.defaultTabStop);
	}

	private PropertyValue findProp(final int propImpacted)
	{
		// Lookup order: direct, numbering, paragraph style, then the default style, then
		// DefaultProperties.DEFAULTS.
		PropertyValue value = findProperty(propImpacted);
		if (value == null)
		{
			final StyleBase style = document.getStyles() != null ? document.getStyles().getDefaultParagraphProperties() : null;
			if (style != null)
				value = style.getProperty(propImpacted);
			if (value == null)
				value = DefaultProperties.DEFAULTS.getProperty(propImpacted);
		}
		return value;
	}

	public int getBaseLevel()
	{
		return this.baseLevel;
	}

	public int getBaseIndex()
	{
		return this.baseIndex;
	}

	/**
	 * Collects the resolved values of the given properties.
	 */
	public PropertyCollection buildProps(final int[] props)
	{
		final PropertyCollection result = new PropertyCollection();
		for (int i = 0; i < props.length; i++)
			result.put(props[i], findProp(props[i]));
		return result;
	}

	@Override
	public PropertyValue getRawProperty(final int id)
	{
		return findProp(id);
	}

	public int getMaxIndex()
	{
		return ((IntProperty) findProp(201)).getValue();
	}

	/**
	 * @return property 204, adjusted against property 203 of the next
	 *         paragraph in the same cell.
	 */
	public int getSpaceBefore()
	{
		int val = ((IntProperty) findProp(204)).getValue();

		// scratch is null only in an instance built with the boolean constructor, so a neighbour
		// never looks at its own neighbour.
		if (this.scratch != null)
		{
			int scratchVal = 0;
			final int count = this.documentSource.getLength();

			// Only the next paragraph is compared, and only while one exists before the end.
			final boolean isLastInTable = this.baseIndex < count - 1 ? isSameCell(this.baseIndex + 1) : false;

			if (isLastInTable)
			{
				final StyleBase currInfo = this.documentSource.getPropertiesAt(this.baseIndex + 1, PropertyScope.paragraphProperties);
				this.scratch.init(currInfo, this.baseIndex + 1, this.baseIndex + 1, this.documentSource, this.document);
				scratchVal = ((IntProperty) this.scratch.findProp(203)).getValue();
				// Space before is dropped when the next paragraph's 203 is larger; when they are
				// equal it is kept.
				if (val < scratchVal)
				{
					val = 0;
				}

				if (val > 0 && getStyleIndex() == this.scratch.getStyleIndex())
				{
					if (isKeepNext())
					{
						val = 0;
					} else if (this.scratch.isKeepNext())
					{
						// Example: a 204 of 240 and a 203 of 120 in the next paragraph, with the
						// same style, give 120.
						val -= scratchVal;
					}
				}
				// scratch is cleared so stale style and numbering do not carry into its next init.
				this.scratch.reset();
			}
		}

		return val;
	}

	/**
	 * @return property 203, adjusted against property 204 of the previous
	 *         paragraph in the same cell.
	 */
	public int getSpaceAfter()
	{
		int val = ((IntProperty) findProp(203)).getValue();

		if (this.scratch != null)
		{
			int scratchVal = 0;

			// The previous paragraph is found through baseLevel, the start position, minus 1.
			final boolean isFirstInTable = this.baseLevel > 0 ? isSameCell(this.baseLevel - 1) : false;

			if (isFirstInTable)
			{
				final StyleBase currInfo = this.documentSource.getPropertiesAt(this.baseLevel - 1, PropertyScope.paragraphProperties);
				this.scratch.init(currInfo, this.baseLevel - 1, this.baseLevel - 1, this.documentSource, this.document);
				scratchVal = ((IntProperty) this.scratch.findProp(204)).getValue();
				// Unlike getSpaceBefore, an equal value here also drops the space.
				if (val <= scratchVal)
				{
					val = 0;
				}

				if (val > 0 && getStyleIndex() == this.scratch.getStyleIndex())
				{
					if (isKeepNext())
					{
						val = 0;
					} else if (this.scratch.isKeepNext())
					{
						val -= scratchVal;
					}
				}

				this.scratch.reset();
			}
		}

		return val;
	}

	/**
	 * @return the style selected by property 0 of the paragraph, or null.
	 */
	public AbstractStyle getSectionOfStyle()
	{

		// Throws NullPointerException when no paragraph properties are set up yet.
		final IntProperty num = (IntProperty) this.style.getProperty(0);

		if (num != null)
		{
			final Document2 doc = this.documentSource.getDocument();

			if (doc.getStyles() != null)
				return doc.getStyles().getStyleAt(num.getValue());
		}
		return null;
	}

	@Override
	public PropertyValue findProperty(final int propImpacted)
	{
		// Only when the paragraph has no direct value do the style sheet and numbering get used.
		PropertyValue prop = this.style.getProperty(propImpacted);
		if (prop == null)
		{
			loadStyleSheet();
			// Depends on loadNumbering having filled numbering whenever numId is not -1.
			if (this.numId != -1)
			{
				prop = this.numbering.getProperty(propImpacted);
			}
			if (prop == null && this.defaultStyle != null)
			{
				prop = findParagraphStyleValue(this.defaultStyle, propImpacted);
			}
		}
		return prop;
	}

	/**
	 * @return property 0 of the paragraph, or -1.
	 */
	public int getStyleIndex()
	{
		return this.style.getInt(0, -1);
	}

	/**
	 * return the table depth at the start of the paragraph.
	 */
	private int getCachedTab()
	{
		// -1 means not yet read; init sets it back.
		if (this.cachedTab == -1)
		{
			this.cachedTab = this.documentSource.getTableDepth(this.baseLevel);
		}
		return this.cachedTab;
	}

	/**
	 * @return the tab stops for this paragraph. If none are defined, null is
	 *         returned.
	 * 
	 */
	private ArrayList collectTabs()
	{
		// Find the directly defined tabs.

		final ObjectList directDefinedArray = (ObjectList) this.style.getProperty(221);

		IntTriple tabPos, defPos;
		ArrayList resultList = null;
		loadStyleSheet();
		ObjectList defPropArray = null;
		// Tabs defined by the paragraph style.
		if (this.defaultStyle != null && findParagraphStyleValue(this.defaultStyle, 221) instanceof ObjectList)
		{
			defPropArray = (ObjectList) findParagraphStyleValue(this.defaultStyle, 221);
		}

		if (directDefinedArray != null)
		{
			if (defPropArray != null)
			{
				// merge both lists, ordered by position
				resultList = new ArrayList(directDefinedArray.size() + defPropArray.size());
				int i = 0;
				int j = 0;
				final int p = directDefinedArray.size();
				final int q = defPropArray.size();
				// Merge assumes both lists are sorted by position (second); the result is sorted
				// the same way.
				while (i < p || j < q)
				{
					if (i < p && j < q)
					{
						tabPos = (IntTriple) directDefinedArray.getItem(i);
						defPos = (IntTriple) defPropArray.getItem(j);
						// if two tab stops are at the same position, the
						// defined one wins
						if (tabPos.second != defPos.second)
						{
							if (tabPos.second < defPos.second)
							{
								resultList.add(tabPos);
								i++;
							} else
							{
								resultList.add(defPos);
								j++;
							}
						} else
						{
							resultList.add(tabPos);
							j++;
							i++;
						}
					} else if (i < p && j >= q)
					{
						tabPos = (IntTriple) directDefinedArray.getItem(i++);
						resultList.add(tabPos);

					} else if (i >= p && j < q)
					{
						defPos = (IntTriple) defPropArray.getItem(j++);
						resultList.add(defPos);
					}
				}
			} else
				resultList = directDefinedArray.items;
		} else if (defPropArray != null)
		{
			if (defPropArray.items instanceof ArrayList)
				resultList = defPropArray.items;
		}

		return resultList;
	}

	/**
	 * Find the width for the next tab, from the current position to the next
	 * tab stop.
	 * 
	 * @see LayoutMetrics#getMetric(int).
	 * @param hposition
	 *            point where the tab insert will occur.
	 * @param metrics
	 *            layout metrics -- the unit the tab width will use.
	 * @return size of tab.
	 */
	public float getTabWidth(final float hposition, final LayoutMetrics metrics)
	{
		return computeTabWidth(hposition, metrics, DefaultProperties.defaultTabInterval);
	}

	/**
	 * Compute a tab width.
	 * 
	 * @param hposition
	 *            point where the tab insert will occur.
	 * @param metrics
	 *            layout metrics -- the unit the tab width will use.
	 * @param metric
	 *            default tab interval, used when no further tab stop is
	 *            defined.
	 * @return size of tab.
	 */
	private float computeTabWidth(final float hposition, final LayoutMetrics metrics, final int metric)
	{
		final ArrayList stops = collectTabs();

		int i = 0;
		float end = 0;
		if (stops != null)
		{
			final int count = stops.size();
			IntTriple tab = null;

			while (true)
			{
				// past the last tab stop, continue in default intervals
				if (i >= count)
				{
					tab = null;
					// Past the last stop, default intervals are added onto the last stop position.
					end += metrics.getMetric(metric);
				} else
				{
					tab = (IntTriple) stops.get(i);
					end = metrics.getMetric(tab.second);
				}
				i++;
				// A stop exactly at hposition gives a width of 0 before the minimum check.
				if (hposition <= end)
					break;
			}

			end -= hposition;

			final float minValue = metrics.getMetric(DefaultProperties.minTabWidth);

			// use the minimum width unless the stop is of kind 1 (or a default
			// one) and at least that far away
			if ((tab != null && tab.first != 1) || end < minValue)
				end = minValue;
		} else
		{
			// Without stops, example with metric 1: hposition 1000 steps end up to 1440, so the
			// width is 440.
			while (hposition > end)
				end += metrics.getMetric(metric);
			end -= hposition;
		}
		return end;
	}

	/**
	 * Returns the document source.
	 */
	public Document getDocument()
	{
		return this.documentSource;
	}

	/**
	 * @param pos
	 *            -- offset to check for similarity.
	 * @return boolean -- is true if both positions are in the same cell.
	 */
	private boolean isSameCell(final int pos)
	{
		final int startLevel = getCachedTab();
		final int endLevel = this.documentSource.getTableDepth(pos);
		// Two positions outside any table count as the same cell.
		if ((startLevel == 0) && (endLevel == 0))
			return true;
		boolean similar = startLevel == endLevel;
		if (similar)
		{
			// Cells are compared by reference, not by equal content.
			similar = this.documentSource.getCommonProperties(this.baseLevel, startLevel, PropertyScope.cellProperties) != this.documentSource.getCommonProperties(pos, startLevel, PropertyScope.cellProperties) ? false
					: true;
		}
		return similar;
	}

	/**
	 * @return the value of property 220, cached after the first call.
	 */
	public boolean isRightToLeft()
	{
		if (!this.inTableLoaded)
		{
			this.inTableLoaded = true;
			this.inTable = false;
			final BooleanValue inTable = (BooleanValue) findProp(220);
			if (inTable != null)
			{
				this.inTable = inTable.value;
				return this.inTable;
			}
			return this.inTable;
		}
		return this.inTable;
	}

	/**
	 * This returns numId, the same value as getNumId.
	 */
	public int getTableLevel()
	{
		return this.numId;
	}

	/**
	 * This returns numLevel, the same value as getNumLevel.
	 */
	public int getTableCell()
	{
		return this.numLevel;
	}

	/**
	 * return whether property 296 is set directly on the paragraph.
	 */
	public boolean hasTableRow()
	{
		return this.style.getProperty(296) != null;
	}

	/**
	 * access a property set directly on the paragraph, without styles.
	 */
	public PropertyValue getDirectProp(final int id)
	{
		return this.style.getProperty(id);
	}

	private void loadStyleSheet()
	{
		if (!this.stylesLoaded)
		{
			final IntProperty val = (IntProperty) this.style.getProperty(0);
			final Document2 doc = this.document;
			// No property 0 means the default abstract style; with no style sheet there is no
			// style.
			this.defaultStyle = doc.getStyles() != null ? val == null ? doc.getStyles().getParagraphStyle() : doc.getStyles().getStyleAt(val.getValue()) : null;
			this.stylesLoaded = true;
		}
	}

	private void loadNumbering()
	{
		final int oldNumId = this.numId;
		// numId is cleared first so findProp(209) and findProp(210) do not read stale numbering in
		// findProperty.
		this.numId = -1;
		final IntProperty listId = (IntProperty) findProp(209);

		int prev = listId != null ? listId.getValue() : -1;

		if (prev >= 0)
		{
			final IntProperty listLevel = (IntProperty) findProp(210);
			final int lvl = listLevel != null ? listLevel.getValue() : 0;
			// Numbering is reloaded only when the id, the level or the loaded flag changed.
			if (!this.numberingLoaded || prev != oldNumId || this.numLevel != lvl)
			{
				this.numId = prev;
				this.numLevel = lvl;
				this.numberingLoaded = false;
				getNumbering();
			} else
			{
				this.numId = prev;
			}
		} else
		{
			// Marked as loaded so getNumbering returns null without loading anything.
			this.numberingLoaded = true;
			this.numLevel = -1;
		}
	}

	/**
	 * @return the value of property 207.
	 */
	public boolean isKeepNext()
	{
		final BooleanValue val = ((BooleanValue) findProp(207));

		// Throws NullPointerException when property 207 resolves to nothing anywhere.
		return val.getValue();
	}

	/** initialize the style. */
	public void init(final StyleBase info, final int baseLevel, final int baseIndex, final Document source, final Document2 styleSheet)
	{
		this.style = info;
		this.documentSource = source;
		this.document = styleSheet;
		this.baseLevel = baseLevel;
		this.baseIndex = baseIndex;
		// Order matters: fields and flags must be set before loadNumbering, which reads style and
		// document.
		this.stylesLoaded = false;
		this.cachedTab = -1;
		this.inTableLoaded = false;
		this.numberingLoaded = false;
		loadNumbering();
	}

	public void seek(final Document2 styleSheet, final Document source, final int pos)
	{
		// Positions from baseLevel through baseIndex share one paragraph, so a seek within that
		// range with the same sources keeps the cache.
		if (this.style != null && this.baseLevel <= pos && pos <= this.baseIndex && this.document == styleSheet && this.documentSource == source)
			return;

		// if we don't have the style, or it's not the same...

		this.inTable = false;
		this.inTableLoaded = false;
		final StyleBase info = source.getPropertiesAt(pos, PropertyScope.paragraphProperties);
		final int baseLev = source.findPropertyChange(pos, PropertyScope.paragraphProperties);

		// Example: pos 10 with a span length of 5 gives a last index of 14.
		final int baseInd = pos + source.findPropertyStart(pos, PropertyScope.paragraphProperties) - 1;
		init(info, baseLev, baseInd, source, styleSheet);
	}

	// The same values under the names the layout reads them by: ids 200, 201 and 202 hold the
	// left, right and first-line indents, 205 and 206 the line spacing rule and value.

	public int getLeftIndent()
	{
		return getIndentFirst();
	}

	public int getRightIndent()
	{
		return ((IntProperty) findProp(201)).getValue();
	}

	public int getFirstLineIndent()
	{
		return getIndentRight();
	}

	public int getLineSpacingRule()
	{
		return getOutlineLevel();
	}

	public int getStart()
	{
		return getBaseLevel();
	}

	public int getEnd()
	{
		return getBaseIndex();
	}

	public ParagraphResolver getNumberingStyle()
	{
		return getNumbering();
	}

	public ParagraphResolver getListLabelStyle()
	{
		return getNumbering();
	}

	public void load(final StyleBase info, final int baseLevel, final int baseIndex, final Document source, final Document2 styleSheet)
	{
		init(info, baseLevel, baseIndex, source, styleSheet);
	}

	public void load(final Document2 styleSheet, final Document source, final int pos)
	{
		seek(styleSheet, source, pos);
	}

	public void update(final Document2 styleSheet, final Document source, final int pos)
	{
		seek(styleSheet, source, pos);
	}
}
