package com.lanrobex.edit.rtf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import com.lanrobex.edit.rtf.model.Alignment;
import com.lanrobex.edit.rtf.model.Document;
import com.lanrobex.edit.rtf.model.DocumentItem;
import com.lanrobex.edit.rtf.model.ImageRun;
import com.lanrobex.edit.rtf.model.Paragraph;
import com.lanrobex.edit.rtf.model.Table;
import com.lanrobex.edit.rtf.model.TableCell;
import com.lanrobex.edit.rtf.model.TableRow;
import com.lanrobex.edit.rtf.model.TextRun;
import com.lanrobex.edit.rtf.model.impl.HighlightTextRun;
import com.lanrobex.image.CancellableRenderOptions;
import com.lanrobex.image.MetafileRenderer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class RtfParser {
    private static final Map windows1252Map = new HashMap();
    public Document rootContainer = new Document(null);
    private FileReader fileReader;
    private char currentChar;
    private int currentCode;
    private boolean pendingSkip = false;
    private BufferedReader bufferedReader;
    private boolean inMainText = true;
    private boolean inParagraph = false;
    private StringBuilder listTextBuffer = new StringBuilder();
    private Stack<RtfState> groupStack = new Stack<>();
    private Map<Integer, RtfState> fontMap = new HashMap();
    private List<Color2> colorTable = new ArrayList();
    private Stack<Color2> colorStack = new Stack<>();
    private Map<Integer, ParagraphState> styleMap = new HashMap();
    private Stack<ParagraphState> styleStack = new Stack<>();
    private Stack<TextRun> textStack = new Stack<>();
    private Stack<Paragraph> paragraphStack = new Stack<>();
    private Stack<Document> containerStack = new Stack<>();
    private Stack<Table> rowTableStack = new Stack<>();
    private Stack<TableRow> cellStack = new Stack<>();
    private Stack<Table> outerTableStack = new Stack<>();
    private Stack<TableRow> outerRowStack = new Stack<>();
    ActionEntry[] dispatchActions = {
            new ActionEntry(this, ActionType.actnByte, PropertyGroup.propChp),
            new ActionEntry(this, ActionType.actnByte, PropertyGroup.propChp),
            new ActionEntry(this, ActionType.actnByte, PropertyGroup.propChp),
            new ActionEntry(this, ActionType.actnWord, PropertyGroup.propPap),
            new ActionEntry(this, ActionType.actnWord, PropertyGroup.propPap),
            new ActionEntry(this, ActionType.actnWord, PropertyGroup.propPap),
            new ActionEntry(this, ActionType.actnWord, PropertyGroup.propSep),
            new ActionEntry(this, ActionType.actnWord, PropertyGroup.propSep),
            new ActionEntry(this, ActionType.actnWord, PropertyGroup.propSep),
            new ActionEntry(this, ActionType.actnWord, PropertyGroup.propDop),
            new ActionEntry(this, ActionType.actnWord, PropertyGroup.propDop),
            new ActionEntry(this, ActionType.actnWord, PropertyGroup.propDop),
            new ActionEntry(this, ActionType.actnWord, PropertyGroup.propDop),
            new ActionEntry(this, ActionType.actnWord, PropertyGroup.propDop),
            new ActionEntry(this, ActionType.actnWord, PropertyGroup.propDop),
            new ActionEntry(this, ActionType.actnWord, PropertyGroup.propDop),
            new ActionEntry(this, ActionType.actnByte, PropertyGroup.propSep),
            new ActionEntry(this, ActionType.actnByte, PropertyGroup.propSep),
            new ActionEntry(this, ActionType.actnByte, PropertyGroup.propDop),
            new ActionEntry(this, ActionType.actnByte, PropertyGroup.propDop),
            new ActionEntry(this, ActionType.actnByte, PropertyGroup.propPap),
            new ActionEntry(this, ActionType.actnSpec, PropertyGroup.propPap),
            new ActionEntry(this, ActionType.actnSpec, PropertyGroup.propChp),
            new ActionEntry(this, ActionType.actnSpec, PropertyGroup.propSep)};
    KeywordEntry[] keywords = {
            new KeywordEntry(this, "b", 1, false, KeywordType.kwdProp, Property.ipropBold.ordinal()),
            new KeywordEntry(this, "ul", 1, false, KeywordType.kwdProp, Property.ipropUnderline.ordinal()),
            new KeywordEntry(this, "i", 1, false, KeywordType.kwdProp, Property.ipropItalic.ordinal()),
            new KeywordEntry(this, "li", 0, false, KeywordType.kwdProp, Property.ipropLeftInd.ordinal()),
            new KeywordEntry(this, "ri", 0, false, KeywordType.kwdProp, Property.ipropRightInd.ordinal()),
            new KeywordEntry(this, "fi", 0, false, KeywordType.kwdProp, Property.ipropFirstInd.ordinal()),
            new KeywordEntry(this, "cols", 1, false, KeywordType.kwdProp, Property.ipropCols.ordinal()),
            new KeywordEntry(this, "sbknone", SectionBreakType.sbkNon.ordinal(), true, KeywordType.kwdProp, Property.ipropSbk.ordinal()),
            new KeywordEntry(this, "sbkcol", SectionBreakType.sbkCol.ordinal(), true, KeywordType.kwdProp, Property.ipropSbk.ordinal()),
            new KeywordEntry(this, "sbkeven", SectionBreakType.sbkEvn.ordinal(), true, KeywordType.kwdProp, Property.ipropSbk.ordinal()),
            new KeywordEntry(this, "sbkodd", SectionBreakType.sbkOdd.ordinal(), true, KeywordType.kwdProp, Property.ipropSbk.ordinal()),
            new KeywordEntry(this, "sbkpage", SectionBreakType.sbkPg.ordinal(), true, KeywordType.kwdProp, Property.ipropSbk.ordinal()),
            new KeywordEntry(this, "pgnx", 0, false, KeywordType.kwdProp, Property.ipropPgnX.ordinal()),
            new KeywordEntry(this, "pgny", 0, false, KeywordType.kwdProp, Property.ipropPgnY.ordinal()),
            new KeywordEntry(this, "pgndec", PageNumberFormat.pgDec.ordinal(), true, KeywordType.kwdProp, Property.ipropPgnFormat.ordinal()),
            new KeywordEntry(this, "pgnucrm", PageNumberFormat.pgURom.ordinal(), true, KeywordType.kwdProp, Property.ipropPgnFormat.ordinal()),
            new KeywordEntry(this, "pgnlcrm", PageNumberFormat.pgLRom.ordinal(), true, KeywordType.kwdProp, Property.ipropPgnFormat.ordinal()),
            new KeywordEntry(this, "pgnucltr", PageNumberFormat.pgULtr.ordinal(), true, KeywordType.kwdProp, Property.ipropPgnFormat.ordinal()),
            new KeywordEntry(this, "pgnlcltr", PageNumberFormat.pgLLtr.ordinal(), true, KeywordType.kwdProp, Property.ipropPgnFormat.ordinal()),
            new KeywordEntry(this, "qc", Justification.justC.ordinal(), true, KeywordType.kwdProp, Property.ipropJust.ordinal()),
            new KeywordEntry(this, "ql", Justification.justL.ordinal(), true, KeywordType.kwdProp, Property.ipropJust.ordinal()),
            new KeywordEntry(this, "qr", Justification.justR.ordinal(), true, KeywordType.kwdProp, Property.ipropJust.ordinal()),
            new KeywordEntry(this, "qj", Justification.justF.ordinal(), true, KeywordType.kwdProp, Property.ipropJust.ordinal()),
            new KeywordEntry(this, "paperw", 12240, false, KeywordType.kwdProp, Property.ipropXaPage.ordinal()),
            new KeywordEntry(this, "paperh", 15480, false, KeywordType.kwdProp, Property.ipropYaPage.ordinal()),
            new KeywordEntry(this, "margl", 1800, false, KeywordType.kwdProp, Property.ipropXaLeft.ordinal()),
            new KeywordEntry(this, "margr", 1800, false, KeywordType.kwdProp, Property.ipropXaRight.ordinal()),
            new KeywordEntry(this, "margt", 1440, false, KeywordType.kwdProp, Property.ipropYaTop.ordinal()),
            new KeywordEntry(this, "margb", 1440, false, KeywordType.kwdProp, Property.ipropYaBottom.ordinal()),
            new KeywordEntry(this, "pgnstart", 1, true, KeywordType.kwdProp, Property.ipropPgnStart.ordinal()),
            new KeywordEntry(this, "facingp", 1, true, KeywordType.kwdProp, Property.ipropFacingp.ordinal()),
            new KeywordEntry(this, "landscape", 1, true, KeywordType.kwdProp, Property.ipropLandscape.ordinal()),
            new KeywordEntry(this, "par", 0, false, KeywordType.kwdChar, 10),
            new KeywordEntry(this, "\u0000x0a", 0, false, KeywordType.kwdChar, 10),
            new KeywordEntry(this, "\u0000x0d", 0, false, KeywordType.kwdChar, 10),
            new KeywordEntry(this, "tab", 0, false, KeywordType.kwdChar, 9),
            new KeywordEntry(this, "ldblquote", 0, false, KeywordType.kwdChar, 34),
            new KeywordEntry(this, "rdblquote", 0, false, KeywordType.kwdChar, 34),
            new KeywordEntry(this, "bin", 0, false, KeywordType.kwdSpec, FieldFunction.ipfnBin.ordinal()),
            new KeywordEntry(this, "*", 0, false, KeywordType.kwdSpec, FieldFunction.ipfnSkipDest.ordinal()),
            new KeywordEntry(this, "'", 0, false, KeywordType.kwdSpec, FieldFunction.ipfnHex.ordinal()),
            new KeywordEntry(this, "author", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "buptim", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "colortbl", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "comment", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "creatim", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "doccomm", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "fonttbl", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "footer", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "footerf", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "footerl", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "footerr", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "footnote", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "ftncn", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "ftnsep", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "ftnsepc", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "header", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "headerf", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "headerl", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "headerr", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "info", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "keywords", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "operator", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "pict", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "printim", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "private1", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "revtim", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "rxe", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "stylesheet", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "subject", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "tc", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "title", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "txe", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "xe", 0, false, KeywordType.kwdDest, Destination.idestSkip.ordinal()),
            new KeywordEntry(this, "{", 0, false, KeywordType.kwdChar, 123),
            new KeywordEntry(this, "}", 0, false, KeywordType.kwdChar, 125),
            new KeywordEntry(this, "\\", 0, false, KeywordType.kwdChar, 92)};

    static {
        windows1252Map.put(128, "€");
        windows1252Map.put(129, "");
        windows1252Map.put(130, "‚");
        windows1252Map.put(131, "ƒ");
        windows1252Map.put(132, "„");
        windows1252Map.put(133, "…");
        windows1252Map.put(134, "†");
        windows1252Map.put(135, "‡");
        windows1252Map.put(136, "ˆ");
        windows1252Map.put(137, "‰");
        windows1252Map.put(138, "Š");
        windows1252Map.put(139, "‹");
        windows1252Map.put(140, "Œ");
        windows1252Map.put(141, "");
        windows1252Map.put(142, "Ž");
        windows1252Map.put(143, "");
        windows1252Map.put(144, "");
        windows1252Map.put(145, "‘");
        windows1252Map.put(146, "’");
        windows1252Map.put(147, "“");
        windows1252Map.put(148, "”");
        windows1252Map.put(149, "•");
        windows1252Map.put(150, "–");
        windows1252Map.put(151, "—");
        windows1252Map.put(152, "˜");
        windows1252Map.put(153, "™");
        windows1252Map.put(154, "š");
        windows1252Map.put(155, "›");
        windows1252Map.put(156, "œ");
        windows1252Map.put(157, "");
        windows1252Map.put(158, "ž");
        windows1252Map.put(159, "Ÿ");
        windows1252Map.put(160, " ");
        windows1252Map.put(161, "¡");
        windows1252Map.put(162, "¢");
        windows1252Map.put(163, "£");
        windows1252Map.put(164, "¤");
        windows1252Map.put(165, "¥");
        windows1252Map.put(166, "¦");
        windows1252Map.put(167, "§");
        windows1252Map.put(168, "¨");
        windows1252Map.put(169, "©");
        windows1252Map.put(170, "ª");
        windows1252Map.put(171, "«");
        windows1252Map.put(172, "¬");
        windows1252Map.put(173, "");
        windows1252Map.put(174, "®");
        windows1252Map.put(175, "¯");
        windows1252Map.put(176, "°");
        windows1252Map.put(177, "±");
        windows1252Map.put(178, "²");
        windows1252Map.put(179, "³");
        windows1252Map.put(180, "´");
        windows1252Map.put(181, "µ");
        windows1252Map.put(182, "¶");
        windows1252Map.put(183, "·");
        windows1252Map.put(184, "¸");
        windows1252Map.put(185, "¹");
        windows1252Map.put(186, "º");
        windows1252Map.put(187, "»");
        windows1252Map.put(188, "¼");
        windows1252Map.put(189, "½");
        windows1252Map.put(190, "¾");
        windows1252Map.put(191, "¿");
        windows1252Map.put(192, "À");
        windows1252Map.put(193, "Á");
        windows1252Map.put(194, "Â");
        windows1252Map.put(195, "Ã");
        windows1252Map.put(196, "Ä");
        windows1252Map.put(197, "Å");
        windows1252Map.put(198, "Æ");
        windows1252Map.put(199, "Ç");
        windows1252Map.put(200, "È");
        windows1252Map.put(201, "É");
        windows1252Map.put(202, "Ê");
        windows1252Map.put(203, "Ë");
        windows1252Map.put(204, "Ì");
        windows1252Map.put(205, "Í");
        windows1252Map.put(206, "Î");
        windows1252Map.put(207, "Ï");
        windows1252Map.put(208, "Ð");
        windows1252Map.put(209, "Ñ");
        windows1252Map.put(210, "Ò");
        windows1252Map.put(211, "Ó");
        windows1252Map.put(212, "Ô");
        windows1252Map.put(213, "Õ");
        windows1252Map.put(214, "Ö");
        windows1252Map.put(215, "×");
        windows1252Map.put(216, "Ø");
        windows1252Map.put(217, "Ù");
        windows1252Map.put(218, "Ú");
        windows1252Map.put(219, "Û");
        windows1252Map.put(220, "Ü");
        windows1252Map.put(221, "Ý");
        windows1252Map.put(222, "Þ");
        windows1252Map.put(223, "ß");
        windows1252Map.put(224, "à");
        windows1252Map.put(225, "á");
        windows1252Map.put(226, "â");
        windows1252Map.put(227, "ã");
        windows1252Map.put(228, "ä");
        windows1252Map.put(229, "å");
        windows1252Map.put(230, "æ");
        windows1252Map.put(231, "ç");
        windows1252Map.put(232, "\u00e8");
        windows1252Map.put(233, "é");
        windows1252Map.put(234, "ê");
        windows1252Map.put(235, "ë");
        windows1252Map.put(236, "ì");
        windows1252Map.put(237, "í");
        windows1252Map.put(238, "î");
        windows1252Map.put(239, "ï");
        windows1252Map.put(240, "ð");
        windows1252Map.put(241, "ñ");
        windows1252Map.put(242, "ò");
        windows1252Map.put(243, "ó");
        windows1252Map.put(244, "ô");
        windows1252Map.put(245, "õ");
        windows1252Map.put(246, "ö");
        windows1252Map.put(247, "÷");
        windows1252Map.put(248, "ø");
        windows1252Map.put(249, "ù");
        windows1252Map.put(250, "ú");
        windows1252Map.put(251, "û");
        windows1252Map.put(252, "ü");
        windows1252Map.put(253, "ý");
        windows1252Map.put(254, "þ");
    }

    public static byte[] hexToBytes(StringBuilder sb) {
        if (sb == null) {
            return null;
        }
        int[] texts = new int[sb.length() / 2];
        byte[] bytes = new byte[sb.length() / 2];
        for (int i = 0; i < sb.length() / 2; i++) {
            texts[i] = Integer.valueOf(sb.substring(i * 2, (i * 2) + 2), 16).intValue();
            bytes[i] = (byte) texts[i];
        }
        return bytes;
    }

    public static String decodeGb2312Hex(String hexString) {
        int[] texts = new int[hexString.length() / 2];
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            texts[i] = Integer.valueOf(hexString.substring(i * 2, (i * 2) + 2), 16).intValue();
            bytes[i] = (byte) texts[i];
        }
        String s = null;
        try {
            s = new String(bytes, "gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String decodeGb2312HexBuilder(StringBuilder hexString) {
        int[] texts = new int[hexString.length() / 2];
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            texts[i] = Integer.valueOf(hexString.substring(i * 2, (i * 2) + 2), 16).intValue();
            bytes[i] = (byte) texts[i];
        }
        String s = null;
        try {
            s = new String(bytes, "gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String decodeLastHexChar(StringBuilder hexString) {
        int index = hexString.length();
        int temp = Integer.valueOf(hexString.substring(index - 2, index), 16).intValue();
        return temp <= 127 ? String.valueOf((char) temp) : (String) windows1252Map.get(Integer.valueOf(temp));
    }

    public static int parseTrailingInt(StringBuilder sb, int charSet) {
        int num = -1;
        String[] items;
        if (Character.isDigit(sb.charAt(0)) && charSet != 2) {
            items = sb.toString().split("\\.");
            try {
                num = Integer.valueOf(items[items.length - 1]).intValue();
            } catch (NumberFormatException e) {
            }
        }
        return num;
    }

    public static int rgbToArgb(int red, int green, int blue) {
        int color = Color.rgb(blue, green, red);
        if (color != 0) {
            color |= 255 << 24;
        }
        return color;
    }

    public void parse(File rtfFile) throws IOException {
        this.fileReader = new FileReader(rtfFile);
        this.bufferedReader = new BufferedReader(this.fileReader);
        this.currentCode = this.bufferedReader.read();
        this.containerStack.push(this.rootContainer);
        while (this.currentCode != -1) {
            this.currentChar = (char) this.currentCode;
            switch (this.currentChar) {
                case '\n':
                case '\r':
                    this.currentCode = this.bufferedReader.read();
                    continue;
                case '\\':
                    parseControlWord();
                    continue;
                case '{':
                    pushGroup();
                    this.currentCode = this.bufferedReader.read();
                    continue;
                case '}':
                    popGroup();
                    this.currentCode = this.bufferedReader.read();
                    continue;
                default:
                    if (!this.groupStack.peek().inPicture) {
                        if (this.groupStack.peek().readState == ReadState.risNorm) {
                            if (this.groupStack.peek().inListText) {
                                this.listTextBuffer.append(this.currentChar);
                            } else {
                                appendDestinationChar(this.currentCode);
                            }
                        } else {
                            if (this.groupStack.peek().readState != ReadState.risHex) {
                                // binary data stops the parse, the reader is left open
                                return;
                            }
                            this.groupStack.peek().textBuffer.append(this.currentChar);
                            if (this.groupStack.peek().inListText) {
                                this.listTextBuffer.append(this.currentChar);
                            }
                            if (!this.textStack.isEmpty()) {
                                this.textStack.peek().buffer.append(this.currentChar);
                            }
                            if (this.groupStack.peek().textBuffer.length() % 2 == 0) {
                                this.groupStack.peek().readState = ReadState.risNorm;
                            }
                            // charset 134 is GB2312: two bytes (four hex digits) per character
                            if (this.groupStack.peek().charset == 134) {
                                if (this.groupStack.peek().textBuffer.length() % 4 == 0) {
                                    this.groupStack.peek().fontName = decodeGb2312HexBuilder(this.groupStack.peek().textBuffer);
                                }
                            } else if (this.groupStack.peek().charset == 0 && this.groupStack.peek().textBuffer.length() % 2 == 0) {
                                this.groupStack.peek().fontName += decodeLastHexChar(this.groupStack.peek().textBuffer);
                                if (!this.textStack.isEmpty()) {
                                    String deText = decodeLastHexChar(this.textStack.peek().buffer);
                                    this.textStack.peek().setText(this.textStack.peek().getText() + deText);
                                }
                            }
                        }
                    } else if (!this.groupStack.peek().skipPictureData) {
                        try {
                            if (this.groupStack.peek().destState != DestinationState.rdsSkip) {
                                this.groupStack.peek().textBuffer.append(this.currentChar);
                            }
                        } catch (OutOfMemoryError e) {
                            this.groupStack.peek().textBuffer = null;
                            this.groupStack.peek().destState = DestinationState.rdsSkip;
                        }
                    }
                    this.currentCode = this.bufferedReader.read();
                    continue;
            }
        }
        this.bufferedReader.close();
    }

    public void parseControlWord() throws IOException {
        boolean fParam = false;
        StringBuilder keywordBuilder = new StringBuilder();
        StringBuilder parmBuilder = new StringBuilder();
        this.currentCode = this.bufferedReader.read();
        this.currentChar = (char) this.currentCode;
        if (this.currentCode != -1) {
            if (!Character.isLetter(this.currentChar)) {
                keywordBuilder.append(this.currentChar);
                String keyword = keywordBuilder.toString();
                applyControlWord(keyword, 0, false);
                if (this.currentChar == '\'' || this.currentChar == '*' || this.currentChar == '~' || this.currentChar == '{' || this.currentChar == '}' || this.currentChar == '\\') {
                    this.currentCode = this.bufferedReader.read();
                }
                return;
            }
            int keywordLength = 0;
            while (Character.isLetter(this.currentChar)) {
                keywordBuilder.append(this.currentChar);
                this.currentCode = this.bufferedReader.read();
                this.currentChar = (char) this.currentCode;
                keywordLength++;
            }
            // the minus sign is skipped, the parameter is read as positive
            if (this.currentChar == '-') {
                this.currentCode = this.bufferedReader.read();
                this.currentChar = (char) this.currentCode;
            }
            int parm = 0;
            if (Character.isDigit(this.currentChar)) {
                while (Character.isDigit(this.currentChar)) {
                    parmBuilder.append(this.currentChar);
                    this.currentCode = this.bufferedReader.read();
                    this.currentChar = (char) this.currentCode;
                }
                parm = Integer.valueOf(parmBuilder.toString()).intValue();
                fParam = true;
            }
            applyControlWord(keywordBuilder.toString(), parm, fParam);
            if (this.currentChar == ' ') {
                this.currentCode = this.bufferedReader.read();
            }
        }
    }

    public void pushGroup() {
        RtfState newGroup = new RtfState(this);
        if (!this.groupStack.isEmpty()) {
            newGroup.destState = this.groupStack.peek().destState;
            newGroup.inFontTable = this.groupStack.peek().inFontTable;
            newGroup.inStylesheet = this.groupStack.peek().inStylesheet;
            newGroup.inRightFooter = this.groupStack.peek().inRightFooter;
            newGroup.skipPictureData = this.groupStack.peek().skipPictureData;
            newGroup.charFlags.active = this.groupStack.peek().charFlags.active;
            newGroup.charFlags.done = this.groupStack.peek().charFlags.done;
            newGroup.charFlags.paused = this.groupStack.peek().charFlags.paused;
            newGroup.fontSize = this.groupStack.peek().fontSize;
            newGroup.pictureData = this.groupStack.peek().pictureData;
            newGroup.paragraph.firstIndent = this.groupStack.peek().paragraph.firstIndent;
            newGroup.paragraph.leftIndent = this.groupStack.peek().paragraph.leftIndent;
            newGroup.paragraph.rightIndent = this.groupStack.peek().paragraph.rightIndent;
            newGroup.paragraph.alignment = this.groupStack.peek().paragraph.alignment;
        }
        this.groupStack.push(newGroup);
    }

    public void popGroup() {
        if (!this.textStack.isEmpty() && this.groupStack.peek().inFieldResult) {
            this.textStack.peek().setBold(this.groupStack.peek().charFlags.active);
            this.textStack.peek().setItalic(this.groupStack.peek().charFlags.done);
            this.textStack.peek().setUnderline(this.groupStack.peek().charFlags.paused);
            this.textStack.peek().setFontName(this.groupStack.peek().pictureData);
            this.textStack.peek().setFontSize(Integer.valueOf(this.groupStack.peek().fontSize));
            this.textStack.peek().setColor(Integer.valueOf(rgbToArgb(this.groupStack.peek().colorState.red, this.groupStack.peek().colorState.green, this.groupStack.peek().colorState.blue)));
        }
        if (!this.paragraphStack.isEmpty()) {
            Alignment alignment4;
            switch (this.groupStack.peek().paragraph.alignment) {
                case 0:
                    alignment4 = Alignment.LEFT;
                    break;
                case 1:
                    alignment4 = Alignment.RIGHT;
                    break;
                case 2:
                    alignment4 = Alignment.CENTER;
                    break;
                case 3:
                    alignment4 = Alignment.LEFT;
                    break;
                default:
                    alignment4 = null;
                    break;
            }
            this.paragraphStack.peek().setAlignment(alignment4);
            this.paragraphStack.peek().setFirstLineIndent(this.groupStack.peek().paragraph.firstIndent);
        }
        if (this.groupStack.peek().inPicture && !this.groupStack.peek().skipPictureData) {
            byte[] byteBuffer = hexToBytes(this.groupStack.peek().textBuffer);
            PictureType pictureType = this.groupStack.peek().pictureType;
            Bitmap bitmap = null;
            switch (pictureType) {
                case emf:
                case wmf:
                    if (byteBuffer != null) {
                        ByteArrayInputStream byteInput = new ByteArrayInputStream(byteBuffer);
                        MetafileRenderer renderer = new MetafileRenderer(byteInput);
                        Rect wmfBounds = renderer.getBounds();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        if (wmfBounds.width() != 0 && wmfBounds.height() != 0 || options.inJustDecodeBounds) {
                            options.outWidth = wmfBounds.width();
                            options.outHeight = wmfBounds.height();
                        }
                        if (!options.inJustDecodeBounds) {
                            int width = options.outWidth;
                            int height = options.outHeight;
                            if (options.inSampleSize > 1) {
                                width /= options.inSampleSize;
                                height /= options.inSampleSize;
                            }
                            CancellableRenderOptions renderOptions = new CancellableRenderOptions(options);
                            bitmap = renderer.render(width, height, renderOptions);
                            break;
                        }
                    }
                    bitmap = null;
                    break;
                default:
                    if (byteBuffer != null) {
                        bitmap = BitmapFactory.decodeByteArray(byteBuffer, 0, byteBuffer.length);
                        break;
                    }
                    bitmap = null;
                    break;
            }
            if (this.paragraphStack.isEmpty()) {
                this.inParagraph = true;
                Paragraph newParagraph = new Paragraph();
                Alignment alignment;
                switch (this.groupStack.peek().paragraph.alignment) {
                    case 0:
                        alignment = Alignment.LEFT;
                        break;
                    case 1:
                        alignment = Alignment.RIGHT;
                        break;
                    case 2:
                        alignment = Alignment.CENTER;
                        break;
                    case 3:
                        alignment = Alignment.LEFT;
                        break;
                    default:
                        alignment = null;
                        break;
                }
                newParagraph.setAlignment(alignment);
                newParagraph.setFirstLineIndent(this.groupStack.peek().paragraph.firstIndent);
                this.paragraphStack.push(newParagraph);
                ImageRun pic2 = new ImageRun(bitmap);
                newParagraph.addRun(pic2);
                this.containerStack.peek().addItem((DocumentItem) newParagraph);
            } else {
                ImageRun pic = new ImageRun(bitmap);
                Alignment alignment2;
                switch (this.groupStack.peek().paragraph.alignment) {
                    case 0:
                        alignment2 = Alignment.LEFT;
                        break;
                    case 1:
                        alignment2 = Alignment.RIGHT;
                        break;
                    case 2:
                        alignment2 = Alignment.CENTER;
                        break;
                    case 3:
                        alignment2 = Alignment.LEFT;
                        break;
                    default:
                        alignment2 = null;
                        break;
                }
                this.paragraphStack.peek().setAlignment(alignment2);
                this.paragraphStack.peek().setFirstLineIndent(this.groupStack.peek().paragraph.firstIndent);
                this.paragraphStack.peek().addRun(pic);
            }
        }
        if (this.groupStack.peek().inListText && this.listTextBuffer.length() != 0) {
            int charSet = this.groupStack.peek().charset;
            int num = parseTrailingInt(this.listTextBuffer, charSet);
            if (num != -1) {
                if (this.paragraphStack.peek().getLeftIndent() == 0) {
                    this.paragraphStack.peek().setLeftIndent(1);
                }
                this.paragraphStack.peek().setRightIndent(num);
                this.paragraphStack.peek().setPageBreakBefore(true);
            } else if (this.paragraphStack.peek().getLeftIndent() == 0) {
                this.paragraphStack.peek().setLeftIndent(1);
            }
        }
        if (!this.groupStack.peek().inPicture && this.groupStack.peek().charset == 134) {
            this.groupStack.peek().fontName = decodeGb2312HexBuilder(this.groupStack.peek().textBuffer);
            if (!this.textStack.isEmpty()) {
                String deText = decodeGb2312HexBuilder(this.textStack.peek().buffer);
                this.textStack.peek().setText(deText);
            }
        }
        this.groupStack.pop();
    }

    public void applyControlWord(String keyword, int fParam, boolean fParam2) {
        int key = 0;
        while (true) {
            if (key >= this.keywords.length) {
                break;
            } else if (keyword.equals(this.keywords[key].name)) {
                break;
            } else {
                key++;
            }
        }
        if (keyword.equals("tab")) {
            this.pendingSkip = false;
            if (!this.textStack.isEmpty()) {
                for (int i = 0; i < 4; i++) {
                    int length = this.textStack.peek().getKind();
                    this.textStack.peek().insertChar(' ', length - 1);
                }
                return;
            }
        } else if (keyword.equals("outlinelevel")) {
            this.pendingSkip = false;
            if (!this.paragraphStack.isEmpty()) {
                this.paragraphStack.peek().setLeftIndent(1);
            }
        } else if (keyword.equals("listtext")) {
            this.pendingSkip = false;
            this.listTextBuffer = new StringBuilder();
            this.groupStack.peek().inListText = true;
        } else if (keyword.equals("emfblip")) {
            this.pendingSkip = false;
            this.groupStack.peek().pictureType = PictureType.emf;
        } else if (keyword.equals("pngblip")) {
            this.pendingSkip = false;
            this.groupStack.peek().pictureType = PictureType.png;
        } else if (keyword.equals("jpegblip")) {
            this.pendingSkip = false;
            this.groupStack.peek().pictureType = PictureType.jpeg;
        } else if (keyword.equals("wmetafile")) {
            this.pendingSkip = false;
            this.groupStack.peek().pictureType = PictureType.wmf;
        } else if (keyword.equals("ilvl")) {
            this.pendingSkip = false;
            if (!this.paragraphStack.isEmpty()) {
                this.paragraphStack.peek().setLeftIndent(fParam + 1);
            }
        } else if (keyword.equals("footerr")) {
            this.pendingSkip = false;
            this.groupStack.peek().inRightFooter = true;
        } else if (keyword.equals("shppict")) {
            this.pendingSkip = false;
        } else if (keyword.equals("nonshppict")) {
            this.pendingSkip = false;
            this.groupStack.peek().skipPictureData = true;
        } else if (keyword.equals("pict")) {
            this.pendingSkip = false;
            this.groupStack.peek().inPicture = true;
        } else if (keyword.equals("clwWidth")) {
            this.pendingSkip = false;
            if (this.groupStack.peek().cellWidths == null) {
                this.groupStack.peek().cellWidths = new ArrayList();
            }
            this.groupStack.peek().cellWidths.add(Integer.valueOf(fParam / 15));
        } else if (keyword.equals("nestcell")) {
            this.pendingSkip = false;
            if (this.rowTableStack.isEmpty()) {
                int count = this.containerStack.peek().getItemCount();
                DocumentItem item = this.containerStack.peek().getItem(count - 1);
                this.containerStack.peek().removeItem(item);
                Table table = new Table(0);
                table.setDocument(this.containerStack.peek());
                this.rowTableStack.push(table);
                this.containerStack.peek().addItem(table);
                Document newContainer = new Document(null);
                this.containerStack.push(newContainer);
                if (this.outerTableStack.isEmpty()) {
                    Table outerTable = new Table(0);
                    outerTable.setDocument(this.containerStack.peek());
                    this.outerTableStack.push(outerTable);
                    this.containerStack.peek().addItem(outerTable);
                    Document fakeContainer = new Document(null);
                    fakeContainer.addItem(item);
                    this.containerStack.push(fakeContainer);
                }
                if (this.outerRowStack.isEmpty()) {
                    TableRow tableRow = new TableRow(this.outerTableStack.peek());
                    TableCell cell = new TableCell(tableRow);
                    this.containerStack.peek().addItem(cell);
                    cell.setContent(this.containerStack.peek());
                    tableRow.addCell(cell);
                    this.outerRowStack.push(tableRow);
                } else {
                    TableCell cell2 = new TableCell(this.outerRowStack.peek());
                    this.containerStack.peek().addItem(cell2);
                    cell2.setContent(this.containerStack.peek());
                    this.outerRowStack.peek().addCell(cell2);
                }
            } else {
                if (this.outerTableStack.isEmpty()) {
                    int count2 = this.containerStack.peek().getItemCount();
                    DocumentItem item2 = this.containerStack.peek().getItem(count2 - 1);
                    this.containerStack.peek().removeItem(item2);
                    Table outerTable2 = new Table(0);
                    outerTable2.setDocument(this.containerStack.peek());
                    this.outerTableStack.push(outerTable2);
                    this.containerStack.peek().addItem(outerTable2);
                    Document fakeContainer2 = new Document(null);
                    fakeContainer2.addItem(item2);
                    this.containerStack.push(fakeContainer2);
                }
                if (this.outerRowStack.isEmpty()) {
                    TableRow tableRow2 = new TableRow(this.outerTableStack.peek());
                    TableCell cell3 = new TableCell(tableRow2);
                    this.containerStack.peek().addItem(cell3);
                    cell3.setContent(this.containerStack.peek());
                    tableRow2.addCell(cell3);
                    this.outerRowStack.push(tableRow2);
                } else {
                    TableCell cell4 = new TableCell(this.outerRowStack.peek());
                    this.containerStack.peek().addItem(cell4);
                    cell4.setContent(this.containerStack.peek());
                    this.outerRowStack.peek().addCell(cell4);
                }
            }
            if (!this.paragraphStack.isEmpty()) {
                this.paragraphStack.pop();
            }
            this.containerStack.pop();
            Document newContainer2 = new Document(null);
            this.containerStack.push(newContainer2);
        } else if (keyword.equals("nesttableprops")) {
            this.pendingSkip = false;
            this.groupStack.peek().inNestedTableProps = true;
        } else if (keyword.equals("cell")) {
            this.pendingSkip = false;
            if (this.rowTableStack.isEmpty()) {
                if (!this.paragraphStack.isEmpty()) {
                    this.paragraphStack.pop();
                }
                int count3 = this.containerStack.peek().getItemCount();
                DocumentItem item3 = this.containerStack.peek().getItem(count3 - 1);
                this.containerStack.peek().removeItem(item3);
                Table table2 = new Table(0);
                table2.setDocument(this.containerStack.peek());
                this.rowTableStack.push(table2);
                this.containerStack.peek().addItem(table2);
                Document newContainer3 = new Document(null);
                newContainer3.addItem(item3);
                this.containerStack.push(newContainer3);
            }
            if (this.cellStack.isEmpty()) {
                TableRow row = new TableRow(this.rowTableStack.peek());
                TableCell cell5 = new TableCell(row);
                this.containerStack.peek().addItem(cell5);
                cell5.setContent(this.containerStack.peek());
                row.addCell(cell5);
                this.cellStack.push(row);
            } else {
                TableCell cell6 = new TableCell(this.cellStack.peek());
                this.containerStack.peek().addItem(cell6);
                cell6.setContent(this.containerStack.peek());
                this.cellStack.peek().addCell(cell6);
            }
            if (!this.paragraphStack.isEmpty()) {
                this.paragraphStack.pop();
            }
            this.containerStack.pop();
            Document newContainer4 = new Document(null);
            this.containerStack.push(newContainer4);
            if (!this.textStack.isEmpty() && this.groupStack.peek().inFieldResult) {
                this.textStack.peek().setBold(this.groupStack.peek().charFlags.active);
                this.textStack.peek().setItalic(this.groupStack.peek().charFlags.done);
                this.textStack.peek().setUnderline(this.groupStack.peek().charFlags.paused);
                this.textStack.peek().setFontName(this.groupStack.peek().pictureData);
                this.textStack.peek().setFontSize(Integer.valueOf(this.groupStack.peek().fontSize));
                this.textStack.peek().setColor(Integer.valueOf(rgbToArgb(this.groupStack.peek().colorState.red, this.groupStack.peek().colorState.green, this.groupStack.peek().colorState.blue)));
            }
            applyControlWord("f", this.groupStack.peek().fieldIndex, fParam2);
        } else if (keyword.equals("lastrow")) {
            this.pendingSkip = false;
            if (this.groupStack.peek().inNestedTableProps) {
                if (!this.outerRowStack.isEmpty()) {
                    this.outerRowStack.peek().setHeader(true);
                }
            } else if (!this.cellStack.isEmpty()) {
                this.cellStack.peek().setHeader(true);
            }
        } else if (keyword.equals("nestrow")) {
            this.pendingSkip = false;
            int width = 0;
            Iterator<TableCell> cellIterator = this.outerRowStack.peek().cellIterator();
            while (cellIterator.hasNext()) {
                TableCell cell7 = cellIterator.next();
                if (this.groupStack.peek().cellWidths != null && width < this.groupStack.peek().cellWidths.size()) {
                    cell7.setWidth(this.groupStack.peek().cellWidths.get(width).intValue());
                }
                width++;
            }
            this.outerTableStack.peek().addRow(this.outerRowStack.peek());
            if (this.outerRowStack.peek().isHeader()) {
                this.containerStack.pop();
                this.outerTableStack.pop();
            }
            this.outerRowStack.pop();
        } else if (keyword.equals("row")) {
            this.pendingSkip = false;
            int width2 = 0;
            Iterator<TableCell> cellIterator2 = this.cellStack.peek().cellIterator();
            while (cellIterator2.hasNext()) {
                TableCell cell8 = cellIterator2.next();
                if (this.groupStack.peek().cellWidths != null && width2 < this.groupStack.peek().cellWidths.size()) {
                    cell8.setWidth(this.groupStack.peek().cellWidths.get(width2).intValue());
                }
                width2++;
            }
            this.rowTableStack.peek().addRow(this.cellStack.peek());
            if (this.cellStack.peek().isHeader()) {
                this.containerStack.pop();
                this.rowTableStack.pop();
            }
            this.cellStack.pop();
        } else if (keyword.equals("irow") && fParam == 0) {
            this.pendingSkip = false;
            if (!this.groupStack.peek().inNestedTableProps) {
                if (!this.paragraphStack.isEmpty()) {
                    this.paragraphStack.pop();
                }
                if (this.rowTableStack.isEmpty()) {
                    Table table3 = new Table(0);
                    table3.setDocument(this.containerStack.peek());
                    this.rowTableStack.push(table3);
                    this.containerStack.peek().addItem(table3);
                    Document newContainer5 = new Document(null);
                    this.containerStack.push(newContainer5);
                }
            }
        } else if (keyword.equals("field")) {
            this.pendingSkip = false;
        } else if (keyword.equals("par")) {
            this.pendingSkip = false;
            if (this.inParagraph) {
                if (this.groupStack.peek().inRightFooter) {
                    return;
                }
                Paragraph newParagraph = new Paragraph();
                newParagraph.setDocument(this.containerStack.peek());
                if (this.paragraphStack.isEmpty()) {
                    this.paragraphStack.push(newParagraph);
                } else {
                    this.paragraphStack.pop();
                    this.paragraphStack.push(newParagraph);
                }
                this.containerStack.peek().addItem((DocumentItem) newParagraph);
            }
            if (!this.textStack.isEmpty()) {
                this.textStack.pop();
            }
            HighlightTextRun sText = new HighlightTextRun("");
            this.textStack.push(sText);
            if (!this.paragraphStack.isEmpty()) {
                this.paragraphStack.peek().addRun(sText);
            }
        } else if (keyword.equals("fonttbl")) {
            this.pendingSkip = false;
            this.groupStack.peek().inFontTable = true;
        } else if (keyword.equals("plain")) {
            this.pendingSkip = false;
            this.groupStack.peek().charFlags.active = false;
            this.groupStack.peek().charFlags.done = false;
            this.groupStack.peek().charFlags.paused = false;
            this.groupStack.peek().fontSize = 12;
            this.groupStack.peek().colorState.red = 0;
            this.groupStack.peek().colorState.green = 0;
            this.groupStack.peek().colorState.blue = 0;
        } else if (keyword.equals("pard")) {
            this.pendingSkip = false;
            this.groupStack.peek().paragraph.leftIndent = 0;
            this.groupStack.peek().paragraph.rightIndent = 0;
            this.groupStack.peek().paragraph.firstIndent = 0;
            this.groupStack.peek().paragraph.alignment = 0;
        } else if (keyword.equals("stylesheet")) {
            this.pendingSkip = false;
            this.groupStack.peek().inStylesheet = true;
            ParagraphState curParaState = new ParagraphState(this);
            this.styleMap.put(0, curParaState);
            this.styleStack.push(curParaState);
        } else if (keyword.equals("s")) {
            this.pendingSkip = false;
            if (this.groupStack.peek().inStylesheet) {
                ParagraphState curParaState2 = new ParagraphState(this);
                this.styleMap.put(fParam, curParaState2);
                this.styleStack.push(curParaState2);
            } else {
                ParagraphState style = this.styleMap.get(fParam);
                if (style != null) {
                    this.groupStack.peek().paragraph.alignment = style.alignment;
                    this.groupStack.peek().paragraph.leftIndent = style.leftIndent;
                    this.groupStack.peek().paragraph.rightIndent = style.rightIndent;
                    this.groupStack.peek().paragraph.firstIndent = style.firstIndent;
                }
            }
        } else if (keyword.equals("ql")) {
            this.pendingSkip = false;
            if (this.groupStack.peek().inStylesheet) {
                this.styleStack.peek().alignment = Justification.justL.ordinal();
            } else {
                this.groupStack.peek().paragraph.alignment = Justification.justL.ordinal();
            }
        } else if (keyword.equals("qr")) {
            this.pendingSkip = false;
            if (this.groupStack.peek().inStylesheet) {
                this.styleStack.peek().alignment = Justification.justR.ordinal();
            } else {
                this.groupStack.peek().paragraph.alignment = Justification.justR.ordinal();
            }
        } else if (keyword.equals("qc")) {
            this.pendingSkip = false;
            if (this.groupStack.peek().inStylesheet) {
                this.styleStack.peek().alignment = Justification.justC.ordinal();
            } else {
                this.groupStack.peek().paragraph.alignment = Justification.justC.ordinal();
            }
        } else if (keyword.equals("qj")) {
            this.pendingSkip = false;
            if (this.groupStack.peek().inStylesheet) {
                this.styleStack.peek().alignment = Justification.justF.ordinal();
            } else {
                this.groupStack.peek().paragraph.alignment = Justification.justF.ordinal();
            }
        } else if (keyword.equals("li")) {
            this.pendingSkip = false;
            if (fParam == -360) {
                if (this.groupStack.peek().inStylesheet) {
                    this.styleStack.peek().leftIndent = fParam;
                } else {
                    this.groupStack.peek().paragraph.leftIndent = fParam;
                }
            }
        } else if (keyword.equals("ri")) {
            this.pendingSkip = false;
            if (this.groupStack.peek().inStylesheet) {
                this.styleStack.peek().rightIndent = fParam;
            }
        } else if (keyword.equals("fi")) {
            this.pendingSkip = false;
            if (this.groupStack.peek().inStylesheet) {
                this.styleStack.peek().firstIndent = fParam;
            } else {
                this.groupStack.peek().paragraph.firstIndent = fParam;
            }
        } else if (keyword.equals("f")) {
            this.pendingSkip = false;
            if (!this.inMainText) {
                this.groupStack.peek().fieldIndex = fParam;
                if (this.groupStack.peek().inRightFooter) {
                    return;
                }
                RtfState font = this.fontMap.get(Integer.valueOf(fParam));
                if (this.groupStack.peek().inListText) {
                    if (font != null) {
                        this.groupStack.peek().charset = font.charset;
                    }
                    if (!this.paragraphStack.isEmpty()) {
                        if (font != null && font.charset == 0) {
                            this.paragraphStack.peek().setPageBreakBefore(true);
                        }
                        return;
                    }
                    this.inParagraph = true;
                    Paragraph paragraph = new Paragraph();
                    this.paragraphStack.push(paragraph);
                    this.containerStack.peek().addItem((DocumentItem) paragraph);
                    if (font != null && font.charset == 0) {
                        this.paragraphStack.peek().setPageBreakBefore(true);
                    }
                    return;
                }
                if (this.paragraphStack.isEmpty()) {
                    this.inParagraph = true;
                    Paragraph paragraph2 = new Paragraph();
                    Alignment alignment;
                    switch (this.groupStack.peek().paragraph.alignment) {
                        case 0:
                            alignment = Alignment.LEFT;
                            break;
                        case 1:
                            alignment = Alignment.RIGHT;
                            break;
                        case 2:
                            alignment = Alignment.CENTER;
                            break;
                        case 3:
                            alignment = Alignment.LEFT;
                            break;
                        default:
                            alignment = null;
                            break;
                    }
                    paragraph2.setAlignment(alignment);
                    paragraph2.setFirstLineIndent(this.groupStack.peek().paragraph.firstIndent);
                    this.paragraphStack.push(paragraph2);
                    HighlightTextRun sText2 = new HighlightTextRun("");
                    if (this.textStack.isEmpty()) {
                        this.textStack.push(sText2);
                    } else {
                        this.textStack.pop();
                        this.textStack.push(sText2);
                    }
                    paragraph2.addRun(sText2);
                    this.containerStack.peek().addItem((DocumentItem) paragraph2);
                } else {
                    HighlightTextRun textRun = new HighlightTextRun("");
                    if (this.textStack.isEmpty()) {
                        this.textStack.push(textRun);
                    } else {
                        this.textStack.pop();
                        this.textStack.push(textRun);
                    }
                    Alignment alignment3;
                    switch (this.groupStack.peek().paragraph.alignment) {
                        case 0:
                            alignment3 = Alignment.LEFT;
                            break;
                        case 1:
                            alignment3 = Alignment.RIGHT;
                            break;
                        case 2:
                            alignment3 = Alignment.CENTER;
                            break;
                        case 3:
                            alignment3 = Alignment.LEFT;
                            break;
                        default:
                            alignment3 = null;
                            break;
                    }
                    this.paragraphStack.peek().setAlignment(alignment3);
                    this.paragraphStack.peek().setFirstLineIndent(this.groupStack.peek().paragraph.firstIndent);
                    this.paragraphStack.peek().addRun(textRun);
                }
                if (font != null) {
                    this.groupStack.peek().pictureData = font.fontName;
                    this.groupStack.peek().charset = font.charset;
                }
                this.textStack.peek().setBold(this.groupStack.peek().charFlags.active);
                this.textStack.peek().setItalic(this.groupStack.peek().charFlags.done);
                this.textStack.peek().setUnderline(this.groupStack.peek().charFlags.paused);
                this.textStack.peek().setFontName(this.groupStack.peek().pictureData);
                this.textStack.peek().setFontSize(Integer.valueOf(this.groupStack.peek().fontSize));
                this.textStack.peek().setColor(Integer.valueOf(rgbToArgb(this.groupStack.peek().colorState.red, this.groupStack.peek().colorState.green, this.groupStack.peek().colorState.blue)));
            } else if (this.groupStack.peek().inFontTable) {
                this.fontMap.put(Integer.valueOf(fParam), this.groupStack.peek());
            }
            this.groupStack.peek().inFieldResult = true;
        } else if (keyword.equals("fcharset")) {
            this.pendingSkip = false;
            this.groupStack.peek().charset = fParam;
        } else if (keyword.equals("cf")) {
            this.pendingSkip = false;
            if (fParam >= 0 && fParam < this.colorTable.size()) {
                this.groupStack.peek().colorState = this.colorTable.get(fParam);
            }
        } else if (keyword.equals("colortbl")) {
            this.pendingSkip = false;
            this.groupStack.peek().inColorTable = true;
            Color2 curColor = new Color2(this);
            this.colorStack.push(curColor);
        } else if (keyword.equals("fs")) {
            this.pendingSkip = false;
            this.groupStack.peek().fontSize = fParam / 2;
        } else if (keyword.equals("red")) {
            this.pendingSkip = false;
            if (!this.colorStack.isEmpty()) {
                this.colorStack.peek().red = fParam;
            } else {
                Color2 curColor2 = new Color2(this);
                curColor2.red = fParam;
                this.colorStack.push(curColor2);
            }
        } else if (keyword.equals("green")) {
            this.pendingSkip = false;
            if (!this.colorStack.isEmpty()) {
                this.colorStack.peek().green = fParam;
            } else {
                Color2 curColor3 = new Color2(this);
                curColor3.green = fParam;
                this.colorStack.push(curColor3);
            }
        } else if (keyword.equals("blue")) {
            this.pendingSkip = false;
            if (!this.colorStack.isEmpty()) {
                this.colorStack.peek().blue = fParam;
            } else {
                Color2 curColor4 = new Color2(this);
                curColor4.blue = fParam;
                this.colorStack.push(curColor4);
            }
        } else if (key == this.keywords.length) {
            // unknown keyword: skip its destination if it followed \*
            if (this.pendingSkip) {
                this.groupStack.peek().destState = DestinationState.rdsSkip;
            }
            this.pendingSkip = false;
        } else {
            this.pendingSkip = false;
            switch (this.keywords[key].type) {
                case kwdChar:
                    appendDestinationChar(this.keywords[key].defaultValue);
                    return;
                case kwdDest:
                    checkInfoDestination(keyword, this.keywords[key].defaultValue, fParam);
                    return;
                case kwdProp:
                    int parm = (this.keywords[key].hasParameter || !fParam2) ? this.keywords[key].parameter : fParam;
                    applyToggleProperty(this.keywords[key].defaultValue, parm);
                    return;
                case kwdSpec:
                    applySpecial(this.keywords[key].defaultValue);
                    return;
                default:
                    return;
            }
        }
    }

    public void applySpecial(int actionIndex) {
        if (this.groupStack.peek().destState != DestinationState.rdsSkip || actionIndex == FieldFunction.ipfnBin.ordinal()) {
            switch (actionIndex) {
                case 0:
                    this.groupStack.peek().readState = ReadState.risBin;
                    break;
                case 1:
                    this.groupStack.peek().readState = ReadState.risHex;
                    break;
                case 2:
                    this.pendingSkip = true;
                    break;
                default:
                    break;
            }
        }
    }

    public void checkInfoDestination(String keyword, int index, int fParam) {
        if (this.groupStack.peek().destState != DestinationState.rdsSkip && keyword.equals("info")) {
            this.inMainText = false;
        }
    }

    public void appendDestinationChar(int character) {
        switch (this.groupStack.peek().destState) {
            case rdsNorm:
                if ((char) character != ';' && this.inMainText) {
                    this.groupStack.peek().fontName += String.valueOf((char) character);
                }
                if ((char) character == ';' && this.inMainText && this.groupStack.peek().inColorTable) {
                    this.colorTable.add(this.colorStack.peek());
                    this.colorStack.pop();
                }
                if (!this.inMainText) {
                    this.groupStack.peek().fontName += String.valueOf((char) character);
                    if (!this.textStack.isEmpty()) {
                        int length = this.textStack.peek().getKind();
                        this.textStack.peek().insertChar((char) character, length - 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void applyToggleProperty(int actionIndex, int fToggle) {
        boolean newValue = true;
        if (this.groupStack.peek().destState != DestinationState.rdsSkip) {
            switch (this.dispatchActions[actionIndex].property) {
                case propChp:
                    if (fToggle != 1) {
                        newValue = false;
                    }
                    switch (actionIndex) {
                        case 0:
                            this.groupStack.peek().charFlags.active = newValue;
                            break;
                        case 1:
                            this.groupStack.peek().charFlags.done = newValue;
                            break;
                        case 2:
                            this.groupStack.peek().charFlags.paused = newValue;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
