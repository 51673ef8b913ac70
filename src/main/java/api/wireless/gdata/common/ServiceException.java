package api.wireless.gdata.common;

import api.wireless.gdata.GDataException;

/**
 * The service refused a request: a failed login or an error status from the server.
 */
public class ServiceException extends GDataException {

    /**
     * Carries text only; wrapped causes are reduced to their message.
     */
    public ServiceException(String message) {
        super(message);
    }
}
