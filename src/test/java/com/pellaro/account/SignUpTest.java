/*
 * Robolectric tests of CustomerDetails, the screen that Login opens for a new user and the drawer
 * opens for the profile. After each tap and settleWhileBusy, the tests check two things: the
 * form's visible texts and layouts, and the user and verification-code records held by StandIn's
 * server. ClientConfig.loginVerifyCode chooses between signing up with a verification code and
 * signing up to wait for approval. tearDown turns the flag off after every test, and tests that
 * change a seeded user put its values back in finally.
 */
package com.pellaro.account;

import android.support.design.widget.NavigationView;
import android.view.View;

import com.google.gson.JsonObject;
import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.CustomerDetails;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.mmc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up (with and without the verification code), verifying a pending account, editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() throws Exception {
        Account.pastSplash();
    }

    @After
    public void tearDown() {
        // loginVerifyCode is static; the tests that switch it on rely on this to leave it off for
        // the next test.
        ClientConfig.loginVerifyCode = false;
    }

    /**
     * Tapping New user sets AppProperty.clickedOn to create; the returned CustomerDetails is the
     * screen Account.open builds after that tap.
     */
    private static CustomerDetails openSignUp() {
        Login login = Account.openLogin();
        login.findViewById(R.id.newUser).performClick();
        assertEquals("create", AppProperty.clickedOn);
        return Account.open(CustomerDetails.class);
    }

    @Test
    public void signUpWithVerificationCodeThenLogsIn() throws Exception {
        ClientConfig.loginVerifyCode = true;
        CustomerDetails form = openSignUp();
        assertEquals(form.getString(R.string.cd_title_sign_up), form.getTitle().toString());
        Account.type(form, R.id.et_name, "Asha Verma");
        // This five-digit mobile number is refused with Invalid Mobile Number before any code is
        // issued.
        Account.type(form, R.id.et_mobile, "98111");
        Account.type(form, R.id.et_password, "asha123");
        form.findViewById(R.id.btn_submit).performClick();
        Account.settleWhileBusy();
        assertTrue(Account.texts(form).contains("Invalid Mobile Number"));

        Account.type(form, R.id.et_mobile, "9811100010");
        form.findViewById(R.id.btn_submit).performClick();
        Account.settleWhileBusy();
        // With a valid number and loginVerifyCode on, the form layout is hidden and the code
        // layout shown; the server has issued a code but has not created the user yet.
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_verify).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.layout_form).getVisibility());
        String code = StandIn.server().state().verificationCode("9811100010");
        assertNotNull(code);
        assertNull(StandIn.server().state().user("9811100010"));

        // Appending a digit makes the code wrong, so the user is still not created.
        Account.type(form, R.id.et_vcode, code + "1");
        form.findViewById(R.id.btn_verify).performClick();
        Account.settleWhileBusy();
        assertTrue(Account.texts(form).contains("Invalid Verification Code"));
        assertNull(StandIn.server().state().user("9811100010"));

        Account.type(form, R.id.et_vcode, code);
        form.findViewById(R.id.btn_verify).performClick();
        Account.settleWhileBusy();
        // The right code creates the user as Active with the typed name, and closes the form.
        JsonObject user = StandIn.server().state().user("9811100010");
        assertEquals("Active", user.get("userStatus").getAsString());
        assertEquals("Asha Verma", user.get("displayName").getAsString());
        assertTrue(form.isFinishing());

        // Back on Login, the new account logs in with the login it kept.
        Account.open(Login.class);
        Account.open(MainActivity.class);
        assertEquals(user.get("userId").getAsInt(), AppProperty.buyerUserID);
        assertEquals("Asha Verma", MainActivity.tvName.getText().toString());
    }

    @Test
    public void signUpWithoutCodeWaitsForApproval() throws Exception {
        // Without loginVerifyCode the account is stored as Inactive, together with the referral
        // number typed in et_mobile_ref.
        CustomerDetails form = openSignUp();
        Account.type(form, R.id.et_name, "Vikram Rao");
        Account.type(form, R.id.et_mobile, "9811100011");
        Account.type(form, R.id.et_password, "vik123");
        Account.type(form, R.id.et_mobile_ref, "9800000002");
        form.findViewById(R.id.btn_submit).performClick();
        Account.settleWhileBusy();
        JsonObject user = StandIn.server().state().user("9811100011");
        assertEquals("Inactive", user.get("userStatus").getAsString());
        assertEquals("9800000002", user.get("referralNumber").getAsString());

        // Login reopens and tries the new login by itself; the account is not approved yet, so it
        // shows the pending message and starts nothing.
        Login login = Account.open(Login.class);
        assertNull(shadowOf(Account.app()).getNextStartedActivity());
        assertTrue(Account.texts(login).toString(), Account.texts(login).contains(
                "Thank you for registering with us! Your approval is pending with the admin and will be confirmed shortly"));
    }

    @Test
    public void pendingAccountIsVerifiedWithAResentCode() throws Exception {
        // With loginVerifyCode on, an Inactive account's login opens CustomerDetails at the code
        // step instead of showing the pending message.
        ClientConfig.loginVerifyCode = true;
        JsonObject pending = StandIn.server().state().user("9800000007");
        try {
            Login login = Account.openLogin();
            Account.signIn(login, "9800000007", "pending123");
            CustomerDetails verify = Account.open(CustomerDetails.class);
            assertEquals(View.VISIBLE, verify.findViewById(R.id.layout_verify).getVisibility());

            // Resend makes the server issue a fresh code for this login, which the test reads from
            // the server state.
            verify.findViewById(R.id.btn_resend).performClick();
            Account.settleWhileBusy();
            String code = StandIn.server().state().verificationCode("9800000007");
            assertNotNull(code);
            Account.type(verify, R.id.et_vcode, code);
            verify.findViewById(R.id.btn_verify).performClick();
            Account.settleWhileBusy();
            assertEquals("Active", pending.get("userStatus").getAsString());

            Account.open(Login.class);
            Account.next(MainActivity.class);
        } finally {
            // Puts the seeded user back to Inactive, so other tests still find it pending.
            pending.addProperty("userStatus", "Inactive");
        }
    }

    @Test
    public void profileIsEditedFromTheDrawer() throws Exception {
        JsonObject user = StandIn.server().state().user("9800000010");
        try {
            Login login = Account.openLogin();
            Account.signIn(login, "9800000010", "cust123");
            MainActivity main = Account.open(MainActivity.class);
            NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
            // profile_nav opens CustomerDetails with the profile title and the user's current name
            // and login ID filled in.
            main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.profile_nav));
            CustomerDetails profile = Account.open(CustomerDetails.class);
            assertEquals(profile.getString(R.string.cd_title_profile), profile.getTitle().toString());
            assertTrue(Account.texts(profile).contains("Kiran Retail"));
            assertTrue(Account.texts(profile).contains("9800000010"));

            Account.type(profile, R.id.et_name, "Kiran Retail Co");
            // Saving with only the name changed updates displayName on the server and
            // AppProperty.buyerName, leaves the password as it was, and closes the screen.
            profile.findViewById(R.id.btn_submit).performClick();
            Account.settleWhileBusy();
            assertEquals("Kiran Retail Co", user.get("displayName").getAsString());
            assertEquals("cust123", user.get("password").getAsString());
            assertEquals("Kiran Retail Co", AppProperty.buyerName);
            assertTrue(profile.isFinishing());
        } finally {
            user.addProperty("displayName", "Kiran Retail");
        }
    }
}
