/*
 * Checks the money rules behind the cart and checkout: the delivery charge limit, the minimum
 * order value, the GST split by rate, and redeeming points. Each test changes one input, such as
 * cart contents, the static AppProperty.minOrderValue or a stub server user property. It then
 * reads the resulting amounts from the list, the cart or the checkout form. Tests that change
 * shared values put them back in finally blocks, and tearDown calls CartApp.restore after each
 * test.
 */
package com.pellaro.cart;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.digitalcatalogue.fragment.UserDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

import static com.pellaro.cart.CartApp.COOKER;
import static com.pellaro.cart.CartApp.TAWA;
import static com.pellaro.cart.CartApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the cart and checkout rest on: delivery charge limit, minimum order value, GST split, points. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {

    @org.junit.After
    public void tearDown() {
        CartApp.restore();
    }

    /** Orders below the merchant's DELIVERY_CHARGE_LIMIT (1000) pay its DELIVERY_CHARGE (50). */
    @Test
    public void deliveryIsChargedBelowTheLimitOnly() throws Exception {
        MainActivity main = CartApp.login("9800000002", "cust123");
        CartApp.openCategory(main, CartApp.KITCHENWARE);
        View list = main.findViewById(R.id.frame);
        CartApp.tapRow(main, TAWA, R.id.add_product_btn);
        // 899 alone is below the 1000 limit, so the 50 charge applies.
        assertEquals("₹50.00", text(list, R.id.tv_deliveryCharge));
        CartApp.tapRow(main, COOKER, R.id.addMulti);
        CartApp.pickSizes(1);
        // Adding the 1699 size makes 2598, above the limit, so the charge drops to zero.
        assertEquals("₹0", text(list, R.id.tv_deliveryCharge));

        // the cooker leaves the cart again: 899 is below the limit
        CartApp.openCart(main);
        View cart = main.findViewById(R.id.frame);
        assertEquals("₹0", text(cart, R.id.tv_deliveryCharge));
        ((com.pellaro.customlistviewswipe.SwipeListView) cart.findViewById(R.id.example_swipe_lv_list))
                .getChildAt(1).findViewById(R.id.cart_item_delete).performClick();
        // The delete button raises the same confirmation as a swipe, and accepting it removes the
        // cooker row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.settle(300);
        // Back to 899 alone, so the charge returns, which shows the cart screen recomputes it
        // after removal.
        assertEquals("₹50.00", text(cart, R.id.tv_deliveryCharge));

        main.findViewById(R.id.proceed_btn).performClick();
        // Proceed loads the checkout asynchronously, so the test polls for up to 3 s for the
        // details fragment.
        CartApp.until(() -> CartApp.shown(main) instanceof UserDetailsFragment, 3000);
        StandIn.settle(1000);
        View form = main.findViewById(R.id.frame);
        assertEquals("₹50.00", text(form, R.id.textView_delivery_amount));
        // Net = 899 + 50 = 949.
        assertEquals("₹949.00", text(form, R.id.textView_nettotal_amount));
        // The server keeps the order at the net total the checkout showed.
        form.findViewById(R.id.place_order_btn).performClick();
        CartApp.until(() -> CartApp.shown(main) instanceof HomeFragment, 4000);
        // After the order the app returns home; the server's own total for the last order must
        // match the 949 shown.
        assertEquals(949, StandIn.server().state().netTotal(CartApp.lastOrder()), 0.001);
    }

    /** Proceed is refused while the cart is below the merchant's minimum order value. */
    @Test
    public void theMinimumOrderValueHoldsCheckoutBack() throws Exception {
        MainActivity main = CartApp.loginWithTwoItems();
        // The earlier value is kept so the finally block can put back the static field other tests
        // read.
        double given = AppProperty.minOrderValue;
        AppProperty.minOrderValue = 3000; // what the merchant's "minordervalue" would set at login
        try {
            CartApp.openCart(main);
            main.findViewById(R.id.proceed_btn).performClick();
            StandIn.settle(500);
            assertTrue(CartApp.shown(main) instanceof QueryCartFragment);
            // The toast shows the limit as a double, hence "3000.0", and the cart screen stays
            // put.
            assertEquals("Minimum Order Amount Required for 3000.0\nKindly add more Items or Quantity",
                    org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

            // A minimum equal to the 2598 total lets checkout through, so the test only fails when
            // the total is below the minimum.
            AppProperty.minOrderValue = 2598;
            main.findViewById(R.id.proceed_btn).performClick();
            StandIn.settle(500);
            assertTrue(CartApp.shown(main) instanceof UserDetailsFragment);
        } finally {
            AppProperty.minOrderValue = given;
        }
    }

    /** With tax on, each GST rate gets its own row and the net total adds them. */
    @Test
    public void taxIsSplitByGstRate() throws Exception {
        Store server = StandIn.server().state();
        // The property is added to the stub user before login, since it is read from the login
        // reply.
        server.user("9800000002").addProperty("applyTax", "true"); // the login reply turns tax on
        try {
            MainActivity main = CartApp.login("9800000002", "cust123");
            CartApp.openCategory(main, CartApp.KITCHENWARE);
            CartApp.tapRow(main, TAWA, R.id.add_product_btn);      // 899 at 12%
            CartApp.tapRow(main, 110, R.id.add_product_btn);       // glass jar set, 649 at 18%
            View form = CartApp.checkout(main);

            // Each rate row shows its percentage and, in brackets, how many cart lines carry it.
            assertEquals("GST 12% (1)", text(form, R.id.textView_tax2));
            // 899 × 12% = 107.88.
            assertEquals("₹107.88", text(form, R.id.textView_tax2_amount));
            assertEquals("GST 18% (1)", text(form, R.id.textView_tax3));
            // 649 × 18% = 116.82, and the first tax row stays at zero because no item falls in it.
            assertEquals("₹116.82", text(form, R.id.textView_tax3_amount));
            assertEquals("₹0.00", text(form, R.id.textView_tax1_amount));
            assertEquals("₹1548.00", text(form, R.id.textView_subtotal_amount));
            // 1548 + 107.88 + 116.82 = 1772.70.
            assertEquals("₹1772.70", text(form, R.id.textView_nettotal_amount));
        } finally {
            // The flag is removed in finally so later logins of this user run without tax.
            server.user("9800000002").remove("applyTax");
        }
    }

    /** Points cover at most 20% of the order; a promo takes their place; the order spends them. */
    @Test
    public void pointsAreRedeemedUpToTheirShare() throws Exception {
        Store server = StandIn.server().state();
        try {
            MainActivity main = CartApp.loginWithTwoItems();
            View form = CartApp.checkout(main);
            // The user holds 500 points, and 20% of 2598 is 519.60, so all 500 can be redeemed.
            assertEquals("Available Points (500.00)", text(form, R.id.textView_avl_points));
            assertEquals("500.00", text(form, R.id.textView_redemable_points));
            // Payable = 2598 − 500 = 2098, shown before the box is even ticked.
            assertEquals("₹2098.00", text(form, R.id.textView_payable_amount));

            // a promo replaces the points
            CheckBox usePoints = form.findViewById(R.id.use_points_cb);
            usePoints.setChecked(true);
            ((TextView) form.findViewById(R.id.promo_edittext)).setText("WELCOME10");
            form.findViewById(R.id.button_apply_promo).performClick();
            StandIn.settle(1000);
            // Applying a promo unticks the points box, because the two cannot be used together.
            assertFalse(usePoints.isChecked());
            // The same button now acts as Clear, and clearing the promo brings back the
            // points-based 2098.
            form.findViewById(R.id.button_apply_promo).performClick(); // Clear
            StandIn.settle(1000);
            assertEquals("₹2098.00", text(form, R.id.textView_payable_amount));

            usePoints.setChecked(true);
            Store.Order order = CartApp.placeOrder(main, form);
            assertEquals("true", order.h("redeemPoints"));
            assertEquals(500.0, order.pointsUsed, 0.001);
            // The server spends the points, leaving this user with zero.
            assertEquals(0, server.user("9800000002").get("points").getAsDouble(), 0.001);
        } finally {
            // Puts the stub user's balance back to 500 for other tests, even when an assertion
            // fails.
            server.user("9800000002").addProperty("points", 500);
        }
    }
}
