/*
 * Lays out one paragraph into line boxes and updates the box tree to match. layout loads the
 * paragraph's properties, then layoutLine walks the LeafBox line boxes, asks measureLine how many
 * characters fit on each line, and writes the new length, width, height and baseline back. When a
 * line's length changes, layoutLine splits off, grows or removes the following boxes. measureLine
 * steps through the property spans, using breakText and fitCharCount for text and its own sizing
 * for pictures, and leaves its results in shared fields such as lineHeight, contentWidth and
 * trailingSpaceCount, which layoutLine reads right after each call. layout resets the span
 * resolver and paragraph state and drops the document references when it returns, so nothing from
 * one paragraph carries into the next call.
 */
package com.lanrobex.office.word.changes;

import com.lanrobex.common.WhitespaceUtil;
import com.lanrobex.office.text.symbols.SpecialChars;
import com.lanrobex.office.util.ArgbHolder;
import com.lanrobex.office.word.ImageSize;
import com.lanrobex.office.word.documentModel.Document;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.PictureData;
import com.lanrobex.office.word.documentModel.properties.ParagraphState;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.SpanPropertyResolver;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.layout.Box2;
import com.lanrobex.office.word.layout.BoxIterator;
import com.lanrobex.office.word.layout.LeafBox;
import com.lanrobex.office.word.layout.ListItemInfo;
import com.lanrobex.office.word.layout.measure.TextMeasurer;
import com.lanrobex.office.word.numbering.NumberingResolver;

import java.util.List;

class LineLayout {

    /**
     * Smallest line width, in dip, that computeLineBounds keeps when the indents would take more
     * of the available width.
     */
    public static final int MIN_SPACE = 16;

    TextMeasurer charMeasurer;
    Document document;
    Document2 documentContext;
    private SpanPropertyResolver spanResolver;
    /**
     * Indents, spacing and tabs of the paragraph being laid out; loaded by layout and reset before
     * it returns.
     */
    private ParagraphState paragraphState;
    /**
     * Iterator path supplied by the second layout overload; while it is set, layoutLine walks it
     * instead of asking layoutContext for a path.
     */
    private List pendingLists;
    int startOffset;
    /**
     * Number of characters from startOffset that this pass lays out, clipped so the paragraph
     * never runs past layoutContext.position.
     */
    int length;
    /**
     * Width in pixels available to every line after the first.
     */
    float leftEdge;
    /**
     * Width in pixels available to the first line, which also loses the first-line indent and any
     * list label.
     */
    float rightEdge;
    int availableWidth;
    /**
     * Left indent in twips; computeLineBounds may move it, and measureLine uses it as the start of
     * every line but the first.
     */
    private int top;
    /**
     * First-line indent in twips, counted on top of top; layoutLine adds the list label width to
     * it.
     */
    private int height;
    private final ArgbHolder holder;
    private int firstPosition;
    /**
     * Text position just past the last line handled by the latest layoutLine call.
     */
    public int endPosition;
    /**
     * Compared with text positions: layoutLine stops once a line whose length did not change ends
     * at or past this value.
     */
    private int maxWidth;
    private int lineHeight;
    private int contentWidth;
    private int baseline;
    private float spaceBefore;
    private float spaceAfter;
    private int lineSpacingRule;
    private float lineSpacing;
    /**
     * Set when a line box is added or removed or a line height changes.
     */
    public boolean changed;
    public int currentPosition;
    LayoutChangeTracker layoutContext;
    /**
     * Spaces at the end of the part last fitted by breakText; they are added to the width without
     * a width check, and layoutLine leaves them out of the box width and length without spaces.
     */
    private int trailingSpaceCount;
    private float trailingSpaceWidth;
    /**
     * True while nothing has been put on the current line yet; measureLine sets it at the start of
     * each line, so breakText always places at least some text on a line.
     */
    private boolean lastWasBreak;
    /**
     * Width of the part fitted by the latest breakText or fitCharCount call.
     */
    private float partWidth;

