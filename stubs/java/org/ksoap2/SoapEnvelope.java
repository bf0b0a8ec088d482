// Stands in for ksoap2-android's org.ksoap2.SoapEnvelope (not served by any registry): the SOAP 1.1
// envelope frame (Envelope/Header/Body) around a body that the serialization envelope writes and reads.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Frames SOAP 1.1 messages only: the namespace fields are fixed and final whatever version is
 * passed. The library's SoapEnvelope also has VER10 and VER12 and picks its namespaces from the
 * version.
 */
public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    /** XML Schema namespace; the "d" prefix of written type attributes. */
    public final String xsd = "http://www.w3.org/2001/XMLSchema";
    /** XML Schema instance namespace; the "i" prefix of type and null attributes. */
    protected final String xsi = "http://www.w3.org/2001/XMLSchema-instance";
    /** SOAP 1.1 encoding namespace; the "c" prefix. */
    protected final String enc = "http://schemas.xmlsoap.org/soap/encoding/";
    /** SOAP 1.1 envelope namespace; the "v" prefix. */
    protected final String env = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * The first element of the parsed Body: a SoapObject tree, or a SoapFault when the Body holds a
     * Fault. Null when the Body is empty.
     */
    public Object bodyIn;

    protected final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /**
     * Reads a whole envelope from a namespace-aware parser that has not been advanced yet. The
     * envelope must use the SOAP 1.1 namespace; anything else is an XmlPullParserException.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, env, "Envelope");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && env.equals(parser.getNamespace())
                && "Header".equals(parser.getName())) {
            // The Header is skipped unread, and write always sends an empty one. The library keeps
            // incoming header elements in headerIn and writes headerOut, neither of which exists
            // here.
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, env, "Body");
        bodyIn = null;
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            if (env.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
                SoapFault fault = new SoapFault();
                fault.parse(parser);
                bodyIn = fault;
            } else {
                bodyIn = parseBody(parser);
            }
            // Only the first Body element is kept.
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                skip(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, env, "Body");
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, env, "Envelope");
    }

    /**
     * Writes the envelope to a serializer whose output the caller has already set. No XML
     * declaration is written and the serializer is not flushed.
     */
    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        writer.setPrefix("c", enc);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    /** Reads the Body element the parser is on, through its end tag, and returns it. */
    protected abstract Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;

    /** Writes the content of the Body element. */
    protected abstract void writeBody(XmlSerializer writer) throws IOException;

    /** Moves the parser from a start tag to its matching end tag, skipping everything inside. */
    protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }

    /**
     * Returns all text inside the element the parser is on (text of nested elements included) and
     * leaves the parser on its end tag.
     */
    protected static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
        return text.toString();
    }
}
