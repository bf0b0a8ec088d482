/*
 * Strips a leading "en" language code from NFC record text, then accepts the rest only if it
 * parses as a JSON object. Any other text ends in GeneralSecurityException.
 */
package com.milalor.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.security.GeneralSecurityException;

/**
 * Turns the text of a product NFC tag into the product JSON ({"name", "pid", "cid"}) that the
 * invoice screens map onto their NFCDataBean.
 * <p>
 * The callers hand over the record text starting at its "en" language code. A tag that carries
 * the JSON as plain text is returned as it is. Tags written in an encoded form cannot be read
 * by this build, because the tag format is not part of this code: those throw, and the callers
 * skip the record.
 */
public class CryptUtil {

    private static final String LANGUAGE_CODE = "en";

    public static String decode(String payload) throws GeneralSecurityException {
        // Example: "en{\"pid\":\"7\"}" becomes "{\"pid\":\"7\"}". Text without the prefix is
        // checked whole. payload must not be null, since startsWith is called on it.
        String text = payload.startsWith(LANGUAGE_CODE) ? payload.substring(LANGUAGE_CODE.length()) : payload;
        text = text.trim();
        try {
            JsonElement element = JsonParser.parseString(text);
            // JSON that parses but is an array, string or number is rejected the same way as
            // unreadable text.
            if (element.isJsonObject()) {
                // The trimmed text is returned, not a re-serialised form, so the caller gets the
                // JSON exactly as written on the tag.
                return text;
            }
        } catch (JsonParseException e) {
            // not plain JSON: falls through to the error below
        }
        throw new GeneralSecurityException("NFC tag payload is not in a format this build can read");
    }
}