    LineLayout() {
        holder = new ArgbHolder();
        paragraphState = new ParagraphState();
        spanResolver = new SpanPropertyResolver();
    }

    /**
     * Derives the two line widths from the indents: rightEdge removes the left, right and
     * first-line indents, leftEdge only the left and right ones. If either falls below MIN_SPACE
     * and there is a right indent, the right indent is ignored; a width still too small is then
     * set to MIN_SPACE and top or height is recomputed in twips to agree with it. Nothing is
     * clamped when availableWidth itself is not wider than MIN_SPACE.
     */
    private void computeLineBounds() {
        top = paragraphState.getLeftIndent();
        int paragraphIndent = paragraphState.getRightIndent();
        height = paragraphState.getFirstLineIndent();
        rightEdge = availableWidth - charMeasurer.twipsToPixels(top + paragraphIndent + height);
        leftEdge = availableWidth - charMeasurer.twipsToPixels(top + paragraphIndent);

        float min_space = charMeasurer.dipToPixels(LineLayout.MIN_SPACE);
        if (min_space < availableWidth) {
            if ((leftEdge < min_space || rightEdge < min_space) && paragraphIndent > 0) {
                leftEdge = availableWidth - charMeasurer.twipsToPixels(top);
                rightEdge = availableWidth - charMeasurer.twipsToPixels(top + height);
            }
            // Example: with availableWidth 300 and min_space 16, a left indent worth 290 px gives
            // leftEdge 10, so leftEdge becomes 16 and top becomes the twips for 284 px.
            if (leftEdge < min_space) {
                leftEdge = min_space;
                top = charMeasurer.pixelsToTwips(availableWidth - min_space);
                if (height > 0)
                    rightEdge = availableWidth - charMeasurer.twipsToPixels(top + height);
            }
            if (rightEdge < min_space) {
                rightEdge = min_space;
                height = charMeasurer.pixelsToTwips(availableWidth - min_space) - top;
            }
        }
    }

    /**
     * Counts how many leading characters of text fit in availableWidth, measuring one character at
     * a time, and leaves their width in partWidth. The first character is taken even when it is
     * too wide, so a positive maxChars always gives at least 1. With widths 5, 5, 5 and a limit of
     * 12 it returns 2 with partWidth 10.
     */
    protected final int fitCharCount(CharSequence text, float availableWidth, int maxChars) {
        int count = 0;
        float totalWidth = 0.0F;
        while (count < maxChars) {
            float charWidth = charMeasurer.getTextPaint().measureText(text, count, count + 1);
            if (totalWidth + charWidth > availableWidth && count > 0)
                break;
            totalWidth += charWidth;
            count++;
        }
        partWidth = totalWidth;
        return count;
    }

