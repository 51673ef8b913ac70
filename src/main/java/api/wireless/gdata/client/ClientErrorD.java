/*
 * ServiceException subclass whose constructor only forwards the message upward.
 */
package api.wireless.gdata.client;

import api.wireless.gdata.common.ServiceException;

public class ClientErrorD extends ServiceException {

    public ClientErrorD(String message) {
        super(message);
    }
}
