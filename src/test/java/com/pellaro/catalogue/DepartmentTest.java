/*
 * Checks the catalogue when ClientConfig.hasDepartments is set: departments come first, and a
 * department leads to its categories, or straight to the products of a department that has one
 * category. There are two ways in. Session.prepare and Session.login go through the login screen,
 * while start uses Shop.login and Shop.main. Either way the flag is set before the first screen is
 * built. tearDown undoes both Shop and Session state. Some checks are shared with SearchTest,
 * HomeTest and BrowseTest through their static helpers.
 */
package com.pellaro.catalogue;

import android.app.AlertDialog;
import android.widget.GridView;

import com.milalor.util.PreferenceManager;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.DepartmentFragment;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.pellaro.digitalcatalogue.fragment.ProductViewPagerFragment;
import com.pellaro.pos.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * With departments (ClientConfig.hasDepartments) the first screen lists them, and a
 * department leads to its categories, or straight to the products of its only category.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartmentTest {

    @After
    public void tearDown() {
        Shop.reset();
        Session.restore();
    }

    /** The departments screen is the first screen after a login, its promos shown from the start. */
    @Test
    public void departmentsOpenAfterALoginWithTheirPromos() throws Exception {
        Session.prepare(Shop.FEATURES);
        // The flag is set after prepare and before login, so the screen chosen after login sees
        // it.
        ClientConfig.hasDepartments = true;
        MainActivity main = Session.login("9800000002", "cust123");
        assertTrue(Shop.shown(main) instanceof DepartmentFragment);
        // The promo pager already holds its three pages right after login, with no wait.
        assertEquals(Arrays.asList("Welcome offer", "Shirt special", "Festive sale"), Shop.pages(main.findViewById(R.id.pager)));
    }

    /** The departments screen's own search box lists the matches, each with its category; a pick opens it. */
    @Test
    public void searchBoxListsTheMatchesAndAPickOpensTheProduct() throws Exception {
        Session.prepare(Shop.FEATURES);
        ClientConfig.hasDepartments = true;
        MainActivity main = Session.login("9800000002", "cust123");
        assertTrue(Shop.shown(main) instanceof DepartmentFragment);
        SearchTest.searchBoxListsTheMatchesAndAPickOpensIt(main);
    }

    private static MainActivity start(String loginId, String password) {
        Shop.login(loginId, password, Shop.FEATURES);
        // Setting the flag between Shop.login and Shop.main means the first fragment that main
        // shows is the department screen.
        ClientConfig.hasDepartments = true;
        MainActivity main = Shop.main();
        assertTrue(Shop.shown(main) instanceof DepartmentFragment);
        return main;
    }

    @Test
    public void departmentLeadsToItsCategories() {
        MainActivity main = start("9800000002", "cust123");
        assertEquals(Arrays.asList("Apparel", "Home & Kitchen", "Gifts"), Shop.items(main.<GridView>findViewById(R.id.gridView_home)));
        assertEquals(Arrays.asList("Welcome offer", "Shirt special", "Festive sale"), Shop.pages(main.findViewById(R.id.pager)));

        Shop.tap(main.<GridView>findViewById(R.id.gridView_home), "Apparel");
        // The wait needs both the category screen and a filled grid, because the grid's adapter
        // fills after a fetch.
        Shop.until(() -> Shop.shown(main) instanceof HomeFragment
                && main.<GridView>findViewById(R.id.gridView_home).getAdapter().getCount() > 0, 3000);
        assertEquals("Apparel", main.getTitle().toString());
        // Category labels read "name | count".
        assertEquals(Arrays.asList("Exclusive Collection | 1", "Men's Wear | 5",
                "Women's Wear | 3"), Shop.items(main.<GridView>findViewById(R.id.gridView_home)));
    }

    @Test
    public void bookAppointmentOpensTheBookingForm() {
        ClientConfig.showAppointmentBooking = true;
        // showAppointmentBooking is static, so the finally turns it off even when the booking
        // checks fail.
        try {
            HomeTest.bookAppointment(start("9800000002", "cust123"));
        } finally {
            ClientConfig.showAppointmentBooking = false;
        }
    }

    @Test
    public void departmentWithOneCategoryOpensItsProducts() {
        MainActivity main = start("9800000002", "cust123");
        Shop.tap(main.<GridView>findViewById(R.id.gridView_home), "Home & Kitchen");
        Shop.until(() -> Shop.shown(main) instanceof ProductViewPagerFragment, 3000);
        // The title is the category's name, not the department's, because this department's only
        // category opens at once.
        assertEquals("Kitchenware", main.getTitle().toString());
        assertEquals(Arrays.asList("Glass Storage Jar Set", "Non-stick Tawa", "Steel Pressure Cooker"),
                BrowseTest.sorted(BrowseTest.names(main)));
    }

    @Test
    public void orderTypeChoiceBecomesTheNextOrdersStatus() {
        // The admin's order statuses (the login's updateOrderStatus).
        MainActivity main = start("9800000001", "admin123");
        Shop.menu(R.id.item_change_enquiry);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The change-enquiry dialog lists the admin's order statuses in this order.
        assertEquals(Arrays.asList("Ordered", "Approved", "Dispatched", "Delivered"), Shop.items(dialog.getListView()));
        Shop.tap(dialog.getListView(), "Approved");
        // The pick is kept in a static field and in the preferences, with a boolean preference
        // marking that a choice was made.
        assertEquals("Approved", AppProperty.selected_order_status);
        assertEquals("Approved", PreferenceManager.getPreference(main, "selected_enquirys"));
        assertTrue(PreferenceManager.getBooleanPreference(main, "enquiry_selected"));
    }
}
