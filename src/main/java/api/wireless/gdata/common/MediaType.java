/*
 * Holds the content type string that a request declares for its body.
 */
package api.wireless.gdata.common;

/**
 * The content type sent with a request.
 */
public class MediaType {
    public static final MediaType DEFAULT = new MediaType("application/atom+xml");

    private final String contentType;

    public MediaType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
