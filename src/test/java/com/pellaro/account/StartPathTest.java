/*
 * Robolectric tests of the app's start. A launcher intent builds SplashScreen, which loads the
 * config, checks the licence and any saved login, and then the permission screen starts either
 * Login or MainActivity. Each test begins from Account.freshStart. launch gives the splash three
 * seconds of settling before any check runs. The splash's outcome is read from static flags such
 * as AppProperty.configLoaded and SplashScreen.loginValidated. The permission screen is opened
 * separately through Account.open, and its started intent is then checked.
 */
package com.pellaro.account;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pellaro.StandIn;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.PermissionCheckActivityNew;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.pellaro.mmc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the licence agreement and the saved-login check: launcher → SplashScreen → permissions → Login or MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void setUp() throws Exception {
        Account.freshStart();
    }

    private static SplashScreen launch() {
        // The intent carries ACTION_MAIN and the launcher category, so SplashScreen receives the
        // same intent that a tap on the app's icon would send.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(Account.app(), SplashScreen.class);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        StandIn.settle(3000);
        return splash;
    }

    @Test
    public void launcherLeadsOnceToTheLoginScreenWithTheLicenceRefused() throws Exception {
        launch();
        assertTrue(AppProperty.configLoaded);
        // The licence server refused: no key is marked verified and no config was stored.
        assertFalse(Account.prefs().getBoolean("keyverified", false));
        // A refused licence leaves the stored config version at 0.
        assertEquals(0, new DatabaseHelper(Account.app()).getConfigVersion());

        Account.open(PermissionCheckActivityNew.class);
        // The splash moves on only once.
        Intent next = shadowOf(Account.app()).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(Account.app()).getNextStartedActivity());

        // Login is built from the very intent the permission screen started, so any extras it
        // carries reach Login.
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        StandIn.settle(500);
        assertTrue(login.findViewById(R.id.udemail).isShown());
        assertTrue(login.findViewById(R.id.login).isShown());
        // The extra login message is GOGLOW's only.
        assertFalse(login.findViewById(R.id.login_message_tv).isShown());

        // The licence agreement is shown on the first run of this version, and accepting is remembered.
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(eula.isShowing());
        // The title ends with the app version and the agreement's name. Accepting stores a true
        // boolean under eula plus the versionCode, so the agreement is asked again after a version
        // change.
        assertTrue(shadowOf(eula).getTitle().toString().endsWith("14.9 - License Agreement"));
        eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle(200);
        assertFalse(eula.isShowing());
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(Account.app())
                .getBoolean("eula" + Account.versionCode(), false));
    }

    @Test
    public void refusingTheLicenceAgreementClosesLogin() throws Exception {
        // This test skips SplashScreen, so configLoaded is set by hand before Login opens.
        AppProperty.configLoaded = true;
        Login login = Account.openLogin();
        // Refusing the agreement finishes Login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.settle(200);
        assertTrue(login.isFinishing());
    }

    @Test
    public void savedLoginIsValidatedAtStartAndOpensMainActivity() throws Exception {
        Account.saveLogin("9800000002", "cust123");
        launch();
        // SplashScreen checks the saved credentials itself: loginValidated is set, and buyerUserID
        // already matches the server's userId before any later screen opens.
        assertTrue(SplashScreen.loginValidated);
        assertEquals(Integer.parseInt(StandIn.server().state().user("9800000002").get("userId").getAsString()),
                AppProperty.buyerUserID);
        // Because the login was validated, the permission screen goes straight to MainActivity.
        Account.open(PermissionCheckActivityNew.class);
        Account.next(MainActivity.class);
    }

    @Test
    public void savedLoginIsNotUsedAfterLogoutOrWhenRefused() throws Exception {
        // Two launches. In the first, a saved login is skipped because of logout. In the second,
        // the server refuses the saved login. Either way loginValidated stays false and the
        // permission screen starts Login, and freshStart runs again between the two launches.
        Account.saveLogin("9800000002", "cust123");
        AppProperty.logout = true;
        launch();
        assertFalse(SplashScreen.loginValidated);
        Account.open(PermissionCheckActivityNew.class);
        Account.next(Login.class);

        Account.freshStart();
        Account.saveLogin("9800000002", "no-longer-valid");
        launch();
        assertFalse(SplashScreen.loginValidated);
        Account.open(PermissionCheckActivityNew.class);
        Account.next(Login.class);
    }

    @Test
    public void permissionsAreAskedForUntilTheUserGrantsThem() throws Exception {
        // All five permissions are denied, so PermissionCheckActivityNew asks for all five in a
        // single request.
        shadowOf(Account.app()).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionCheckActivityNew check = Robolectric.buildActivity(PermissionCheckActivityNew.class).setup().get();
        String[] asked = shadowOf(check).getLastRequestedPermission().requestedPermissions;
        assertEquals(5, asked.length);
        // Only the system's permission dialog opens.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(Account.app()).getNextStartedActivity().getAction());
        assertNull(shadowOf(Account.app()).getNextStartedActivity());

        // The user says no in the system dialog: nothing goes on.
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        check.onRequestPermissionsResult(PermissionCheckActivityNew.REQUEST_ID_MULTIPLE_PERMISSIONS, asked, denied);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Account.app()).getNextStartedActivity());

        // The user allows them all: on to Login.
        Account.grantPermissions();
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so this array means every
        // permission was allowed.
        int[] granted = new int[asked.length];
        check.onRequestPermissionsResult(PermissionCheckActivityNew.REQUEST_ID_MULTIPLE_PERMISSIONS, asked, granted);
        assertTrue(check.isFinishing());
        Account.next(Login.class);
    }
}
