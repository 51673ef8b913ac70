/*
 * ServiceException subclass carrying only a message given to its superclass.
 */
package api.wireless.gdata.client;

import api.wireless.gdata.common.ServiceException;

public class ClientErrorG extends ServiceException {

    public ClientErrorG(String message) {
        super(message);
    }
}
