package api.wireless.gdata.client;

import api.wireless.gdata.common.MediaType;
import api.wireless.gdata.common.NetworkException;
import api.wireless.gdata.common.util.text.TextUtil;
import api.wireless.gdata.data.Entry;
import api.wireless.gdata.data.Feed;
import api.wireless.gdata.docs.data.DocumentEntry;
import api.wireless.gdata.parser.GDataParser;
import api.wireless.gdata.parser.ParseException;
import api.wireless.gdata.serializer.GDataSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The {@code FeedService} manages standard CRUD and list operations on an
 * Atom server. It combines the functionality of a {@code FeedConverter}
 * and {@code BasePart} in one package.
 */
public abstract class FeedService {
    /**
     * Not referenced by any method in this class. Subclasses may use it as a page size.
     */
    protected static final int DEFAULT_PAGE_SIZE = 100;

    private final BasePart requester;
    private final FeedConverter converter;

    /**
     * Path fragments for building URLs. feedsPath is inserted by buildUrl but not by buildRawUrl.
     */
    protected final String feedsPath =  "/feeds";
    protected final String downloadPath = "/download";
    protected final String privateFullPath = "/private/full";
    protected final String defaultPath = "/default";
    protected final String contentsPath = "/contents";
    protected final String aclPath = "/acl";
    protected final String revisionsPath = "/revisions";
    protected final String documentPath = "/-/document";
    protected final String spreadsheetPath = "/-/spreadsheet";
    protected final String pdfPath = "/-/pdf";
    protected final String presentationPath = "/-/presentation";
    protected final String starredPath = "/-/starred";
    protected final String trashedPath = "/-/trashed";
    protected final String folderPath = "/-/folder";
    protected final String exportPath = "/Export";
    protected final String showFoldersParam = "showfolders=true";


    /**
     * Constructs a new {@code FeedService} with the specified requester
     * and converter.
     */
    public FeedService(BasePart requester, FeedConverter converter) {
        this.requester = requester;
        this.converter = converter;
    }

    protected BasePart getRequester() {
        return requester;
    }

    protected FeedConverter getConverter() {
        return converter;
    }

    /**
     * Fetches a feed (to be parsed as instances of {@code feedClass}) from
     * {@code feedUrl}, passing the given etag.
     * @param feedClass class of the entries to parse
     * @param feedUrl the URL to fetch
     * @param etag the etag sent with the request
     * @throws NetworkException error at the network layer
     */
    public GDataParser getFeed(Class<?> feedClass, URL feedUrl, String etag)
            throws NetworkException, IOException {
        // The etag is passed through as given, and null is allowed.
        InputStream is = requester.fetch(feedUrl, etag);
        return converter.parseFeed(feedClass, is);
    }

    /**
     * Fetches a feed (to be parsed as instances of {@code feedClass}) from
     * {@code feedUrl}.
     * @param feedUrl the URL to fetch
     * @throws NetworkException error at the network layer
     */
    public GDataParser getFeed(Class<?> feedClass, URL feedUrl)
            throws NetworkException, IOException {
        InputStream is = requester.fetch(feedUrl, (String) null);
        return converter.parseFeed(feedClass, is);
    }

    /**
     * Fetches all pages of a paginated result, up to the maximum provided, using the
     * feed's next URL.
     * @param feedUrl the URL to fetch
     * @param maxResults the number of entries after which no further page is fetched
     * @throws NetworkException error at the network layer
     * @throws ParseException error at the data layer
     */
    public Feed getAllPages(Class<?> feedClass, URL feedUrl, int maxResults)
            throws ParseException, NetworkException, IOException {
        // Fetch all the pages using the next URL.
        Feed feed = getAllEntries(feedClass, feedUrl);
        // Pages are appended in place into the first page's entry list, so feed keeps the first
        // page's metadata.
        String nextUrl = feed.getNextUrl();
        int size = feed.getEntries().size();
        // maxResults is checked only before each fetch, so the result can exceed it by up to one
        // page. For example, with maxResults 150 and pages of 100, 200 entries are returned.
        while (size < maxResults && nextUrl != null) {
            // Throws MalformedURLException if the server's next link is not a valid URL.
            Feed nextFeed = getAllEntries(feedClass, new URL(nextUrl));
            // Stops on an empty page even when a next URL is present, which avoids looping on a
            // server that keeps returning links.
            if (nextFeed.getEntries().size() == 0) {
                // An empty page ends the paging.
                break;
            }
            feed.getEntries().addAll(nextFeed.getEntries());
            size = feed.getEntries().size();
            nextUrl = nextFeed.getNextUrl();
        }
        return feed;
    }