    /**
     * Returns how many leading characters of text fit in availableWidth, breaking only at
     * whitespace where it can, and sets partWidth, the trailing space fields and lastWasBreak for
     * measureLine. Words are taken whole; spaces and newlines after a word or tab are added
     * without a width check. A word that does not fit ends the part before it, unless nothing is
     * on the line yet, in which case fitCharCount splits it. tabReferencePoint is the pixel
     * position where this text starts on the line, so each tab's width depends on where it lands.
     */
    protected final int breakText(CharSequence text, float availableWidth, float tabReferencePoint) {
        int length = text.length();
        // True while the line is still empty; it is cleared once a word or tab is placed with more
        // text after it.
        boolean fittedAtLeastOne = lastWasBreak;
        int start = 0;
        float totalWidth = 0.0F;

        while (start < length) {
            int nextWs;

            if (text.charAt(start) == '\t') {
                // The tab's width is worked out from its own position on the line, so the same tab
                // can be wider or narrower depending on the text before it.
                float tabWidth = paragraphState.getTabWidth(tabReferencePoint + totalWidth, charMeasurer);
                nextWs = start + 1;
                if (!(totalWidth + tabWidth <= availableWidth)) {
                    if (fittedAtLeastOne) {
                        // Nothing placed on the line yet: keep the tab and the spaces after it
                        trailingSpaceWidth = 0.0F;
                        trailingSpaceCount = 0;
                        totalWidth += tabWidth;
                        for (start = nextWs; start < length; start++) {
                            char char2 = text.charAt(start);
                            if (char2 != ' ' && char2 != '\n') {
                                if (start > nextWs) {
                                    float spaceWidth = charMeasurer.getTextPaint().measureText(text, nextWs, start);
                                    trailingSpaceWidth += spaceWidth;
                                    trailingSpaceCount += start - nextWs;
                                    totalWidth += spaceWidth;
                                } else {
                                    start = nextWs;
                                }
                                partWidth = totalWidth;
                                lastWasBreak = fittedAtLeastOne;
                                return start;
                            }
                        }
                        start = nextWs;
                        continue;
                    }
                    partWidth = totalWidth;
                    lastWasBreak = fittedAtLeastOne;
                    return start;
                }
                // The tab is content, so spaces before it no longer count as trailing.
                totalWidth += tabWidth;
                trailingSpaceWidth = 0.0F;
                trailingSpaceCount = 0;
                if (nextWs < length)
                    fittedAtLeastOne = false;
                for (start = nextWs; start < length; start++) {
                    char char3 = text.charAt(start);
                    if (char3 != ' ' && char3 != '\n')
                        break;
                }
                if (start > nextWs) {
                    float whiteSpaceWidth = charMeasurer.getTextPaint().measureText(text, nextWs, start);
                    trailingSpaceWidth += whiteSpaceWidth;
                    trailingSpaceCount += start - nextWs;
                    totalWidth += whiteSpaceWidth;
                    continue;
                }
            } else {
                // The word runs from start to the next whitespace; when that is start itself, the
                // current character is whitespace and is taken below without a width check.
                nextWs = WhitespaceUtil.indexOfWhitespace(text, start);
                if (nextWs == -1)
                    nextWs = length;
                if (nextWs <= start) {
                    if (start < length)
                        fittedAtLeastOne = false;
                    int spaceEnd;
                    for (spaceEnd = start; spaceEnd < length; spaceEnd++) {
                        char whitespaceChar = text.charAt(spaceEnd);
                        if (whitespaceChar != ' ' && whitespaceChar != '\n')
                            break;
                    }
                    if (spaceEnd > start) {
                        float whiteSpaceWidth = charMeasurer.getTextPaint().measureText(text, start, spaceEnd);
                        trailingSpaceWidth += whiteSpaceWidth;
                        trailingSpaceCount += spaceEnd - start;
                        totalWidth += whiteSpaceWidth;
                        start = spaceEnd;
                    }
                    continue;
                }
                // The line is already full and holds content, so stop before the next word.
                if (!(totalWidth < availableWidth) && !fittedAtLeastOne)
                    break;
                float wordWidth = charMeasurer.getTextPaint().measureText(text, start, nextWs);
                if (!(totalWidth + wordWidth <= availableWidth)) {
                    if (!fittedAtLeastOne) {
                        partWidth = totalWidth;
                        lastWasBreak = fittedAtLeastOne;
                        return start;
                    }
                    // A single word wider than the line is split by characters
                    return fitCharCount(text, availableWidth, nextWs);
                }
                // A placed word ends any run of trailing spaces before it; only spaces after the
                // last word stay counted.
                totalWidth += wordWidth;
                trailingSpaceWidth = 0.0F;
                trailingSpaceCount = 0;
                if (nextWs < length)
                    fittedAtLeastOne = false;
                for (start = nextWs; start < length; start++) {
                    char char2 = text.charAt(start);
                    if (char2 != ' ' && char2 != '\n')
                        break;
                }
                if (start > nextWs) {
                    float spaceWidth = charMeasurer.getTextPaint().measureText(text, nextWs, start);
                    trailingSpaceWidth += spaceWidth;
                    trailingSpaceCount += start - nextWs;
                    totalWidth += spaceWidth;
                    continue;
                }
            }
            start = nextWs;
        }

        partWidth = totalWidth;
        lastWasBreak = fittedAtLeastOne;
        return start;
    }

