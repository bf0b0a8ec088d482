/*
 * Checks forgot-password against the stub server's user state. Invalid numbers get a toast and the
 * dialog stays open. A known number sets that user to PwdReset with a new password. Logging in
 * with that password opens a change-password dialog rather than a new activity. The server
 * outlives the test, so its live JsonObject for the user is read directly and restored in finally.
 */
package com.pellaro.account;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pellaro.StandIn;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.mmc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password from the Login screen, then the temporary password leads to the password change. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Before
    public void setUp() throws Exception {
        Account.pastSplash();
    }

    /**
     * Types the number, presses submit and waits until the progress dialog is gone.
     */
    private static void submit(Dialog dialog, String mobile) {
        ((EditText) dialog.findViewById(R.id.buyerfpMobile)).setText(mobile);
        dialog.findViewById(R.id.submit).performClick();
        Account.settleWhileBusy();
    }

    @Test
    public void forgotPasswordResetsItOnTheServer() throws Exception {
        // The live object the server keeps, so changes the server makes show up here, and changes
        // made here reach the server.
        JsonObject user = StandIn.server().state().user("9800000009");
        try {
            Login login = Account.openLogin();
            login.findViewById(R.id.forgotPwd).performClick();
            StandIn.settle(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            // A number that is too short and an unknown number both get the same toast.
            submit(dialog, "98000");
            assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
            submit(dialog, "9899999999");
            assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());

            submit(dialog, "9800000009");
            assertEquals("An OTP has been sent to your Mobile Number, Kindly Login with the new password",
                    ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
            assertEquals("PwdReset", user.get("userStatus").getAsString());
            String temporary = user.get("password").getAsString();
            assertNotEquals("cust123", temporary);

            // The old password no longer works; the temporary one asks for a new password.
            Account.signIn(login, "9800000009", "cust123");
            assertTrue(Account.texts(login).contains("Invalid ID / Password!"));
            Account.signIn(login, "9800000009", temporary);
            // No activity is started: the new password must be set first.
            assertNull(shadowOf(Account.app()).getNextStartedActivity());
            Dialog change = ShadowDialog.getLatestDialog();
            assertNotSame(dialog, change);
            assertTrue(change.isShowing());
            assertTrue(change.findViewById(R.id.newpwd).isShown());
        } finally {
            // Restored whatever the outcome, so later tests can still sign in as this user with
            // the usual password.
            user.addProperty("password", "cust123");
            user.addProperty("userStatus", "Active");
        }
    }
}
