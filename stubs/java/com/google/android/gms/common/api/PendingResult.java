// Stands in for Google Play services' com.google.android.gms.common.api.PendingResult (not served by any
// registry): a result that is handed to a callback on the main thread once it is ready.
package com.google.android.gms.common.api;

public abstract class PendingResult<R> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
