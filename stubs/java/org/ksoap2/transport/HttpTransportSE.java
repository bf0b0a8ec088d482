// Stands in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (not served by any registry): POSTs
// a SOAP 1.1 envelope over HttpURLConnection and parses the reply into the envelope's bodyIn.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {

    private final String url;
    private final int timeout;

    /** When true, call() keeps the raw reply text in responseDump. */
    public boolean debug;
    /** The raw reply of the last call, kept only when debug is on. */
    public String responseDump;

    /** Connect and read timeout of 20 seconds. */
    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    /** timeout is the connect and read timeout in milliseconds. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        call(soapAction, envelope, null);
    }

    /**
     * POSTs the envelope to the URL with SOAPAction, Content-Type text/xml and the given headers,
     * then parses the reply into envelope.bodyIn. A SOAP Fault ends up in bodyIn as a SoapFault
     * (also when it comes with an error status). Any status other than 200/202 without a Fault in
     * an XML reply is an IOException; a 200 reply that is not a SOAP 1.1 envelope is an
     * XmlPullParserException.
     */
    public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(request, "UTF-8");
        envelope.write(serializer);
        serializer.flush();
        byte[] requestData = request.toByteArray();

        responseDump = null;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // soapAction goes out unchanged, even when null, and SOAPAction with text/xml is sent
            // for every envelope version; ksoap2 sends an empty quoted action for null and, for
            // SOAP 1.2 envelopes, omits SOAPAction and uses application/soap+xml.
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            if (headers != null) {
                for (HeaderProperty header : headers) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            connection.setFixedLengthStreamingMode(requestData.length);
            OutputStream out = connection.getOutputStream();
            out.write(requestData);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);
            if (debug) {
                // Only the reply is kept here; ksoap2 also keeps the request text in requestDump
                // when debug is on.
                responseDump = new String(reply, "UTF-8");
            }
            boolean success = status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_ACCEPTED;
            String contentType = connection.getContentType();
            boolean xml = reply.length > 0 && contentType != null && contentType.contains("xml");
            if (!success && !xml) {
                // A plain IOException here; ksoap2 throws HttpResponseException, an IOException
                // subclass that also carries the status code.
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            if (status == HttpURLConnection.HTTP_ACCEPTED && reply.length == 0) {
                envelope.bodyIn = null;
                return;
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(reply), null);
            try {
                envelope.parse(parser);
            } catch (XmlPullParserException e) {
                if (success) {
                    throw e;
                }
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            if (!success && !(envelope.bodyIn instanceof SoapFault)) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            data.write(buffer, 0, count);
        }
        in.close();
        return data.toByteArray();
    }
}
