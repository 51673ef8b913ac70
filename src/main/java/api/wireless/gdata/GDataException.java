/*
 * Checked exception that stores its own cause instead of using the superclass chain, and adds that
 * cause to toString.
 */
package api.wireless.gdata;

public class GDataException
        extends Exception {
    private final Throwable cause;

    public GDataException() {
        this.cause = null;
    }

    public GDataException(String message) {
        super(message);
        this.cause = null;
    }

    public GDataException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    public GDataException(Throwable cause) {
        // Uses an empty message, so the text comes only from the cause.
        this("", cause);
    }

    public Throwable getCause() {
        return this.cause;
    }

    public String toString() {
        String str2 = String.valueOf(super.toString());
        // A cause adds a space and its own toString after the base text; no cause adds nothing.
        String str1 = this.cause != null ? " " + this.cause.toString() : "";
        return str2 + str1;
    }
}
