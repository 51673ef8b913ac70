package api.wireless.gdata.serializer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an entry as the body of a request.
 */
public interface GDataSerializer {

    String getContentType();

    /**
     * The caller closes out after this returns.
     */
    void serialize(OutputStream out) throws IOException;
}
