// Stands in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (not served by
// any registry). The stand-ins in this build are always there, so they are always reported available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS without looking at the device, unlike the real method.
        return ConnectionResult.SUCCESS;
    }

    /** A dialog telling the user that Google Play services are not usable (errorCode). */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
