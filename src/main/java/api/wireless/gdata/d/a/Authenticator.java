/*
 * Token holder through which a login and the connections opened after it share one token; null
 * means no token.
 */
package api.wireless.gdata.d.a;

/**
 * Authenticator: holds the token that a login gave the account.
 */
public interface Authenticator {

    String getAuthToken();

    void setAuthToken(String token);
}
