/*
 * Builds a multipart/form-data POST on an HttpURLConnection. The constructor sets the headers and
 * opens the body stream. Each addFilePart writes a part header through the PrintWriter, then
 * copies the file's raw bytes straight onto the same OutputStream. finish writes the closing
 * boundary, closes the body, checks the status and reads the reply. Calls must come in that order,
 * with finish called once, and the writer must be flushed before raw bytes go out so the two
 * writers do not interleave.
 */
package com.milalor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A multipart/form-data POST: open it with the url, charset and extra headers, add the file
 * parts, then finish() sends the closing boundary and returns the reply lines.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartUtility(String requestURL, String charset, HashMap<String, String> headers) throws IOException {
        this.charset = charset;
        // Time-based, for example "===1000===". It is sent in Content-Type, before each part and,
        // with a trailing "--", at the end.
        boundary = "===" + System.currentTimeMillis() + "===";

        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Applied after Content-Type, so a "Content-Type" key in headers replaces the multipart
        // header.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                httpConn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // Opening the output stream starts the request, so every request property must be set
        // before this line.
        outputStream = httpConn.getOutputStream();
        // PrintWriter's autoflush acts only on println, printf and format, not on append, which is
        // why the part methods flush explicitly.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    /**
     * Adds the file under fieldName, with its own name as the file name.
     */
    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        // Guessed from the file name's extension; when no type is found, application/octet-stream
        // is sent.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: ").append(contentType).append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        // Pushes the header text into outputStream before the file bytes that are written to it
        // directly.
        writer.flush();

        InputStream inputStream = new FileInputStream(uploadFile);
        try {
            // Copies in 4096-byte chunks. The finally block closes the file even when a read or
            // write fails.
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }
        // The CRLF ends the part's data before the next boundary.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Ends the request and reads the reply. A status other than 200 is thrown as IOException.
     */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<String>();
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer also closes outputStream and ends the body; no part can be added
        // afterwards.
        writer.close();

        try {
            int status = httpConn.getResponseCode();
            // Any status other than 200, including other 2xx codes, is treated as a failure.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned non-OK status: " + status);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    response.add(line);
                }
            } finally {
                reader.close();
            }
        } finally {
            // Runs on success, on a non-200 status and on read errors alike.
            httpConn.disconnect();
        }
        return response;
    }
}
