/*
 * Converts between Atom XML and Entry objects: parseFeed wraps a stream in an XmlGDataParser with
 * a new pull parser from the factory, and serializeEntry returns a GDataSerializer that writes one
 * entry as an Atom document.
 */
package api.wireless.gdata.client;

import api.wireless.gdata.data.Entry;
import api.wireless.gdata.parser.GDataParser;
import api.wireless.gdata.parser.xml.XmlGDataParser;
import api.wireless.gdata.parser.xml.XmlParserFactory;
import api.wireless.gdata.serializer.GDataSerializer;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads Atom responses and writes Atom entries with the parsers of an XmlParserFactory.
 */
public class XmlFeedConverter implements FeedConverter {
    private static final String ATOM = "http://www.w3.org/2005/Atom";

    private final XmlParserFactory factory;

    public XmlFeedConverter(XmlParserFactory factory) {
        this.factory = factory;
    }

    public GDataParser parseFeed(InputStream feedXmlReader) {
        return parseFeed(Entry.class, feedXmlReader);
    }

    public GDataParser parseFeed(Class<?> entryclass, InputStream feedXmlReader) {
        return new XmlGDataParser(factory.createParser(), entryclass, feedXmlReader);
    }

    public GDataSerializer serializeEntry(final Entry entry) {
        return new GDataSerializer() {
            public String getContentType() {
                return "application/atom+xml";
            }

            public void serialize(OutputStream out) throws IOException {
                // A new serializer is made on each call and the title is read only then, so the
                // same GDataSerializer can be written more than once and reflects the title at
                // that moment.
                XmlSerializer xml = factory.createSerializer();
                xml.setOutput(out, "UTF-8");
                xml.startDocument("UTF-8", null);
                // An empty prefix makes Atom the default namespace, so entry and title are written
                // unprefixed.
                xml.setPrefix("", ATOM);
                xml.startTag(ATOM, "entry");
                // Only the title is written; a null title becomes an empty title element.
                xml.startTag(ATOM, "title").text(entry.getTitle() == null ? "" : entry.getTitle()).endTag(ATOM, "title");
                xml.endTag(ATOM, "entry");
                xml.endDocument();
            }
        };
    }
}
