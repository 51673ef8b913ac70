package api.wireless.gdata.parser;

/**
 * A response that is not a well-formed feed or entry, or an entry that can't be sent.
 */
public class ParseException extends RuntimeException {

    /**
     * Unchecked, so parse errors pass through methods that declare only network and service
     * exceptions.
     */
    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
