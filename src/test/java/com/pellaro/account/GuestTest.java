/*
 * Walks a guest through the app with registration turned off. MainActivity opens with nobody
 * logged in, the guest puts a product from a category into the cart, and checkout offers login
 * instead of ordering. Login is started for a result with a cart extra; it signs in and returns
 * RESULT_OK, and that result shows the place-order button. setUp changes static config that
 * outlives the test and tearDown restores it, while until and shown poll the fragment manager
 * between settles.
 */
package com.pellaro.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;

import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.PermissionCheckActivityNew;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.pellaro.digitalcatalogue.fragment.ProductViewPagerFragment;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.digitalcatalogue.fragment.UserDetailsFragment;
import com.pellaro.mmc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A merchant without registration opens the app for a guest, who logs in from the cart's checkout. */
@RunWith(RobolectricTestRunner.class)
public class GuestTest {

    /**
     * Category and product ids that the test looks for in the lists the app has loaded.
     */
    private static final int KITCHENWARE = 3;
    private static final int TAWA = 109;
    /**
     * appFeatures as it stood when the test object was built, so tearDown can put it back.
     */
    private final String features = ClientConfig.appFeatures;

    @Before
    public void setUp() throws Exception {
        Account.pastSplash();
        // A fresh process: nobody is logged in.
        AppProperty.buyerstatus = "Inactive";
        ClientConfig.noUserRegistration = true;
        // Drops the closing brace and adds a field, so the string must end with }; {"a":1} becomes
        // {"a":1,"show_categories":true}.
        ClientConfig.appFeatures = features.substring(0, features.length() - 1) + ",\"show_categories\":true}";
    }

    @After
    public void tearDown() {
        ClientConfig.noUserRegistration = false;
        ClientConfig.appFeatures = features;
        Login.isFromCart = false;
    }

    private static Fragment shown(MainActivity main) {
        // Pending transactions run first, or a fragment that was just committed would not be
        // found.
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.frame);
    }

    private static void until(BooleanSupplier condition) {
        // Always settles at least once and gives up after about 5 s without failing; the
        // assertions that follow catch a timeout.
        long end = System.currentTimeMillis() + 5000;
        do {
            StandIn.settle(50);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }

    @Test
    public void guestBrowsesThenLogsInFromTheCart() throws Exception {
        // Built only for the MainActivity it starts, which Account.open then takes from the
        // started activities.
        Robolectric.buildActivity(PermissionCheckActivityNew.class).setup();
        MainActivity main = Account.open(MainActivity.class);
        assertEquals(-5, AppProperty.buyerUserID);
        assertTrue(shown(main) instanceof HomeFragment);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertFalse(menu.findItem(R.id.login_out).isVisible());
        assertFalse(menu.findItem(R.id.profile_nav).isVisible());

        // Kitchenware → the tawa into the cart → cart → proceed.
        GridView grid = main.findViewById(R.id.gridView_home);
        until(() -> grid.getChildCount() > 0);
        for (int i = 0; i < AppProperty.mCategoryList.size(); i++) {
            if (AppProperty.mCategoryList.get(i).getCategoryId() == KITCHENWARE) {
                // The list index is used as the grid position, so the grid must show the
                // categories in list order with that item laid out.
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        until(() -> shown(main) instanceof ProductViewPagerFragment
                && ((RecyclerView) main.findViewById(R.id.product_rv)).getChildCount() > 0);
        RecyclerView list = main.findViewById(R.id.product_rv);
        for (int i = 0; i < Constants.productsToDisplay.size(); i++) {
            if (Constants.productsToDisplay.get(i).getProductId() == TAWA) {
                // Scrolling and settling first make sure a view holder exists for that position.
                list.scrollToPosition(i);
                StandIn.settle(200);
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.add_product_btn).performClick();
            }
        }
        StandIn.settle(300);
        // The cart icon is an action view, so the click goes to the view itself rather than
        // through the menu.
        MainActivity.mMenu.findItem(R.id.item_main_cart).getActionView().performClick();
        until(() -> shown(main) instanceof QueryCartFragment);
        main.findViewById(R.id.proceed_btn).performClick();
        until(() -> shown(main) instanceof UserDetailsFragment);
        StandIn.settle(300);

        // The guest is asked to log in (or sign up) instead of placing the order.
        View login = main.findViewById(R.id.login_in_from_cart_btn);
        assertTrue(login.isShown());
        assertTrue(main.findViewById(R.id.sign_up_from_cart_btn).isShown());
        assertFalse(main.findViewById(R.id.place_order_layout).isShown());
        assertFalse(main.findViewById(R.id.place_order_btn).isShown());
        login.performClick();
        // Login is started for a result, so it is taken from the started-for-result queue.
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(toLogin.getBooleanExtra("cart", false));

        Login screen = Robolectric.buildActivity(Login.class, toLogin).setup().get();
        Account.settleWhileBusy();
        Account.signIn(screen, "9800000002", "cust123");
        // Login hands back to the checkout with the cart reloaded for this buyer.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, AppProperty.buyerUserID);
        assertEquals(1, AppProperty.orderedCart.size());

        // Robolectric does not hand the result back by itself; receiveResult delivers it to
        // MainActivity's result handling.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        StandIn.settle(500);
        assertTrue(main.findViewById(R.id.place_order_btn).isShown());
        assertFalse(main.findViewById(R.id.login_in_from_cart_btn).isShown());

        // Logging out and in again later opens the app as usual.
        shadowOf(Account.app()).clearNextStartedActivities();
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.login_out));
        Login again = Account.open(Login.class);
        // Nothing is typed here; the click uses whatever the fields already hold.
        again.findViewById(R.id.login).performClick();
        Account.settleWhileBusy();
        Account.next(MainActivity.class);
    }
}
