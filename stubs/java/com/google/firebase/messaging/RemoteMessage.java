// Stands in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage (not served by any
// registry): one push message and its data payload.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    /** A message with this data payload (copied). */
    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<String, String>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
