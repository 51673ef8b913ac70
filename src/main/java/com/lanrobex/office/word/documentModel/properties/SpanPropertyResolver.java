/*
 * Resolves character-level property values for one document position at a time. seekTo loads the
 * span property set that covers the position and records where that span ends. Lookups then fall
 * back from the span's own properties to the character style, then to the paragraph style, and
 * finally to getDefaultSpanValue; each style is resolved lazily on first need and then cached.
 * Each span that seekTo replaces is pushed onto spanStack, so isMarkerSuppressed and hasDrawing
 * can compare the current span with the one before it. The getters dereference spanProperties and
 * documentSource, so seekTo must run after construction or reset before any of them.
 */
package com.lanrobex.office.word.documentModel.properties;

import com.lanrobex.common.DebugHelper;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.implementation.PositionedListIterator;
import com.lanrobex.office.word.documentModel.styles.AbstractStyle;
import com.lanrobex.office.word.render.text.RenderProperties;
import com.lanrobex.office.word.render.text.RenderPropertiesSource;

import java.util.Stack;

public final class SpanPropertyResolver extends AbstractResolver {
	/**
	 * Holds every span property set that seekTo replaced, with the most recent on top; this class
	 * never pops it, and reset empties it.
	 */
	public Stack spanStack = new Stack();

	public SpanPropertyResolver() {
	}

	/**
	 * Returns the value from findProperty, or getDefaultSpanValue when no level of the chain
	 * defines the key; the typed getters below cast this result without a null check.
	 */
	private PropertyValue resolveProperty(int key) {
		PropertyValue p = this.findProperty(key);
		if(p == null) {
			p = this.getDefaultSpanValue(key);
		}
		return p;
	}

	/**
	 * Looks up the paragraph property set at the current position and records paragraphEnd as
	 * position plus the reported length minus one, so position 40 with length 10 gives 49. It then
	 * maps property 0 to a style: the default paragraph style when the property is absent, the
	 * style with that id otherwise, and null when the document has no styles.
	 */
	private final void resolveParagraphStyle() {
		StyleBase paragraph = this.documentSource
				.getPart(this.position, PropertyScope.paragraphProperties);
		this.paragraphEnd = this.documentSource.getLength(this.position,
				PropertyScope.paragraphProperties) + this.position - 1;
		IntProperty styleId = (IntProperty) paragraph
				.getProperty(0);
		this.paragraphStyle = this.document.getStyles() != null ? (styleId == null?
				this.document.getStyles().getDefaultParagraphStyle()
				: this.document.getStyles().getStyle(
						styleId.getValue())) : null;
		// Marks the cache valid, so findProperty skips this lookup until seekTo clears the flag.
		this.paragraphStyleResolved = true;
	}

	/**
	 * Maps the span's property 0 to a character style in the same way as the paragraph style. When
	 * the id is explicit, the style is named Hyperlink, and some paragraph entry's property 700
	 * string, once trimmed, starts with FieldCodes.tocKeyword, the default character style is used
	 * instead.
	 */
	private final void resolveCharacterStyle() {
		IntProperty styleId = (IntProperty) this.spanProperties
				.getProperty(0);
		this.characterStyle = this.document.getStyles() != null ? (styleId == null?
				this.document.getStyles().getDefaultCharacterStyle()
				: this.document.getStyles().getStyle(
						styleId.getValue())) : null;
		boolean foundTOC = false;
		if(styleId != null && this.characterStyle != null
				&& this.characterStyle.getName().equals("Hyperlink")) {
			// The paragraph walk runs while holding the source's lock and stops at the first
			// matching entry.
			synchronized(this.documentSource.getLock()) {
				PositionedListIterator anySPRM = this.documentSource
						.getParagraphAt(this.position);

				while(anySPRM.hasNext() && !foundTOC) {
					StyleBase t = (StyleBase) anySPRM.next();
					String raw = t.getString(700, "");
					raw = raw.trim();
					foundTOC = raw.startsWith(FieldCodes.tocKeyword);
				}
			}
		}

		if(foundTOC) {
			this.characterStyle = this.document.getStyles()
					.getDefaultCharacterStyle();
		}

		this.characterStyleResolved = true;
	}

