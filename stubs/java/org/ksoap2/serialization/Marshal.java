// Stands in for ksoap2-android's org.ksoap2.serialization.Marshal (not served by any registry): reads
// and writes the values of one xsi:type that the envelope does not handle itself (e.g. xsd:double).
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface Marshal {

    /**
     * Called with the parser on the start tag of an element whose xsi:type is the registered
     * namespace and name; must leave the parser on that element's end tag (parser.nextText() does).
     * expected holds the element's name.
     */
    Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException;

    /** Writes the content (text) of the element for instance; the envelope writes the tags and type. */
    void writeInstance(XmlSerializer writer, Object instance) throws IOException;

    /** Registers this marshal with envelope.addMapping(namespace, name, class, this). */
    void register(SoapSerializationEnvelope envelope);
}
