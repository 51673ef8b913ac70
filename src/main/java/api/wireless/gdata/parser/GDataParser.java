package api.wireless.gdata.parser;

import api.wireless.gdata.data.Entry;
import api.wireless.gdata.data.Feed;

/**
 * Reads a feed from a stream: first its metadata, then its entries one at a time.
 */
public interface GDataParser {

    /**
     * Call first. It stops at the first entry and leaves the stream there for readNextEntry.
     */
    Feed readFeed();

    /**
     * Fills the given entry, or a new one when it is null; null at the end of the feed.
     */
    Entry readNextEntry(Entry entry);

    /**
     * Reads a stream that holds a single entry.
     */
    Entry readEntry();
}
