/*
 * Robolectric tests of the home screen that MainActivity opens after a login, run against the
 * server that StandIn.server() provides. Each test logs in through Shop.login in setUp and starts
 * MainActivity with Shop.main. It then reads or taps views through Shop's readers. Because the
 * screens load on background tasks, it waits with Shop.until or StandIn.settle before asserting.
 * tearDown's Shop.reset puts back the static state of ClientConfig, AppProperty and the fragments,
 * since static fields keep their values into later tests. A test that changes a static flag or the
 * server's data itself restores it in a finally block.
 */
package com.pellaro.catalogue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellaro.StandIn;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.EnquiryAndBookingFragment;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.pellaro.digitalcatalogue.fragment.ProductViewPagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Expected grid tiles in the default ascending order, each tile's name and product count
     * joined by " | " as Shop.join reads them. Arrays.asList gives a fixed-size list, so tests
     * that need set or reverse work on a copy.
     */
    private static final List<String> CATEGORIES = Arrays.asList("Exclusive Collection | 1",
            "Gifts | 4", "Kitchenware | 3", "Men's Wear | 5", "Women's Wear | 3");

    @Before
    public void setUp() {
        // A second login inside a test is harmless. Login's reset first puts back the features
        // this login saved, so savedFeatures still holds the value from before the test.
        Shop.login("9800000002", "cust123", Shop.FEATURES);
    }

    @After
    public void tearDown() {
        // Without this, flags such as HomeFragment.sortBy or a changed ClientConfig.appFeatures
        // would carry into the next test.
        Shop.reset();
    }

    @Test
    public void homeShowsTheServersCategoriesPromosProductsAndSellers() {
        MainActivity main = Shop.main();
        // The sellers and the category product strip fill in after the categories that Shop.main
        // waits for, so both lists are awaited here, for at most 3000 ms.
        Shop.until(() -> main.<RecyclerView>findViewById(R.id.sellers_rv).getAdapter().getItemCount() > 0
                && main.<RecyclerView>findViewById(R.id.product_by_category_rv).getAdapter().getItemCount() > 0, 3000);

        assertTrue(Shop.shown(main) instanceof HomeFragment);
        assertEquals("MMC", main.getTitle().toString());
        // The top categories this (private) buyer may see, with their product counts, by name.
        assertEquals(CATEGORIES, Shop.items(main.<GridView>findViewById(R.id.gridView_home)));
        // Active promos meant for the app's slider ("Old offer" has expired), banners apart.
        assertEquals(Arrays.asList("Welcome offer", "Shirt special"), Shop.pages(main.findViewById(R.id.pager)));
        // Banner promos go to banner_pager and slider promos go to pager, so each pager is checked
        // on its own.
        assertEquals(Collections.singletonList("Festive sale"), Shop.pages(main.findViewById(R.id.banner_pager)));
        // The product strip of ClientConfig.filter_category_id (Gifts), with the lowest prices.
        assertEquals(Arrays.asList("Photo Keychain | ₹199.00", "Personalised Photo Mug | ₹349.00", "Greeting Card Set | ₹299.00",
                "Corporate Gift Hamper | ₹1499.00"), Shop.rows(main.findViewById(R.id.product_by_category_rv)));
        assertEquals(Arrays.asList("Urban Weave Apparel", "Coastline Clothing Co"), Shop.rows(main.findViewById(R.id.sellers_rv)));
        assertEquals("0", ((TextView) main.findViewById(R.id.badge_home)).getText().toString());
    }

    @Test
    public void tappingAPromoOpensItsDetails() {
        MainActivity main = Shop.main();
        // Shop.page binds promo 0 into a fresh, detached view, so the click runs the listener the
        // adapter sets for that promo. The settle lets the dialog appear.
        Shop.page(main.findViewById(R.id.pager), 0).findViewById(R.id.image).performClick();
        StandIn.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's pager has no id known to the test, so it is found by type, depth first from
        // the decor view.
        ViewPager pages = find(dialog.getWindow().getDecorView(), ViewPager.class);
        assertEquals(0, pages.getCurrentItem());
        // Only visible, non-blank texts count, in layout order, so a hidden field in the page
        // would drop out of this string.
        assertEquals("Offer | Welcome offer | Promo Code | WELCOME10 | Details | 10% off on orders above 500 (up to 300)"
                + " | Terms & Conditions | Once per order. | Valid Upto | 2099-12-31", Shop.join(Shop.page(pages, 0)));
    }

    @Test
    public void bookAppointmentOpensTheBookingForm() {
        // showAppointmentBooking is static. The finally puts it back even when the assertions
        // fail, so later tests start without the button.
        ClientConfig.showAppointmentBooking = true;
        try {
            bookAppointment(Shop.main());
        } finally {
            ClientConfig.showAppointmentBooking = false;
        }
    }

    @Test
    public void pullToRefreshReloadsTheCategoriesFromTheServer() throws Exception {
        MainActivity main = Shop.main();
        // category(3) returns the server's own JsonObject, not a copy. Renaming it here changes
        // what the next categories request answers until the finally renames it back.
        JsonObject kitchenware = category(3);
        kitchenware.addProperty("categoryName", "Kitchen & Dining");
        try {
            SwipeRefreshLayout swipe = main.findViewById(R.id.mylayout);
            // The private mListener field of SwipeRefreshLayout is read by reflection so onRefresh
            // can be called as a pull gesture would, without simulating the drag. If the field
            // were renamed, getDeclaredField would throw and fail the test.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            Shop.until(() -> Shop.items(main.<GridView>findViewById(R.id.gridView_home)).size() == 5, 3000);
            List<String> expected = new ArrayList<>(CATEGORIES);
            // Index 2 is Kitchenware in the ascending list. "Kitchen & Dining" still sorts between
            // "Gifts" and "Men's Wear", so only that one entry changes.
            expected.set(2, "Kitchen & Dining | 3");
            assertEquals(expected, Shop.items(main.<GridView>findViewById(R.id.gridView_home)));
        } finally {
            kitchenware.addProperty("categoryName", "Kitchenware");
        }
    }

    @Test
    public void categoryGridChangesColumnsAndSortsBothWays() {
        MainActivity main = Shop.main();
        GridView grid = main.findViewById(R.id.gridView_home);
        // category_grid_type "321": three columns, then two, one and three again.
        List<Integer> columns = new ArrayList<>();
        // Each count is read before the tap. Four reads therefore cover the starting layout and
        // three taps, and the last value shows the cycle wrapping back to three columns.
        for (int i = 0; i < 4; i++) {
            columns.add(grid.getNumColumns());
            Shop.menu(R.id.item_grid);
        }
        assertEquals(Arrays.asList(3, 2, 1, 3), columns);

        Shop.menu(R.id.item_sortby);
        // The sort choice opens as a dialog, and the latest dialog is that one. The settle lets
        // the grid redraw in the new order.
        ShadowDialog.getLatestDialog().findViewById(R.id.descending_tv).performClick();
        StandIn.settle(200);
        // The names are distinct, so descending order is exactly the ascending list reversed.
        List<String> descending = new ArrayList<>(CATEGORIES);
        Collections.reverse(descending);
        assertEquals(descending, Shop.items(grid));

        Shop.menu(R.id.item_sortby);
        // Sorting ascending again must restore the original order.
        ShadowDialog.getLatestDialog().findViewById(R.id.ascending_tv).performClick();
        StandIn.settle(200);
        assertEquals(CATEGORIES, Shop.items(grid));
    }

    @Test
    public void sellerTileShowsThatSellersProducts() {
        MainActivity main = Shop.main();
        Shop.until(() -> main.<RecyclerView>findViewById(R.id.sellers_rv).getAdapter().getItemCount() > 0, 3000);
        // tapRow matches the first row whose joined text contains the name.
        Shop.tapRow(main.findViewById(R.id.sellers_rv), "Urban Weave Apparel");
        Shop.until(() -> Shop.shown(main) instanceof ProductViewPagerFragment, 3000);
        assertEquals("Urban Weave Apparel", main.getTitle().toString());
        assertEquals(Arrays.asList("Classic Polo Tee", "Graphic Crew Tee", "Oxford Cotton Shirt"), BrowseTest.sorted(BrowseTest.names(main)));
    }

    @Test
    public void postedRequirementReachesTheMerchant() {
        // FEATURES holds only one "{", so this inserts the extra key first. The result begins
        // {"show_requirement":true,"show_categories":true,...
        Shop.login("9800000002", "cust123", Shop.FEATURES.replace("{", "{\"show_requirement\":true,"));
        MainActivity main = Shop.main();
        List<Map<String, String>> feedback = StandIn.server().state().feedback();
        // The count is taken before the click. The entry at index before is then the first one
        // added by this request.
        int before = feedback.size();
        main.findViewById(R.id.post_requirement_btn).performClick();
        StandIn.settle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtMessage)).setText("Need 40 steel tiffin boxes for an office order");
        dialog.findViewById(R.id.dialog_ok).performClick();
        Shop.until(() -> StandIn.server().state().feedback().size() > before, 3000);

        Map<String, String> sent = StandIn.server().state().feedback().get(before);
        assertEquals("2", sent.get("userId"));
        assertTrue(sent.get("message"), sent.get("message").contains("Need 40 steel tiffin boxes for an office order"));
        // The sent message carries the mobile number besides the typed text, so both are checked
        // with contains rather than equals.
        assertTrue(sent.get("message"), sent.get("message").contains("Mobile Number : 9800000002"));
        assertEquals("Requirement sent!", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the first screen's Book Appointment button; the booking form (not the enquiry form) opens. */
    static void bookAppointment(MainActivity main) {
        // Static and package-private, so tests elsewhere in this package can run the same steps on
        // their own MainActivity.
        TextView book = main.findViewById(R.id.bookAppointment);
        assertTrue("Book Appointment is not shown", book.isShown());
        assertEquals("Book Appointment", book.getText().toString());
        book.performClick();
        // The button starts an activity rather than swapping a fragment. getNextStartedActivity
        // returns the intent the click recorded.
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(EnquiryAndBookingFragment.class.getName(), form.getComponent().getClassName());
        // isEnquiry is a static flag that the click sets, and it must be false for the booking
        // form.
        assertFalse(EnquiryAndBookingFragment.isEnquiry);
        // setup() runs the form through create, start and resume with that intent, so a crash
        // while it opens fails the test.
        Robolectric.buildActivity(EnquiryAndBookingFragment.class, form).setup();
    }

    /**
     * Depth-first search that counts the root itself. It returns the first view of the type in
     * child order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A category as the stand-in server holds it (its data are changed in place, then put back). */
    @SuppressWarnings("unchecked")
    private static JsonObject category(int id) throws Exception {
        // Store's categories list is private, so it is read by reflection. If no entry has the id,
        // the AssertionError fails the test.
        Store store = StandIn.server().state();
        Field field = Store.class.getDeclaredField("categories");
        field.setAccessible(true);
        for (JsonObject c : (List<JsonObject>) field.get(store)) {
            if (c.get("categoryId").getAsInt() == id) {
                return c;
            }
        }
        throw new AssertionError("no category " + id);
    }
}
