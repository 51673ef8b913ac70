/*
 * ServiceException subclass that only passes its message to the superclass.
 */
package api.wireless.gdata.client;

import api.wireless.gdata.common.ServiceException;

public class ClientErrorC extends ServiceException {

    public ClientErrorC(String message) {
        super(message);
    }
}
