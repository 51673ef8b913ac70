/*
 * Accumulates running totals as text is fed through processChar: characters, word breaks,
 * ideographs, paragraphs and pages. lastWasWord and lastChar carry state between characters and
 * across calls, so text must be fed in document order, with endParagraph at each paragraph end.
 * Private-use marker characters have their own rules. cancel sets the stopped flag and isStopped
 * reads it, both under the object's lock.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.text.symbols.SpecialChars;

public class WordCounter {
    private boolean lastWasWord;
    private char lastChar;
    private boolean stopped;
    private long characters;
    private long words;
    private long paragraphs;
    private long pages;
    private long ideographs;
    /**
     * Non-space characters counted since the last resetRun; endParagraph counts a paragraph only
     * if this is above zero.
     */
    private long runLength;

    public WordCounter() {
        reset();
    }

    private boolean isCjk(char codePoint) {
        // CJK Unified Ideographs range, U+4E00 to U+9FCF inclusive.
        return (codePoint >= 0x4e00 && codePoint <= 0x9fcf);
    }

    private boolean isFullWidth(char codePoint) {
        // Exclusive bounds: U+FF00 and U+FFEF themselves are not treated as full width.
        return (codePoint > 0xff00 && codePoint < 0xffef);
    }

    public void endParagraph() {
        if (lastChar == '\ue000') {
            runLength += 1;
            characters += 1;
            if (lastWasWord) {
                ideographs += 1;
            }
        }
        if (runLength > 0L) {
            paragraphs += 1;
        }
        // Reset so the next paragraph starts as if after a separator.
        this.lastWasWord = true;
        this.lastChar = 0;
    }

    public void markSeparator() {
        this.lastWasWord = true;
    }

    public void processChar(char ch) {
        if (lastChar == '\ue000') {
            lastWasWord = true;
        }
        switch (ch) {
            case '\ue00b':
                break;
            // En and em dashes count as one character each and act as separators.
            case (char) 0x2013:
            case (char) 0x2014:
                characters += 1;
                lastWasWord = true;
                break;
            case '\ue000':
                /* Ignore here, handled in endParagraph, once we're sure. */
                break;

            case '\ue001':
                lastWasWord = true;
                break;
            case '\ue002':
                lastWasWord = true;
                words += 1;
                break;

            case '-':
                // Example: in "a--b" the second '-' is counted here, so the pair acts like a dash
                // and separates the words.
                if (lastChar == '-') {
                    characters += 1;
                    lastWasWord = true;
                    break;
                }
                // A single hyphen is counted like any other character.
            default:
                if (SpecialChars.isExtendedPrivateUse(ch)) {
                    // Just ignore them.
                    break;
                }

                if (isFullWidth(ch) || isCjk(ch)) {
                    characters += 1;
                    lastWasWord = true;
                    ideographs += 1;
                    runLength += 1;
                } else {
                    // Whitespace adds to words but not to characters; anything else adds to
                    // characters and runLength. Example: "ab c" gives 3 characters, words 1 and
                    // ideographs 2 ('a' after the start, 'c' after the space).
                    final boolean thisWasSpace = isSpace(ch);
                    if (!thisWasSpace) {
                        runLength += 1;
                        characters += 1;
                    } else {
                        words += 1;
                    }
                    if (lastWasWord && !thisWasSpace) {
                        ideographs += 1;
                    }
                    this.lastWasWord = thisWasSpace;
                }
                break;
        }
        this.lastChar = ch;
    }

    public void appendText(CharSequence newText, int runType) {
        processText(newText);
        // Run type 2 adds no extra word; any other type adds one after its text.
        if (runType != 2) {
            words += 1;
        }
        this.lastWasWord = true;
    }


    public void processText(CharSequence newText) {
        for (int i = 0; i < newText.length(); i++) {
            processChar(newText.charAt(i));
        }
    }

    public void processChars(char[] newText, int start, int end) {
        for (int i = start; i < end; i++) {
            processChar(newText[i]);
        }
    }

    public void cancel() {
        // stopped is guarded by this object's monitor, which WordCountController and
        // WordCountDialog also lock on.
        synchronized (this) {
            stopped = true;
        }
    }

    public long getCharacters() {
        return characters;
    }
    public long getParagraphs() {
        return paragraphs;
    }
    public long getPages() {
        return pages;
    }
    public long getWords() {
        // The reported word total is words plus characters: 1 + 3 = 4 for "ab c".
        return words + characters;
    }

    public long getIdeographs() {
        return ideographs;
    }

    public boolean isStopped() {
        synchronized (this) {
            return stopped;
        }
    }

    protected boolean isSpace(char ch) {
        // Space, tab through carriage return, NEL and no-break space all count as whitespace.
        return (ch == ' ') || (ch >= '\t' && ch <= '\r') || ch == '\u0085' || ch == '\u00A0';
    }

    public void reset() {
        lastWasWord = true;
        lastChar = 0;
        stopped = false;
        characters = 0L;
        words = 0L;
        ideographs = 0L;
        paragraphs = 0L;
        pages = 0L;
        runLength = 0L;
    }

    public void setPages(long pages) {
        this.pages = pages;
    }

    public void resetRun() {
        runLength = 0L;
    }

    public void incrementPages() {
        pages++;
    }
}
