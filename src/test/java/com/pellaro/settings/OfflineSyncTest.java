/*
 * Runs the app's offline path end to end under Robolectric, with the login, drawer and wait
 * helpers taken from SettingsScreensTest. cacheThenLoginOffline logs in online, runs "sync data",
 * logs out, turns the network off and signs in again with the offline box ticked. The two tests
 * then check what that offline session shows, and that an order placed in it stays on the device
 * until "sync orders" sends it. Both tests change static AppProperty and ClientConfig fields,
 * which outlive a test, so setUp sets them and tearDown restores them.
 */
package com.pellaro.settings;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.pellaro.StandIn;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.pellaro.digitalcatalogue.fragment.ProductViewPagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's "sync data" caches the catalogue, a later offline login shows it, and an order
 * taken offline is sent by the drawer's "sync orders".
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineSyncTest {

    /**
     * Read once when the class loads, before any test rewrites the static field, so tearDown can
     * always restore the unmodified feature JSON.
     */
    private static final String FEATURES = ClientConfig.appFeatures;
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests, so no permission check stops the login,
        // caching or order paths.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // The merchant shows its categories (with their names, and their sub categories) on home.
        ClientConfig.appFeatures = FEATURES.replace("{", "{\"show_categories\":true,\"show_category_name\":true,\"show_sub_category\":true,");
        // These statics persist across tests in the same JVM, so each test resets them rather than
        // relying on their initial values.
        AppProperty.configLoaded = true;
        AppProperty.logout = false;
        AppProperty.loginStatus = "online";
    }

    @After
    public void tearDown() {
        // The offline login sets loginStatus to "offline", which
        // cachedCatalogueIsShownAfterOfflineLogin asserts, so it is put back here.
        ClientConfig.appFeatures = FEATURES;
        AppProperty.loginStatus = "online";
    }

    /**
     * Passing true installs a connected Wi-Fi NetworkInfo. Passing false sets the active network
     * to null, which code reading getActiveNetworkInfo sees as no connection.
     */
    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Logs in online as the admin (whose account may work offline), caches the catalogue from the
     * drawer, logs out, and logs in again offline with the network gone.
     */
    private MainActivity cacheThenLoginOffline() {
        MainActivity main = SettingsScreensTest.login("9800000001", "admin123");
        SettingsScreensTest.drawer(R.id.sync_data_nav);
        assertEquals("Data Cached Successfully!!", finished("Caching Process Completed!!"));
        // Checks the database, not the screen, so the offline session below has something to read.
        assertTrue("categories cached", new DatabaseHelper(app).getCategoryCount() > 0);
        SettingsScreensTest.drawer(R.id.login_out);
        // The network is switched off before the next Login is built; the checkbox assertion below
        // depends on that order.
        network(false);
        // The in-memory lists from the online session are emptied, so anything the offline session
        // shows has to come from the database.
        AppProperty.mCategoryList.clear();
        Constants.productsToDisplay.clear();
        // Takes the Login intent that logging out started, so the new screen gets whatever extras
        // the logout put on it.
        Login login = Robolectric.buildActivity(Login.class, SettingsScreensTest.next(Login.class)).setup().get();
        CheckBox offline = (CheckBox) login.findViewById(R.id.loginStatus);
        assertTrue("offline login is offered", offline.isShown());
        offline.performClick();
        return SettingsScreensTest.signIn(login, "9800000001", "admin123");
    }

    /** Waits for the sync's closing notification (the one with the given title) and returns its text. */
    private String finished(final String title) {
        // until() returns quietly when time runs out, so assertNotNull below is what fails on a
        // timeout. A notification with another title also passes that check, but the caller's
        // assertEquals on the text then fails.
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SettingsScreensTest.until(new Callable<Boolean>() {
            public Boolean call() {
                Notification n = shadowOf(nm).getNotification(2);
                return n != null && title.equals(n.extras.getString(Notification.EXTRA_TITLE));
            }
        }, 10000);
        Notification n = shadowOf(nm).getNotification(2);
        assertNotNull(title, n);
        // Runs queued work for another 200 ms before the text is read, so the caller's later
        // checks see what happens after the notification.
        StandIn.settle(200);
        // The text is trimmed so the callers can compare it exactly.
        return n.extras.getString(Notification.EXTRA_TEXT).trim();
    }

    /**
     * Uses each category's index in AppProperty.mCategoryList as its grid position. For example,
     * "Kitchenware" at index 1 clicks child 1 with position 1 and id 1. This assumes the grid
     * shows the list in the same order and that the child is laid out, since getChildAt only
     * returns attached children. It then waits up to 3 s for the product pager and at least one
     * row, and fails the test if the name is not found.
     */
    private static void openCategory(final MainActivity main, String name) {
        GridView grid = (GridView) main.findViewById(R.id.gridView_home);
        for (int i = 0; i < AppProperty.mCategoryList.size(); i++) {
            if (AppProperty.mCategoryList.get(i).getCategoryName().equals(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                SettingsScreensTest.until(new Callable<Boolean>() {
                    public Boolean call() {
                        return main.getFragmentManager().findFragmentById(R.id.frame) instanceof ProductViewPagerFragment
                                && ((RecyclerView) main.findViewById(R.id.product_rv)).getChildCount() > 0;
                    }
                }, 3000);
                return;
            }
        }
        fail(name + " is not on the home grid");
    }

    @Test
    public void cachedCatalogueIsShownAfterOfflineLogin() {
        // Emptied first, so the final promo check cannot pass on a list left over from an earlier
        // test.
        AppProperty.promosForUser.clear();
        MainActivity main = cacheThenLoginOffline();
        assertEquals("offline", AppProperty.loginStatus);

        Fragment home = main.getFragmentManager().findFragmentById(R.id.frame);
        assertTrue(home instanceof HomeFragment);
        List<String> grid = SettingsScreensTest.texts(main.findViewById(R.id.gridView_home));
        assertTrue(grid.toString(), grid.contains("Kitchenware"));
        assertTrue(grid.toString(), grid.contains("Men's Wear"));

        // A category without sub categories lists its cached products.
        openCategory(main, "Kitchenware");
        Fragment list = main.getFragmentManager().findFragmentById(R.id.frame);
        assertTrue(list instanceof ProductViewPagerFragment);
        RecyclerView rv = ((ProductViewPagerFragment) list).mProductRv;
        // Kitchenware holds three products in the server data, and all of them are listed.
        assertEquals(3, rv.getAdapter().getItemCount());
        List<String> names = new java.util.ArrayList<>();
        for (com.pellaro.dclist.Product p : Constants.productsToDisplay) {
            names.add(p.getName());
        }
        assertTrue(names.toString(), names.contains("Steel Pressure Cooker"));
        // The first row must show the first entry of productsToDisplay, which ties the adapter's
        // order to that list.
        List<String> firstRow = SettingsScreensTest.texts(rv.getChildAt(0));
        assertTrue(firstRow.toString(), firstRow.contains(names.get(0)));

        // The buyer's promo codes were cached with the catalogue.
        assertFalse(AppProperty.promosForUser.isEmpty());
    }

    @Test
    public void orderSavedOfflineIsSentBySyncOrders() {
        MainActivity main = cacheThenLoginOffline();
        // Counted after the online login and caching, so only orders sent later change it.
        int before = StandIn.server().state().orders().size();

        // An order taken while offline is kept on the device.
        openCategory(main, "Kitchenware");
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.product_rv);
        // Finds the adapter position of product 109; with duplicates the last match wins. If the
        // product is missing, pos stays -1 and findViewHolderForAdapterPosition(-1) returns null,
        // so the click line throws.
        int pos = -1;
        for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
            if (Constants.productsToDisplay.get(i).getProductId() == 109) {
                pos = i;
            }
        }
        // Scrolling first makes sure a view holder is bound at that position before it is looked
        // up.
        rv.scrollToPosition(pos);
        StandIn.settle(200);
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.add_product_btn).performClick();
        StandIn.settle(300);
        // MainActivity.mMenu is a static menu; clicking the cart's action view opens the cart, and
        // proceed then place order follow it. A settle after each click lets the next screen
        // appear.
        MainActivity.mMenu.findItem(R.id.item_main_cart).getActionView().performClick();
        StandIn.settle(500);
        main.findViewById(R.id.proceed_btn).performClick();
        StandIn.settle(500);
        main.findViewById(R.id.place_order_btn).performClick();
        SettingsScreensTest.until(new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns a missing toast (null) into "null", so polling before any
                // toast does not throw.
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Order saved");
            }
        }, 3000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Order saved Successfully! "));
        // An unchanged server count proves the order stayed on the device.
        assertEquals(before, StandIn.server().state().orders().size());

        // Back online, "sync orders" sends it and marks it synced.
        network(true);
        SettingsScreensTest.drawer(R.id.sync_orders_nav);
        assertEquals("Orders Sent Successfully!!", finished("Sending Orders Complete!!"));
        List<stubserver.Store.Order> orders = StandIn.server().state().orders();
        assertEquals(before + 1, orders.size());
        stubserver.Store.Order sent = orders.get(orders.size() - 1);
        assertEquals(1, sent.owner());
        assertEquals("109", sent.lines.get(0).get("productId"));
        DatabaseHelper db = new DatabaseHelper(app);
        // GetPendingOrderData("All") fills the static offlineOrderList. Expecting exactly one
        // entry assumes the database holds only this test's order.
        db.GetPendingOrderData("All");
        assertEquals(1, DatabaseHelper.offlineOrderList.size());
        assertEquals(app.getString(R.string.synced), DatabaseHelper.offlineOrderList.get(0).getStatus());

        // Nothing is sent twice.
        SettingsScreensTest.drawer(R.id.sync_orders_nav);
        StandIn.settle(500);
        assertEquals("No Offline Orders Available to Sync", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, StandIn.server().state().orders().size());
    }
}
