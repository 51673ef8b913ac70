/*
 * Tells whether a string is null or has no characters.
 */
package api.wireless.gdata.common.util.text;

public class TextUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