    /**
     * Rule 0 stores the spacing as a multiple of the text height in 240ths, so 360 gives 1.5
     * lines; any other rule keeps it as a pixel height converted from twips.
     */
    protected final void computeLineSpacing() {
        lineSpacingRule = paragraphState.getLineSpacingRule();
        if (lineSpacingRule != 0)
            lineSpacing = charMeasurer.twipsToPixels(paragraphState.getLineSpacing());
        else
            lineSpacing = paragraphState.getLineSpacing() / 240F;
    }

    protected final void computeSpaceBefore() {
        spaceBefore = charMeasurer.twipsToPixels(paragraphState.getSpaceBefore());
    }

    protected final void computeSpaceAfter() {
        spaceAfter = charMeasurer.twipsToPixels(paragraphState.getSpaceAfter());
    }

    /**
     * Lays out the paragraph that starts at start. Its length comes from the paragraph property
     * run there, its properties are loaded for start through start + length - 1, and layoutLine
     * then updates its line boxes.
     */
    public void layout(LayoutChangeTracker layoutContext, int start, int firstPosition, int maxWidth, int availableWidth, TextMeasurer measurer) {
        startOffset = start;
        this.firstPosition = firstPosition;
        this.maxWidth = maxWidth;
        this.availableWidth = availableWidth;
        charMeasurer = measurer;
        this.layoutContext = layoutContext;
        document = this.layoutContext.context;
        documentContext = this.layoutContext.document;
        changed = false;
        length = document.getPropertyRunLength(start, PropertyScope.paragraphProperties);
        // The paragraph may not reach past the end of the laid out text
        if (startOffset + length > this.layoutContext.position) {
            length = this.layoutContext.position - startOffset;
        }
        StyleBase paragraphStyle = document.getProperties(start, PropertyScope.paragraphProperties);
        // The paragraph state must be loaded before layoutLine, because computeLineSpacing,
        // computeLineBounds and breakText all read it.
        paragraphState.load(paragraphStyle, start, start + length - 1, document, documentContext);
        layoutLine(start);
        spanResolver.reset();
        paragraphState.reset();
        document = null;
        this.layoutContext = null;
    }

    /**
     * Same as the other overload, but walks the given iterator path; its last element is used as
     * the iterator over the line boxes and is left positioned after the lines handled.
     */
    public void layout(LayoutChangeTracker layoutContext, int start, int firstPosition, int maxWidth, int availableWidth, TextMeasurer measurer, List iterators) {
        pendingLists = iterators;
        layout(layoutContext, start, firstPosition, maxWidth, availableWidth, measurer);
        pendingLists = null;
    }

