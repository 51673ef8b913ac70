package api.wireless.gdata.parser.xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Makes the XML parsers and serializers that feeds are read and written with.
 */
public interface XmlParserFactory {

    /**
     * Called once per stream read; each parser serves a single input.
     */
    XmlPullParser createParser();

    XmlSerializer createSerializer();
}
