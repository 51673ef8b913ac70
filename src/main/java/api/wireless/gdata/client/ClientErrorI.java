/*
 * ServiceException subclass with a message-only constructor and no other members.
 */
package api.wireless.gdata.client;

import api.wireless.gdata.common.ServiceException;

public class ClientErrorI extends ServiceException {

    public ClientErrorI(String message) {
        super(message);
    }
}
