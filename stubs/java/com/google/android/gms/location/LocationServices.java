// Stands in for Google Play services' com.google.android.gms.location.LocationServices (not served by any
// registry). The fused location API is served from Android's LocationManager: the last known fix first,
// then the updates of the enabled GPS and network providers. The settings API checks those providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {

    /** Status code of settings that meet the request. */
    private static final int SUCCESS = 0;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /** The location API, for GoogleApiClient.Builder.addApi. */
    public static final Object API = new Object();

    public static final FusedLocation FusedLocationApi = new FusedLocation();

    public static final Settings SettingsApi = new Settings();

    private LocationServices() {
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static class FusedLocation {
        private final Map<LocationListener, android.location.LocationListener> registered =
                new HashMap<LocationListener, android.location.LocationListener>();

        private FusedLocation() {
        }

        /**
         * Sends listener the newest last known fix (if any) and then every fix of the enabled GPS
         * and network providers, on the main thread, until removeLocationUpdates. Needs the
         * location permission, like the real API.
         */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                final LocationListener listener) {
            // Returns nothing, whereas the real method returns a PendingResult<Status>;
            // removeLocationUpdates differs the same way.
            LocationManager manager = locationManager(client);
            removeLocationUpdates(client, listener);
            android.location.LocationListener forward = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            registered.put(listener, forward);
            Location newest = null;
            for (String provider : PROVIDERS) {
                if (!manager.getAllProviders().contains(provider) || !manager.isProviderEnabled(provider)) {
                    continue;
                }
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
                // Only request.interval reaches LocationManager, with no minimum distance;
                // fastestInterval and priority are ignored, unlike the real fused provider, which
                // honours them.
                manager.requestLocationUpdates(provider, request.interval, 0f, forward, Looper.getMainLooper());
            }
            if (newest != null) {
                final Location fix = newest;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (registered.containsKey(listener)) {
                            listener.onLocationChanged(fix);
                        }
                    }
                });
            }
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forward = registered.remove(listener);
            if (forward != null) {
                locationManager(client).removeUpdates(forward);
            }
        }
    }

    public static class Settings {
        private Settings() {
        }

        /**
         * SUCCESS when an enabled provider can serve every request (a high-accuracy request needs
         * GPS), else RESOLUTION_REQUIRED. The callback runs on the main thread.
         */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                LocationSettingsRequest request) {
            LocationManager manager = locationManager(client);
            boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean met = true;
            for (LocationRequest wanted : request.requests) {
                if (wanted.priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? !gps : !(gps || network)) {
                    met = false;
                }
            }
            final LocationSettingsResult result = new LocationSettingsResult(
                    new Status(met ? SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED));
            return new PendingResult<LocationSettingsResult>() {
                @Override
                public void setResultCallback(final ResultCallback<? super LocationSettingsResult> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            };
        }
    }
}
