/*
 * Walks the catalogue with Robolectric: the home grid, a category's sub-categories shown as a grid
 * or as tabs, the product list, a product's alternative sellers, sort, column count and toolbar
 * search. Shop logs a customer in with Shop.FEATURES before each test and resets after it. Tests
 * that need other flags log in again with changed features. Lists are read through Shop helpers
 * from gridView_home and the name column of product_rv. sorted compares contents without depending
 * on order, and names and sorted are package-visible so the other catalogue tests can use them.
 */
package com.pellaro.catalogue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.BottomSheetFragment;
import com.pellaro.digitalcatalogue.fragment.ProductViewPagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * From the home grid to a category's sub-categories and their products, and the product
 * list's sort, grid and search.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Kitchenware's products in name order, the unfiltered list that openKitchenware expects.
     */
    private static final List<String> KITCHENWARE = Arrays.asList("Glass Storage Jar Set", "Non-stick Tawa", "Steel Pressure Cooker");

    @Before
    public void setUp() {
        // Every test starts logged in as this customer with the default feature set.
        Shop.login("9800000002", "cust123", Shop.FEATURES);
    }

    @After
    public void tearDown() {
        Shop.reset();
    }

    @Test
    public void categoryOpensItsSubCategoriesThenTheirProducts() {
        MainActivity main = Shop.main();
        Shop.tap(main.<GridView>findViewById(R.id.gridView_home), "Men's Wear");
        // The grid fills only after a fetch, so the test waits for the two sub-categories. Their
        // labels read "name | count".
        Shop.until(() -> grid(main).size() == 2, 3000);
        assertEquals("Men's Wear", main.getTitle().toString());
        assertEquals(Arrays.asList("Shirts | 2", "T-Shirts | 3"), grid(main));

        // Back from the sub-categories shows the categories again, and a category opens again.
        main.onBackPressed();
        StandIn.settle(200);
        // Back returns to the top level, titled MMC, with its five categories.
        assertEquals("MMC", main.getTitle().toString());
        assertEquals(5, grid(main).size());

        Shop.tap(main.<GridView>findViewById(R.id.gridView_home), "Men's Wear");
        Shop.until(() -> grid(main).size() == 2, 3000);
        Shop.tap(main.<GridView>findViewById(R.id.gridView_home), "T-Shirts");
        Shop.until(() -> Shop.shown(main) instanceof ProductViewPagerFragment, 3000);
        assertEquals("T-Shirts", main.getTitle().toString());
        assertEquals(Arrays.asList("Classic Polo Tee", "Graphic Crew Tee"), sorted(names(main)));
    }

    @Test
    public void withoutTheSubCategoryGridTheListShowsThemAsTabs() {
        // Taking that exact text out of the feature JSON turns off the sub-category grid. A
        // category then opens its products directly, with the sub-categories as tabs. If FEATURES
        // did not contain the text, replace would change nothing.
        Shop.login("9800000002", "cust123", Shop.FEATURES.replace("\"show_sub_category\":true,", ""));
        MainActivity main = Shop.main();
        Shop.tap(main.<GridView>findViewById(R.id.gridView_home), "Men's Wear");
        // The fragment appears before its products arrive, so the wait also needs at least one
        // row.
        Shop.until(() -> Shop.shown(main) instanceof ProductViewPagerFragment
                && main.<RecyclerView>findViewById(R.id.product_rv).getAdapter().getItemCount() > 0, 3000);
        RecyclerView tabs = main.findViewById(R.id.subcategory_tabs);
        assertEquals(Arrays.asList("Shirts", "T-Shirts"), Shop.rows(tabs));
        // The first tab is chosen at once.
        assertEquals(Arrays.asList("Linen Casual Shirt", "Oxford Cotton Shirt"), sorted(names(main)));

        Shop.tapRow(tabs, "T-Shirts");
        Shop.until(() -> names(main).contains("Classic Polo Tee"), 3000);
        assertEquals(Arrays.asList("Classic Polo Tee", "Graphic Crew Tee"), sorted(names(main)));
    }

    /** A product two sellers offer shows its seller, and Change Seller puts the other's offer in its place. */
    @Test
    public void changeSellerPutsTheOtherSellersOfferInTheList() {
        MainActivity main = Shop.main();
        // The sellers' names come with the home screen.
        Shop.until(() -> AppProperty.sellers.size() == 2, 5000);
        Shop.tap(main.<GridView>findViewById(R.id.gridView_home), "Men's Wear");
        Shop.until(() -> grid(main).size() == 2, 3000);
        Shop.tap(main.<GridView>findViewById(R.id.gridView_home), "T-Shirts");
        Shop.until(() -> Shop.shown(main) instanceof ProductViewPagerFragment, 3000);
        RecyclerView list = main.findViewById(R.id.product_rv);
        // The row is found by name, so the check does not depend on the list's order.
        int polo = names(main).indexOf("Classic Polo Tee");
        View row = Shop.row(list, polo);
        assertEquals("Coastline Store", text(row, R.id.seller));
        assertEquals("₹799.00 More", text(row, R.id.price));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnChangeSeller).getVisibility());

        row.findViewById(R.id.btnChangeSeller).performClick();
        StandIn.settle(300);
        ListView sellers = null;
        // The sheet is found among the activity's fragments. If none is a BottomSheetFragment,
        // sellers stays null and the next assertion fails.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragment) {
                sellers = f.getView().findViewById(R.id.seller_lv);
            }
        }
        assertEquals(Arrays.asList("Coastline Clothing Co", "Urban Weave Apparel"), sorted(Shop.items(sellers)));
        Shop.tap(sellers, "Urban Weave Apparel");
        // The row is looked up again, so the assertions read it as drawn after the pick.
        row = Shop.row(list, polo);
        assertEquals("Urban Weave Outlet", text(row, R.id.seller));
        assertEquals("₹849.00", text(row, R.id.price));
    }

    @Test
    public void productListSortsByNameItemCodeAndPriceAndChangesItsColumns() {
        MainActivity main = openKitchenware();
        RecyclerView list = main.findViewById(R.id.product_rv);

        assertEquals(KITCHENWARE, sortBy(main, R.id.name_ascending_tv));
        assertEquals(reversed(KITCHENWARE), sortBy(main, R.id.name_descending_tv));
        // CS-JR-10, KP-PC-08, KP-TW-09
        List<String> byCode = Arrays.asList("Glass Storage Jar Set", "Steel Pressure Cooker", "Non-stick Tawa");
        assertEquals(byCode, sortBy(main, R.id.itemcode_ascending_tv));
        assertEquals(reversed(byCode), sortBy(main, R.id.itemcode_descending_tv));
        // 649, 899, 2199 (the Cooker's first size)
        List<String> byPrice = Arrays.asList("Glass Storage Jar Set", "Non-stick Tawa", "Steel Pressure Cooker");
        assertEquals(byPrice, sortBy(main, R.id.price_ascending_tv));
        assertEquals(reversed(byPrice), sortBy(main, R.id.price_descending_tv));

        // product_grid_type "123": one column, then three, two and one again.
        List<Integer> spans = new ArrayList<>();
        // The span count is read before each menu tap, so the four reads give the starting count
        // and the counts after three taps. The fourth tap's result is not read.
        for (int i = 0; i < 4; i++) {
            spans.add(((GridLayoutManager) list.getLayoutManager()).getSpanCount());
            Shop.menu(R.id.item_grid);
        }
        assertEquals(Arrays.asList(1, 3, 2, 1), spans);
    }

    @Test
    public void toolbarSearchNarrowsTheListAndAnUnknownWordShowsAllWithAMessage() {
        MainActivity main = openKitchenware();
        Shop.menu(R.id.item_search);

        // The search box is a static field of MainActivity. Setting its text runs the filter, and
        // settle lets it finish.
        MainActivity.searchProductsAutoText.setText("tawa");
        StandIn.settle(200);
        assertEquals(Collections.singletonList("Non-stick Tawa"), names(main));

        MainActivity.searchProductsAutoText.setText("zzqx");
        StandIn.settle(200);
        // A word that matches nothing gets a toast, and the list falls back to every product in
        // the category.
        assertEquals("No results found from filtered List, Showing results from all Products", ShadowToast.getTextOfLatestToast());
        assertEquals(KITCHENWARE, sorted(names(main)));

        // Emptying the box brings back the whole list.
        MainActivity.searchProductsAutoText.setText("");
        StandIn.settle(200);
        assertEquals(KITCHENWARE, sorted(names(main)));
    }

    /**
     * Checking the starting list means every test that uses this begins from known contents.
     */
    private static MainActivity openKitchenware() {
        MainActivity main = Shop.main();
        Shop.tap(main.<GridView>findViewById(R.id.gridView_home), "Kitchenware");
        Shop.until(() -> Shop.shown(main) instanceof ProductViewPagerFragment, 3000);
        assertEquals(KITCHENWARE, sorted(names(main)));
        return main;
    }

    /**
     * Opens the sort dialog from the menu, clicks the given option and returns the names in
     * display order, unsorted, so the caller checks the order itself.
     */
    private static List<String> sortBy(MainActivity main, int button) {
        Shop.menu(R.id.item_sortby);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        StandIn.settle(100);
        return names(main);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> grid(MainActivity main) {
        return Shop.items(main.<GridView>findViewById(R.id.gridView_home));
    }

    /**
     * Reads the name text of every row of product_rv, top to bottom.
     */
    static List<String> names(MainActivity main) {
        return Shop.column(main.findViewById(R.id.product_rv), R.id.name);
    }

    /**
     * Sorts a copy, so the caller's list is left as it was.
     */
    static List<String> sorted(List<String> names) {
        List<String> out = new ArrayList<>(names);
        Collections.sort(out);
        return out;
    }

    private static List<String> reversed(List<String> names) {
        List<String> out = new ArrayList<>(names);
        Collections.reverse(out);
        return out;
    }
}
