/*
 * Sends one debug-level log line per call, under a single fixed tag.
 */
package com.milalor.util;

import android.util.Log;

import com.pellaro.digitalcatalogue.BuildConfig;

/**
 * Debug trace of the web service and cart code. It logs only in debug builds, so release builds
 * print nothing.
 */
public class DisplayDebugMessage {

    private static final String TAG = "DigitalCatalogue";

    public static void show(String msg) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null msg into the text "null", so a null message is still
            // logged.
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
