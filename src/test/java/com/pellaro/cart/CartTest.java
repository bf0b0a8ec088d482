/*
 * Drives the app under Robolectric through the product list, the size dialog and the cart screen.
 * It checks that the screen totals, the static AppProperty.orderedCart map and the database cart
 * count all agree. Each test logs in through CartApp, acts on real views, lets queued work run
 * with StandIn.settle, and then reads both the widgets and the static cart. Two tests clear the
 * static maps and log in again, so that only the database can supply the cart. CartApp.restore
 * runs after every test because the cart is held in static fields.
 */
package com.pellaro.cart;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pellaro.StandIn;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customlistviewswipe.SwipeListView;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.pellaro.cart.CartApp.COOKER;
import static com.pellaro.cart.CartApp.TAWA;
import static com.pellaro.cart.CartApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add to cart from the product list, view and edit the cart, the cart kept in the database. */
@RunWith(RobolectricTestRunner.class)
// native graphics: texts take their real widths
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartTest {

    /**
     * JUnit runs this after every test, even a failing one, so static cart state left by one test
     * does not leak into the next.
     */
    @org.junit.After
    public void tearDown() {
        CartApp.restore();
    }

    @Test
    public void addTwoProductsOneWithASize() throws Exception {
        MainActivity main = CartApp.login("9800000002", "cust123");
        CartApp.openCategory(main, CartApp.KITCHENWARE);
        View list = main.findViewById(R.id.frame);

        // The tawa has no sizes, so its add button puts it in at 899 straight away and the list's
        // bar total shows that amount.
        CartApp.tapRow(main, TAWA, R.id.add_product_btn);
        assertEquals("₹899.00", text(list, R.id.total_amount_tv));
        // The cooker's addMulti button opens a size dialog instead of adding the product, which is
        // why the dialog is read next.
        CartApp.tapRow(main, COOKER, R.id.addMulti);
        // Both size prices, 5 L at 2199 and 3 L at 1699, must appear somewhere in the dialog's
        // text views.
        List<String> dialog = CartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.toString(), dialog.contains("₹2199.00") && dialog.contains("₹1699.00"));
        // each size's name, unit, price and stock can be read, each on one line
        List<TextView> cells = new ArrayList<>();
        CartApp.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cells, TextView.class);
        for (String cell : new String[]{"5", "3", "L", "₹2199.00", "₹1699.00", "15", "20"}) {
            // Width above zero and a line count of 1 only mean something because native graphics
            // mode measures text; each cell must be laid out and not wrapped.
            assertTrue(cell, cells.stream().anyMatch(tv -> cell.equals(tv.getText().toString()) && tv.getWidth() > 0 && tv.getLineCount() == 1));
        }
        // Index 1 picks only the second size, 3 L at 1699, so the cart becomes 899 + 1699 = 2598.
        CartApp.pickSizes(1);

        CartApp.openCart(main);
        assertTrue(CartApp.shown(main) instanceof QueryCartFragment);
        assertEquals("Ordered Items", main.getTitle().toString());
        View cart = main.findViewById(R.id.frame);
        List<String> rows = CartApp.texts(cart.findViewById(R.id.example_swipe_lv_list));
        assertTrue(rows.toString(), rows.contains("Non-stick Tawa") && rows.contains("Steel Pressure Cooker"));
        assertEquals("2", text(cart, R.id.total_quantity_Tv));
        assertEquals("₹2598.00", text(cart, R.id.total_amount_tv));
        // Two cart rows are stored: one for the tawa and one for the single chosen cooker size.
        assertEquals(2, new DatabaseHelper(main).getCartCount());
        // the 3 L size only
        assertEquals(1, AppProperty.orderedCart.get(COOKER).getCarts().stream().filter(c -> !"0".equals(c.getCartQty())).count());
        assertEquals(CartApp.COOKER_3L, AppProperty.orderedCart.get(COOKER).getCarts().stream().filter(c -> !"0".equals(c.getCartQty())).findFirst().get().getCartDataId());
    }

    /** PICK on a grid cell right after the list opens goes on at quantity 1; the cart bar's total reads on one line, its VIEW CART and icon open the cart. */
    @Test
    public void pickOnAGridCellRightAfterTheListOpens() throws Exception {
        // The third argument starts with a comma and extends the login data so that cart options
        // and grid type "321" are in force for this test.
        MainActivity main = CartApp.login("9800000002", "cust123", ",\"show_cart_options\":true,\"product_grid_type\":\"321\"");
        CartApp.openCategory(main, CartApp.KITCHENWARE);
        CartApp.tapRow(main, TAWA, R.id.pick);
        CartApp.pickSizes(0);
        // Picking size 0 adds one unit without any quantity step.
        assertEquals("1", AppProperty.orderedCart.get(TAWA).getCarts().get(0).getCartQty());
        TextView total = main.findViewById(R.id.total_amount_tv);
        assertTrue(total.isShown());
        assertEquals("₹899.00", total.getText().toString());
        // A line count of 1 shows that the total fits the bar without wrapping.
        assertEquals(1, total.getLineCount());
        // the bar's VIEW CART and cart icon open the cart
        for (int id : new int[]{R.id.add_to_cart_btn, R.id.add_to_cart_iv}) {
            assertFalse(CartApp.shown(main) instanceof QueryCartFragment);
            // Each pass starts from the product list, because the previous pass popped the cart
            // off the back stack; the assertFalse above proves this.
            main.findViewById(id).performClick();
            StandIn.settle(300);
            assertTrue(CartApp.shown(main) instanceof QueryCartFragment);
            main.getFragmentManager().popBackStackImmediate();
            StandIn.settle(300);
        }
    }

    @Test
    public void changeAQuantityAndRemoveAnItem() throws Exception {
        // Starts with the tawa and the cooker's 3 L size in the cart, the same 2598 state that the
        // first test builds.
        MainActivity main = CartApp.loginWithTwoItems();
        CartApp.openCart(main);
        View cart = main.findViewById(R.id.frame);
        SwipeListView rows = cart.findViewById(R.id.example_swipe_lv_list);

        // tap the cooker's row: its size dialog; now both sizes (5 L and 3 L)
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // The row click opens the size dialog asynchronously, so the dialog only exists after
        // settling.
        StandIn.settle(300);
        // Choosing both sizes adds 5 L at 2199, giving 899 + 2199 + 1699 = 4797 over 3 units.
        CartApp.pickSizes(0, 1);
        assertEquals("3", text(cart, R.id.total_quantity_Tv));
        assertEquals("₹4797.00", text(cart, R.id.total_amount_tv));

        // swipe the tawa's row away and confirm
        swipeRight(rows, 0);
        // The swipe does not delete at once: it raises a confirmation that must be accepted.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This will delete the item from the cart", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.settle(300);
        // With the tawa gone, 2199 + 1699 = 3898 over 2 units remains.
        assertEquals("2", text(cart, R.id.total_quantity_Tv));
        assertEquals("₹3898.00", text(cart, R.id.total_amount_tv));
        // Deletion must reach all three stores: the fragment's static item list, the database and
        // orderedCart, where the tawa key disappears rather than keeping quantity "0".
        assertEquals(1, QueryCartFragment.itemData.size());
        assertEquals(1, new DatabaseHelper(main).getCartCount());
        assertEquals(null, AppProperty.orderedCart.get(TAWA));
    }

    @Test
    public void theCartSurvivesARestart() throws Exception {
        CartApp.loginWithTwoItems();
        // a new process: the in-memory cart is gone, the database stays
        AppProperty.orderedCart.clear();
        // Both static collections are cleared, so any cart seen after the next login can only come
        // from the database.
        QueryCartFragment.itemData.clear();

        // A new login lands on the home screen, and that login alone must rebuild orderedCart from
        // the stored rows.
        MainActivity main = CartApp.login("9800000002", "cust123");
        assertTrue(CartApp.shown(main) instanceof HomeFragment);
        assertEquals(2, AppProperty.orderedCart.size());
        CartApp.openCart(main);
        View cart = main.findViewById(R.id.frame);
        assertEquals("2", text(cart, R.id.total_quantity_Tv));
        // The rebuilt cart gives the same 2598 total as before the restart.
        assertEquals("₹2598.00", text(cart, R.id.total_amount_tv));
    }

    /** After a restart each size line of the cart keeps its own amount. */
    @Test
    public void eachLineKeepsItsAmountAfterARestart() throws Exception {
        MainActivity main = CartApp.login("9800000002", "cust123");
        CartApp.openCategory(main, CartApp.KITCHENWARE);
        CartApp.tapRow(main, COOKER, R.id.addMulti);
        // Choosing both cooker sizes stores two lines with different prices, the case where a
        // shared amount would show.
        CartApp.pickSizes(0, 1);
        AppProperty.orderedCart.clear();
        QueryCartFragment.itemData.clear();

        // Only the login reloads the cart here; the list is never reopened.
        CartApp.login("9800000002", "cust123");
        List<String> amounts = new ArrayList<>();
        AppProperty.orderedCart.get(COOKER).getCarts().forEach(c -> amounts.add(c.getCartAmount()));
        // The amounts come back in size order, 5 L then 3 L, each with its own price and not a
        // copy of the other.
        assertEquals("[2199.00, 1699.00]", amounts.toString());
    }

    private static void swipeRight(SwipeListView list, int position) {
        // getChildAt takes an index among visible children, so the adapter position is shifted by
        // the first visible position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Every event uses the row's vertical centre, which keeps the gesture inside that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The x steps grow apart and end 10 px short of the right edge, so the drag crosses nearly
        // the whole list width.
        float[] xs = {10, 40, 120, 240, list.getWidth() - 10};
        // All events share the same down time t and advance by 40 ms each, which gives the list a
        // steady rightward velocity.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        // The up event is sent at the last x, so the list treats the row as released fully swiped.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        // The longer settle lets the swipe animation finish and the confirmation dialog appear.
        StandIn.settle(1000);
    }
}
