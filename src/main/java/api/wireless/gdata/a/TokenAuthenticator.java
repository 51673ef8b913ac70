/*
 * Keeps the login token in memory. The connector clears and sets it during login, adds it to each
 * request it opens, and treats null as no token.
 */
package api.wireless.gdata.a;

import api.wireless.gdata.d.a.Authenticator;

/**
 * Authenticator for the account's login token.
 */
public class TokenAuthenticator implements Authenticator {
    private String token;

    public String getAuthToken() {
        return token;
    }

    public void setAuthToken(String token) {
        this.token = token;
    }
}
