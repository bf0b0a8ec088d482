/*
 * Every request goes through the same two private helpers. open sets the timeouts and turns
 * caching off, and readBody checks the status and gathers the text. The map form of sendPost
 * builds an encoded body and passes it to the string form, so both POSTs share one code path. Each
 * public method disconnects in finally, whether it returns or throws.
 */
package com.milalor.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP calls to the REST endpoints. Each returns the reply body as text; an HTTP error or
 * a network failure is thrown as IOException, which every caller catches.
 */
public class HttpConnector {

    private static final String CHARSET = "UTF-8";
    private static final int CONNECT_TIMEOUT = 30000;
    private static final int READ_TIMEOUT = 60000;

    /**
     * Posts a form body that is already in "a=b&c=d" form. It is sent as given: encoding the
     * values is up to the caller.
     */
    public String sendPost(String url, String formBody) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            // A null body is sent as an empty POST with Content-Length 0.
            byte[] body = (formBody == null ? "" : formBody).getBytes(CHARSET);
            // A fixed length sends a Content-Length header and streams the bytes without buffering
            // the whole request. The body length must match this figure exactly.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
                out.flush();
            } finally {
                out.close();
            }
            return readBody(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Posts the map as a form body. Keys and values (String.valueOf of each) are URL-encoded.
     */
    public String sendPost(String url, Map<?, ?> params) throws IOException {
        // Example: {"q":"a b","n":1} becomes "q=a+b&n=1". URLEncoder writes a space as "+". Pairs
        // follow the map's iteration order, and a null value is sent as "null".
        StringBuilder formBody = new StringBuilder();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (formBody.length() > 0) {
                    formBody.append('&');
                }
                formBody.append(URLEncoder.encode(String.valueOf(entry.getKey()), CHARSET))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
            }
        }
        return sendPost(url, formBody.toString());
    }

    /**
     * GETs the url, which already carries its query string.
     */
    public String sendGet(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestMethod("GET");
            return readBody(connection);
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        // Caching is turned off so that every call reaches the server.
        connection.setUseCaches(false);
        return connection;
    }

    private String readBody(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        // Any status outside 200 to 299 throws, for example 404 or a redirect that was not
        // followed. The body of the error reply is not read.
        if (status < 200 || status >= 300) {
            throw new IOException("HTTP " + status + " from " + connection.getURL());
        }
        StringBuilder response = new StringBuilder();
        // The body is always decoded as UTF-8, whatever charset the reply declares.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), CHARSET));
        try {
            String line;
            // readLine strips line endings, and lines are joined with '\n'. So "a\r\nb\n" comes
            // back as "a\nb", without the trailing newline.
            while ((line = reader.readLine()) != null) {
                if (response.length() > 0) {
                    response.append('\n');
                }
                response.append(line);
            }
        } finally {
            reader.close();
        }
        return response.toString();
    }
}