	/**
	 * Returns the resolver to an unpositioned state: position -1 and a null source send the next
	 * seekTo with a non-null source down the full reload path. spanEnd and the hidden-flag fields
	 * are left alone, and seekTo resets the hidden flag itself on that path.
	 */
	public void reset() {
		this.position = -1;
		this.document = null;
		this.documentSource = null;
		this.spanProperties = null;
		this.characterStyle = null;
		this.paragraphStyle = null;
		this.paragraphStyleResolved = false;
		this.characterStyleResolved = false;
		this.spanStack.removeAllElements();
	}

	/**
	 * Tries three sources in order. First, property 119's value when its mode is non-zero. Next,
	 * property 109 when it is not auto. Last, the bitwise complement of property 108's masked
	 * value with the top eight bits forced on. When all three are unset, the result is -1.
	 */
	public int getShadingColor() {
		EnumProperty autoShd;
		autoShd = (EnumProperty) this.resolveProperty(119);
		if(autoShd.getMode() != 0) {
			return autoShd.getValue();
		} else {
			AutoIntValue bgColor;
			bgColor = (AutoIntValue) this.resolveProperty(109);
			if(!bgColor.isAuto()) {
				return bgColor.getValue();
			} else {
				AutoIntValue shdColor;
				shdColor = (AutoIntValue) this.resolveProperty(108);
				// For a masked value of 0 the complement is -1, which stays -1; for 16777215 the
				// complement is -16777216, which the OR leaves unchanged.
				return !shdColor.isAuto() ? ~shdColor.getMaskedValue() | -16777216 : -1;
			}
		}
	}

	public int getRightIndent() {
		IntProperty autoShd = (IntProperty) this.resolveProperty(112);
		return autoShd.getValue();
	}

	public int getLeftIndent() {
		IntProperty autoShd = (IntProperty) this.resolveProperty(107);
		return autoShd.getValue();
	}

	/**
	 * Reads property 122 from the span's own set only, skipping the style chain, and returns that
	 * SizeValue's height, or -1 when the span does not set it; getNumberingId reads the width of
	 * the same value.
	 */
	public int getNumberingLevel() {
		SizeValue autoShd = (SizeValue) this.spanProperties.getProperty(122);
		return autoShd == null ? -1 : autoShd.getHeight();
	}

	/**
	 * Reads property 121 from the span alone and returns -1 when it is absent; isListItem tests
	 * the same key against -1.
	 */
	public int getListIndex() {
		return this.spanProperties.getInt(121, -1);
	}

	public int getNumberingId() {
		SizeValue autoShd = (SizeValue) this.spanProperties.getProperty(122);
		return autoShd == null ? -1 : autoShd.getWidth();
	}

	public int getPosition() {
		return this.position;
	}

	/**
	 * Builds a new collection that holds the resolved value of each key, in array order; an empty
	 * array yields an empty collection.
	 */
	public PropertyCollection resolveProperties(int[] keys) {
		PropertyCollection result = new PropertyCollection();
		int pos = 0;

		while(pos < keys.length) {
			int key = keys[pos];
			PropertyValue p = this.resolveProperty(key);
			result.putProperty(key, p);
			++pos;
		}
		return result;
	}

	@Override
	public PropertyValue getRawProperty(int id) {
		return this.resolveProperty(id);
	}

	public int getSpanEnd() {
		return this.spanEnd;
	}

	public StyleBase getSpanProperties() {
		return this.spanProperties;
	}

	/**
	 * Searches the span's own set first, then the character style, then the paragraph style. A
	 * style is resolved only when an earlier level misses, so a span that sets the key itself
	 * triggers no style lookup. The result is null when no level defines the key.
	 */
	@Override
	public PropertyValue findProperty(int key) {
		PropertyValue result = this.spanProperties.getProperty(key);
		if(result == null) {
			if(!this.characterStyleResolved) {
				this.resolveCharacterStyle();
			}

			result = this.findSpanStyleValue(this.characterStyle, key);
			if(result == null) {
				if(!this.paragraphStyleResolved) {
					this.resolveParagraphStyle();
				}

				result = this.findSpanStyleValue(this.paragraphStyle, key);
			}
		}

		return result;
	}

