package api.wireless.gdata.client;

/**
 * Constants for HTTP header names.
 */
public interface HttpHeaders {
    /**
     * Accept-Language header
     */
    String ACCEPT_LANGUAGE = "Accept-Language";

    /**
     * ETAG header
     */
    String ETAG = "ETag";

    /**
     * If-Match header
     */
    String IF_MATCH = "If-Match";

    /**
     * If-Modified-Since header
     */
    String IF_MODIFIED_SINCE = "If-Modified-Since";

    /**
     * If-Unmodified-Since header
     */
    String IF_UNMODIFIED_SINCE = "If-Unmodified-Since";

    /**
     * If-None-Match header
     */
    String IF_NONE_MATCH = "If-None-Match";

    /**
     * Last modified header
     */
    String LAST_MODIFIED = "Last-Modified";

    /**
     * Custom HTTP header for overriding the request method
     */
    String METHOD_OVERRIDE = "X-HTTP-Method-Override";

    /**
     * GData-Version header
     */
    String GDATA_VERSION = "GData-Version";

    /**
     * Cache-Control header
     */
    String CACHE_CONTROL = "Cache-Control";

}
