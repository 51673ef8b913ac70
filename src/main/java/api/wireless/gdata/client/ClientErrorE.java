/*
 * ServiceException subclass; its single constructor just passes the message on.
 */
package api.wireless.gdata.client;

import api.wireless.gdata.common.ServiceException;

public class ClientErrorE extends ServiceException {

    public ClientErrorE(String message) {
        super(message);
    }
}