    /**
     * Relayouts the paragraph from the line box holding firstPosition - 1, or from offset if that
     * is later, line by line, until the paragraph's characters are used up or an unchanged line
     * reaches maxWidth.
     */
    protected void layoutLine(int offset) {
        int truncateOffset = Math.max(offset, firstPosition - 1);
        ArgbHolder outerTotal = holder;
        List layoutPath;
        BoxIterator upper;
        if (pendingLists != null) {
            // Reuse the given path and skip the boxes that lie before the start offset
            layoutPath = pendingLists;
            // Example: with offset 100, truncateOffset 130 and boxes of 20 and 40 characters, the
            // first box is skipped and outer is left at 10, so position becomes 120, the start of
            // the second box.
            int outer = truncateOffset - offset;
            upper = (BoxIterator) layoutPath.get(layoutPath.size() - 1);
            while (upper.hasNext()) {
                Box2 box = upper.currentBox();
                if (box.getLength() >= outer)
                    break;
                upper.next();
                outer -= box.getLength();
            }
            layoutPath.set(layoutPath.size() - 1, upper);
            outerTotal.value = outer;
        } else {
            layoutPath = layoutContext.pathTo(truncateOffset, outerTotal);
            upper = null;
        }

        // Steps back from truncateOffset to the first text position of the line box that holds it.
        int position = truncateOffset - outerTotal.value;
        BoxIterator parentIterator = (BoxIterator) layoutPath.get(layoutPath.size() - 1);
        LeafBox currentLeaf = (LeafBox) parentIterator.next();
        Box2 container;
        if (layoutPath.size() > 1)
            container = ((BoxIterator) layoutPath.get(layoutPath.size() - 2)).currentBox();
        else
            container = layoutContext.root;
        // The first line's extras (first-line indent, list label, added space) apply only when
        // this pass starts at the paragraph's first character.
        boolean firstLine = offset == position;
        currentPosition = position;
        computeLineSpacing();
        computeLineBounds();
        boolean stop = false;
        // Characters of the paragraph that lie before the current line.
        int consumed = position - offset;

        while (consumed < length && !stop) {
            spanResolver.seekTo(documentContext, document, position);
            if (firstLine) {
                ListItemInfo listItem = currentLeaf.getListItemInfo();
                // The label width is taken from rightEdge and added to height, so the first line
                // starts after the label and is that much narrower.
                if (listItem != null) {
                    // The list label takes room from the first line
                    paragraphState.getNumberingStyle().applyTo(charMeasurer);
                    float labelWidth = NumberingResolver.measureLabel(documentContext, listItem, charMeasurer, paragraphState);
                    rightEdge -= labelWidth;
                    height += charMeasurer.pixelsToTwips(labelWidth);
                }
            }
            int lineLength = measureLine(firstLine, position);
            int oldLength = currentLeaf.getLength();
            // All changes to this line's boxes are made while holding the container's lock.
            synchronized (container) {
                int delta = lineLength - oldLength;
                currentLeaf.setLength(lineLength);
                // The length without spaces leaves out the trailing spaces counted by breakText.
                currentLeaf.setLengthWithoutSpaces(lineLength - trailingSpaceCount);
                parentIterator.adjustLength(delta);
                parentIterator.previous();
                parentIterator.next();
                int heightDelta = lineHeight - currentLeaf.getHeight();
                currentLeaf.setHeight(lineHeight);
                if (heightDelta != 0)
                    changed = true;
                // Example: contentWidth 120 with 8 px of trailing spaces gives width 113, while
                // setWidthLastSpaces keeps the full 120.
                int width = (int) (contentWidth - trailingSpaceWidth + 1.0);
                int widthDelta = width - currentLeaf.getWidth();
                currentLeaf.setWidth(width);
                currentLeaf.setWidthLastSpaces(contentWidth);
                parentIterator.updateLayout(widthDelta, heightDelta);
                parentIterator.previous();
                parentIterator.next();
                currentLeaf.setBaselineOffset(baseline);
                // Example: a line that shrinks from 50 to 40 characters gives delta -10, so 10
                // characters move to the next line box.
                if (lineLength < oldLength) {
                    // The line got shorter: hand the rest over to the next line box
                    if (oldLength >= length - consumed) {
                        currentLeaf = new LeafBox();
                        currentLeaf.setLength(-delta);
                        parentIterator.add(currentLeaf);
                        parentIterator.previous();
                        parentIterator.next();
                        changed = true;
                    } else {
                        currentLeaf = (LeafBox) parentIterator.next();
                        currentLeaf.setLength(currentLeaf.getLength() - delta);
                        parentIterator.adjustLength(-delta);
                        parentIterator.previous();
                        parentIterator.next();
                    }
                } else if (lineLength == oldLength) {
                    // maxWidth is compared with text positions here; an unchanged line reaching it
                    // ends the pass.
                    if (position + lineLength >= maxWidth)
                        stop = true;
                    if (parentIterator.hasNext() && consumed + lineLength < length) {
                        Box2 nextBox = (Box2) parentIterator.next();
                        if (nextBox instanceof LeafBox)
                            currentLeaf = (LeafBox) nextBox;
                    }
                } else if (lineLength > oldLength) {
                    // The line got longer: take the text away from the following line boxes
                    while (delta > 0) {
                        // Example: delta 15 with following boxes of 10 and 20 characters removes
                        // the first box and shortens the second to 15.
                        LeafBox following = (LeafBox) parentIterator.next();
                        int followingLength = following.getLength();
                        if (followingLength > delta) {
                            following.setLength(followingLength - delta);
                            parentIterator.adjustLength(-delta);
                            delta = 0;
                            currentLeaf = following;
                            continue;
                        }
                        delta -= followingLength;
                        parentIterator.remove();
                        changed = true;
                        if (delta == 0 && parentIterator.hasNext()) {
                            Box2 nextBox = (Box2) parentIterator.next();
                            if (nextBox instanceof LeafBox)
                                currentLeaf = (LeafBox) nextBox;
                        }
                    }
                    parentIterator.previous();
                    parentIterator.next();
                }
                consumed += lineLength;
                position += lineLength;
                firstLine = false;
            }
        }
        // Lets the caller continue from the end of this pass.
        endPosition = position;
        if (upper != null)
            pendingLists.set(pendingLists.size() - 1, upper);
    }

