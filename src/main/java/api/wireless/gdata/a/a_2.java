package api.wireless.gdata.a;

import api.wireless.gdata.d.a.d;

/**
 * Authenticator for the account's login token.
 */
public class a_2 implements d {
    /**
     * Null before login and while a login runs; connections then go out without an Authorization
     * header.
     */
    private String token;

    public String getAuthToken() {
        return token;
    }

    public void setAuthToken(String token) {
        this.token = token;
    }
}
