package api.wireless.gdata.client;

import java.io.InputStream;

/**
 * An exception that represents an HTTP non-OK response.
 */
public class GDataHttpException extends Exception {

    /**
     * HTTP status code constants. They are not checked against statusCode here.
     */
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int CONFLICT = 409;
    public static final int GONE = 410;
    public static final int INTERNAL_ERROR = 500;

    private final int statusCode;
    /** Body of the error, if any. */
    private final InputStream body;

    /**
     * Creates a new instance of the GDataHttpException.
     *
     * @param message a textual representation of the status code
     * @param statusCode HTTP status code
     */
    public GDataHttpException(String message, int statusCode, InputStream body) {
        super(message);
        this.statusCode = statusCode;
        this.body = body;
    }

    /**
     * Returns the associated HTTP status code.
     *
     * @return HTTP status code
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the body of the error, if any.
     * @return the body of the error, if any
     */
    public InputStream getBody() {
        return body;
    }
}
