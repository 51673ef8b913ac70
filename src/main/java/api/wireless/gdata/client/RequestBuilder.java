package api.wireless.gdata.client;

import api.wireless.gdata.http.ConnectionBuilder;
import api.wireless.gdata.http.HttpConnection;
import api.wireless.gdata.http.RequestType;
import api.wireless.gdata.common.MediaType;

import java.io.IOException;
import java.net.URL;

/**
 * Creates connections for the request types and applies the configured timeouts.
 */
public class RequestBuilder {

    /**
     * -1 means unset. applyTimeouts then leaves the connection's own default in place.
     */
    protected int connectTimeout =  -1;
    int readTimeout = -1;
   protected ConnectionBuilder client;
   /**
    * Despite its name, this is a MediaType passed as the media type for every request that is not
    * given one explicitly.
    */
   private MediaType authorization = MediaType.DEFAULT;
    protected String protocolVersion = "3.0";

    public RequestBuilder() {

    }

    /**
     * Sets the connect timeout.
     *
     * @exception IllegalArgumentException if timeout is negative
     */
    public void setConnectTimeout(int timeout) {
        // Zero is accepted. Only negative values are rejected, and no setter can restore -1.
        if (timeout < 0) {
            throw new IllegalArgumentException("Timeout value cannot be negative");
        }
        this.connectTimeout = timeout;
    }

    /**
     * Sets the read timeout.
     *
     * @exception IllegalArgumentException if timeout is negative
     */
    public void setReadTimeout(int timeout) {
        if (timeout < 0) {
            throw new IllegalArgumentException("Timeout value cannot be negative");
        }
        this.readTimeout = timeout;
    }

    /**
     * Applies the timeout values that have been set to the connection.
     *
     * @param conn
     */
    public void applyTimeouts(HttpConnection conn) {
        // Only explicitly set values are applied, so the checks must stay at >= 0 to keep 0
        // working.
        if (connectTimeout >= 0) {
            conn.setConnectTimeout(connectTimeout);
        }
        if (this.readTimeout >= 0) {
            conn.setReadTimeout(this.readTimeout);
        }
    }

    public HttpConnection createRequest(RequestType requestType, URL endpoint,
                                        MediaType mediaType) throws IOException {
        // client must have been assigned before this call. It starts out null.
        HttpConnection conn = client.createConnection(requestType, endpoint, mediaType);
        // Set timeout
        applyTimeouts(conn);
        return conn;
    }

    public HttpConnection createRequest(RequestType requestType, URL endpoint) throws IOException {
        HttpConnection conn =client.createConnection(requestType, endpoint, this.authorization);
        // Set timeout
        applyTimeouts(conn);
        return conn;
    }

    /**
     * Creates a query connection for the endpoint.
     *
     * @throws IOException  opening the connection.
     */
    public HttpConnection fetch(URL endpoint) throws IOException {
        // Same as query. Both create a QUERY request.
        return createRequest(RequestType.QUERY, endpoint, this.authorization);
    }




    /**
     * Creates a query connection for the endpoint.
     *
     * @throws IOException if there's a problem opening the connection.
     */
    public HttpConnection query(URL endpoint) throws IOException {
        return createRequest (RequestType.QUERY, endpoint, this.authorization);
    }

     /**
     * Creates an insert connection for the endpoint.
     *
     * @throws IOException if there's a problem opening the connection.
     */
    public HttpConnection insert(URL endpoint) throws IOException {
        return createRequest(RequestType.INSERT, endpoint, this.authorization);
    }

    /**
     * Creates a delete connection for the endpoint.
     *
     * @throws IOException if there's a problem opening the connection.
     */
    public HttpConnection delete(URL endpoint) throws IOException {
        return createRequest(RequestType.DELETE, endpoint, this.authorization);
    }

    /**
     * Creates an update connection for the endpoint.
     *
     * @throws IOException if there's an error opening the connection
     */
    public HttpConnection update(URL endpoint) throws IOException {
        return createRequest(RequestType.UPDATE, endpoint, this.authorization);
    }

}
