/*
 * Resolves one list level of one paragraph style for numbering and label formatting. init records
 * the document, style id, level and a fallback accessor, loads the paragraph style and, when
 * ID_800 names a list, that list's base style. The level's PropertyList and its nested styles are
 * then resolved lazily by ensureResolved. Number getters read the level with PropertyList.EMPTY as
 * backstop, while character lookups through resolve try the level's secondary style, the fallback,
 * a linked style and finally span defaults.
 */
package com.lanrobex.office.word.documentModel.properties;

import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.styles.AbstractStyle;
import com.lanrobex.office.word.documentModel.styles.CharacterStyle2;
import com.lanrobex.office.word.render.text.RenderTarget;

public class ParagraphResolver extends AbstractResolver implements ListLabelStyle, Numbering {
  private StyleBase baseStyle;

  private boolean resolved;

  private StyleBase paragraphStyle;

  int level;

  int styleIndex;

  private StyleBase levelProps;

  private StyleBase secondaryProps;

  private AbstractStyle linkedStyle;

  boolean dirty;

  private PropertyAccessor fallback;

  private StyleBase primaryProps;
  
  AbstractStyle characterStyle;

  public ParagraphResolver() {
  }

  /**
   * Clears the document, fallback and lazy caches but keeps paragraphStyle, baseStyle and level,
   * so call init again before using the resolver.
   */
  public void reset() {
    document = null;
    fallback = null;
    dirty = false;
    characterStyle = null;
    resolved = false;
    levelProps = null;
    secondaryProps = null;
    primaryProps = null;
    linkedStyle = null;
  }

  /**
   * Follows at most two hops: if the style has ID_803, the CharacterStyle2 at that index supplies
   * a numbering id that picks a new style, and if that one has ID_800 it is replaced once more.
   */
  private StyleBase resolveListStyle(int styleIndex) {
    StyleBase result = document.getStyle(styleIndex);
    final int styleRef = result.getInt(PropertyGroup.ID_803, -1);
    if (styleRef != -1) {
      CharacterStyle2 ful = (CharacterStyle2) document.getStyles().getStyle(styleRef);
      int next = ful.getNumberingId();
      result = document.getStyle(next);
      final int first = result.getInt(PropertyGroup.ID_800, -1);
      if (first != -1) {
        result = document.getStyle(first);
      }
    }
    return result;
  }

  public int getJustification() {
    return ((IntProperty) getLevelValue(PropertyList.ID_908)).getValue();
  }

  public int getColor() {
    final EnumProperty highlight = (EnumProperty) resolve(119);
    if (highlight != null && highlight.getIndex() != 0) {
      return highlight.getColor();
    }
    AutoIntValue style = (AutoIntValue) resolve(109);
    if (style == null) {
      style = (AutoIntValue) CharacterPropertyIds.DEFAULTS.getProperty(109);
    }
    if (!style.isAuto()) {
      return style.getValue();
    }
    AutoIntValue color = (AutoIntValue) resolve(108);
    if (!color.isAuto()) {
      // Forces full alpha onto the complemented color: a masked value of 0x00FFFFFF becomes
      // 0xFF000000, and 0 becomes 0xFFFFFFFF.
      int alpha = 0xff;
      alpha <<= 24;
      return ~color.getMaskedValue() | alpha;
    }
    return 0xffffffff;
  }

  public int getSequence() {
    return ((IntProperty) resolve(112)).getValue();
  }

  public String getFontName() {
    IntProperty asc = (IntProperty) resolve(100);
    // The int resolved for id 100 is passed to document.getStoryName as a key.
    return document.getStoryName(asc.getValue());
  }

  public final StyleBase getParagraphStyle() {
    return paragraphStyle;
  }

  /**
   * The paragraph's own level group wins; otherwise the list base is used. If baseStyle is null,
   * only the paragraph's own group is consulted.
   */
  private final StyleBase resolveLevelStyle(int level) {
    StyleBase result = null;
    // level must be a valid index into PropertyGroup.LEVEL_IDS.
    ParagraphGroup direct = (ParagraphGroup) paragraphStyle.getProperty(PropertyGroup.LEVEL_IDS[level]);
    if (direct != null) {
      result = direct.getStyle();
    }
    if (result == null && baseStyle != null) {
      ParagraphGroup inherited = (ParagraphGroup) baseStyle.getProperty(PropertyGroup.LEVEL_IDS[level]);
      if (inherited != null) {
        result = inherited.getStyle();
      }
    }
    // Never returns null, so lookups always reach PropertyList.EMPTY.
    return result == null ? PropertyList.EMPTY : result;
  }

  /**
   * Falls back to PropertyList.EMPTY, so ids 900, 902, 903, 905, 906 and 908 always resolve; others may
   * still be null.
   */
  private final PropertyValue lookup(StyleBase style, int id) {
    PropertyValue result = style.getProperty(id);
    if (result == null) {
      result = PropertyList.EMPTY.getProperty(id);
    }
    return result;
  }

  private final PropertyValue getLevelValue(int id) {
    ensureResolved();
    return lookup(levelProps, id);
  }

  public PropertyValue resolve(int id) {
    PropertyValue result = findProperty(id);
    return result == null ? getDefaultSpanValue(id) : result;
  }

  public int getNumberFormat() {
    return ((IntProperty) getLevelValue(PropertyList.ID_902)).getValue();
  }

  /**
   * Unlike getNumberFormat, this resolves the given level afresh on each call and leaves the
   * cached levelProps untouched.
   */
  public int getLevelNumberFormat(int level) {
    return ((IntProperty) lookup(resolveLevelStyle(level), PropertyList.ID_902)).getValue();
  }

