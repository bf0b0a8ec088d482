/*
 * One Robolectric test: it logs in through Login, logs out from MainActivity's drawer, and checks
 * that the reopened Login keeps the ID without signing in by itself, then signs in again when
 * Login is tapped.
 */
package com.pellaro.account;

import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.mmc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() throws Exception {
        Account.pastSplash();
    }

    @Test
    public void logoutGoesBackToTheLoginScreenWithoutSigningInAgain() throws Exception {
        Login login = Account.openLogin();
        Account.signIn(login, "9800000002", "cust123");
        MainActivity main = Account.open(MainActivity.class);
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.login_out).isVisible());

        // Logging out finishes MainActivity and sets the static AppProperty.logout; that flag is
        // what holds back the saved login when Login opens.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.login_out));
        assertTrue(main.isFinishing());
        assertTrue(AppProperty.logout);
        login = Account.open(Login.class);
        // The saved login fills the form but is not used until the user presses Login.
        assertNull(shadowOf(Account.app()).getNextStartedActivity());
        assertEquals("9800000002", ((EditText) login.findViewById(R.id.udemail)).getText().toString());

        // Tapping Login with the kept fields signs in again and clears AppProperty.logout, so the
        // next start would use the saved login again.
        login.findViewById(R.id.login).performClick();
        Account.settleWhileBusy();
        Account.next(MainActivity.class);
        assertFalse(AppProperty.logout);
    }
}
