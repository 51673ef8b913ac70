/*
 * Turns the text of a field code into a one-byte field type. A static table maps each keyword to
 * its code, and getFieldType picks out the first whitespace-delimited word of the code text and
 * looks it up in that table.
 */
package com.lanrobex.office.word.binaryio;

import java.util.HashMap;

public class FieldCodeTable {
    /**
     * Raw map from keyword String to boxed Integer; lookups are exact and case-sensitive, so
     * "page" does not match "PAGE". Some numbers, such as 4, 9, 11 and 74, have no keyword.
     */
    private static HashMap FIELD_TYPES = new HashMap();

    static {
        FIELD_TYPES.put("REF", 3);
        FIELD_TYPES.put("FTNREF", 5);
        FIELD_TYPES.put("SET", 6);
        FIELD_TYPES.put("IF", 7);
        FIELD_TYPES.put("INDEX", 8);
        FIELD_TYPES.put("STYLEREF", 10);
        FIELD_TYPES.put("SEQ", 12);
        FIELD_TYPES.put("TOC", 13);
        FIELD_TYPES.put("INFO", 14);
        FIELD_TYPES.put("TITLE", 15);
        FIELD_TYPES.put("SUBJECT", 16);
        FIELD_TYPES.put("AUTHOR", 17);
        FIELD_TYPES.put("KEYWORDS", 18);
        FIELD_TYPES.put("COMMENTS", 19);
        FIELD_TYPES.put("LASTSAVEDBY", 20);
        FIELD_TYPES.put("CREATEDATE", 21);
        FIELD_TYPES.put("SAVEDATE", 22);
        FIELD_TYPES.put("PRINTDATE", 23);
        FIELD_TYPES.put("REVNUM", 24);
        FIELD_TYPES.put("EDITTIME", 25);
        FIELD_TYPES.put("NUMPAGES", 26);
        FIELD_TYPES.put("NUMWORDS", 27);
        FIELD_TYPES.put("NUMCHARS", 28);
        FIELD_TYPES.put("FILENAME", 29);
        FIELD_TYPES.put("TEMPLATE", 30);
        FIELD_TYPES.put("DATE", 31);
        FIELD_TYPES.put("TIME", 32);
        FIELD_TYPES.put("PAGE", 33);
        // The bare equals sign is a keyword of its own, so a code maps to 34 only when "=" is
        // followed by whitespace or ends the text; "=2+3" is one unknown word and gives 1.
        FIELD_TYPES.put("=", 34);
        FIELD_TYPES.put("QUOTE", 35);
        FIELD_TYPES.put("INCLUDE", 36);
        FIELD_TYPES.put("PAGEREF", 37);
        FIELD_TYPES.put("ASK", 38);
        FIELD_TYPES.put("FILLIN", 39);
        FIELD_TYPES.put("DATA", 40);
        FIELD_TYPES.put("NEXT", 41);
        FIELD_TYPES.put("NEXTIF", 42);
        FIELD_TYPES.put("SKIPIF", 43);
        FIELD_TYPES.put("MERGEREC", 44);
        FIELD_TYPES.put("DDE", 45);
        FIELD_TYPES.put("DDEAUTO", 46);
        FIELD_TYPES.put("GLOSSARY", 47);
        FIELD_TYPES.put("PRINT", 48);
        FIELD_TYPES.put("EQ", 49);
        FIELD_TYPES.put("GOTOBUTTON", 50);
        FIELD_TYPES.put("MACROBUTTON", 51);
        FIELD_TYPES.put("AUTONUMOUT", 52);
        FIELD_TYPES.put("AUTONUMLGL", 53);
        FIELD_TYPES.put("AUTONUM", 54);
        FIELD_TYPES.put("IMPORT", 55);
        FIELD_TYPES.put("LINK", 56);
        FIELD_TYPES.put("SYMBOL", 57);
        FIELD_TYPES.put("EMBED", 58);
        FIELD_TYPES.put("MERGEFIELD", 59);
        FIELD_TYPES.put("USERNAME", 60);
        FIELD_TYPES.put("USERINITIALS", 61);
        FIELD_TYPES.put("USERADDRESS", 62);
        FIELD_TYPES.put("BARCODE", 63);
        FIELD_TYPES.put("DOCVARIABLE", 64);
        FIELD_TYPES.put("SECTION", 65);
        FIELD_TYPES.put("SECTIONPAGES", 66);
        FIELD_TYPES.put("INCLUDEPICTURE", 67);
        FIELD_TYPES.put("INCLUDETEXT", 68);
        FIELD_TYPES.put("FILESIZE", 69);
        FIELD_TYPES.put("FORMTEXT", 70);
        FIELD_TYPES.put("FORMCHECKBOX", 71);
        FIELD_TYPES.put("NOTEREF", 72);
        FIELD_TYPES.put("TOA", 73);
        FIELD_TYPES.put("MERGESEQ", 75);
        FIELD_TYPES.put("AUTOTEXT", 79);
        FIELD_TYPES.put("COMPARE", 80);
        FIELD_TYPES.put("ADDIN", 81);
        FIELD_TYPES.put("FORMDROPDOWN", 83);
        FIELD_TYPES.put("ADVANCE", 84);
        FIELD_TYPES.put("DOCPROPERTY", 85);
        FIELD_TYPES.put("CONTROL", 87);
        FIELD_TYPES.put("HYPERLINK", 88);
        FIELD_TYPES.put("AUTOTEXTLIST", 89);
        FIELD_TYPES.put("LISTNUM", 90);
        FIELD_TYPES.put("HTMLCONTROL", 91);
        FIELD_TYPES.put("BIDIOUTLINE", 92);
        FIELD_TYPES.put("ADDRESSBLOCK", 93);
        FIELD_TYPES.put("GREETINGLINE", 94);
        FIELD_TYPES.put("SHAPE", 95);
    }

    // Looks up the first word of the field code; unknown or missing names give 1
    public static byte getFieldType(String source) {
        if (source == null) {
            // Null is rejected with an AssertionError whether or not JVM assertions are enabled.
            throw new AssertionError();
        }
        int startIndex;
        // Leading whitespace is skipped; the first non-whitespace character starts the keyword,
        // and the method returns during that same pass.
        for (startIndex = 0; startIndex < source.length(); ++startIndex) {
            if (Character.isWhitespace(source.charAt(startIndex))) {
                continue;
            }
            int endIndex;
            // Scans to the next whitespace or the end of the text. For "  PAGEREF _Ref1" the
            // keyword runs from index 2 to 9, giving "PAGEREF" and code 37.
            for (endIndex = startIndex + 1; (endIndex < source.length())
                    && (!Character.isWhitespace(source.charAt(endIndex))); ++endIndex) {
            }
            String typeName = source.substring(startIndex, endIndex);
            Integer typeCode = (Integer) FIELD_TYPES.get(typeName);
            // Every code in the table lies between 3 and 95, so byteValue keeps it unchanged.
            return (typeCode != null) ? typeCode.byteValue() : 1;
        }

        // Reached only for an empty or all-whitespace string.
        return 1;
    }
}
