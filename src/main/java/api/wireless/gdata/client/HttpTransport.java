package api.wireless.gdata.client;

import api.wireless.gdata.common.MediaType;
import api.wireless.gdata.common.NetworkException;
import api.wireless.gdata.serializer.GDataSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A transport layer for GData objects, dealing in raw {@code InputStream}s.
 */
public interface HttpTransport {

    /**
     * Sends a delete request for the given URL.
     *
     * @param url the URL to delete
     * @param etag the etag for the resource
     */
    void delete(URL url, String etag) throws NetworkException, IOException;

    /**
     * Requests the given URL and returns the response data.
     *
     * @param feedUrl the URL to request
     * @param etag the ETag for the resource, or null
     */
    InputStream fetch(URL feedUrl, String etag) throws NetworkException, IOException;

    /**
     * Requests the given URL with the given media type and returns the response data.
     */
    InputStream fetch(URL url, String etag, MediaType mediaType) throws NetworkException, IOException;

    /**
     * Sends serialized entry content to the given URL, using the given etag,
     * and returns the response data.
     */
    InputStream fetch(URL feedUrl, String etag, GDataSerializer serializer) throws NetworkException, IOException;

    /**
     * Sends serialized entry content to the given URL and returns the response data.
     */
    InputStream fetch(URL feedUrl, GDataSerializer serializer) throws NetworkException, IOException;

    /**
     * Sends the content of inputStream, with the given media type and etag, to the URL and returns
     * the response data.
     */
    InputStream upload(URL url, String etag, InputStream inputStream, MediaType mediaType) throws NetworkException, IOException;

    /**
     * Releases resources held by the transport. The use of this object after close is not defined
     * here.
     */
    void close();
}
