/*
 * Supplies XML pull parsers and serializers from Android's Xml utility, asking it for a new
 * instance on each call instead of keeping one.
 */
package api.wireless.gdata.client;

import android.util.Xml;

import api.wireless.gdata.parser.xml.XmlParserFactory;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class DefaultXmlFactory
        implements XmlParserFactory {
    @Override
    public XmlPullParser createParser() {
        return Xml.newPullParser();
    }

    @Override
    public XmlSerializer createSerializer() {
        return Xml.newSerializer();
    }
}
