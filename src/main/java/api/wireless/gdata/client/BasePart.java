/*
 * Sends the service's HTTP requests and hands back the response bodies. Each public request method
 * gets a connection from the inherited createRequest or fetch, then passes it to send, which adds
 * the etag header and any serialized body, and then to response, which checks the status.
 * setServer can change scheme and domain later, and setConnectionBuilder swaps the builder into
 * the inherited client field. Callers close the returned InputStream, except in delete, which
 * closes it itself.
 */
package api.wireless.gdata.client;

import api.wireless.gdata.common.MediaType;
import api.wireless.gdata.common.NetworkException;
import api.wireless.gdata.http.ConnectionBuilder;
import api.wireless.gdata.http.HttpConnection;
import api.wireless.gdata.http.RequestType;
import api.wireless.gdata.serializer.GDataSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The HTTP transport of a service: its name, scheme and domain, and the requests sent through the
 * connections that its connection builder opens.
 */
public class BasePart extends RequestBuilder implements HttpTransport {
    final String appName;
    String scheme;
    String domain;

    public BasePart(String appName, String scheme, String domain) {
        this.appName = appName;
        this.scheme = scheme;
        this.domain = domain;
    }

    /**
     * Points the service at another server, given as scheme://host[:port].
     */
    public void setServer(String server) {
        URL url;
        // A malformed string makes new URL throw MalformedURLException, which is an IOException;
        // it is rethrown unchecked with the string as its message, and scheme and domain keep
        // their old values because they are assigned only after parsing.
        try {
            url = new URL(server);
        } catch (IOException e) {
            throw new IllegalArgumentException(server, e);
        }
        scheme = url.getProtocol();
        domain = url.getAuthority();
    }

    public String getScheme() {
        return scheme;
    }

    public String getDomain() {
        return domain;
    }

    public void setConnectionBuilder(ConnectionBuilder builder) {
        client = builder;
    }

    public void delete(URL url, String etag) throws NetworkException, IOException {
        // The body of the response is not needed, so its stream is closed at once; an error status
        // throws before any stream is opened.
        send(createRequest(RequestType.DELETE, url), etag, null).close();
    }

    public InputStream fetch(URL feedUrl, String etag) throws NetworkException, IOException {
        return send(fetch(feedUrl), etag, null);
    }

    public InputStream fetch(URL url, String etag, MediaType mediaType) throws NetworkException, IOException {
        return send(createRequest(RequestType.QUERY, url, mediaType), etag, null);
    }

    public InputStream fetch(URL feedUrl, String etag, GDataSerializer serializer) throws NetworkException, IOException {
        // Because a serializer is passed, send turns the etag into If-Match; serializer must not
        // be null here, since its content type is read first.
        HttpConnection conn = createRequest(RequestType.UPDATE, feedUrl, new MediaType(serializer.getContentType()));
        return send(conn, etag, serializer);
    }

    public InputStream fetch(URL feedUrl, GDataSerializer serializer) throws NetworkException, IOException {
        HttpConnection conn = createRequest(RequestType.INSERT, feedUrl, new MediaType(serializer.getContentType()));
        return send(conn, null, serializer);
    }

    public InputStream upload(URL url, String etag, InputStream inputStream, MediaType mediaType)
            throws NetworkException, IOException {
        HttpConnection conn = createRequest(RequestType.UPDATE, url, mediaType);
        if (etag != null) {
            // Unlike in send, the etag here is sent as If-Match even though a raw stream, not a
            // serializer, supplies the body.
            conn.setHeader(HttpHeaders.IF_MATCH, etag);
        }
        OutputStream out = conn.getOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the caller's stream through a 4096-byte buffer until read returns -1; inputStream
        // itself is left open.
        for (int n; (n = inputStream.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        // The request body must be closed before the status is read.
        out.close();
        return response(conn);
    }

    /**
     * Opens the URL for reading without an etag or media type.
     */
    public InputStream openStream(URL url, boolean minimizeNetworkTransferering) throws NetworkException, IOException {
        return send(fetch(url), null, null);
    }

    public void close() {
    }

    private InputStream send(HttpConnection conn, String etag, GDataSerializer serializer)
            throws NetworkException, IOException {
        if (etag != null) {
            // Without a body the etag goes out as If-None-Match, with one as If-Match: fetch(url,
            // etag) sends If-None-Match, while the serializer overload of fetch sends If-Match.
            conn.setHeader(serializer == null ? HttpHeaders.IF_NONE_MATCH : HttpHeaders.IF_MATCH, etag);
        }
        if (serializer != null) {
            OutputStream out = conn.getOutputStream();
            serializer.serialize(out);
            out.close();
        }
        return response(conn);
    }

    private static InputStream response(HttpConnection conn) throws NetworkException, IOException {
        int status = conn.getResponseCode();
        // Any status outside 200 to 299 throws; for example, 404 gives the message HTTP 404, and a
        // 304 Not Modified throws as well.
        if (status < 200 || status >= 300) {
            throw new NetworkException("HTTP " + status);
        }
        return conn.getInputStream();
    }
}