    /**
     * Fetches all entries at {@code feedUrl}.
     * @throws NetworkException error at the network layer
     * @throws ParseException error at the data layer
     */
    public Feed getAllEntries(Class<?> feedClass, URL feedUrl)
            throws ParseException, NetworkException, IOException {

        GDataParser feed = null;
        List<Entry> entries = new LinkedList<Entry>();
        Feed metadata = new Feed();

        feed = getFeed(feedClass, feedUrl);
        // Feed metadata must be read before entries. The Feed created above is discarded.
        metadata = feed.readFeed();

        boolean entriesLeft = true;
        while (entriesLeft) {
            // Entries are read one by one until the parser returns null.
            Entry entry = feed.readNextEntry(null);
            if (entry != null) {
                entries.add(entry);
            } else {
                entriesLeft = false;
            }
        }
        metadata.setEntries(entries);
        return metadata;
    }

    /**
     * Inserts {@code entry} at url {@code insertUrl}.
     * @throws NetworkException error at the network layer
     */
    public Entry insertEntry(URL insertUrl, Entry entry)
            throws NetworkException, IOException {
        GDataSerializer serializer = converter.serializeEntry(entry);
        InputStream is = requester.fetch(insertUrl, serializer);
        // The response is parsed as the same runtime class as the entry that was sent.
        Entry createdEntry = parseEntry(entry.getClass(), is);
        return createdEntry;
    }


    /**
     * Retrieves the entry located at {@code entryUrl}.
     */
    public Entry getEntry(Class<?> entryClass, URL entryUrl, String etag )
            throws NetworkException, IOException {
        InputStream is = requester.fetch(entryUrl, etag);
        Entry entry = parseEntry(entryClass, is);
        return entry;
    }

    /**
     * Gets the {@link InputStream} representation of the URL.
     * @param url URL of the stream
     * @param cacheETag the ETag string
     * @return {@link InputStream} representation of the URL
     * @throws NetworkException if a network error occurs
     */
    public InputStream getStream(URL url, String cacheETag, MediaType mediaType)
            throws NetworkException, IOException {
        InputStream is = requester.fetch(url, cacheETag,mediaType);
        return is;
    }

    /**
     * Gets the {@link InputStream} representation of the URL.
     * @param url URL of the stream
     * @throws NetworkException if a network error occurs
     */
    public InputStream getStream(URL url)
            throws NetworkException, IOException {
        // Uses openStream rather than fetch, so no etag or media type is sent.
        InputStream is = requester.openStream(url, false);
        return is;
    }

    /**
     * Gets the {@link InputStream} representation of the URL.
     * @param url URL of the stream
     * @param minimizeNetworkTransferering flag passed on to the requester
     * @throws NetworkException if a network error occurs
     */
    public InputStream getStream(URL url, boolean minimizeNetworkTransferering)
            throws NetworkException, IOException {
        InputStream is = requester.openStream(url, minimizeNetworkTransferering);
        return is;
    }

    /** Gets the service name */
    public abstract String getServiceName();

    /**
     * Updates the {@code entry} at the location described by
     * its edit URI. If the entry has no edit URI a ParseException is thrown.
     */
    public Entry updateEntry(Entry entry, String etag)
            throws ParseException, NetworkException, IOException {
        String updateUri = entry.getEditUri();
        // An entry without an edit URI fails before anything is serialized or sent.
        if (TextUtil.isEmpty(updateUri)) {
            throw new ParseException("No edit URI -- cannot update.");
        }

        GDataSerializer serializer = converter.serializeEntry(entry);
        // A malformed edit URI throws MalformedURLException here.
        InputStream is = requester.fetch(new URL(updateUri), etag, serializer);
        Entry createdEntry = parseEntry(entry.getClass(), is);
        return createdEntry;
    }


