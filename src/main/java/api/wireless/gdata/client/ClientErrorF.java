/*
 * ServiceException subclass that adds nothing beyond forwarding the message.
 */
package api.wireless.gdata.client;

import api.wireless.gdata.common.ServiceException;

public class ClientErrorF extends ServiceException {

    public ClientErrorF(String message) {
        super(message);
    }
}
