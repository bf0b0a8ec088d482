/*
 * Shared steps for the catalogue tests, all static. login resets the shared state, sets the
 * merchant features and logs in through WebServices. main then starts MainActivity and waits for
 * its first data. until, settle and menu drive the looper and background work between steps. The
 * readers items, rows, column and pages bind fresh item views from a widget's adapter. They
 * flatten each view's visible texts with join, so tests can compare lists of strings. reset undoes
 * the static changes, and savedFeatures carries the original features from login to reset.
 */
package com.pellaro.catalogue;

import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milalor.util.PreferenceManager;
import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.digitalcatalogue.filter.FIlterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The catalogue tests' steps: a real login of a stand-in user, MainActivity started as Login starts
 * it after a login, and readers for what the screens show.
 */
final class Shop {

    /**
     * The features a merchant's config turns on for the catalogue screens (ClientConfig.appFeatures;
     * the licence server that would send them always refuses here).
     */
    static final String FEATURES = "{\"show_categories\":true,\"show_category_name\":true,\"show_department_name\":true,\"show_sub_category\":true,\"show_cart_options\":true,"
            + "\"show_banner_and_promo\":true,\"enable_promo_click\":true,\"show_filter_price\":true,"
            + "\"show_sellers_in_home\":true,\"product_grid_type\":\"123\",\"category_grid_type\":\"321\"}";

    /** ClientConfig.appFeatures as the test found it; reset() puts it back. */
    private static String savedFeatures;

    /**
     * Only static steps, so no instances.
     */
    private Shop() {
    }

    /** Puts back the shared state these tests change, for the tests that run after them. */
    static void reset() {
        // savedFeatures is null when there was no login since the last reset, so a reset without a
        // login leaves appFeatures alone. Nulling it makes a second reset a no-op.
        if (savedFeatures != null) {
            ClientConfig.appFeatures = savedFeatures;
            savedFeatures = null;
        }
        ClientConfig.hasDepartments = false;
        // "asc" is the default sort that CATEGORIES' order relies on.
        HomeFragment.sortBy = "asc";
        MainActivity.SEARCH_CLICKED = false;
        FIlterActivity.fromClear = false;
        AppProperty.REFRESH_HOME = false;
        AppProperty.mFilterList.clear();
        AppProperty.selected_minPrice = 0;
        AppProperty.selected_maxPrice = 0;
        AppProperty.selDepartment = "";
        AppProperty.selCatId = 0;
        AppProperty.clickedFromSubCat = false;
        AppProperty.clickedFilterHome = false;
        AppProperty.filter_sellerId = 0;
        AppProperty.selected_order_status = "";
        // What the server said (a test may have changed the server's data meanwhile).
        AppProperty.mCategoryList.clear();
        AppProperty.mHidedCategoryList.clear();
        AppProperty.mSubCategoryList.clear();
        AppProperty.departments.clear();
        AppProperty.promos.clear();
        AppProperty.sellersList.clear();
    }

    /**
     * Logs in through WebServices.validateLogin, as the splash screen does with saved credentials,
     * after dropping what an earlier test left in the shared state (as Login.refreshData does), and
     * sets the merchant's features.
     */
    static void login(String loginId, String password, String features) {
        // The server must be running before validateLogin calls it below.
        StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Every permission the app's manifest requests is granted, so the screens' permission
            // checks pass without prompting.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        // Reset runs before saving, so savedFeatures holds the pre-test features even when a test
        // logs in twice.
        reset();
        savedFeatures = ClientConfig.appFeatures;
        ClientConfig.appFeatures = features;
        AppProperty.notificationCatId = 0;
        AppProperty.notificationSubCatId = 0;
        AppProperty.notificationPId = 0;
        AppProperty.hasDeepLink = false;
        // Set as after a finished login, with no deep link or notification to open instead of the
        // home screen.
        AppProperty.configLoaded = true;
        AppProperty.logout = false;
        AppProperty.loginStatus = "online";
        AppProperty.orderedCart.clear();
        QueryCartFragment.itemData.clear();
        AppProperty.mCategoryList.clear();
        AppProperty.mHidedCategoryList.clear();
        AppProperty.mSubCategoryList.clear();
        AppProperty.departments.clear();
        // The sub-category lists are cleared only here, not in reset.
        AppProperty.subCategoryID.clear();
        AppProperty.subCategoryName.clear();
        AppProperty.subCategoryDescription.clear();
        AppProperty.subCategoryImageURL.clear();
        AppProperty.subCategoryProductCount.clear();
        AppProperty.subCategorySubCatCount.clear();
        AppProperty.subCategoryMinQty.clear();
        AppProperty.promos.clear();
        AppProperty.sellersList.clear();
        Constants.productsnew.clear();
        Constants.productsToDisplay.clear();
        Constants.filteredProductsToDisplay.clear();
        int result = new WebServices().validateLogin(loginId, password);
        // A result of 0 or less means the login was refused, and the message shows the value.
        assertTrue("login " + loginId + " answered " + result, result > 0);
        // Login keeps the credentials it logged in with; the REST calls send them.
        PreferenceManager.setUserPreference(app, "loginid", loginId);
        PreferenceManager.setUserPreference(app, "password", password);
    }

