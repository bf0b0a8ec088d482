/*
 * Tests product search on the home screen through the server's catalogue. One test uses the home
 * screen's own auto-complete box after a login through Session. The others open the toolbar search
 * with Shop.menu and type into MainActivity.searchProductsAutoText. Results come back on
 * background tasks, so every check waits with Shop.until.
 */
package com.pellaro.catalogue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.pellaro.digitalcatalogue.fragment.ImagePagerFragment;
import com.pellaro.digitalcatalogue.fragment.ImageSearchGridFragment;
import com.pellaro.pos.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The toolbar search of the home screen searches the server's catalogue by name, or by model
 * number when the home screen's search-by choice says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        Shop.login("9800000002", "cust123", Shop.FEATURES);
    }

    @After
    public void tearDown() {
        Shop.reset();
        // Session.restore undoes what Session.prepare set up in the first test.
        Session.restore();
    }

    /** The home screen's own search box lists the products that match as one types; a pick opens it. */
    @Test
    public void homeSearchBoxListsTheMatchesAndAPickOpensTheProduct() throws Exception {
        // This test logs in through Session, not Shop.main, and
        // searchBoxListsTheMatchesAndAPickOpensIt works on the MainActivity that login returns.
        Session.prepare(Shop.FEATURES);
        searchBoxListsTheMatchesAndAPickOpensIt(Session.login("9800000002", "cust123"));
    }

    /** Types in the shown screen's search box (home's or the departments'), checks the matches and picks one. */
    static void searchBoxListsTheMatchesAndAPickOpensIt(MainActivity main) {
        AutoCompleteTextView box = main.findViewById(R.id.searchAutoText);
        box.setText("shirt");
        // Both the open drop-down and at least one row are awaited, because the matches arrive
        // after typing.
        Shop.until(() -> box.isPopupShowing() && box.getAdapter().getCount() > 0, 3000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < box.getAdapter().getCount(); i++) {
            // Each drop-down row is a map holding the product's "name" and its category in
            // "cname".
            Map<?, ?> row = (Map<?, ?>) box.getAdapter().getItem(i);
            names.add(row.get("name") + " | " + row.get("cname"));
        }
        assertEquals(Arrays.asList("Classic Polo Tee | T-Shirts", "Graphic Crew Tee | T-Shirts", "Linen Casual Shirt | Shirts",
                "Oxford Cotton Shirt | Shirts"), BrowseTest.sorted(names));

        box.setListSelection(names.indexOf("Linen Casual Shirt | Shirts"));
        // setListSelection followed by performCompletion picks that row as a tap on the drop-down
        // would.
        box.performCompletion();
        Shop.until(() -> Shop.shown(main) instanceof ImagePagerFragment, 2000);
        assertTrue(Shop.shown(main) instanceof ImagePagerFragment);
        ViewPager pager = Shop.shown(main).getView().findViewById(R.id.pager);
        // The pager can hold several products, so the shown one is the one at its current item.
        assertEquals("Linen Casual Shirt", Constants.productsToDisplay.get(pager.getCurrentItem()).getName());
    }

    @Test
    public void searchByNameFindsTheProductsAndAnUnknownWordSaysNoItems() {
        MainActivity main = openSearch(Shop.main());
        RecyclerView list = main.findViewById(R.id.product_rv);

        // The server matches names and keywords.
        MainActivity.searchProductsAutoText.setText("shirt");
        Shop.until(() -> list.getAdapter().getItemCount() > 0, 3000);
        assertEquals(Arrays.asList("Classic Polo Tee", "Graphic Crew Tee", "Linen Casual Shirt", "Oxford Cotton Shirt"),
                BrowseTest.sorted(BrowseTest.names(main)));

        // Clearing the toasts means the wait below only ends on a toast raised by this search.
        ShadowToast.reset();
        MainActivity.searchProductsAutoText.setText("zzqx");
        Shop.until(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        assertEquals("No Items Found", ShadowToast.getTextOfLatestToast());
        // A search with no matches also empties the earlier results.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void searchByModelNumber() {
        MainActivity main = Shop.main();
        // The home screen's search-by choice: Model No.
        HomeFragment.searchBySpinner.setSelection(ClientConfig.searchby.indexOf("Model No"));
        openSearch(main);
        RecyclerView list = main.findViewById(R.id.product_rv);
        // The prefix "KP-" matches the model numbers of just these two products, not their names.
        MainActivity.searchProductsAutoText.setText("KP-");
        Shop.until(() -> list.getAdapter().getItemCount() > 0, 3000);
        assertEquals(Arrays.asList("Non-stick Tawa", "Steel Pressure Cooker"), BrowseTest.sorted(BrowseTest.names(main)));
    }

    /** Taps the toolbar's search on the home screen. */
    private static MainActivity openSearch(MainActivity main) {
        assertTrue(Shop.shown(main) instanceof HomeFragment);
        Shop.menu(R.id.item_search);
        Shop.until(() -> Shop.shown(main) instanceof ImageSearchGridFragment, 2000);
        assertEquals("Search Products", main.getTitle().toString());
        // toolbar_linearLayout holds the toolbar search box, and it shows only on the search
        // screen.
        assertEquals(View.VISIBLE, MainActivity.toolbar_linearLayout.getVisibility());
        // Nothing is listed until something is typed.
        assertEquals(0, main.<RecyclerView>findViewById(R.id.product_rv).getAdapter().getItemCount());
        return main;
    }
}
