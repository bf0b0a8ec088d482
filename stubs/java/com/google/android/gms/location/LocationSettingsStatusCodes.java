// Stands in for Google Play services' com.google.android.gms.location.LocationSettingsStatusCodes (not
// served by any registry): status codes of a LocationSettingsResult.
package com.google.android.gms.location;

public class LocationSettingsStatusCodes {

    /** The settings do not meet the request; Status.startResolutionForResult lets the user change them. */
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
