/*
 * Reads only the providers' cached last fixes and never asks for a new one, so it returns at once,
 * but the position may be old.
 */
package com.pellaro.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.google.gson.JsonObject;

/**
 * Location of the device for orders placed by tracked sellers.
 */
public class LocationUtils {

    /**
     * The most recent last-known fix of any enabled provider, as JSON with the keys "latitude"
     * and "longitude" (the shape of a LatLng). Returns "" when location permission is missing or
     * no provider has a fix.
     */
    public static String getLocationResult(Context context) {
        // Either fine or coarse permission is enough; it gives up only when both are denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return "";
        }
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers. E.g. a gps fix from 10:00 and a
            // network fix from 10:05 give the network fix, because the later getTime wins.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // If permission is revoked between the check and these calls, the loop ends here; a
            // fix found before that is still returned.
            e.printStackTrace();
        }
        if (best == null) {
            return "";
        }
        JsonObject latLng = new JsonObject();
        latLng.addProperty("latitude", best.getLatitude());
        latLng.addProperty("longitude", best.getLongitude());
        return latLng.toString();
    }
}
