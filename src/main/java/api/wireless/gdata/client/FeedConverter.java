/*
 * Contract for reading a feed stream into a GDataParser, optionally for a given entry class, and
 * for turning an Entry into a GDataSerializer.
 */
package api.wireless.gdata.client;

import api.wireless.gdata.data.Entry;
import api.wireless.gdata.parser.GDataParser;
import api.wireless.gdata.serializer.GDataSerializer;

import java.io.InputStream;

public interface FeedConverter {
    public GDataParser parseFeed(InputStream feedXmlReader);

    public GDataParser parseFeed(Class<?> entryclass, InputStream feedXmlReader);

    public GDataSerializer serializeEntry(Entry entry);
}
