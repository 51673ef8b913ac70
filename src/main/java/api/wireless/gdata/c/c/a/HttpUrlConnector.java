/*
 * Opens HttpURLConnection requests for the service and runs the form login that fills the shared
 * authenticator. createConnection stamps every request with the protocol version header, an
 * optional content type and, once a token exists, an Authorization header built from it. login
 * clears the token, posts the account form through createConnection, and on a 200 reply scans the
 * body for the token line. Any failure ends in a ServiceException and leaves the token null.
 */
package api.wireless.gdata.c.c.a;

import api.wireless.gdata.client.HttpHeaders;
import api.wireless.gdata.client.LoginConnector;
import api.wireless.gdata.common.MediaType;
import api.wireless.gdata.common.ServiceException;
import api.wireless.gdata.d.a.Authenticator;
import api.wireless.gdata.http.HttpConnection;
import api.wireless.gdata.http.RequestType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Connector over HttpURLConnection: each request carries the GData version and the token of the
 * authenticator; login is a ClientLogin form post that answers with an "Auth=" line.
 */
public class HttpUrlConnector implements LoginConnector {
    private final Authenticator authenticator;

    public HttpUrlConnector(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    public HttpConnection createConnection(RequestType type, URL url, MediaType mediaType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(type.getMethod());
        // Set on every request, the login request included.
        connection.setRequestProperty(HttpHeaders.GDATA_VERSION, "3.0");
        if (mediaType != null) {
            connection.setRequestProperty("Content-Type", mediaType.getContentType());
        }
        // Read on each call, so connections opened after a login pick up the new token without
        // being rebuilt.
        if (authenticator.getAuthToken() != null) {
            connection.setRequestProperty("Authorization", "GoogleLogin auth=" + authenticator.getAuthToken());
        }
        return new HttpConnection(connection);
    }

    public void login(URL loginUrl, String user, String password) throws ServiceException {
        // Clearing first keeps the old token out of the login request's header and leaves no stale
        // token if the login fails.
        authenticator.setAuthToken(null);
        try {
            HttpConnection conn = createConnection(RequestType.INSERT, loginUrl,
                    new MediaType("application/x-www-form-urlencoded"));
            OutputStream out = conn.getOutputStream();
            // User and password are URL-encoded, so characters such as & or = cannot break the
            // form fields.
            out.write(("accountType=HOSTED_OR_GOOGLE&service=writely&Email=" + URLEncoder.encode(user, "UTF-8")
                    + "&Passwd=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
            out.close();
            // Any status other than 200 fails before the body is read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new ServiceException("Login failed: HTTP " + conn.getResponseCode());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            try {
                for (String line; (line = reader.readLine()) != null;) {
                    // Only the first Auth= line counts. substring(5) drops the five-character
                    // prefix, so "Auth=abc" gives "abc". The return inside the try still runs the
                    // finally that closes the reader.
                    if (line.startsWith("Auth=")) {
                        authenticator.setAuthToken(line.substring(5));
                        return;
                    }
                }
            } finally {
                reader.close();
            }
            // Reached when the body ends without an Auth= line; the token stays null.
            throw new ServiceException("Login failed: no token");
        } catch (IOException e) {
            // IO failures from opening, writing or reading all become a ServiceException.
            throw new ServiceException("Login failed: " + e);
        }
    }
}
