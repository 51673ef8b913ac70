package api.wireless.gdata.http;

import api.wireless.gdata.common.MediaType;

import java.io.IOException;
import java.net.URL;

/**
 * Opens the connection for a request.
 */
public interface ConnectionBuilder {

    /**
     * mediaType may be null for requests without a body; no Content-Type is then sent.
     */
    HttpConnection createConnection(RequestType type, URL url, MediaType mediaType) throws IOException;
}
