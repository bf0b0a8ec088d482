/*
 * Part of the stand-in for the merchant's catalogue and order servers (see StubServer).
 * Reads the SOAP 1.1 requests the app's ksoap2 calls send and writes the JAX-WS style replies
 * its parsers read. Requests are parsed with the JDK's own DOM parser; element names are matched
 * by local name, never by namespace. Replies are written as plain text: no pretty printing, no
 * xsi:type and no xsi:nil, and an empty value is written as an empty element.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Xml {

    static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String DEFAULT_NS = "http://webservices.digitalcatalog.pellaro.com/";

    private Xml() {
    }

    /** One element of a request: its local name, its text, and its child elements in order. */
    static final class El {
        final String name;
        String text = "";
        boolean nil;
        String namespace;
        final List<El> children = new ArrayList<>();

        El(String name) {
            this.name = name;
        }

        boolean hasChildren() {
            return !children.isEmpty();
        }

        /** First child with this name, or null. */
        El child(String n) {
            for (El c : children)
                if (c.name.equals(n))
                    return c;
            return null;
        }

        /** Last child with this name, or null (a repeated name takes its last value). */
        El last(String n) {
            El found = null;
            for (El c : children)
                if (c.name.equals(n))
                    found = c;
            return found;
        }

        List<El> all(String n) {
            List<El> out = new ArrayList<>();
            for (El c : children)
                if (c.name.equals(n))
                    out.add(c);
            return out;
        }

        boolean has(String n) {
            El c = last(n);
            return c != null && !c.nil;
        }

        /** Text of the last child with this name; "" when it is absent or null. */
        String str(String n) {
            El c = last(n);
            return c == null || c.nil ? "" : c.text.trim();
        }

        int num(String n, int def) {
            String s = str(n);
            if (s.isEmpty())
                return def;
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long lng(String n, long def) {
            String s = str(n);
            if (s.isEmpty())
                return def;
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(s);
                } catch (NumberFormatException e2) {
                    return def;
                }
            }
        }

        double dbl(String n, double def) {
            String s = str(n);
            if (s.isEmpty())
                return def;
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean bool(String n) {
            return str(n).equalsIgnoreCase("true");
        }

        /** First child that has child elements of its own (a nested SoapObject), or null. */
        El firstObject() {
            for (El c : children)
                if (c.hasChildren())
                    return c;
            return null;
        }
    }

    /** Parses a SOAP request and returns the first element inside Body (the operation). */
    static El parseOperation(byte[] body) throws Exception {
        Document doc;
        try {
            doc = builder(true).parse(new ByteArrayInputStream(body));
        } catch (Exception namespaceTrouble) {
            // A serializer that writes odd prefix declarations is still read, by names alone.
            doc = builder(false).parse(new ByteArrayInputStream(body));
        }
        Element root = doc.getDocumentElement();
        Element bodyEl = null;
        for (Element e : elements(root))
            if (local(e).equals("Body"))
                bodyEl = e;
        if (bodyEl == null)
            throw new IllegalArgumentException("no SOAP Body");
        List<Element> inBody = elements(bodyEl);
        if (inBody.isEmpty())
            throw new IllegalArgumentException("empty SOAP Body");
        Map<String, Element> ids = new HashMap<>();
        collectIds(bodyEl, ids);
        return convert(inBody.get(0), ids, 0);
    }

    private static DocumentBuilder builder(boolean namespaces) throws Exception {
        // The JDK's built-in parser, chosen directly so no other provider on the class path is used.
        DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
        f.setNamespaceAware(namespaces);
        f.setExpandEntityReferences(false);
        try {
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignored) {
        }
        DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler()); // no printing; fatal errors still throw
        return b;
    }

    private static List<Element> elements(Element parent) {
        List<Element> out = new ArrayList<>();
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
                out.add((Element) nl.item(i));
        return out;
    }

    private static String local(Node n) {
        String l = n.getLocalName();
        if (l == null) {
            l = n.getNodeName();
            int c = l.indexOf(':');
            if (c >= 0)
                l = l.substring(c + 1);
        }
        return l;
    }

    private static String attr(Element e, String localName) {
        NamedNodeMap at = e.getAttributes();
        for (int i = 0; i < at.getLength(); i++) {
            Node a = at.item(i);
            if (local(a).equals(localName))
                return a.getNodeValue();
        }
        return null;
    }

    private static void collectIds(Element e, Map<String, Element> ids) {
        String id = attr(e, "id");
        if (id != null)
            ids.put(id, e);
        for (Element c : elements(e))
            collectIds(c, ids);
    }

    private static El convert(Element e, Map<String, Element> ids, int depth) {
        El out = new El(local(e));
        out.namespace = e.getNamespaceURI();
        String href = attr(e, "href");
        Element src = e;
        if (href != null && href.startsWith("#") && ids.containsKey(href.substring(1)) && depth < 20)
            src = ids.get(href.substring(1));
        String nil = attr(src, "null");
        if (nil == null)
            nil = attr(src, "nil");
        out.nil = "true".equalsIgnoreCase(nil) || "1".equals(nil);
        List<Element> kids = elements(src);
        if (kids.isEmpty()) {
            out.text = src.getTextContent() == null ? "" : src.getTextContent();
        } else {
            for (Element k : kids)
                out.children.add(convert(k, ids, depth + 1));
        }
        return out;
    }

    /** Builds a reply body. Values are escaped; null or "" gives an empty element. */
    static final class Out {
        final StringBuilder sb = new StringBuilder();

        Out open(String name) {
            sb.append('<').append(name).append('>');
            return this;
        }

        Out close(String name) {
            sb.append("</").append(name).append('>');
            return this;
        }

        Out leaf(String name, Object value) {
            String v = value == null ? "" : String.valueOf(value);
            if (v.isEmpty()) {
                sb.append('<').append(name).append("/>");
            } else {
                sb.append('<').append(name).append('>');
                escape(sb, v);
                sb.append("</").append(name).append('>');
            }
            return this;
        }

        /** A leaf written only when its value is non-empty. */
        Out opt(String name, Object value) {
            if (value != null && !String.valueOf(value).isEmpty())
                leaf(name, value);
            return this;
        }

        Out ret(Object value) {
            return leaf("return", value);
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }

    static void escape(StringBuilder sb, String v) {
        for (int i = 0; i < v.length(); i++) {
            char ch = v.charAt(i);
            switch (ch) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\r':
                    sb.append("&#13;");
                    break;
                default:
                    if (ch < 0x20 && ch != '\n' && ch != '\t')
                        continue;
                    sb.append(ch);
            }
        }
    }

    static String escape(String v) {
        StringBuilder sb = new StringBuilder();
        escape(sb, v == null ? "" : v);
        return sb.toString();
    }

    /** The complete reply envelope: {@code <S:Envelope><S:Body><ns2:OPResponse>content</...>}. */
    static String envelope(String op, String namespace, String content) {
        String ns = namespace == null || namespace.isEmpty() ? DEFAULT_NS : namespace;
        return "<?xml version='1.0' encoding='UTF-8'?>"
                + "<S:Envelope xmlns:S=\"" + SOAP_ENV + "\"><S:Body>"
                + "<ns2:" + op + "Response xmlns:ns2=\"" + escape(ns) + "\">"
                + content
                + "</ns2:" + op + "Response></S:Body></S:Envelope>";
    }

    /** A SOAP fault, used only for requests the server cannot read at all. */
    static String fault(String message) {
        return "<?xml version='1.0' encoding='UTF-8'?>"
                + "<S:Envelope xmlns:S=\"" + SOAP_ENV + "\"><S:Body><S:Fault>"
                + "<faultcode>S:Client</faultcode><faultstring>" + escape(message) + "</faultstring>"
                + "</S:Fault></S:Body></S:Envelope>";
    }
}
