// Stands in for Google Maps' com.google.android.gms.maps.model.LatLng (not served by any registry): a
// latitude/longitude pair in degrees.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Stored as given, whereas the real LatLng clamps latitude to [-90, 90] and wraps
        // longitude into [-180, 180).
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
