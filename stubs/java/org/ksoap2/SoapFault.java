// Stands in for ksoap2-android's org.ksoap2.SoapFault (not served by any registry): a SOAP 1.1 Fault
// read from a reply Body. The envelope puts it in bodyIn instead of throwing it.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {

    public String faultstring;
    /**
     * This field is package-private here, and there is no faultactor or detail; in the library all
     * four are public fields.
     */
    String faultcode;

    SoapFault() {
    }

    /** Reads the Fault element the parser is on, through its end tag. */
    void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            String text = SoapEnvelope.readText(parser);
            if ("faultcode".equals(name)) {
                faultcode = text;
            } else if ("faultstring".equals(name)) {
                faultstring = text;
            }
        }
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
