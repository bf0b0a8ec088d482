/*
 * Checks product filtering with Robolectric: the home screen's occasion button and price chips,
 * the FIlterActivity reached from a product list's menu or from the home menu, and how typed price
 * bounds are ordered and held inside the category's prices. Filter holds a started FIlterActivity
 * together with the recorded start. Its apply method hands the screen's result back to
 * MainActivity, as the system would. shows then polls until the sorted product names match the
 * expected ones. Shop logs in before each test and resets after.
 */
package com.pellaro.catalogue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.filter.FIlterActivity;
import com.pellaro.digitalcatalogue.fragment.ImageSearchGridFragment;
import com.pellaro.digitalcatalogue.fragment.ProductViewPagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product list's filter screen, the home screen's occasion and price filters, and
 * the price bounds they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * Kitchenware's whole list, sorted, which a cleared or unfiltered list must show again.
     */
    private static final List<String> KITCHENWARE = Arrays.asList("Glass Storage Jar Set", "Non-stick Tawa", "Steel Pressure Cooker");

    @Before
    public void setUp() {
        Shop.login("9800000002", "cust123", Shop.FEATURES);
    }

    @After
    public void tearDown() {
        Shop.reset();
    }

    @Test
    public void homeOccasionAndPriceFiltersNarrowTheCatalogue() {
        MainActivity main = Shop.main();
        // The corporate button opens an image search grid holding only the products tagged for
        // that occasion.
        main.findViewById(R.id.corporate_btn).performClick();
        shows(main, Arrays.asList("Classic Polo Tee", "Corporate Gift Hamper", "Oxford Cotton Shirt", "Personalised Photo Mug"));
        assertTrue(Shop.shown(main) instanceof ImageSearchGridFragment);

        // loadHomeFragment puts the home screen back so the price chips can be tapped again.
        MainActivity.loadHomeFragment();
        StandIn.settle(300);
        Shop.tapRow(main.findViewById(R.id.product_price_filter_rv), "1 - 250");
        shows(main, Collections.singletonList("Photo Keychain"));
        // The "1 - 250" chip sets the selected bounds to 1 and 250.
        assertEquals(1, AppProperty.selected_minPrice);
        assertEquals(250, AppProperty.selected_maxPrice);

        // "Above" has no upper number: the chip sets 100000.
        MainActivity.loadHomeFragment();
        StandIn.settle(300);
        Shop.tapRow(main.findViewById(R.id.product_price_filter_rv), "1501 - Above");
        shows(main, Arrays.asList("Banarasi Silk Saree", "Designer Sherwani", "Linen Casual Shirt", "Silk Festive Kurti",
                "Steel Pressure Cooker"));
        assertEquals(1501, AppProperty.selected_minPrice);
        assertEquals(100000, AppProperty.selected_maxPrice);
    }

    @Test
    public void filterScreenNarrowsTheProductListAndClearRestoresIt() {
        MainActivity main = openKitchenware();

        Filter filter = openFilter(main);
        ListView titles = filter.screen.findViewById(R.id.filter_title_lv);
        // The filter titles are shown as the attribute keys arrive, so "sizeUnitCombined" appears
        // as it is.
        assertEquals(Arrays.asList("brand", "color", "sizeUnitCombined", "Make", "MRP"), Shop.items(titles));
        Shop.tap(titles, "Make");
        ListView values = filter.screen.findViewById(R.id.filter_value_lv);
        assertEquals(Arrays.asList("ClearStore", "KitchenPro"), Shop.items(values));
        Shop.tap(values, "KitchenPro");
        filter.apply(main, R.id.filter_apply_btn);
        shows(main, Arrays.asList("Non-stick Tawa", "Steel Pressure Cooker"));

        // The screen opens again with the choice in force; Clear brings the whole category back.
        filter = openFilter(main);
        values = filter.screen.findViewById(R.id.filter_value_lv);
        Shop.tap(filter.screen.findViewById(R.id.filter_title_lv), "Make");
        // On reopening, KitchenPro is still checked, because the earlier choice is kept in
        // AppProperty.mFilterList.
        assertTrue(values.isItemChecked(Shop.indexOf(Shop.items(values), "KitchenPro")));
        filter.apply(main, R.id.filter_clear_btn);
        // Clear empties the kept choices, and the category's full list returns.
        assertTrue(AppProperty.mFilterList.isEmpty());
        shows(main, KITCHENWARE);
    }

    @Test
    public void homeFilterMenuOpensTheFilterOverTheWholeCatalogue() {
        MainActivity main = Shop.main();
        // The options come from https://webadmin.catalog.example (the stand-in on 443).
        Shop.menu(R.id.item_filter);
        Shop.until(() -> Shop.shown(main) instanceof ImageSearchGridFragment
                && main.<RecyclerView>findViewById(R.id.product_rv).getAdapter().getItemCount() > 0, 5000);
        // The whole catalogue, a page at a time.
        assertEquals(AppProperty.limitForDataSize, main.<RecyclerView>findViewById(R.id.product_rv).getAdapter().getItemCount());

        // The menu opens the catalogue grid and also starts the filter screen, marked with FROM
        // set to "SEARCH".
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("SEARCH", started.intent.getStringExtra("FROM"));
        // The filter screen is built from the recorded intent, because Robolectric does not launch
        // it.
        Filter filter = new Filter(started, Robolectric.buildActivity(FIlterActivity.class, started.intent).setup().get());
        Shop.tap(filter.screen.findViewById(R.id.filter_title_lv), "Occasion");
        Shop.tap(filter.screen.findViewById(R.id.filter_value_lv), "Love");
        filter.apply(main, R.id.filter_apply_btn);
        shows(main, Arrays.asList("Personalised Photo Mug", "Photo Keychain", "Silk Festive Kurti"));
    }

    @Test
    public void typedPriceRangeIsOrderedAndKeptInsideTheCategorysPrices() {
        MainActivity main = openKitchenware();

        // A minimum above the maximum is swapped.
        Filter filter = openFilter(main);
        // A minimum of 1000 with a maximum of 700 becomes 700 to 1000. Of the prices 649, 899 and
        // 2199, only the tawa's 899 falls inside.
        filter.prices("1000", "700");
        filter.apply(main, R.id.filter_apply_btn);
        assertEquals(700, AppProperty.selected_minPrice);
        assertEquals(1000, AppProperty.selected_maxPrice);
        shows(main, Collections.singletonList("Non-stick Tawa"));

        // An empty side takes the category's bound, and a side beyond it is brought back to it.
        filter = openFilter(main);
        // The empty minimum takes the category's 649, and 99999 is brought down to 2199, so all
        // three products pass.
        filter.prices("", "99999");
        filter.apply(main, R.id.filter_apply_btn);
        // Kitchenware's prices run from 649 to 2199 (the options' minprice and maxprice).
        assertEquals(649, AppProperty.allProductOverAllMinPrice);
        assertEquals(2199, AppProperty.allProductOverAllMaxPrice);
        assertEquals(649, AppProperty.selected_minPrice);
        assertEquals(2199, AppProperty.selected_maxPrice);
        shows(main, KITCHENWARE);

        // Nothing typed and nothing chosen: no filter, and the list is whole again.
        filter = openFilter(main);
        filter.prices("", "");
        filter.apply(main, R.id.filter_apply_btn);
        assertEquals(0, AppProperty.selected_minPrice);
        assertEquals(0, AppProperty.selected_maxPrice);
        // With no bounds and no choices the screen returns CLEAR_FILTER set to true, and the
        // selected bounds go back to 0.
        assertTrue(filter.result.getBooleanExtra(FIlterActivity.CLEAR_FILTER, false));
        shows(main, KITCHENWARE);
    }

    private static MainActivity openKitchenware() {
        MainActivity main = Shop.main();
        Shop.tap(main.<GridView>findViewById(R.id.gridView_home), "Kitchenware");
        Shop.until(() -> Shop.shown(main) instanceof ProductViewPagerFragment, 3000);
        return main;
    }

    /** The list shows these products (sorted), once the app's fetch has come back (at most 10 s). */
    private static void shows(MainActivity main, List<String> expected) {
        // product_rv is checked for null because it can be missing while fragments change. The
        // final assert repeats the comparison, so a timeout reports both lists.
        Shop.until(() -> main.findViewById(R.id.product_rv) != null
                && expected.equals(BrowseTest.sorted(BrowseTest.names(main))), 10000);
        assertEquals(expected, BrowseTest.sorted(BrowseTest.names(main)));
    }

    /**
     * Chooses Filter in the list's menu and follows it to the filter screen; the first time, the app
     * fetches the options from https://panel.catalog.example (the stand-in on 443).
     */
    private static Filter openFilter(MainActivity main) {
        Shop.menu(R.id.item_filter);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The one-element array carries the intent out of the lambda, which may only capture
        // effectively final locals. getNextStartedActivityForResult consumes the start it returns,
        // so each call sees a new one.
        Shop.until(() -> (started[0] = shadowOf(main).getNextStartedActivityForResult()) != null, 5000);
        assertNotNull("the filter screen opens", started[0]);
        // apply hands the result back through started.intent, so MainActivity receives it under
        // this same request code.
        assertEquals(545454, started[0].requestCode);
        return new Filter(started[0], Robolectric.buildActivity(FIlterActivity.class, started[0].intent).setup().get());
    }

    /**
     * Joins the screen to the start that opened it, so a result can be routed back to the activity
     * that asked for it.
     */
    private static final class Filter {
        final ShadowActivity.IntentForResult started;
        final FIlterActivity screen;
        /**
         * Null until apply runs. After that it holds the intent the screen finished with.
         */
        android.content.Intent result;

        Filter(ShadowActivity.IntentForResult started, FIlterActivity screen) {
            this.started = started;
            this.screen = screen;
        }

        /**
         * Only types into the two price boxes. Nothing is sent until apply.
         */
        void prices(String min, String max) {
            ((EditText) screen.findViewById(R.id.filter_min_price_et)).setText(min);
            ((EditText) screen.findViewById(R.id.filter_max_price_et)).setText(max);
        }

        /** Taps Apply or Clear and hands the result back to the list, as the system does. */
        void apply(MainActivity main, int button) {
            // The button must finish the screen. Its result code and intent are then given to
            // MainActivity, and the wait ends once the list has rows again.
            screen.findViewById(button).performClick();
            assertTrue(screen.isFinishing());
            result = shadowOf(screen).getResultIntent();
            shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), result);
            StandIn.settle(300);
            Shop.until(() -> main.<RecyclerView>findViewById(R.id.product_rv).getAdapter().getItemCount() > 0, 3000);
        }
    }
}
