/*
 * Checks MyFirebaseMessagingService.onNewToken. Before login, the token is kept in shared
 * preferences under "gcmkey" and not on the server's user. Login uploads the stored token. A later
 * token replaces the server value and both preference keys, "gcmkey" and PROPERTY_REG_ID.
 */
package com.pellaro.push;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pellaro.push.PushSteps.app;
import static com.pellaro.push.PushSteps.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Register for push: the push host hands the service a new token. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    @Before
    public void setUp() throws Exception {
        PushSteps.setUp();
    }

    @Test
    public void newTokenIsStoredAndRegisteredForTheLoggedInUser() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Before anyone logs in the token is kept on the device only.
        service.onNewToken("token-before-login");
        assertEquals("token-before-login", prefs("gcmkey"));
        assertNotEquals("token-before-login", gcmKey());

        login("9800000002", "cust123");
        assertEquals("token-before-login", gcmKey());

        service.onNewToken("token-rotated");
        assertEquals("token-rotated", gcmKey());
        assertEquals("token-rotated", prefs("gcmkey"));
        assertEquals("token-rotated", prefs(MyFirebaseMessagingService.PROPERTY_REG_ID));
    }

    private static String gcmKey() {
        JsonObject user = StandIn.server().state().user("9800000002");
        // A user with no gcmKey yields "", so the check before login holds when the server has no
        // key for the user.
        return user.has("gcmKey") ? user.get("gcmKey").getAsString() : "";
    }

    private static String prefs(String key) {
        // A missing key yields "".
        return app().getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE).getString(key, "");
    }
}