  public StringValue getText() {
    // Unlike the other getters, this reads the level without a fallback, so it may return null.
    ensureResolved();
    return (StringValue) levelProps.getProperty(PropertyList.ID_907);
  }

  public int getSuffix() {
    return ((IntProperty) getLevelValue(PropertyList.ID_903)).getValue();
  }

  public int getFlag() {
    return ((IntProperty) getLevelValue(PropertyList.ID_900)).getValue();
  }

  public int getLevelFlag(int level) {
    return ((IntProperty) lookup(resolveLevelStyle(level), PropertyList.ID_900)).getValue();
  }

  public int getTrailingChar() {
    return ((IntProperty) getLevelValue(PropertyList.ID_906)).getValue();
  }

  public int getRawColor() {
    return ((AutoIntValue) resolve(108)).getValue();
  }

  public int getShadingColor() {
    AutoIntValue value = (AutoIntValue) resolve(113);
    // Id 113 is never taken from the fallback accessor, so only the secondary or linked style, or
    // the span default, can supply it before 108 is used.
    return (value != null && !value.isAuto()) ? value.getValue() : getRawColor();
  }

  public int getCharSpacing() {
    return ((IntProperty) resolve(106)).getValue();
  }

  /**
   * Must run before any getter; it also clears the lazy caches so a reused resolver re-resolves
   * for the new style and level.
   */
  public void init(Document2 document, int styleId, int level, PropertyAccessor fallback) {
    this.document = document;
    this.fallback = fallback;
    this.styleIndex = styleId;
    this.level = level;
    this.paragraphStyle = this.document.getStyle(styleId);
    // baseStyle is reset to null when ID_800 is absent, so a reused resolver does not keep the
    // previous paragraph's list.
    final int styleRef = this.paragraphStyle.getInt(PropertyGroup.ID_800, -1);
    if (styleRef != -1) {
      this.baseStyle = resolveListStyle(styleRef);
    } else {
      this.baseStyle = null;
    }
    this.dirty = false;
    this.characterStyle = null;
    this.resolved = false;
    this.levelProps = null;
    this.secondaryProps = null;
    this.primaryProps = null;
    this.linkedStyle = null;
  }

  @Override
  public boolean hasSpecialContent() {
    return false;
  }

  /**
   * Runs once per init or reset; later changes to the underlying styles are not seen until init or
   * reset clears resolved.
   */
  private final void ensureResolved() {
    if (!resolved) {
      levelProps = resolveLevelStyle(level);
      // levelProps is never null here, because resolveLevelStyle returns PropertyList.EMPTY instead.
      if (levelProps != null) {
        StyleValue style = (StyleValue) levelProps.getProperty(PropertyList.ID_909);
        if (style != null) {
          primaryProps = style.getStyle();
        }
        StyleValue second = (StyleValue) levelProps.getProperty(PropertyList.ID_910);
        if (second != null) {
          secondaryProps = second.getStyle();
        }
        // ID_904 optionally names a linked style, consulted last by findProperty, getPrimaryValue
        // and getSecondaryValue.
        final int styleIndex = levelProps.getInt(PropertyList.ID_904, -1);
        if (styleIndex != -1) {
          linkedStyle = document.getStyles().getStyle(styleIndex);
        }
      }
      resolved = true;
    }
  }

  /**
   * The resolved properties of the list level.
   */
  public StyleBase getProperties() {
    ensureResolved();
    return levelProps;
  }

  public void applyTo(RenderTarget text) {
    com.lanrobex.office.word.format.ListFormatter.apply(document, text, this);
  }

  @Override
  public PropertyValue getRawProperty(int id) {
    // Goes through resolve, so even raw lookups receive span defaults when nothing else has the
    // id.
    return resolve(id);
  }

  @Override
  public PropertyValue findProperty(int id) {
    ensureResolved();
    PropertyValue result = null;
    if (secondaryProps != null) {
      result = secondaryProps.findProperty(id);
    }
    if (result == null) {
      // these two ids are not taken from the fallback accessor
      if (id != 106 && id != 113) {
        // fallback must be non-null here, which holds after init but not after reset.
        result = fallback.findProperty(id);
      }
    }
    if (result == null && linkedStyle != null) {
      result = findSpanStyleValue(linkedStyle, id);
    }
    return result;
  }

  public PropertyValue getPrimaryValue(int id) {
    ensureResolved();
    // primaryProps is the style under the level's ID_909, which createLevel fills with indent
    // values; misses go to the linked style's paragraph values.
    PropertyValue result = primaryProps == null ? null : primaryProps.getProperty(id);
    if (result == null && linkedStyle != null) {
      result = findParagraphStyleValue(linkedStyle, id);
    }
    return result;
  }

  public PropertyValue getSecondaryValue(int id) {
    ensureResolved();
    // Unlike findProperty, this skips the fallback accessor and reads only the level's secondary
    // style and the linked style.
    PropertyValue result = secondaryProps == null ? null : secondaryProps.getProperty(id);
    if (result == null && linkedStyle != null) {
      result = findSpanStyleValue(linkedStyle, id);
    }
    return result;
  }

  // The numbering values under the names the layout reads them by.

  public int getStartValue(int level) {
    // Reads ID_900 of the given level, which every level built by ListTemplateFactory sets to 1.
    return getLevelFlag(level);
  }

  public int getRestartValue() {
    return getFlag();
  }

  public int getMaxValue() {
    // Reads ID_903, which ListTemplateFactory levels set to 0.
    return getSuffix();
  }
}
