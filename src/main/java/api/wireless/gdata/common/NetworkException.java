package api.wireless.gdata.common;

/**
 * A request could not be built or carried out at the network layer.
 */
public class NetworkException extends Exception {

    /**
     * The transport throws this for any status outside 2xx, with "HTTP <code>" as the message.
     */
    public NetworkException(String message) {
        super(message);
    }
}
