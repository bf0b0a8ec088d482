/*
 * Joins three device values with "|", hashes the UTF-8 bytes with SHA-256, and writes the 32-byte
 * digest as lower-case hex. The result is always 64 characters long.
 */
package com.milalor.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.pellaro.digitalcatalogue.UILApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The "deviceHash" sent with registration and verification requests: a SHA-256 hex digest of
 * this device's Android id, make and model. It is the same on every call on one device (and
 * for one app signing key), and reveals none of the values it is made from.
 */
public class GenerateUniqueCode {

    public static String generate() throws NoSuchAlgorithmException {
        Context context = UILApplication.getAppContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // If any value is null, string concatenation writes it as "null", so the hash is still
        // computed.
        String source = androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL;

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(source.getBytes(java.nio.charset.Charset.forName("UTF-8")));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // %02x keeps the leading zero of each byte, so 0x0a gives "0a". Negative bytes print
            // as their unsigned value, so -1 gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
