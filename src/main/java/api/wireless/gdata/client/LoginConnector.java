package api.wireless.gdata.client;

import api.wireless.gdata.common.ServiceException;
import api.wireless.gdata.http.ConnectionBuilder;

import java.net.URL;

/**
 * Connector: opens the service's connections with the credentials of the account that logged in.
 */
public interface LoginConnector extends ConnectionBuilder {

    /**
     * Logs the account in at the login URL; the connections opened afterwards carry its token.
     */
    void login(URL loginUrl, String user, String password) throws ServiceException;
}
