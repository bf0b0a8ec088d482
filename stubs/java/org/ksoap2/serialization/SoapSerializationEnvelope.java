// Stands in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (not served by any
// registry): writes a SoapObject request as SOAP-encoded XML and reads a reply Body back into
// SoapObject/SoapPrimitive trees.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes and reads SOAP-encoded bodies with no options; the library's public fields such as dotNet
 * and implicitTypes, which change how elements are written, have no counterpart here.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    private Object bodyOut;
    /** Marshals by "namespace name" of the xsi:type they read. */
    private final HashMap<String, Marshal> readers = new HashMap<String, Marshal>();
    /** {namespace, name, marshal} by the Java class they write. */
    private final HashMap<Class<?>, Object[]> writers = new HashMap<Class<?>, Object[]>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The SoapObject written as the Body element. */
    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Makes values of clazz be written, and elements typed namespace:name be read, by marshal. */
    public void addMapping(String namespace, String name, Class<?> clazz, Marshal marshal) {
        readers.put(namespace + " " + name, marshal);
        writers.put(clazz, new Object[] {namespace, name, marshal});
    }

    // ------------------------------------------------------------------ writing

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        writer.startTag(body.namespace, body.name);
        writer.attribute(null, "id", "o0");
        writer.attribute(enc, "root", "1");
        writeProperties(writer, body);
        writer.endTag(body.namespace, body.name);
    }

    /**
     * One element per property, in order. Strings, ints, longs and booleans get their xsd type,
     * other classes need a registered Marshal; nested SoapObjects carry their children.
     */
    private void writeProperties(XmlSerializer writer, SoapObject object) throws IOException {
        for (PropertyInfo property : object.properties) {
            Object value = property.value;
            writer.startTag(property.namespace, property.name);
            if (value == null) {
                writer.attribute(xsi, "null", "true");
            } else if (value instanceof SoapObject) {
                SoapObject child = (SoapObject) value;
                if (child.namespace != null) {
                    writeType(writer, child.namespace, child.name);
                }
                writeProperties(writer, child);
            } else if (value instanceof SoapPrimitive) {
                SoapPrimitive primitive = (SoapPrimitive) value;
                if (primitive.namespace != null) {
                    writeType(writer, primitive.namespace, primitive.name);
                }
                writer.text(primitive.value);
            } else if (value instanceof String) {
                writeType(writer, xsd, "string");
                writer.text((String) value);
            } else if (value instanceof Integer) {
                writeType(writer, xsd, "int");
                writer.text(value.toString());
            } else if (value instanceof Long) {
                writeType(writer, xsd, "long");
                writer.text(value.toString());
            } else if (value instanceof Boolean) {
                writeType(writer, xsd, "boolean");
                writer.text(value.toString());
            } else {
                Object[] mapping = writers.get(value.getClass());
                if (mapping == null) {
                    throw new RuntimeException("Cannot serialize: " + value);
                }
                writeType(writer, (String) mapping[0], (String) mapping[1]);
                ((Marshal) mapping[2]).writeInstance(writer, value);
            }
            writer.endTag(property.namespace, property.name);
        }
    }

    private void writeType(XmlSerializer writer, String namespace, String name) throws IOException {
        writer.attribute(xsi, "type", writer.getPrefix(namespace, true) + ":" + name);
    }

    // ------------------------------------------------------------------ reading

    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        // References between Body elements are not followed. The library resolves href="#id" to
        // the matching multiRef sibling, while here an element holding only an href reads as an
        // empty SoapObject, and parse skips the siblings.
        return read(parser, true);
    }

    /**
     * Reads the element the parser is on, through its end tag. i:null="true" gives null; a type
     * with a registered Marshal is read by it; an element with child elements gives a SoapObject
     * of them (text beside them is dropped); a typed or non-empty text-only element gives a
     * SoapPrimitive; an untyped empty element gives an empty SoapObject. The Body element's
     * SoapObject is named after the element, nested ones after their type ("anyType" if none).
     */
    private Object read(XmlPullParser parser, boolean bodyElement) throws IOException, XmlPullParserException {
        String nullValue = parser.getAttributeValue(xsi, "null");
        if ("true".equals(nullValue) || "1".equals(nullValue)) {
            skip(parser);
            return null;
        }
        String typeNamespace = null;
        String typeName = null;
        String type = parser.getAttributeValue(xsi, "type");
        if (type != null) {
            int colon = type.indexOf(':');
            typeName = type.substring(colon + 1);
            typeNamespace = parser.getNamespace(colon < 0 ? "" : type.substring(0, colon));
            Marshal marshal = readers.get(typeNamespace + " " + typeName);
            if (marshal != null) {
                PropertyInfo expected = new PropertyInfo();
                expected.name = parser.getName();
                expected.namespace = emptyToNull(parser.getNamespace());
                return marshal.readInstance(parser, typeNamespace, typeName, expected);
            }
        }
        String objectNamespace = bodyElement ? parser.getNamespace() : typeName != null ? typeNamespace : xsd;
        String objectName = bodyElement ? parser.getName() : typeName != null ? typeName : "anyType";

        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(objectNamespace, objectName);
                }
                String childNamespace = emptyToNull(parser.getNamespace());
                String childName = parser.getName();
                object.add(childNamespace, childName, read(parser, false));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                break;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
        if (object != null) {
            return object;
        }
        if (text.length() > 0 || type != null) {
            return new SoapPrimitive(typeNamespace, typeName, text.toString());
        }
        return new SoapObject(objectNamespace, objectName);
    }

    private static String emptyToNull(String namespace) {
        return namespace == null || namespace.length() == 0 ? null : namespace;
    }
}
