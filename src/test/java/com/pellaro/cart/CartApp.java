/*
 * Helpers that take the cart tests into the app. login signs a user in on the real Login screen
 * and builds MainActivity from the intent Login starts. openCategory, tapRow and pickSizes make a
 * buyer's taps, and openCart, checkout and placeOrder move on to the cart, the checkout form and
 * the stored order. Each step then calls StandIn.settle, or polls with until, before the next step
 * reads the screen. login rewrites the static ClientConfig.appFeatures and several AppProperty
 * flags, and restore puts appFeatures back. collect walks only shown views, so the texts, check
 * boxes and snackbar it finds are ones a user could see.
 */
package com.pellaro.cart;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.pellaro.digitalcatalogue.fragment.ProductViewPagerFragment;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.digitalcatalogue.fragment.UserDetailsFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart tests' way into the app: a real login of a stand-in user on the Login screen, then the
 * MainActivity that Login starts (built from Login's own intent), and the taps a buyer makes on the
 * home grid, the product list, the size dialog and the toolbar cart.
 */
final class CartApp {

    /** The licence config is refused, so ClientConfig keeps its defaults; the merchant shows its categories on home. */
    private static final String FEATURES = ClientConfig.appFeatures;

    /**
     * Category id that openCategory compares with getCategoryId in AppProperty.mCategoryList.
     */
    static final int KITCHENWARE = 3;
    /** Non-stick Tawa: one size, 899, GST 12. */
    static final int TAWA = 109;
    /** Steel Pressure Cooker: 5 L at 2199 and 3 L at 1699, GST 12. */
    static final int COOKER = 108;
    /**
     * A separate id from COOKER; loginWithTwoItems reaches this size as row 1 of COOKER's size
     * dialog.
     */
    static final int COOKER_3L = 1082;

    private CartApp() {
    }

    /** Puts back the feature flags login changed, for the test classes that follow. */
    static void restore() {
        // Only appFeatures is restored; the AppProperty flags that login resets keep their new
        // values.
        ClientConfig.appFeatures = FEATURES;
    }

    static MainActivity login(String loginId, String password) throws Exception {
        return login(loginId, password, "");
    }

    /** extraFeatures: more app features the merchant has on, as JSON members (",\"x\":true"). */
    static MainActivity login(String loginId, String password, String extraFeatures) throws Exception {
        StandIn.server();
        // Drops the closing brace of the default features JSON, appends show_categories and the
        // caller's members, then closes it again. For example, "{\"a\":true}" with the extra
        // ",\"b\":true" becomes "{\"a\":true,\"show_categories\":true,\"b\":true}". This needs
        // FEATURES to end in a brace, and a non-empty extraFeatures to start with a comma.
        ClientConfig.appFeatures = FEATURES.substring(0, FEATURES.length() - 1) + ",\"show_categories\":true" + extraFeatures + "}";
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests, so no permission request stands between
        // Login and MainActivity.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // The EULA was accepted on an earlier run; SplashScreen has loaded the (refused) config.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("eula" + info.versionCode, true).commit();
        AppProperty.configLoaded = true;
        // logout is cleared because other test classes set it, and with it set Login would not
        // sign in.
        AppProperty.logout = false;
        // What a new process starts with; earlier tests in this JVM may have left other values.
        AppProperty.promoDiscount = "0";
        AppProperty.redeemPoints = false;
        AppProperty.hasClickedSave = false;
        AppProperty.hasClickedSaveOnline = false;
        AppProperty.fromInstantOrder = false;

        // Login is built without an intent; the password goes into the field whose id is udmobile.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.udemail)).setText(loginId);
        ((TextView) login.findViewById(R.id.udmobile)).setText(password);
        login.findViewById(R.id.login).performClick();
        Intent next = null;
        // Polls up to 100 times, settling 50 ms each time, so for about 5 seconds of settling, and
        // stops as soon as Login has started something.
        for (int i = 0; i < 100 && next == null; i++) {
            StandIn.settle(50);
            next = shadowOf(login).getNextStartedActivity();
        }
        // Fails when nothing was started, as after a refused login, or when the started screen is
        // not MainActivity.
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("login did not open MainActivity: " + next);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final GridView grid = main.findViewById(R.id.gridView_home);
        // The first children on the home grid show that the category list has been bound; the
        // extra settle lets the rest of the screen catch up.
        until(() -> grid.getChildCount() > 0, 5000);
        StandIn.settle(300);
        return main;
    }

    /** Lets the app run until the condition holds (or the time is up). */
    static void until(BooleanSupplier condition, long maxMillis) {
        // The loop always settles at least once, even if the condition already holds. It is
        // bounded by wall-clock time, and on timeout it returns without failing, so callers' later
        // assertions must catch a condition that never came true.
        long end = System.currentTimeMillis() + maxMillis;
        do {
            StandIn.settle(50);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }

    static Fragment shown(MainActivity main) {
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.frame);
    }

    /** Taps the category on the home grid and waits for its product list. */
    static void openCategory(final MainActivity main, int categoryId) {
        GridView grid = main.findViewById(R.id.gridView_home);
        // A category's grid position is taken to be its index in AppProperty.mCategoryList;
        // getChildAt(i) is only a real child while that position is on screen.
        for (int i = 0; i < AppProperty.mCategoryList.size(); i++) {
            if (AppProperty.mCategoryList.get(i).getCategoryId() == categoryId) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                // Done once ProductViewPagerFragment is shown, productsToDisplay is filled and the
                // list has rows bound to views.
                until(() -> shown(main) instanceof ProductViewPagerFragment && Constants.productsToDisplay.size() > 0
                        && ((RecyclerView) main.findViewById(R.id.product_rv)).getChildCount() > 0, 5000);
                return;
            }
        }
        throw new AssertionError("category " + categoryId + " is not on the home grid");
    }

    /** Taps the view viewId on the product list row of productId. */
    static void tapRow(MainActivity main, int productId, int viewId) {
        RecyclerView rv = main.findViewById(R.id.product_rv);
        int pos = -1;
        // Keeps the last position in productsToDisplay whose product id matches.
        for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
            if (Constants.productsToDisplay.get(i).getProductId() == productId) {
                pos = i;
            }
        }
        // Scrolls first, because findViewHolderForAdapterPosition has no holder for a row that has
        // not been laid out.
        rv.scrollToPosition(pos);
        StandIn.settle(200);
        View view = rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(viewId);
        // A hidden view fails loudly here, since performClick would fire on an invisible view too.
        if (!view.isShown()) {
            throw new AssertionError("not shown on the row of " + productId + ": " + view);
        }
        view.performClick();
        StandIn.settle(300);
    }

    /** In the size dialog that is open, ticks the sizes at the given rows and submits. */
    static void pickSizes(int... rows) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<CheckBox> boxes = new ArrayList<>();
        // Collects the dialog's shown check boxes in layout order; the row numbers index this
        // list.
        collect(dialog.getWindow().getDecorView(), boxes, CheckBox.class);
        for (CheckBox box : boxes) {
            // Every box is cleared first, so only the requested rows end up ticked.
            box.setChecked(false);
        }
        for (int row : rows) {
            // A width of zero means the box was never laid out, so a user could not have ticked
            // it.
            assertTrue("the box of row " + row + " has room", boxes.get(row).getWidth() > 0);
            boxes.get(row).setChecked(true);
        }
        dialog.findViewById(R.id.submit).performClick();
        StandIn.settle(300);
    }

    /** Logs in, opens Kitchenware and adds the tawa (one size) and the 3 L cooker (second of its two sizes). */
    static MainActivity loginWithTwoItems() throws Exception {
        return loginWithTwoItems("");
    }

    static MainActivity loginWithTwoItems(String extraFeatures) throws Exception {
        // Adds TAWA with its single add button and COOKER with addMulti, which opens the size
        // dialog; pickSizes(1) then ticks the second box, the 3 L size.
        MainActivity main = login("9800000002", "cust123", extraFeatures);
        openCategory(main, KITCHENWARE);
        tapRow(main, TAWA, R.id.add_product_btn);
        tapRow(main, COOKER, R.id.addMulti);
        pickSizes(1);
        return main;
    }

    /** Opens the cart from the toolbar and goes on to checkout with Proceed. */
    static View checkout(final MainActivity main) {
        openCart(main);
        main.findViewById(R.id.proceed_btn).performClick();
        // Waits for UserDetailsFragment and for the net total to show a rupee amount; the extra
        // settle lets the rest of the form fill in before the frame is returned.
        until(() -> shown(main) instanceof UserDetailsFragment
                && ((TextView) main.findViewById(R.id.textView_nettotal_amount)).getText().toString().startsWith("₹"), 4000);
        StandIn.settle(500);
        return main.findViewById(R.id.frame);
    }

    /** Builds the screen the activity has just started for a result, as the system would. */
    static Activity openForResult(Activity from, Intent request) throws Exception {
        // Loads the class named in the request's component, so the request must name an explicit
        // component.
        Class<? extends Activity> type = Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, request);
        // The calling activity is set before setup(), so getCallingActivity already answers during
        // onCreate.
        shadowOf(controller.get()).setCallingActivity(from.getComponentName());
        controller.setup();
        StandIn.settle(300);
        return controller.get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    static void returnResult(Activity from, Intent request, Activity started) {
        // The started screen must have finished itself; its result code and result intent are then
        // delivered to from through receiveResult, with the original request.
        if (!started.isFinishing()) {
            throw new AssertionError(started + " has not finished");
        }
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        StandIn.settle(300);
    }

    /** Taps the cart in the toolbar. */
    static void openCart(final MainActivity main) {
        // The cart is an action view in the toolbar menu, so its view is clicked rather than the
        // menu item; MainActivity.mMenu must already exist.
        MainActivity.mMenu.findItem(R.id.item_main_cart).getActionView().performClick();
        until(() -> shown(main) instanceof QueryCartFragment, 2000);
        StandIn.settle(100);
    }

    /** The text of the snackbar the screen shows, or null. */
    static String snackbar(Activity activity) {
        List<TextView> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views, TextView.class);
        for (TextView tv : views) {
            // Finds the snackbar by its resource entry name, snackbar_text; views without an id
            // are skipped, because getResourceEntryName needs a real resource id.
            if (tv.getId() > 0 && "snackbar_text".equals(activity.getResources().getResourceEntryName(tv.getId()))) {
                return tv.getText().toString();
            }
        }
        return null;
    }

    /** The newest order the stand-in server holds. */
    /** Presses Place order on the checkout form and returns the order the server stored for it (a new one). */
    static Store.Order placeOrder(MainActivity main, View form) {
        // The highest quoteId before the tap; the order found afterwards must be higher, which
        // shows a new order was stored.
        int before = lastOrder().quoteId;
        form.findViewById(R.id.place_order_btn).performClick();
        until(() -> shown(main) instanceof HomeFragment, 4000);
        Store.Order order = lastOrder();
        assertTrue(order.quoteId > before);
        return order;
    }

    static Store.Order lastOrder() {
        // Keeps the order with the highest quoteId, and returns null when the server holds no
        // orders.
        Store.Order last = null;
        for (Store.Order o : StandIn.server().state().orders()) {
            if (last == null || o.quoteId > last.quoteId) {
                last = o;
            }
        }
        return last;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> texts(View view) {
        List<TextView> views = new ArrayList<>();
        collect(view, views, TextView.class);
        List<String> texts = new ArrayList<>();
        for (TextView tv : views) {
            CharSequence text = tv.getText();
            // Blank texts are dropped, and line breaks become spaces, so a wrapped label compares
            // as one line.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        return texts;
    }

    static <T extends View> void collect(View view, List<T> found, Class<T> type) {
        // A view that is not shown is skipped together with its whole subtree; isShown is false
        // when any ancestor is not visible.
        if (!view.isShown()) {
            return;
        }
        // A parent is added before its children, so found is in depth-first layout order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found, type);
            }
        }
    }
}