    /**
     * Measures how many characters from offset fit on one line and returns that count, setting
     * contentWidth, lineHeight and baseline. It walks the paragraph span by span: tracked
     * deletions are taken whole, pictures are sized and scaled, and text goes through breakText.
     * The loop ends at the paragraph end or at the first span that does not fully fit.
     */
    protected final int measureLine(boolean firstLine, int offset) {
        int lineLength = 0;
        float maxWidth;
        float leftBound;
        if (firstLine) {
            maxWidth = rightEdge;
            leftBound = charMeasurer.twipsToPixels(top + height);
        } else {
            maxWidth = leftEdge;
            leftBound = charMeasurer.twipsToPixels(top);
        }
        trailingSpaceCount = 0;
        trailingSpaceWidth = 0.0F;
        // Each line starts empty, so breakText will place at least part of the first word.
        lastWasBreak = true;
        float usedWidth = 0.0F;
        float ascent = 0.0F;
        float descent = 0.0F;
        int paragraphEnd = startOffset + length;

        while (offset < paragraphEnd) {
            spanResolver.seekTo(documentContext, document, offset);
            // Span ends are inclusive, hence the + 1; the count is then clipped to the paragraph
            // end.
            int charCount = (spanResolver.getSpanEnd() - offset) + 1;
            if (charCount > paragraphEnd - offset)
                charCount = paragraphEnd - offset;
            if (spanResolver.isTrackedDeleted()) {
                char deletedChar = document.getText(offset, charCount).charAt(0);
                // A deleted span is taken whole, unless it starts with either marker character
                // tested here and the line already has content, in which case the line ends before
                // it.
                if ((deletedChar != '\uE000' && deletedChar != '\uE001') || lineLength <= 0) {
                    spanResolver.applyTo(charMeasurer);
                    lineLength += charCount;
                    trailingSpaceCount = 0;
                    trailingSpaceWidth = 0.0F;
                    ascent = Math.max(charMeasurer.getTextPaint().getAscent(), ascent);
                    descent = Math.max(charMeasurer.getTextPaint().getDescent(), descent);
                    offset += charCount;
                    lastWasBreak = false;
                    // Using up the whole width sends any later word or picture to the next line;
                    // only further deleted spans or spaces can still join this one.
                    usedWidth = maxWidth;
                    continue;
                }
            } else if (spanResolver.hasNumbering()) {
                int pictureId = spanResolver.getListIndex();
                int width = spanResolver.getNumberingId();
                int height = spanResolver.getNumberingLevel();
                // A value of -1 in either size makes the picture keep its own size from the image
                // cache, or the cache's source size when that lookup fails or gives null.
                if (width == -1 || height == -1) {
                    PictureData data = documentContext.getPicture(pictureId);
                    ImageSize imageBounds = null;
                    try {
                        imageBounds = charMeasurer.getImageCache().getImageSize(data);
                    } catch (Exception e) {
                        // falls back to the default size below
                    }
                    documentContext.releasePicture(pictureId);
                    if (imageBounds == null)
                        imageBounds = charMeasurer.getImageCache().getSourceSize();
                    width = imageBounds.width;
                    height = imageBounds.height;
                } else {
                    width = (int) (charMeasurer.sizeToPixels(width) + 1.0F);
                    height = (int) (charMeasurer.sizeToPixels(height) + 1.0F);
                }
                // A picture is placed when it fits in the remaining width or the line is empty.
                // One wider than the whole line is scaled to the line width, keeping its aspect
                // ratio: 400 x 300 in a 200 px line becomes 200 x 150, with the height kept at
                // least 1.
                if (lineLength <= 0 || !(width > maxWidth - usedWidth)) {
                    if (width > maxWidth) {
                        float scale = maxWidth / width;
                        width = (int) maxWidth;
                        height = (int) (height * scale);
                        if (height == 0)
                            height = 1;
                    }
                    lineLength += charCount;
                    usedWidth += (float) width;
                    lastWasBreak = false;
                    // A picture sits on the baseline, so only its height raises the ascent.
                    ascent = Math.max(height, ascent);
                    offset += charCount;
                    continue;
                }
            } else {
                spanResolver.applyTo(charMeasurer);
                CharSequence text = document.getText(offset, charCount);
                // A footnote or endnote span that starts with the reference character tested here
                // is measured as SpecialChars.asteriskText.
                if (spanResolver.hasFootNoteId() && text.charAt(0) == 57348 || spanResolver.hasEndNoteId() && text.charAt(0) == 57347)
                    text = SpecialChars.asteriskText;
                // breakText gets the width still free and the pixel position of this text, indent
                // included, for tab stops.
                int partLength = breakText(text, maxWidth - usedWidth, usedWidth + leftBound);
                lineLength += partLength;
                usedWidth += partWidth;
                if (partLength > 0) {
                    ascent = Math.max(charMeasurer.getTextPaint().getAscent(), ascent);
                    descent = Math.max(charMeasurer.getTextPaint().getDescent(), descent);
                }
                if (partLength >= charCount) {
                    offset += charCount;
                    continue;
                }
            }
            break;
        }

        // verticalSpace equals the descent. Recomputing ascent as totalHeight minus it keeps the
        // descent below the baseline. Under rule 0 a multiple of 1 or more leaves the ascent
        // alone, so the extra height goes below the text: ascent 12, descent 4 and 1.5 give height
        // 24 with the baseline at 12. A smaller multiple, or any other rule, moves the change
        // above the text.
        float textHeight = descent + ascent;
        float verticalSpace = textHeight - ascent;
        float totalHeight;
        if (lineSpacingRule == 0) {
            totalHeight = lineSpacing * textHeight;
            if (lineSpacing < 1.0F)
                ascent = totalHeight - verticalSpace;
        } else if (lineSpacingRule == 2) {
            totalHeight = lineSpacing;
            ascent = totalHeight - verticalSpace;
        } else {
            totalHeight = Math.max(lineSpacing, textHeight);
            ascent = totalHeight - verticalSpace;
        }
        // On the first line the value from computeSpaceAfter is added above the text, since ascent
        // grows too; on the line that ends the paragraph the value from computeSpaceBefore is
        // added below it.
        if (firstLine) {
            computeSpaceAfter();
            totalHeight += spaceAfter;
            ascent += spaceAfter;
        }
        if (offset == paragraphEnd) {
            computeSpaceBefore();
            totalHeight += spaceBefore;
        }
        // The added constants round the fractional sizes up, e.g. a used width of 99.3 gives 100.
        contentWidth = (int) (usedWidth + 1.0);
        lineHeight = (int) (totalHeight + 2.0);
        baseline = (int) (ascent + 1.5);
        return lineLength;
    }

}
