package api.wireless.gdata.http;

/**
 * The kinds of request, each sent with its HTTP method.
 */
public enum RequestType {
    /**
     * The method string goes straight to setRequestMethod, so it must be a standard HTTP verb.
     */
    QUERY("GET"), INSERT("POST"), UPDATE("PUT"), DELETE("DELETE");

    private final String method;

    RequestType(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
