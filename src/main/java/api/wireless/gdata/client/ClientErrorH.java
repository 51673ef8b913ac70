/*
 * ServiceException subclass whose only constructor hands the message up.
 */
package api.wireless.gdata.client;

import api.wireless.gdata.common.ServiceException;

public class ClientErrorH extends ServiceException {

    public ClientErrorH(String message) {
        super(message);
    }
}
