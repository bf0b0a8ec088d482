/*
 * Robolectric tests that drive the Login screen through the Account helpers and check two things:
 * the app's static state in AppProperty and ClientConfig, and the user records that StandIn's
 * server holds. A test types an ID and password into Login, follows the started intent to
 * MainActivity, and then asks shown which fragment fills R.id.frame. Several tests change a server
 * user record or a ClientConfig flag and write the old value back in a finally block, so the value
 * is restored however the assertions end. The offline test needs an online login first, so that
 * DatabaseHelper holds the credentials and the synced catalogue.
 */
package com.pellaro.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pellaro.StandIn;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.fragment.DepartmentFragment;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.pellaro.mmc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in (good, refused, saved, offline), the forced password change, the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Every test begins from the state Account.pastSplash() sets up; the launch itself is covered
     * in StartPathTest, which uses Account.freshStart instead.
     */
    @Before
    public void setUp() throws Exception {
        Account.pastSplash();
    }

    /**
     * Runs pending fragment transactions first, because findFragmentById does not see a committed
     * replace until it has run; returns whatever fragment now sits in R.id.frame, or null.
     */
    private static Fragment shown(MainActivity main) {
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.frame);
    }

    /** A phone whose device id holds letters (a hex MEID) logs in like any other. */
    @Test
    public void aDeviceIdWithLettersLogsIn() throws Exception {
        // Gives the shadow TelephonyManager a device id that mixes digits and hex letters, so the
        // login path has to cope with an id that is not purely numeric; the test only checks that
        // the login still reaches HomeFragment.
        shadowOf((android.telephony.TelephonyManager) Account.app().getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDeviceId("35a1b2c3d4e5f6");
        Login login = Account.openLogin();
        Account.signIn(login, "9800000002", "cust123");
        assertTrue(shown(Account.open(MainActivity.class)) instanceof HomeFragment);
    }

    @Test
    public void goodLoginReachesMainActivityFirstScreen() throws Exception {
        Login login = Account.openLogin();
        Account.signIn(login, "9800000002", "cust123");
        MainActivity main = Account.open(MainActivity.class);

        assertTrue(shown(main) instanceof HomeFragment);
        // The name, user id 2 and Active status all come from the server's answer for this
        // customer login, stored in statics that MainActivity and later screens read.
        assertEquals("Ravi Kumar", MainActivity.tvName.getText().toString());
        assertEquals(2, AppProperty.buyerUserID);
        assertEquals("Active", AppProperty.buyerstatus);
        // The login is kept for the next start, and its answer is cached for offline logins.
        assertEquals("9800000002", Account.prefs().getString("loginid", ""));
        assertEquals("cust123", Account.prefs().getString("password", ""));
        assertNotNull(new DatabaseHelper(Account.app()).GetLoginCredenetials("9800000002", "cust123"));
        assertEquals("14.9", ClientConfig.currAppVersion);
        // lastLogin appears on the server's user record only once the login request has reached
        // the server.
        assertTrue(StandIn.server().state().user("9800000002").has("lastLogin"));

        // With departments the first screen is the department list.
        ClientConfig.hasDepartments = true;
        try {
            // This second MainActivity is built directly rather than from Login's intent;
            // hasDepartments is set before setup() and reset in finally, so later tests get
            // HomeFragment again.
            MainActivity withDepartments = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
            StandIn.settle(500);
            assertTrue(shown(withDepartments) instanceof DepartmentFragment);
        } finally {
            ClientConfig.hasDepartments = false;
        }
    }

    @Test
    public void wrongPasswordPendingAccountAndEmptyFieldsAreRefused() throws Exception {
        Login login = Account.openLogin();
        // One Login instance takes three refused attempts in a row; after each one, no activity is
        // started and the expected message is found among the screen's visible texts.
        Account.signIn(login, "9800000002", "wrong");
        assertTrue(Account.texts(login).toString(), Account.texts(login).contains("Invalid ID / Password!"));
        assertNull(shadowOf(Account.app()).getNextStartedActivity());
        // A refused login leaves the saved loginid empty, so the next start has nothing to sign in
        // with.
        assertEquals("", Account.prefs().getString("loginid", ""));

        // The right password for an account awaiting approval is still refused, and gets the
        // pending message rather than the invalid one.
        Account.signIn(login, "9800000007", "pending123");
        assertTrue(Account.texts(login).toString(), Account.texts(login).contains(
                "Thank you for registering with us! Your approval is pending with the admin and will be confirmed shortly"));
        assertNull(shadowOf(Account.app()).getNextStartedActivity());

        Account.signIn(login, "9800000002", "");
        // An empty password gets its own message instead of the ID/password one.
        assertTrue(Account.texts(login).contains("Invalid Password"));
        assertNull(shadowOf(Account.app()).getNextStartedActivity());
    }

    @Test
    public void savedLoginSignsInWhenLoginOpensUnlessLoggedOut() throws Exception {
        // A saved login is used as soon as Login opens, without a tap; Account.next then expects
        // MainActivity as the started screen.
        Account.saveLogin("9800000003", "agent123");
        Account.openLogin();
        Account.next(MainActivity.class);
        assertEquals("Agent", AppProperty.buyerRole);

        // With the static AppProperty.logout set, the same saved login only fills the ID field,
        // and nothing is started.
        AppProperty.logout = true;
        Login login = Account.openLogin();
        assertNull(shadowOf(Account.app()).getNextStartedActivity());
        assertEquals("9800000003", ((EditText) login.findViewById(R.id.udemail)).getText().toString());
    }

    @Test
    public void passwordResetAccountMustSetANewPasswordFirst() throws Exception {
        // user is the server's own record, so changes the app makes to it can be read from it
        // directly; the finally block writes back the reset password and the PwdReset status.
        JsonObject user = StandIn.server().state().user("9800000008");
        try {
            Login login = Account.openLogin();
            Account.signIn(login, "9800000008", "reset123");
            assertNull(shadowOf(Account.app()).getNextStartedActivity());
            // An account in the PwdReset state gets a change-password dialog instead of
            // MainActivity, with its login ID already filled in.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("9800000008", ((EditText) dialog.findViewById(R.id.loginID)).getText().toString());

            ((EditText) dialog.findViewById(R.id.newpwd)).setText("fresh456");
            ((EditText) dialog.findViewById(R.id.confirmpwd)).setText("fresh457");
            // Mismatched new and confirm fields stop at a toast.
            dialog.findViewById(R.id.submit).performClick();
            assertEquals("Passwords do not Match!!", ShadowToast.getTextOfLatestToast());

            ((EditText) dialog.findViewById(R.id.confirmpwd)).setText("fresh456");
            dialog.findViewById(R.id.submit).performClick();
            // settle(2000) gives the password change and the login that follows it time to finish
            // before the record is read.
            StandIn.settle(2000);
            assertEquals("fresh456", user.get("password").getAsString());
            assertEquals("Active", user.get("userStatus").getAsString());
            // Logged in again with the new password.
            Account.next(MainActivity.class);
            assertEquals("fresh456", Account.prefs().getString("password", ""));
        } finally {
            user.addProperty("password", "reset123");
            user.addProperty("userStatus", "PwdReset");
        }
    }

    @Test
    public void offlineLoginUsesTheCachedLogin() throws Exception {
        // Online first, as the admin whose account works offline; the drawer's sync caches the catalogue.
        Login login = Account.openLogin();
        Account.signIn(login, "9800000001", "admin123");
        MainActivity main = Account.open(MainActivity.class);
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        // The sync entry is visible for this admin account; selecting it fills DatabaseHelper with
        // categories, which a count above zero then shows.
        assertTrue(drawer.getMenu().findItem(R.id.sync_data_nav).isVisible());
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.sync_data_nav));
        StandIn.settle(3000);
        assertTrue(new DatabaseHelper(Account.app()).getCategoryCount() > 0);
        // Logging out from the drawer starts Login; that intent is cleared so the later
        // getNextStartedActivity checks see only what the offline login starts.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.login_out));
        shadowOf(Account.app()).clearNextStartedActivities();

        JsonObject admin = StandIn.server().state().user("9800000001");
        // With the server password changed, a successful login below can only have come from the
        // cached credentials.
        admin.addProperty("password", "changed-on-server");
        try {
            login = Account.openLogin();
            // The offline check box is visible on Login, and ticking it switches
            // AppProperty.loginStatus to offline.
            CheckBox offline = (CheckBox) login.findViewById(R.id.loginStatus);
            assertEquals(View.VISIBLE, offline.getVisibility());
            offline.performClick();
            assertEquals("offline", AppProperty.loginStatus);

            // A password the cache does not hold is refused.
            Account.signIn(login, "9800000001", "guess");
            assertNull(shadowOf(Account.app()).getNextStartedActivity());
            assertTrue(Account.texts(login).contains("Invalid ID / Password!"));

            // The cached login works although the server now has another password.
            Account.signIn(login, "9800000001", "admin123");
            Account.next(MainActivity.class);
            assertEquals(1, AppProperty.buyerUserID);
            assertEquals("offline", AppProperty.loginStatus);
        } finally {
            admin.addProperty("password", "admin123");
            // loginStatus is static, so it is set back to online here along with the admin's
            // password.
            AppProperty.loginStatus = "online";
        }
    }

    @Test
    public void newerAppVersionIsOfferedAndAForcedOneCannotBeDismissed() throws Exception {
        // Store keeps the merchant record in a private field, so it is read by reflection; that
        // lets the test change latestAppVersion and restore it in finally.
        Field field = Store.class.getDeclaredField("merchant");
        field.setAccessible(true);
        JsonObject merchant = (JsonObject) field.get(StandIn.server().state());
        String latest = merchant.get("latestAppVersion").getAsString();
        try {
            // With the O- prefix the dialog keeps a neutral button, so the user can put the update
            // off; the F- value below gives a dialog without that button.
            merchant.addProperty("latestAppVersion", "O-15.0");
            Account.openLogin();
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(offer.isShowing());
            assertEquals("New Version Available", shadowOf(offer).getTitle().toString());
            assertTrue(offer.getButton(AlertDialog.BUTTON_NEUTRAL).isShown());

            merchant.addProperty("latestAppVersion", "F-15.0");
            Account.openLogin();
            AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(offer, forced);
            assertFalse(forced.getButton(AlertDialog.BUTTON_NEUTRAL).isShown());
            // The positive button starts an ACTION_VIEW intent whose data is
            // ClientConfig.playStorePath.
            forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            StandIn.settle(100);
            Intent store = shadowOf(Account.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(ClientConfig.playStorePath, store.getDataString());
        } finally {
            merchant.addProperty("latestAppVersion", latest);
        }
    }
}
