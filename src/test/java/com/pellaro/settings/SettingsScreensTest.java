/*
 * Tests the settings, about, feedback, terms and FAQ, pincode and store screens, each reached the
 * way a user would reach it, against the data StandIn.server() serves. The package-private static
 * helpers are shared with OfflineSyncTest. login or signIn drives the Login screen and builds the
 * MainActivity it starts. drawer taps a navigation item, next picks the started activity to build,
 * until polls while running queued work, and texts collects what a view tree shows. Tests that
 * change ClientConfig statics put them back in finally blocks, because those fields outlive the
 * test.
 */
package com.pellaro.settings;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.ExpandableListForTermsOfUseAndFAQ;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.PincodeActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SelectStoreActivity;
import com.pellaro.digitalcatalogue.fragment.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, about pages, feedback, terms/FAQ, pincode and store locator, each opened the way the app opens it
 * (MainActivity's drawer after a real login, or the Login screen's feedback link).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests, so permission checks never stop a screen
        // under test.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        AppProperty.configLoaded = true;
        AppProperty.logout = false;
        AppProperty.loginStatus = "online";
    }

    /** Logs in through the Login screen and builds the MainActivity it starts. */
    static MainActivity login(String id, String pw) {
        // Built with no intent, as if the app had been started fresh.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        return signIn(login, id, pw);
    }

    /** Types the login on the Login screen, taps Login and builds the MainActivity it starts. */
    static MainActivity signIn(Login login, String id, String pw) {
        final Application app = RuntimeEnvironment.getApplication();
        ((EditText) login.findViewById(R.id.udemail)).setText(id);
        ((EditText) login.findViewById(R.id.udmobile)).setText(pw);
        login.findViewById(R.id.login).performClick();
        // Waits for any started activity. next then drains the queue until it reaches a
        // MainActivity intent, and returns null (failing the assert) if there is none.
        until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        }, 5000);
        Intent main = next(MainActivity.class);
        assertNotNull("login opens MainActivity", main);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Gives MainActivity's first loads 500 ms to run before the caller inspects it.
        StandIn.settle(500);
        return activity;
    }

    /** Runs the looper and background tasks until the condition holds (or the time is up). */
    static void until(java.util.concurrent.Callable<Boolean> condition, long maxMillis) {
        // The condition is checked before any work runs, so one that already holds returns at
        // once. Each round runs work for 100 ms against a wall-clock deadline. A timeout does not
        // fail the test; the caller's next assertion does. An exception thrown by the condition is
        // rethrown as an AssertionError, so callers need no throws clause.
        long end = System.currentTimeMillis() + maxMillis;
        try {
            while (!condition.call() && System.currentTimeMillis() < end) {
                StandIn.settle(100);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next started activity of the given class (others started in between are skipped). */
    static Intent next(Class<? extends Activity> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // getNextStartedActivity removes each intent from the queue, so intents skipped on the way
        // to a match are gone for later calls. It also drops intents with no component.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Taps a drawer item. */
    static void drawer(int itemId) {
        // MainActivity.view is a static navigation view. The visibility check makes a hidden item
        // fail the test, because performIdentifierAction would otherwise act on it anyway.
        assertTrue("drawer item shown", MainActivity.view.getMenu().findItem(itemId).isVisible());
        MainActivity.view.getMenu().performIdentifierAction(itemId, 0);
        StandIn.settle(300);
    }

    /**
     * Collects depth first, parent before children in index order. It takes non-empty text from
     * every TextView, which includes buttons and EditTexts, and skips any view that is not VISIBLE
     * together with its whole subtree.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE);
    }

    @Test
    public void settingsToggleIsKeptAndReadBack() {
        // Removing both keys makes the screen show its defaults: sound on and bill number "1".
        prefs().edit().remove("sound").remove("ordernum").commit();
        MainActivity main = login("9800000002", "cust123");

        drawer(R.id.settings_nav);
        Fragment settings = main.getFragmentManager().findFragmentById(R.id.frame);
        assertTrue(settings instanceof SettingsFragment);
        assertEquals("Settings", main.getTitle().toString());
        Switch sound = (Switch) settings.getView().findViewById(R.id.sound);
        assertTrue("sound is on until turned off", sound.isChecked());
        sound.performClick();
        // The default given is true, so reading false proves a false value was written.
        assertFalse(prefs().getBoolean("sound", true));
        // The feature JSON is unchanged here and not POS, so the bill number field stays hidden.
        assertFalse("no bill number outside POS", settings.getView().findViewById(R.id.billno_tv).isShown());

        // Opened again (now as a POS merchant), the screen reads the stored choice.
        drawer(R.id.home_nav);
        String features = ClientConfig.appFeatures;
        // Replaces the whole feature JSON with only is_pos; the finally block restores the saved
        // string.
        ClientConfig.appFeatures = "{\"is_pos\":true}";
        try {
            drawer(R.id.settings_nav);
            View view = main.getFragmentManager().findFragmentById(R.id.frame).getView();
            assertFalse(((Switch) view.findViewById(R.id.sound)).isChecked());

            // An empty bill number is refused; a typed one becomes the next order number.
            EditText billNo = (EditText) view.findViewById(R.id.billno_tv);
            assertTrue(billNo.isShown());
            assertEquals("1", billNo.getText().toString());
            // A single space counts as empty, so the save is refused and the stored number stays
            // at 1.
            billNo.setText(" ");
            view.findViewById(R.id.save_billno).performClick();
            assertEquals("Please enter Bill No", ShadowToast.getTextOfLatestToast());
            assertEquals(1, prefs().getInt("ordernum", 0));
            billNo.setText("41");
            view.findViewById(R.id.save_billno).performClick();
            // The typed "41" is stored as the int 41.
            assertEquals(41, prefs().getInt("ordernum", 0));
        } finally {
            ClientConfig.appFeatures = features;
        }
    }

    @Test
    public void feedbackShorterThanMinimumIsRefusedAndProperOneReachesServer() {
        int before = StandIn.server().state().feedback().size();
        // No login is done here; the feedback link sits on the Login screen itself.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText message = (EditText) dialog.findViewById(R.id.edtMessage);
        ((EditText) dialog.findViewById(R.id.edtMobile)).setText("9811111111");

        // "Too short" is 9 characters, one below the minimum of 10, so the dialog stays open and
        // the server gets nothing.
        message.setText("Too short");
        dialog.findViewById(R.id.dialog_ok).performClick();
        StandIn.settle(200);
        assertEquals("Message should consist atleast 10 Characters", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(before, StandIn.server().state().feedback().size());

        message.setText("Please add more colours of the mugs");
        dialog.findViewById(R.id.dialog_ok).performClick();
        until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast().startsWith("Thank you");
            }
        }, 3000);
        assertFalse(dialog.isShowing());
        assertEquals("Thank you for your valuable Feedback!", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> feedback = StandIn.server().state().feedback();
        assertEquals(before + 1, feedback.size());
        String sent = feedback.get(feedback.size() - 1).get("message");
        // The server receives the text with "Feedback : " in front and the mobile number added
        // after it.
        assertTrue(sent, sent.startsWith("Feedback : Please add more colours of the mugs"));
        assertTrue(sent, sent.contains("Mobile Number : 9811111111"));
    }

    @Test
    public void termsOfUseAndFaqListTheirEntries() {
        // Both flags make the drawer show their items, which drawer asserts; the finally block
        // switches them off again.
        ClientConfig.withTermsOfUse = true;
        ClientConfig.withFAQ = true;
        try {
            login("9800000002", "cust123");

            drawer(R.id.terms_nav);
            Intent intent = next(ExpandableListForTermsOfUseAndFAQ.class);
            assertNotNull(intent);
            ExpandableListForTermsOfUseAndFAQ terms = Robolectric.buildActivity(ExpandableListForTermsOfUseAndFAQ.class, intent).setup().get();
            assertEquals("Terms Of Use", terms.getSupportActionBar().getTitle().toString());
            ExpandableListView list = (ExpandableListView) terms.findViewById(R.id.expandableListView);
            assertEquals(7, list.getExpandableListAdapter().getGroupCount());
            list.expandGroup(0);
            StandIn.settle(200);
            List<String> shown = texts(list);
            assertTrue(shown.toString(), shown.contains("Acceptance of Terms"));
            assertTrue(shown.toString(), shown.contains("Your Account"));
            // With group 0 expanded, texts lists that group's title and then its body, so index 1
            // is the first group's text.
            assertTrue(shown.toString(), shown.get(1).startsWith("By using this application"));

            drawer(R.id.faq_nav);
            // The terms intent was already taken by next above, so this finds the FAQ one.
            intent = next(ExpandableListForTermsOfUseAndFAQ.class);
            ExpandableListForTermsOfUseAndFAQ faq = Robolectric.buildActivity(ExpandableListForTermsOfUseAndFAQ.class, intent).setup().get();
            assertEquals("Frequently Asked Questions", faq.getSupportActionBar().getTitle().toString());
            list = (ExpandableListView) faq.findViewById(R.id.expandableListView);
            assertEquals(7, list.getExpandableListAdapter().getGroupCount());
            assertTrue(texts(list).contains("How do I place an order?"));
        } finally {
            ClientConfig.withTermsOfUse = false;
            ClientConfig.withFAQ = false;
        }
    }

    @Test
    public void choosingPincodeSavesIt() {
        ClientConfig.withPincode = true;
        // Clearing both the static and the stored pincode means the values checked at the end can
        // only come from this save.
        AppProperty.userPincode = "";
        prefs().edit().remove("userselectedpincode").commit();
        try {
            login("9800000002", "cust123");
            drawer(R.id.pincode_nav);
            Intent intent = next(PincodeActivity.class);
            assertNotNull(intent);
            PincodeActivity pincode = Robolectric.buildActivity(PincodeActivity.class, intent).setup().get();
            final AutoCompleteTextView field = (AutoCompleteTextView) pincode.findViewById(R.id.pincode_autocomplete);
            // The adapter is set only once the server's pincodes arrive, so its presence is the
            // signal to go on.
            until(new java.util.concurrent.Callable<Boolean>() {
                public Boolean call() {
                    return field.getAdapter() != null;
                }
            }, 3000);
            ListAdapter offered = field.getAdapter();
            assertNotNull("the server's pincodes are offered", offered);
            assertEquals(6, offered.getCount());
            assertEquals("400001", offered.getItem(0));

            // Four digits, below the six needed, so the activity keeps running.
            field.setText("4000");
            pincode.findViewById(R.id.dialog_ok).performClick();
            assertEquals("Pincode should consist atleast 6 Numbers", ShadowToast.getTextOfLatestToast());
            assertFalse(pincode.isFinishing());

            // Item 2 of the offered list is "400050", which ends up both stored and in
            // AppProperty.userPincode.
            field.setText((String) offered.getItem(2));
            pincode.findViewById(R.id.dialog_ok).performClick();
            assertEquals("Pincode Saved Successfully", ShadowToast.getTextOfLatestToast());
            assertEquals("400050", prefs().getString("userselectedpincode", ""));
            assertEquals("400050", AppProperty.userPincode);
            assertEquals(Activity.RESULT_OK, shadowOf(pincode).getResultCode());
            assertTrue(pincode.isFinishing());
        } finally {
            ClientConfig.withPincode = false;
        }
    }

    @Test
    public void storeListShowsTheServersStores() {
        // Emptied so the screen has to fetch the stores from the server.
        AppProperty.storeList.clear();
        login("9800000002", "cust123");
        drawer(R.id.locate_us_nav);
        until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        }, 3000);
        Intent intent = next(SelectStoreActivity.class);
        assertNotNull("the store list opens", intent);
        SelectStoreActivity stores = Robolectric.buildActivity(SelectStoreActivity.class, intent).setup().get();
        StandIn.settle(300);
        ListView list = (ListView) stores.findViewById(R.id.store_pick_lv);
        // Three active stores are listed; the Nashik one is left out because it is inactive.
        assertEquals(3, list.getAdapter().getCount());
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("MMC Fort"));
        assertTrue(shown.toString(), shown.contains("MMC Bandra"));
        assertTrue(shown.toString(), shown.contains("MMC Pune"));
        assertTrue(shown.toString(), shown.contains("22 MG Road, Camp, Pune, Maharashtra, India"));
        assertFalse("inactive stores are not listed", shown.toString().contains("Nashik"));
    }

    @Test
    public void settingsReRegisterPushClearCacheAndHideApp() {
        MainActivity main = login("9800000002", "cust123");
        // The key is removed first, so seeing it again proves the tap registered the device anew.
        StandIn.server().state().user("9800000002").remove("gcmKey");
        drawer(R.id.settings_nav);
        View settings = main.getFragmentManager().findFragmentById(R.id.frame).getView();

        settings.findViewById(R.id.recNotif).performClick();
        until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return StandIn.server().state().user("9800000002").has("gcmKey");
            }
        }, 3000);
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(),
                StandIn.server().state().user("9800000002").get("gcmKey").getAsString());

        // No assertion follows: this only checks that clearing the cache runs without throwing.
        settings.findViewById(R.id.clearcache).performClick();

        // Hiding takes the launcher entry away and cannot be undone from here.
        android.content.ComponentName launcher = new android.content.ComponentName(app, com.pellaro.digitalcatalogue.SplashScreen.class);
        Switch hide = (Switch) settings.findViewById(R.id.hide_app_switch);
        hide.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
        assertFalse(hide.isEnabled());
        // Puts the launcher entry back to its default state after the check.
        app.getPackageManager().setComponentEnabledSetting(launcher, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
    }

    @Test
    public void aboutUsAndPlatformPagesOpenTheirLinks() {
        // Only facebook is saved and restored; the finally block sets the other two fields back to
        // empty.
        String facebook = ClientConfig.facebook;
        ClientConfig.aboutTextClient = "Lifestyle stores since 1990";
        // An empty facebook link makes the about page hide that view, which is asserted below.
        ClientConfig.facebook = "";
        ClientConfig.email = "care@mmc.example";
        try {
            MainActivity main = login("9800000002", "cust123");
            // A browser is installed.
            android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
            browser.activityInfo = new android.content.pm.ActivityInfo();
            browser.activityInfo.packageName = "com.example.browser";
            browser.activityInfo.name = "Browser";
            // Registers one browser for both web addresses, so the ACTION_VIEW intents for them
            // resolve to an activity.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse(ClientConfig.web)), browser);
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse(AppProperty.web)), browser);

            drawer(R.id.about_nav);
            assertEquals("About Us", main.getTitle().toString());
            View about = main.getFragmentManager().findFragmentById(R.id.frame).getView();
            // The client's about text comes first and is followed by a newline.
            assertTrue(texts(about).get(0).startsWith("Lifestyle stores since 1990\n"));
            assertEquals(View.GONE, about.findViewById(R.id.facebook).getVisibility());
            about.findViewById(R.id.web).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(ClientConfig.web, opened.getDataString());
            about.findViewById(R.id.email).performClick();
            // The started intent carries the mail intent in EXTRA_INTENT, and that inner intent is
            // what is checked.
            Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:") && mail.getDataString().contains("subject=Enquiry"));
            assertArrayEquals(new String[]{"care@mmc.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

            drawer(R.id.digital_catalogue_nav);
            assertEquals("Bizmate", main.getTitle().toString());
            View platform = main.getFragmentManager().findFragmentById(R.id.frame).getView();
            platform.findViewById(R.id.web).performClick();
            assertEquals(AppProperty.web, shadowOf(app).getNextStartedActivity().getDataString());
        } finally {
            ClientConfig.aboutTextClient = "";
            ClientConfig.facebook = facebook;
            ClientConfig.email = "";
        }
    }
}
