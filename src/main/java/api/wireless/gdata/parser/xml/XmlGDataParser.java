/*
 * Pulls Atom feeds and entries out of a stream one entry at a time, so a long feed need not be
 * held all at once. The constructor binds the stream to the pull parser. readFeed must come first:
 * it reads the feed's links up to the first entry and stops there. readNextEntry is then called
 * repeatedly until it returns null. Each entry is read to its closing tag, and readElement maps
 * its title and links, plus content and size for document entries, onto the entry object.
 */
package api.wireless.gdata.parser.xml;

import api.wireless.gdata.data.DocumentFeed;
import api.wireless.gdata.data.Entry;
import api.wireless.gdata.data.Feed;
import api.wireless.gdata.docs.data.DocumentEntry;
import api.wireless.gdata.parser.GDataParser;
import api.wireless.gdata.parser.ParseException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an Atom feed or entry with a pull parser; entries are made as instances of the given class.
 */
public class XmlGDataParser implements GDataParser {
    private final XmlPullParser parser;
    private final Class<?> entryClass;

    public XmlGDataParser(XmlPullParser parser, Class<?> entryClass, InputStream in) {
        this.parser = parser;
        this.entryClass = entryClass;
        try {
            // A null encoding lets the pull parser detect the encoding itself.
            parser.setInput(in, null);
        } catch (XmlPullParserException e) {
            throw new ParseException("Cannot read the feed", e);
        }
    }

    public Feed readFeed() {
        // A DocumentFeed when the entries are documents, a plain Feed otherwise.
        Feed feed = DocumentEntry.class.equals(entryClass) ? new DocumentFeed() : new Feed();
        try {
            // metadata runs up to the first entry
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = localName();
                // Stops on the entry's start tag without consuming it, so readNextEntry finds the
                // parser already there.
                if ("entry".equals(name)) {
                    break;
                }
                // Only the next link is kept, for fetching the following page.
                if ("link".equals(name) && "next".equals(parser.getAttributeValue(null, "rel"))) {
                    feed.setNextUrl(parser.getAttributeValue(null, "href"));
                }
            }
        } catch (XmlPullParserException e) {
            throw new ParseException("Bad feed", e);
        } catch (IOException e) {
            throw new ParseException("Bad feed", e);
        }
        return feed;
    }

    public Entry readNextEntry(Entry entry) {
        try {
            int event = parser.getEventType();
            // Skips ahead to the next entry start tag. After a previous entry the parser rests on
            // that entry's end tag, which this loop steps over.
            while (event != XmlPullParser.END_DOCUMENT
                    && !(event == XmlPullParser.START_TAG && "entry".equals(localName()))) {
                event = parser.next();
            }
            if (event == XmlPullParser.END_DOCUMENT) {
                // No more entries; null ends the caller's loop.
                return null;
            }
            if (entry == null) {
                // A passed-in entry is filled in place and not cleared, so fields the new entry
                // lacks keep their old values. Otherwise a new instance of the entry class is made
                // through its no-argument constructor.
                entry = (Entry) entryClass.newInstance();
            }
            // Depth of the entry tag. The loop ends at the end tag of that same depth, so nested
            // elements are read too, and a truncated document stops at END_DOCUMENT.
            int depth = parser.getDepth();
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
                    && !(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (event == XmlPullParser.START_TAG) {
                    // Every start tag inside the entry, at any depth, goes to readElement.
                    // nextText there moves to that element's end tag, which keeps the depth check
                    // correct.
                    readElement(entry);
                }
            }
            return entry;
        } catch (XmlPullParserException e) {
            throw new ParseException("Bad entry", e);
        } catch (IOException e) {
            throw new ParseException("Bad entry", e);
        } catch (ReflectiveOperationException e) {
            throw new ParseException("Cannot make " + entryClass, e);
        }
    }

    public Entry readEntry() {
        return readNextEntry(null);
    }

    private void readElement(Entry entry) throws XmlPullParserException, IOException {
        String name = localName();
        // Entries of other classes stop after title and links.
        DocumentEntry doc = entry instanceof DocumentEntry ? (DocumentEntry) entry : null;
        if ("title".equals(name)) {
            entry.setTitle(parser.nextText());
        } else if ("link".equals(name)) {
            String rel = parser.getAttributeValue(null, "rel");
            String href = parser.getAttributeValue(null, "href");
            // The edit link serves both as the entry's edit URI and, for documents, as the file
            // path.
            if ("edit".equals(rel)) {
                entry.setEditUri(href);
                if (doc != null) {
                    doc.setFilePath(href);
                }
            } else if ("alternate".equals(rel) && doc != null) {
                doc.setDocumentUrl(href);
            }
        } else if (doc == null) {
            return;
        } else if ("content".equals(name)) {
            // The content's src becomes the document key and its type the content type.
            doc.setDocumentKey(parser.getAttributeValue(null, "src"));
            doc.setContentType(parser.getAttributeValue(null, "type"));
        } else if ("quotaBytesUsed".equals(name)) {
            // The text is kept unparsed as the size.
            doc.setSize(parser.nextText());
        }
    }

    private String localName() {
        // Drops any namespace prefix: "atom:entry" gives "entry". With no colon, indexOf gives -1
        // and the whole name is kept.
        String name = parser.getName();
        return name.substring(name.indexOf(':') + 1);
    }
}