    /**
     * Updates the media content of the resource designated by {@code editUrl}.
     * If no URL is given an exception will be thrown.
     */
    public DocumentEntry updateMedia(URL editUrl, String etag, InputStream inputStream, MediaType mediaType)
            throws NetworkException, IOException {

        // Throws IllegalArgumentException, unlike the URL builders, which throw NetworkException
        // for a null path.
        if (editUrl == null) {
            throw new IllegalArgumentException("No edit URI -- cannot update.");
        }
        InputStream is = requester.upload(editUrl, etag, inputStream, mediaType);
        // The response is always parsed as a DocumentEntry, whatever kind of resource was updated.
        Entry createdEntry = parseEntry(DocumentEntry.class, is);

        return (DocumentEntry) createdEntry;
    }

    /**
     * Deletes the resource at {@code editUrl}.
     */
    public void deleteEntry(URL editUrl, String etag)
            throws NetworkException, IOException {
        requester.delete(editUrl, etag);
    }

    /**
     * Parses an entry of type {@code entryClass} from
     * the stream {@code is}.
     */
    protected Entry parseEntry(Class<?> entryClass, InputStream is) {
        // Reads exactly one entry from the stream. Any further content is ignored.
        GDataParser feed = converter.parseFeed(entryClass, is);
        return feed.readEntry();
    }

    /**
     * Extracts a resource id from an entry id using '%3A' as the delimiter.
     * If '%3A' is not found, it then looks for ':' as the delimiter;
     * otherwise throws.
     *
     * @param resourceId resource id
     * @return a string id without the resource id prefix
     * @throws NetworkException if the resource Id is not valid
     */
    public String extractId(String resourceId) throws NetworkException {
        String id;
        if (resourceId == null) {
            throw new NetworkException("null resourceId");
        }
        // The encoded separator is checked first, so "a%3Ab:c" yields "b:c". For "doc:123" the
        // result is "123".
        if (resourceId.indexOf("%3A") != -1) {
            // Uses the last occurrence, so "a:b:c" gives "c". A trailing separator gives an empty
            // string.
            id = resourceId.substring(resourceId.lastIndexOf("%3A") + 3);
        } else if (resourceId.indexOf(":") != -1) {
            id = resourceId.substring(resourceId.lastIndexOf(":") + 1);
        } else {
            throw new NetworkException("Bad resourceId");
        }
        return id;
    }

    /**
     * Extracts a resource id prefix from an entry id using '%3A' as the delimiter.
     * If '%3A' is not found, it then looks for ':' as the delimiter;
     * otherwise throws.
     *
     * @param resourceId resource id
     * @return a string id prefix that doesn't have ':'
     * @throws NetworkException if the resource Id is not valid
     */
    public String extractPrefix(String resourceId) throws NetworkException {
        String id;
        if (resourceId == null) {
            throw new NetworkException("null resourceId");
        }
        if (resourceId.indexOf("%3A") != -1) {
            // Uses the first occurrence, the opposite of extractId. For example, "a:b:c" gives
            // "a".
            id = resourceId.substring(0,resourceId.indexOf("%3A"));
        } else if (resourceId.indexOf(":") != -1) {
            id = resourceId.substring(0,resourceId.indexOf(":"));
        } else {
            throw new NetworkException("Bad resourceId");
        }
        return id;
    }


    /**
     * Convenient method to build a Feed Url.
     *
     * @param feedPath path of the feed url;  must start with '/',
     *        a non {@code null} feedPath is required
     * @return feed url
     * @throws NetworkException if the feed path is null
     * @throws MalformedURLException if the path is not a valid URL
     */
    public URL buildFeedUrl(String feedPath) throws NetworkException, MalformedURLException {
        if (feedPath == null) {
            throw new NetworkException("null path");
        }
        // Uses the requester's default domain and adds no query string.
        return buildUrl(feedPath, null);
    }