    /** Starts MainActivity as Login does after a login, and lets its first screen load. */
    static MainActivity main() {
        // setup() runs create, start, resume and makes the activity visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first screen shows categories or departments, depending on the config, so either one
        // arriving ends the wait. On timeout nothing fails here, and the test's own assertions
        // catch it.
        until(() -> AppProperty.mCategoryList.size() > 0 || AppProperty.departments.size() > 0, 5000);
        StandIn.settle(300);
        return main;
    }

    /** Runs the looper and the app's background tasks until the condition holds (at most max ms). */
    static void until(BooleanSupplier condition, long max) {
        // The do-while settles at least once even when the condition already holds. The final
        // settle lets work started by the last change finish. A timeout does not fail; it only
        // ends the wait.
        long end = System.currentTimeMillis() + max;
        do {
            StandIn.settle(100);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
        StandIn.settle(100);
    }

    static Fragment shown(MainActivity main) {
        // Without this, a replace committed by a click would not yet be visible in the frame
        // container.
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.frame);
    }

    /** Chooses an item of the options menu (MainActivity's and the shown fragment's) as a tap does. */
    static void menu(int itemId) {
        // Fails with the item's id when the menu item is missing or hidden, instead of quietly
        // doing nothing.
        assertTrue("menu item " + itemId + " shown", MainActivity.mMenu.findItem(itemId) != null
                && MainActivity.mMenu.findItem(itemId).isVisible());
        // performIdentifierAction runs the same handler that a tap on the item would run.
        MainActivity.mMenu.performIdentifierAction(itemId, 0);
        StandIn.settle(300);
    }

    /** The texts of every item of an adapter view (a category grid), each item's texts joined by " | ". */
    static List<String> items(AdapterView<?> view) {
        Adapter adapter = view.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh view for item i,
            // whatever is on screen.
            out.add(join(adapter.getView(i, null, view)));
        }
        return out;
    }

    /** Taps the item of an adapter view that shows text. */
    static void tap(AdapterView<?> view, String text) {
        // indexOf matches by contains, so "Kitchenware" would find "Kitchenware | 28".
        int position = indexOf(items(view), text);
        View item = view.getAdapter().getView(position, null, view);
        // The fresh view and the adapter's id for that position go to performItemClick, as a real
        // tap would pass them.
        view.performItemClick(item, position, view.getAdapter().getItemId(position));
        StandIn.settle(200);
    }

    /** The texts of every row of a recycler view, each row's texts joined by " | ". */
    static List<String> rows(RecyclerView view) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            out.add(join(row(view, i)));
        }
        return out;
    }

    /** The text of the view textId in every row of a recycler view (the product names of a list). */
    static List<String> column(RecyclerView view, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(view, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Taps the row of a recycler view that shows text. */
    static void tapRow(RecyclerView view, String text) {
        int position = indexOf(rows(view), text);
        row(view, position).performClick();
        StandIn.settle(200);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView view, int position) {
        RecyclerView.Adapter adapter = view.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of every page of a view pager (a promo slideshow). */
    static List<String> pages(ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(join(page(pager, i)));
        }
        return out;
    }

    static View page(ViewPager pager, int position) {
        // The page is built into a throwaway FrameLayout, and the cast relies on the adapter
        // returning the page's view as its item.
        FrameLayout holder = new FrameLayout(pager.getContext());
        return (View) pager.getAdapter().instantiateItem(holder, position);
    }

    static int indexOf(List<String> items, String text) {
        for (int i = 0; i < items.size(); i++) {
            // The first item that contains text wins. With no match, the AssertionError lists all
            // items.
            if (items.get(i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("\"" + text + "\" not in " + items);
    }

    /** The first text of each item (the names). */
    static List<String> names(List<String> items) {
        List<String> out = new ArrayList<>();
        for (String item : items) {
            // The pipe is escaped because split takes a regex. "Photo Keychain | ₹199.00" gives
            // "Photo Keychain".
            out.add(item.split(" \\| ")[0]);
        }
        return out;
    }

    static String join(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        // For example, a tile showing "Gifts" and "4" gives "Gifts | 4".
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones dropped, so empty labels leave no stray " | " in
            // the joined string.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so the texts follow the layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
