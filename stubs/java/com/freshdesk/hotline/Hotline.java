// Stands in for the Hotline support-chat SDK's com.freshdesk.hotline.Hotline (not served by any registry).
// There is no chat service here: no push is recognised as a Hotline message.
package com.freshdesk.hotline;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class Hotline {

    private static Hotline instance;

    private Hotline() {
    }

    public static synchronized Hotline getInstance(Context context) {
        if (instance == null) {
            instance = new Hotline();
        }
        return instance;
    }

    /** Always false: no support-chat service sends pushes here. */
    public static boolean isHotlineNotification(RemoteMessage remoteMessage) {
        return false;
    }

    /** Nothing to hand the message to. */
    public void handleFcmMessage(RemoteMessage remoteMessage) {
    }
}
