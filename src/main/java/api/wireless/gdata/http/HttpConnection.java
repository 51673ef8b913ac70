/*
 * Wraps one HttpURLConnection: it passes headers, timeouts and the request body through, then
 * exposes the status and the response body.
 */
package api.wireless.gdata.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * One HTTP request and its response.
 */
public class HttpConnection {
    private final HttpURLConnection connection;

    public HttpConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void setConnectTimeout(int timeout) {
        connection.setConnectTimeout(timeout);
    }

    public void setReadTimeout(int timeout) {
        connection.setReadTimeout(timeout);
    }

    public void setHeader(String name, String value) {
        // setRequestProperty replaces any earlier value of the same header.
        connection.setRequestProperty(name, value);
    }

    public OutputStream getOutputStream() throws IOException {
        // HttpURLConnection refuses to hand out an output stream unless doOutput is set first.
        connection.setDoOutput(true);
        return connection.getOutputStream();
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }
}
