/*
 * Opens an HTTP connection, checks for a 200 reply, and copies the body into target in 8 KB
 * chunks. Every failure is reported as false, and the connection is always disconnected in the
 * finally block.
 */
package com.milalor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a remote file (an invoice PDF) into a local file. Runs on a background thread.
 */
public class FileDownloader {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Streams fileUrl into target, replacing what it held. Returns true when the whole reply
     * was written, false on an HTTP error or any failure (nothing is thrown).
     */
    public static boolean downloadFile(String fileUrl, File target) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            // The limits are 30 s to connect and 60 s between reads. A stalled transfer throws and
            // ends in the catch, which returns false.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.connect();
            // Only 200 counts as success, so other 2xx replies, such as 206, also return false.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            // FileOutputStream truncates an existing target before writing.
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