	/**
	 * Combines property 105 (isBidi) with property 104 (isRtl): both true gives 3, only 105 gives
	 * 1, only 104 gives 2, and neither gives 0.
	 */
	public int getWritingMode() {
		return this.isBidi() ? (this.isRtl() ? 3 : 1)
				: (this.isRtl() ? 2 : 0);
	}

	/**
	 * Uses property 108 unless it is auto. Otherwise it takes the complement of property 109's
	 * masked value with the top eight bits set; a masked value of 255 gives ~255 = -256, which the
	 * OR keeps as -256. When both properties are auto, it returns -16777216.
	 */
	public int getForegroundColor() {
		AutoIntValue color = (AutoIntValue) this.resolveProperty(108);
		if(!color.isAuto()) {
			return color.getValue();
		} else {
			AutoIntValue bgColor = (AutoIntValue) this.resolveProperty(109);
			return !bgColor.isAuto() ? ~bgColor.getMaskedValue() | -16777216 : -16777216;
		}
	}

	public int getIndentFirstLine() {
		IntProperty autoShd = (IntProperty) this.resolveProperty(106);
		return autoShd.getValue();
	}

	/**
	 * Property 113 wins only when it is present and not auto; a null or auto value defers to
	 * getForegroundColor and its fallbacks.
	 */
	public int getOutlineColor() {
		AutoIntValue color = (AutoIntValue) this.resolveProperty(113);
		return color != null && !color.isAuto() ? color.getValue()
				: this.getForegroundColor();
	}

	/**
	 * A position from the current one through spanEnd, in the same document and source, only moves
	 * position and keeps every cache. Anything else, including a step backwards inside the span,
	 * reloads the span set at the new position. For example, with position 10 and spanEnd 14,
	 * seeking 12 takes the fast path, while seeking 15 or 9 reloads.
	 */
	public void seekTo(Document2 document2, Document source, int position) {
		if(this.position <= position && position <= this.spanEnd
				&& this.documentSource == source && this.document == document2) {
			this.position = position;
		} else {
			// The outgoing span is pushed so that getCurrentSpanProperties can compare it with the
			// new one.
			if(this.spanProperties != null) {
				this.spanStack.push(this.spanProperties);
			}

			this.hiddenFlagResolved = false;
			this.hiddenFlag = false;
			this.spanProperties = source.getPart(position, PropertyScope.spanProperties);
			// spanEnd is the inclusive last position: a length of 5 from position 20 gives 24.
			this.spanEnd = source.getLength(position, PropertyScope.spanProperties) + position - 1;
			// The character style depends on the span, so it is re-resolved after every reload.
			this.characterStyleResolved = false;
			// The cached paragraph style is kept only when moving forward in the same source and
			// document and staying at or before paragraphEnd.
			if(this.paragraphStyleResolved
					&& (this.position >= position || position > this.paragraphEnd
							|| this.documentSource != source || this.document != document2)) {
				this.paragraphStyleResolved = false;
			}

			// These three fields are updated last because the checks above compare against their
			// previous values.
			this.position = position;
			this.document = document2;
			this.documentSource = source;
		}
	}

	/**
	 * Returns the span set that seekTo pushed most recently, which is the span before the current
	 * one, or null when nothing has been pushed yet.
	 */
	public StyleBase getCurrentSpanProperties() {
		return !this.spanStack.isEmpty() ? (StyleBase) this.spanStack.peek()
				: null;
	}

	/**
	 * True when both the previous and the current span set property 131, or both set property 132;
	 * callers need a span on spanStack, because the previous span's properties are read directly.
	 */
	public boolean hasDrawing() {
		return this.getCurrentSpanProperties().getProperty(131) != null
				&& this.spanProperties.getProperty(131) != null
				|| this.getCurrentSpanProperties().getProperty(132) != null
				&& this.spanProperties.getProperty(132) != null;
	}

