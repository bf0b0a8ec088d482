/*
 * Helpers for the account tests that set up the state a given point of the app's start would have,
 * then drive its screens as a user would. freshStart resets the static fields of AppProperty,
 * ClientConfig, Login and SplashScreen that earlier tests may have changed, and pastSplash builds
 * on it. openLogin, open and signIn build or click and then wait in settleWhileBusy until no
 * progress dialog shows. texts and collect read what the window shows.
 */
package com.pellaro.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.pellaro.mmc.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account tests' part of the host: the stand-in server, the permissions a user grants, the
 * state a fresh start of the app has, and typing/clicking on the screens the app starts.
 */
final class Account {

    private Account() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh start: server up, permissions granted, nobody logged in, the code's config defaults. */
    static void freshStart() throws Exception {
        StandIn.server();
        grantPermissions();
        // These fields are static and keep their values between tests in the same class loader, so
        // each one is set back explicitly.
        AppProperty.logout = false;
        AppProperty.loginStatus = "online";
        AppProperty.configLoaded = false;
        AppProperty.clickedOn = "";
        AppProperty.orderedCart.clear();
        ClientConfig.hasDepartments = false;
        ClientConfig.noUserRegistration = false;
        ClientConfig.loginVerifyCode = false;
        Login.isFromCart = false;
        Login.isFromSignUp = false;
        SplashScreen.OrderId = 0;
        SplashScreen.loginValidated = false;
        // Drops activities started earlier, so next() sees only what this test starts.
        shadowOf(app()).clearNextStartedActivities();
    }

    /**
     * As after SplashScreen: the (refused) config is applied, the database version noted, and the EULA
     * was accepted on an earlier run.
     */
    static void pastSplash() throws Exception {
        freshStart();
        AppProperty.configLoaded = true;
        // Stores the code's current AppProperty.dbVersion under dbversion.
        prefs().edit().putString("dbversion", AppProperty.dbVersion).commit();
        // The key includes the version code, so the acceptance matches this build; version 12
        // would give eula12.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("eula" + versionCode(), true).commit();
    }

    static int versionCode() throws Exception {
        return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
    }

    static void grantPermissions() throws Exception {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app()).grantPermissions(info.requestedPermissions);
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return app().getSharedPreferences(AppProperty.sharedPreferences, 0);
    }

    /** The login the app keeps after a successful login. */
    static void saveLogin(String loginId, String password) {
        prefs().edit().putString("loginid", loginId).putString("password", password).commit();
    }

    static Login openLogin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Lets the screen's start-up loading finish before the test uses it.
        settleWhileBusy();
        return login;
    }

    /** Types the login id and password and presses the login button; lets the login run. */
    static void signIn(Activity login, String loginId, String password) {
        type(login, R.id.udemail, loginId);
        type(login, R.id.udmobile, password);
        login.findViewById(R.id.login).performClick();
        settleWhileBusy();
    }

    /**
     * Lets the app run until its "Please Wait..." progress dialog is gone (at most about 10 s), then a
     * little more. (StandIn.settle runs the looper's clock faster than the wall clock, so snackbars,
     * shown for 2.75 s, are looked at right after.)
     */
    static void settleWhileBusy() {
        StandIn.settle(100);
        // Up to 200 polls of about 50 ms of real time gives the 10 s cap; it stops as soon as no
        // progress dialog shows.
        for (int i = 0; i < 200 && busy(); i++) {
            StandIn.settle(50);
        }
        StandIn.settle(100);
    }

    private static boolean busy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, so a progress dialog under a newer dialog reads as not
        // busy.
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    static void type(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.setText(text);
    }

    /** The next started activity, which must be of the given class. */
    static Intent next(Class<? extends Activity> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Fails with a message naming the expected class when nothing was started.
        assertNotNull("no activity was started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the started activity as the system would, and lets it load. */
    static <T extends Activity> T open(Class<T> type) {
        // Built from the started intent, so its extras reach the activity as they would on a
        // device.
        T activity = Robolectric.buildActivity(type, next(type)).setup().get();
        settleWhileBusy();
        return activity;
    }

    /** The texts a user sees on the activity's window (snackbars included). */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Texts are only trimmed, so a contains() check must match a whole trimmed text,
                // newlines included.
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