    /**
     * Convenience method to build a url with the default domain and parameters.
     *
     * @param path path of the feed url;  must start with '/',
     *        a non {@code null} feedPath is required
     * @param params parameters to the feed separate by '&';
     *        {@code null} is acceptable
     * @return feed url
     * @throws NetworkException if the feed path is null
     * @throws MalformedURLException if the path is not a valid URL
     */
    public URL buildUrl(String path, String [] params) throws NetworkException, MalformedURLException {
        if (path == null) {
            throw new NetworkException("null path");
        }
        // Reads requester.domain directly. A null domain would produce "null" in the URL.
        return buildUrl(requester.domain, path, params);
    }

    /**
     * Convenience method to build a url with the requester's scheme and the feeds prefix.
     *
     * @param domain domain in the url
     * @param path path of the feed url;  this must start with '/',
     *        a non {@code null} feedPath is required
     * @param params parameters to the feed separate by '&'
     *        {@code null} is acceptable
     * @return feed url
     * @throws NetworkException if the feed path is null
     * @throws MalformedURLException if the path is not a valid URL
     */
    public URL buildUrl(String domain, String path, String [] params) throws NetworkException, MalformedURLException {
        if (path == null) {
            throw new NetworkException("null path");
        }
        StringBuffer b = new StringBuffer();
        b.append(requester.scheme).append("://")
                .append(domain).append(feedsPath).append(path);
        // Params are joined with '&' as given, with no encoding. For example, {"a=1","b=2"} gives
        // "?a=1&b=2".
        if (params != null && params.length > 0) {
            b.append("?");
            for (int i = 0; i < params.length; ++i) {
                b.append(params[i]);
                if (i != params.length - 1) {
                    b.append("&");
                }
            }
        }
        return new URL(b.toString());
    }

    /** Convenience method to build a url with the specified domain and parameters.
     *
     * @param domain domain in the url
     * @param path path of the feed url; must start with '/',
     *        a non {@code null} feedPath is required
     * @param params param name and values of the feed
     *        {@code null} is acceptable
     * @return feed url
     * @throws NetworkException if the feed path is null
     * @throws MalformedURLException if the path is not a valid URL
     */
    public URL buildUrl(String domain, String path, Map params) throws NetworkException, MalformedURLException {
        if (path == null) {
            throw new NetworkException("null path");
        }
        StringBuffer b = new StringBuffer();
        b.append(requester.scheme).append("://")
                .append(domain).append(feedsPath).append(path);
        if (params != null && params.size() > 0) {
            // The order follows the map's iteration order. Keys and values must be Strings or a
            // ClassCastException is thrown, and they are not URL-encoded.
            Iterator i = params.entrySet().iterator();
            b.append("?");
            while(i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                b.append((String) entry.getKey()).append("=").append((String) entry.getValue());
                if (i.hasNext()) {
                    b.append("&");
                }
            }
        }
        return new URL(b.toString());
    }

    /** Convenience method to build a url without the feeds prefix.
     *
     * @param domain domain in the url
     * @param path path of the url;  must start with '/',
     *        a non {@code null} feedPath is required
     * @param params parameters to the feed separate by '&'
     *        {@code null} is acceptable
     * @return url
     * @throws NetworkException if the path is null
     * @throws MalformedURLException if the path is not a valid URL
     */
    public URL buildRawUrl(String domain, String path, String [] params) throws NetworkException, MalformedURLException {
        if (path == null) {
            throw new NetworkException("null path");
        }
        StringBuffer b = new StringBuffer();
        // Same as buildUrl but without the "/feeds" prefix.
        b.append(requester.scheme).append("://")
                .append(domain).append(path);
        if (params != null && params.length > 0) {
            b.append("?");
            for (int i = 0; i < params.length; ++i) {
                b.append(params[i]);
                if (i != params.length - 1) {
                    b.append("&");
                }
            }
        }
        return new URL(b.toString());
    }
}
