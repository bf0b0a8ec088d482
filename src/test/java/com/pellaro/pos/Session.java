/*
 * Test support that brings the app to a known state and then moves through its screens as the
 * system would. prepare resets the static AppProperty, Constants and ClientConfig state a previous
 * test may have left, grants every requested permission, and clears pending activity starts. Every
 * screen the tests build is kept in a shared list of ActivityControllers. next takes each activity
 * start in order, checks its class, and destroys screens that have finished before building the
 * new one. deliver, last and snackbar work on those same screens. settle is called after every
 * step so that assertions only see work that has completed on AsyncTask's executors and the main
 * looper.
 */
package com.pellaro.pos;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test's part of the start: the config as the merchant's licence config would set it, a real
 * login through the Login screen against the stand-in server, and the screens the app starts
 * after it, built as the system would.
 */
public final class Session {

    /** ClientConfig.appFeatures as it was before the first prepare; restore() puts it back. */
    private static String featuresBefore;

    /**
     * No instances: every member is static and works on the shared screen list and app state.
     */
    private Session() {
    }

    /** Starts the stand-in server, grants the permissions and applies the merchant's feature flags. */
    public static void prepare(String appFeatures) throws Exception {
        // The server is started before anything else so that the login and the catalogue calls
        // made later have something to answer them.
        StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Granting every permission from the manifest up front means no permission dialog
        // interrupts the screens built later.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // The splash screen has applied the config.
        AppProperty.configLoaded = true;
        AppProperty.logout = false;
        AppProperty.loginStatus = "online";
        // The cart and the selected table are static, so they carry across tests unless cleared;
        // selectedTable 0 means no table is picked.
        AppProperty.orderedCart.clear();
        AppProperty.selectedTable = 0;
        AppProperty.fromInstantOrder = false;
        // What an earlier test left in the shared catalogue lists (as Login.refreshData drops it).
        com.pellaro.digitalcatalogue.fragment.QueryCartFragment.itemData.clear();
        AppProperty.nextaurantCartData.clear();
        AppProperty.mCategoryList.clear();
        AppProperty.mHidedCategoryList.clear();
        AppProperty.mSubCategoryList.clear();
        AppProperty.subCategoryID.clear();
        AppProperty.subCategoryName.clear();
        AppProperty.subCategoryDescription.clear();
        AppProperty.subCategoryImageURL.clear();
        AppProperty.subCategoryProductCount.clear();
        AppProperty.subCategorySubCatCount.clear();
        AppProperty.subCategoryMinQty.clear();
        AppProperty.clickedFromSubCat = false;
        AppProperty.clickedFromSearch = false;
        AppProperty.selDepartment = "";
        com.pellaro.dclist.Constants.productsnew.clear();
        com.pellaro.dclist.Constants.productsToDisplay.clear();
        com.pellaro.dclist.Constants.filteredProductsToDisplay.clear();
        // The flags are saved only on the first prepare, so a second prepare cannot replace the
        // saved value with flags an earlier test set; restore sets the field back to null so the
        // next prepare saves again.
        if (featuresBefore == null) {
            featuresBefore = ClientConfig.appFeatures;
        }
        ClientConfig.appFeatures = appFeatures;
        // The licence agreement was accepted before.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("eula" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode, true)
                .commit();
        // The invoice screen's swipe tutorial (TapTargetView) was seen before: the TapTargetView
        // on the class path needs androidx classes the build does not have.
        com.milalor.util.PreferenceManager.setBooleanPreference(app, "deletetutorial", true);
        // Clears starts queued by earlier work, so the first nextIntent call sees only activities
        // this test starts.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Puts back the feature flags prepare found, for the test classes that follow. */
    public static void restore() {
        // Does nothing when prepare has not run, or when restore has already run since the last
        // prepare.
        if (featuresBefore != null) {
            ClientConfig.appFeatures = featuresBefore;
            featuresBefore = null;
        }
    }

    /**
     * Runs the main looper and lets the app's background tasks finish, like StandIn.settle, but
     * returns as soon as nothing is left to run (at most after maxMillis).
     */
    public static void settle(long maxMillis) {
        // THREAD_POOL_EXECUTOR is cast to ThreadPoolExecutor so its active count and queue can be
        // read below.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + maxMillis;
        int quiet = 0;
        // Three passes in a row with nothing running are needed before the loop returns, because a
        // task that finishes can post more work to the looper or start another task. For example,
        // if the work ends during the first pass, the loop returns after passes two to four, about
        // 300 ms of looper time.
        while (System.currentTimeMillis() < end && quiet < 3) {
            // Each pass moves the main looper's clock 100 ms forward, so delayed posts and
            // timeouts in the app run without waiting in real time.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && serialIdle()
                    && shadowOf(android.os.Looper.getMainLooper()).isIdle();
            // Any busy pass sets the count back to zero.
            quiet = idle ? quiet + 1 : 0;
            try {
                // Real sleeps give the executor threads time to run; the sleep is shorter once
                // things are idle, so the three quiet passes finish quickly.
                Thread.sleep(idle ? 5 : 20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again before returning early, so the caller can still
                // see the interrupt.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** True when AsyncTask's serial executor holds no task (running or waiting). */
    static boolean serialIdle() {
        try {
            Object serial = android.os.AsyncTask.SERIAL_EXECUTOR;
            // Reads the private queue and current-task fields of the platform's serial executor by
            // reflection, because it offers no public way to ask whether it is idle.
            java.lang.reflect.Field tasks = serial.getClass().getDeclaredField("mTasks");
            java.lang.reflect.Field active = serial.getClass().getDeclaredField("mActive");
            tasks.setAccessible(true);
            active.setAccessible(true);
            // Locking the executor object makes the two fields read as one consistent state and
            // not halfway through a hand-off from queue to active task.
            synchronized (serial) {
                return active.get(serial) == null && ((java.util.Collection<?>) tasks.get(serial)).isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            // If the fields cannot be found, the serial executor counts as idle and settle relies
            // on its other checks alone.
            return true;
        }
    }

    /** Logs in on the Login screen and returns the MainActivity it starts. */
    public static MainActivity login(String loginId, String password) {
        // Clears the screen list, so controllers from an earlier test are not stopped or searched
        // again.
        screens.clear();
        org.robolectric.android.controller.ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        screens.add(controller);
        Login login = controller.get();
        // Lets the login screen finish its own startup work before the fields are filled in.
        settle(300);
        ((EditText) login.findViewById(R.id.udemail)).setText(loginId);
        ((EditText) login.findViewById(R.id.udmobile)).setText(password);
        login.findViewById(R.id.login).performClick();
        settle(1500);
        // The MainActivity that a successful login starts must be the next activity start; if not,
        // nextIntent fails the test.
        return next(MainActivity.class);
    }

    /** The screens built so far that have not finished. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    /**
     * Builds the activity the app started last, which must be of the given class. Screens that
     * finished meanwhile are stopped and destroyed first, as the system does.
     */
    public static <T extends Activity> T next(Class<T> type) {
        // Taking the intent first means a wrong or missing start fails the test before any screen
        // is changed.
        Intent intent = nextIntent(type);
        for (java.util.Iterator<org.robolectric.android.controller.ActivityController<?>> it = screens.iterator(); it.hasNext(); ) {
            org.robolectric.android.controller.ActivityController<?> screen = it.next();
            // Only screens that called finish are torn down; the screens below them stay alive so
            // the test can go back to them later with last.
            if (screen.get().isFinishing()) {
                // Goes through pause, stop and destroy in order, as the system would, so the
                // activity runs its lifecycle callbacks.
                screen.pause().stop().destroy();
                it.remove();
            }
        }
        // setup runs create, start and resume, and the intent passes on the extras the previous
        // screen put into it.
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        // Gives the new screen up to a second for its startup tasks before it is returned.
        settle(1000);
        return controller.get();
    }

    /** Hands a new intent to a running screen (a singleTop activity on top), as the system does. */
    public static void deliver(Activity activity, Intent intent) {
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            if (screen.get() == activity) {
                // Only a controller built here can deliver the intent, so an activity built
                // elsewhere with Robolectric directly ends in the AssertionError below.
                screen.newIntent(intent);
                settle(300);
                return;
            }
        }
        throw new AssertionError(activity + " was not built");
    }

    /** The screen of the given class built last. */
    public static <T extends Activity> T last(Class<T> type) {
        // Searches from the newest screen, so when two screens of one class exist, the later one
        // wins.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (type.isInstance(screens.get(i).get())) {
                return type.cast(screens.get(i).get());
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " was built");
    }

    /** The next activity start, skipping none: it must be of the given class. */
    public static Intent nextIntent(Class<? extends Activity> type) {
        // Each call consumes one queued start, so starts must be taken in the order the app made
        // them.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a drawer item of MainActivity as the user would. */
    public static void drawer(MainActivity main, int itemId) {
        // Fetches the item from the drawer's real menu and fails the test if it is missing or
        // hidden, so a test cannot reach a screen the user's drawer would not offer.
        android.support.design.widget.NavigationView nav = (android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view);
        android.view.MenuItem item = nav.getMenu().findItem(itemId);
        assertNotNull(item);
        org.junit.Assert.assertTrue("drawer item hidden", item.isVisible());
        // The selection handler is called directly, with no drawer opening or animation.
        main.onNavigationItemSelected(item);
        settle(300);
    }

    /** The text of the snackbar shown in the activity's window, or null. */
    public static String snackbar(Activity activity) {
        // Searches the whole window, since the snackbar is attached to a view inside the decor
        // view and is not reached through findViewById on the content.
        return find(activity.getWindow().getDecorView(), R.id.snackbar_text);
    }

    /**
     * Depth-first search: the first TextView with the id is returned, and a view that has the id
     * but is not a TextView is skipped and its children are searched. Returns null when nothing
     * matches.
     */
    private static String find(View view, int id) {
        if (view.getId() == id && view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view must exist and must be a TextView; otherwise the cast or the call fails the test.
     */
    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return ((android.widget.TextView) view).getText().toString();
    }
}
