package api.wireless.gdata.client;

/**
 * Constants for common query parameter names.
 */
public interface QueryParams {
    /**
     * Output format
     */
    String ALT = "alt";
    
    /**
     * Version value
     */
    String VERSION = "v";

    /**
     * Strict parameter
     */
    String STRICT = "strict";
    
    /**
     * Language code
     */
    String HL = "hl";

    /**
     * Pretty-print parameter
     */
    String PRETTY_PRINT = "prettyprint";
}
