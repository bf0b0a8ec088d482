// Stands in for Google Play services' com.google.android.gms.location.LocationSettingsResult (not served by
// any registry): whether the device's location settings meet a LocationSettingsRequest.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public class LocationSettingsResult {

    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
