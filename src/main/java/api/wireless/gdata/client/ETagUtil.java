package api.wireless.gdata.client;

public class ETagUtil {
    /**
     * Checks whether an ETag is weak, i.e. starts with "W/".
     *
     * @param etag the ETag parameter to check
     * @return true if the etag is weak.
     */
    public static boolean isWeakETag(String etag) {
        // The check is case-sensitive, so a null or lowercase "w/" prefix counts as not weak.
        return etag != null && etag.startsWith("W/");
    }

    /**
     * This class is not constructible.
     */
    private ETagUtil() {
    }
}