	/**
	 * Compares the property-138 values of the previous and current spans. With no previous span,
	 * or with a current value but no previous one, the result is false. It is true when the
	 * current span has no value, or when the nested 1805 lookups or merges come up empty.
	 * Otherwise each span is merged with the character property set reached through 138 and 1805,
	 * and the difference between the two merged collections decides.
	 */
	public boolean isMarkerSuppressed() {
		if(this.getCurrentSpanProperties() != null) {
			StyleValue prev = (StyleValue) this.getCurrentSpanProperties()
					.getProperty(138);
			StyleValue curr = (StyleValue) this.spanProperties
					.getProperty(138);
			if(curr != null) {
				if(prev == null) {
					return false;
				}

				DocumentPropertyIds prevStyle = (DocumentPropertyIds) prev.getStyle();
				DocumentPropertyIds currStyle = (DocumentPropertyIds) curr.getStyle();
				StyleValue prevBorder = (StyleValue) prevStyle.getProperty(1805);
				StyleValue currBorder = (StyleValue) currStyle.getProperty(1805);
				if(prevBorder != null && currBorder != null) {
					CharacterPropertyIds prevStyle1 = (CharacterPropertyIds) prevBorder
							.getStyle();
					CharacterPropertyIds currStyle1 = (CharacterPropertyIds) currBorder
							.getStyle();
					PropertyCollection prevProps = this
							.getCurrentSpanProperties().merge(
									prevStyle1);
					PropertyCollection props = this.spanProperties
							.merge(currStyle1);
					if(prevProps != null && props != null) {
						PropertyCollection diff = props
								.getDifference(prevProps);
						if(diff != null && !diff.isEmpty()) {
							return diff.values.size() == 0;
						}
					}
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Reads property 105 through the full chain; getWritingMode and applyTo use the same key.
	 */
	public boolean isBidi() {
		BooleanValue autoShd = (BooleanValue) this.resolveProperty(105);
		return autoShd.getValue();
	}

	public boolean hasEndNote() {
		boolean result = this.getProperty(124) != null;
		if(DebugHelper.enabled) {
			CharSequence text = this.documentSource.getText(this.position, 1);
			char check = text.charAt(0);
			if(result != (check == '\uE003')) {
				System.out.println("EndNote " + text);
			}
		}

		return result;
	}

	/**
	 * Reads only the span's own property 124, unlike hasEndNote, which goes through getProperty.
	 */
	public boolean hasEndNoteId() {
		return this.spanProperties.getInt(124, -1) != -1;
	}

	public boolean hasFootNote() {
		boolean result = this.getProperty(125) != null;
		if(DebugHelper.enabled) {
			CharSequence text = this.documentSource.getText(this.position, 1);
			char check = text.charAt(0);
			if(result != (check == '\uE004')) {
				System.out.println("FootNote " + text);
			}
		}

		return result;
	}

	public boolean hasFootNoteId() {
		return this.spanProperties.getInt(125, -1) != -1;
	}

	/**
	 * This check and the next two read only the span's own set; the style chain is not consulted.
	 */
	public boolean isMisspelled() {
		return this.spanProperties.getProperty(132) != null;
	}

	public boolean isFlagged() {
		return this.spanProperties.getProperty(131) != null;
	}

	public boolean hasMarker() {
		return this.spanProperties.getProperty(138) != null;
	}

	/**
	 * Copies the span's properties into a fresh collection, follows property 138 to its style and
	 * that style's property 1805 to a character property set, then merges the two. It returns true
	 * only if the merge still holds an entry with id 130 or below, and false whenever a link in
	 * that chain is missing.
	 */
	public boolean isMarkerEnabled() {
		PropertyCollection pc = new PropertyCollection();
		this.spanProperties.apply(pc);
		StyleValue value = (StyleValue) pc.getProperty(138);
		if(value != null) {
			DocumentPropertyIds ids = (DocumentPropertyIds) value.getStyle();
			if(ids != null) {
				StyleValue style1 = (StyleValue) ids.getProperty(1805);
				if(style1 != null) {
					CharacterPropertyIds characterIds = (CharacterPropertyIds) style1
							.getStyle();
					if(characterIds != null) {
						new PropertyCollection();
						PropertyCollection rpc = pc
								.merge(characterIds);
						int removedProperties = 0;
						int pos = 0;
						int id;

						// drop every entry with an id above 130, shifting the index by the removed count
						for(int k = rpc.values.size(); pos < k; ++pos) {
							// With keys 120, 131 and 140: pass 0 reads index 0 (120, kept); pass 1
							// reads index 1 (131, removed); pass 2 reads index 2 - 1 = 1, which
							// now holds 140.
							id = rpc.values.keyAt(pos - removedProperties);
							if(id > 130) {
								rpc.removeProperty(id);
								++removedProperties;
							}
						}

						return !rpc.isEmpty();
					}
				}
			}
		}

		return false;
	}

	/**
	 * Removes in place, and returns, each entry whose value equals the fixed value listed for its
	 * id. Zero is removed for 100, 106, 111, 112, 114, 115, 117 and 130, and false for 104, 105,
	 * 116, 123, 126, 127 and 128. The other removals are 24 for 107, 100 for 129, -16777216 for
	 * 108, 110 and 113, -1 for 109, mode 0 for 119, and a border equal in value to
	 * BorderValue.NONE for 120. Each cast assumes the entry has the type shown.
	 */
	private PropertyCollection stripDefaults(PropertyCollection pc) {
		IntProperty prop100 = (IntProperty) pc.getProperty(100);
		if(prop100 != null && prop100.getValue() == 0) {
			pc.removeProperty(100);
		}

		BooleanValue prop104 = (BooleanValue) pc.getProperty(104);
		if(prop104 != null && !prop104.getValue()) {
			pc.removeProperty(104);
		}

		BooleanValue prop105 = (BooleanValue) pc.getProperty(105);
		if(prop105 != null && !prop105.getValue()) {
			pc.removeProperty(105);
		}

		IntProperty prop106 = (IntProperty) pc.getProperty(106);
		if(prop106 != null && prop106.getValue() == 0) {
			pc.removeProperty(106);
		}

		IntProperty prop107 = (IntProperty) pc.getProperty(107);
		if(prop107 != null && prop107.getValue() == 24) {
			pc.removeProperty(107);
		}

		AutoIntValue prop108 = (AutoIntValue) pc.getProperty(108);
		if(prop108 != null && prop108.getValue() == -16777216) {
			pc.removeProperty(108);
		}

		AutoIntValue prop109 = (AutoIntValue) pc.getProperty(109);
		if(prop109 != null && prop109.getValue() == -1) {
			pc.removeProperty(109);
		}

		AutoIntValue prop110 = (AutoIntValue) pc.getProperty(110);
		if(prop110 != null && prop110.getValue() == -16777216) {
			pc.removeProperty(110);
		}

		IntProperty prop111 = (IntProperty) pc.getProperty(111);
		if(prop111 != null && prop111.getValue() == 0) {
			pc.removeProperty(111);
		}

		IntProperty pop112 = (IntProperty) pc.getProperty(112);
		if(pop112 != null && pop112.getValue() == 0) {
			pc.removeProperty(112);
		}

		AutoIntValue prop113 = (AutoIntValue) pc.getProperty(113);
		if(prop113 != null && prop113.getValue() == -16777216) {
			pc.removeProperty(113);
		}

		IntProperty prop114 = (IntProperty) pc.getProperty(114);
		if(prop114 != null && prop114.getValue() == 0) {
			pc.removeProperty(114);
		}

		IntProperty prop115 = (IntProperty) pc.getProperty(115);
		if(prop115 != null && prop115.getValue() == 0) {
			pc.removeProperty(115);
		}

		BooleanValue prop116 = (BooleanValue) pc.getProperty(116);
		if(prop116 != null && !prop116.getValue()) {
			pc.removeProperty(116);
		}

		IntProperty prop117 = (IntProperty) pc.getProperty(117);
		if(prop117 != null && prop117.getValue() == 0) {
			pc.removeProperty(117);
		}

		EnumProperty prop119 = (EnumProperty) pc.getProperty(119);
		if(prop119 != null && prop119.getMode() == 0) {
			pc.removeProperty(119);
		}

		BorderValue prop120 = (BorderValue) pc.getProperty(120);
		if(prop120 != null && prop120.isSameValue(BorderValue.NONE)) {
			pc.removeProperty(120);
		}

		BooleanValue prop123 = (BooleanValue) pc.getProperty(123);
		if(prop123 != null && !prop123.getValue()) {
			pc.removeProperty(123);
		}

		BooleanValue prop126 = (BooleanValue) pc.getProperty(126);
		if(prop126 != null && !prop126.getValue()) {
			pc.removeProperty(126);
		}

		BooleanValue prop127 = (BooleanValue) pc.getProperty(127);
		if(prop127 != null && !prop127.getValue()) {
			pc.removeProperty(127);
		}

		BooleanValue prop128 = (BooleanValue) pc.getProperty(128);
		if(prop128 != null && !prop128.getValue()) {
			pc.removeProperty(128);
		}

		IntProperty prop129 = (IntProperty) pc.getProperty(129);
		if(prop129 != null && prop129.getValue() == 100) {
			pc.removeProperty(129);
		}

		IntProperty prop130 = (IntProperty) pc.getProperty(130);
		if(prop130 != null && prop130.getValue() == 0) {
			pc.removeProperty(130);
		}

		return pc;
	}

	public boolean isListItem() {
		return this.spanProperties.getInt(121, -1) != -1;
	}

	/**
	 * Reads property 104 through the full chain.
	 */
	public boolean isRtl() {
		BooleanValue autoShd = (BooleanValue) this.resolveProperty(104);
		return autoShd.getValue();
	}

	/**
	 * Property 123, resolved once per span; seekTo clears the cached flag when it loads a new span.
	 */
	public boolean isRightToLeft() {
		if(!this.hiddenFlagResolved) {
			// The flag is marked resolved before the lookup, so the lookup runs at most once per
			// span even when it yields null.
			this.hiddenFlagResolved = true;
			this.hiddenFlag = false;
			BooleanValue hidden = (BooleanValue) this.resolveProperty(123);
			if(hidden != null) {
				this.hiddenFlag = hidden.value;
			}
		}
		return this.hiddenFlag;
	}

	/**
	 * True when property 126 is true, property 121 is set on the span, or a footnote or endnote is
	 * present. The tests short-circuit in that order, so the debug text checks in hasFootNote and
	 * hasEndNote run only when the earlier tests fail.
	 */
	@Override
	public boolean hasSpecialContent() {
		return this.isTrackedDeleted() || this.isListItem()
				|| this.hasFootNote() || this.hasEndNote();
	}

	/**
	 * Reads property 126 through the inherited getBoolean, with false as the fallback.
	 */
	public boolean isTrackedDeleted() {
		return this.getBoolean(126, false);
	}


	/**
	 * Copies resolved values into the builder from rps: alignment as the story name the document
	 * gives for property 100, the direction flags 104 and 105, left indent converted through
	 * rps.convert, color from 108, and right indent and spacing without conversion. Underline and
	 * decoration follow.
	 */
	public void applyTo(RenderPropertiesSource rps) {
		RenderProperties rp = rps.getBuilder();
		IntProperty align = (IntProperty) this.resolveProperty(100);
		rp.setAlignment(this.document.getStoryName(align.getValue()));
		rp.setRtl(((BooleanValue) this.resolveProperty(104)).getValue());
		rp.setBidi(((BooleanValue) this.resolveProperty(105)).getValue());
		rp.setLeftIndent(rps.convert(((IntProperty) this.resolveProperty(107))
				.getValue()));
		AutoIntValue fg = (AutoIntValue) this.resolveProperty(108);
		// An auto color becomes -16777216, the value that the underline cases below test for.
		if(!fg.isAuto()) {
			rp.setColor(fg.getValue());
		} else {
			rp.setColor(-16777216);
		}

		rp.setRightIndent(((IntProperty) this.resolveProperty(112)).getValue());
		rp.setSpacing(((IntProperty) this.resolveProperty(114)).getValue());
		IntProperty uv = (IntProperty) this.resolveProperty(115);
		rp.reset();
		// Underline kind comes from property 115: 2 and any unlisted non-zero value give single, 3
		// gives double, and 4 gives dotted. Single and double also turn a color of -16777216 into
		// -1; dotted keeps it.
		if(uv != null && uv.getValue() != 0) {
			switch(uv.getValue()) {
			case 2:
				rp.setUnderlineSingle(true);
				if(rp.getColor() == -16777216) {
					rp.setColor(-1);
				}
				break;
			case 3:
				rp.setUnderlineDouble(true);
				if(rp.getColor() == -16777216) {
					rp.setColor(-1);
				}
				break;
			case 4:
				rp.setUnderlineDotted(true);
				break;
			default:
				rp.setUnderlineSingle(true);
				if(rp.getColor() == -16777216) {
					rp.setColor(-1);
				}
			}
		}

		// Decoration is 2 when property 128 is true, otherwise 1 when property 127 is true, and
		// otherwise 0.
		rp.setDecoration(0);
		if(!((BooleanValue) this.resolveProperty(128)).getValue()) {
			if(((BooleanValue) this.resolveProperty(127)).getValue()) {
				rp.setDecoration(1);
			}
		} else {
			rp.setDecoration(2);
		}

	}

	// The same values under the names the layout reads them by.

	public int getColor() {
		return getForegroundColor();
	}

	public int getFontSize() {
		return getLeftIndent();
	}

	public int getHighlightColor() {
		return getShadingColor();
	}

	public int getUnderlineColor() {
		return getOutlineColor();
	}

	public int getUnderlineStyle() {
		return getIndentFirstLine();
	}

	/**
	 * Picture presence, index, width and height come from properties 121 and 122, read from the
	 * span alone, with -1 when a value is absent.
	 */
	public boolean isPicture() {
		return isListItem();
	}

	public int getPictureIndex() {
		return getListIndex();
	}

	public int getPictureWidth() {
		return getNumberingId();
	}

	public int getPictureHeight() {
		return getNumberingLevel();
	}

	public StyleBase getTextProperties() {
		return getSpanProperties();
	}

	public void seek(Document2 document, Document source, int position) {
		seekTo(document, source, position);
	}

	/**
	 * This is the last position given to seekTo, which can lie inside the span rather than at its
	 * first position.
	 */
	public int getSpanStart() {
		return getPosition();
	}

	public int getVerticalPosition() {
		return getRightIndent();
	}

	public boolean isSymbol() {
		return isTrackedDeleted();
	}

	public boolean hasNumbering() {
		return isListItem();
	}

	/**
	 * These two report whether the span itself sets property 124 or 125.
	 */
	public boolean isFieldStartHidden() {
		return hasEndNoteId();
	}

	public boolean isFieldEndHidden() {
		return hasFootNoteId();
	}

	/**
	 * Holds the set for the span that contains position; seekTo replaces it and reset clears it.
	 */
	public StyleBase spanProperties;
	/**
	 * Last position given to seekTo, or -1 after reset; seekTo's fast path needs a new position at
	 * or after it.
	 */
	private int position;
	private AbstractStyle paragraphStyle;
	/**
	 * Lazy-resolution flags: findProperty resolves a style only while its flag is false.
	 */
	private boolean paragraphStyleResolved;
	private boolean characterStyleResolved;
	/**
	 * Inclusive last position of the current span.
	 */
	private int spanEnd;
	private Document documentSource;
	private AbstractStyle characterStyle;
	/**
	 * Inclusive last paragraph position computed by resolveParagraphStyle; seekTo drops the cached
	 * paragraph style once a reload moves past it.
	 */
	private int paragraphEnd;
	/**
	 * Cached result of isRightToLeft for the current span.
	 */
	private boolean hiddenFlag = false;
	private boolean hiddenFlagResolved = false;

}
