// Stands in for Google Play services' com.google.android.gms.common.ConnectionResult (not served by any
// registry): the outcome of connecting to Play services.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
