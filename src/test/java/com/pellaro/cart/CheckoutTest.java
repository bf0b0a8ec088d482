/*
 * Drives the order details form with Robolectric, after CartApp logs a customer in with two items
 * in the cart and opens checkout. The tests cover placing an order, refusing bad fields, applying
 * and clearing promo codes, an online payment that fails, and saving an order on the device. Each
 * test reads CartApp.lastOrder().quoteId before acting and compares it afterwards, so it can tell
 * whether an order reached the Store. The cart lives both in the static AppProperty.orderedCart
 * and in the DatabaseHelper table, and the tests check both. Shared static state is put back by
 * CartApp.restore after every test.
 */
package com.pellaro.cart;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellaro.StandIn;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.PayUMainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.HomeFragment;
import com.pellaro.digitalcatalogue.fragment.UserDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;

import static com.pellaro.cart.CartApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order details screen and what its buttons do. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * JUnit runs this after every test, even one that fails, so the static cart and config a test
     * changed do not carry over into the next one.
     */
    @org.junit.After
    public void tearDown() {
        CartApp.restore();
    }

    @Test
    public void placeAnOrder() throws Exception {
        // loginWithTwoItems leaves a logged-in customer with two cart lines, and checkout opens
        // the order details form and returns its root view.
        MainActivity main = CartApp.loginWithTwoItems();
        View form = CartApp.checkout(main);
        assertTrue(CartApp.shown(main) instanceof UserDetailsFragment);
        assertEquals("Order details", main.getTitle().toString());
        assertEquals("Ravi Kumar", text(form, R.id.udname));
        assertEquals("₹2598.00", text(form, R.id.textView_nettotal_amount));
        // A customer places the order; the point-of-sale buttons, the inline date picker and the fields the
        // merchant's config turns off (email, company, GST) are not shown.
        assertTrue(form.findViewById(R.id.place_order_btn).isShown());
        // The loop passes each view's resource entry name as the assertion message, so a failure
        // names the view that was wrongly visible.
        for (int pos : new int[]{R.id.print_btn, R.id.save_btn, R.id.bill_btn, R.id.save_switch, R.id.datePicker,
                R.id.udemail, R.id.udcmpname, R.id.gst_edt}) {
            assertFalse(main.getResources().getResourceEntryName(pos), form.findViewById(pos).isShown());
        }
        // The newest quote id is read before the click so that a new order can be told apart from
        // one an earlier test left in the store.
        int before = CartApp.lastOrder().quoteId;

        form.findViewById(R.id.place_order_btn).performClick();
        // until polls for up to 4000 ms, because the app goes back to the home screen only after
        // the order request has returned.
        CartApp.until(() -> CartApp.shown(main) instanceof HomeFragment, 4000);

        assertTrue(ShadowToast.showedToast("Order placed Successfully."));
        Store.Order order = CartApp.lastOrder();
        // A larger id than the one read before the click shows that this click created a new
        // order.
        assertTrue(order.quoteId > before);
        // The order belongs to account 2, the same id that the saved order in saveAnOrderForLater
        // carries as registeredClientId.
        assertEquals(2, order.owner());
        assertEquals("Ordered", order.status);
        assertEquals("Cash On Delivery", order.h("paymentType"));
        assertEquals(2, order.lines.size());
        Map<String, String> tawa = order.lines.get(0), cooker = order.lines.get(1);
        // Each line is joined as productId/pdId/quantity, so one failed comparison shows all three
        // fields. The lines keep cart order, tawa first and cooker second.
        assertEquals("109/1091/1", tawa.get("productId") + "/" + tawa.get("pdId") + "/" + tawa.get("quantity"));
        assertEquals("108/1082/1", cooker.get("productId") + "/" + cooker.get("pdId") + "/" + cooker.get("quantity"));
        // A placed order empties both copies of the cart, the in-memory list and the database
        // table.
        assertEquals(0, AppProperty.orderedCart.size());
        assertEquals(0, new DatabaseHelper(main).getCartCount());
    }

    @Test
    public void aMissingRequiredFieldIsRefused() throws Exception {
        MainActivity main = CartApp.loginWithTwoItems();
        View form = CartApp.checkout(main);
        int before = CartApp.lastOrder().quoteId;

        ((TextView) form.findViewById(R.id.udname)).setText("");
        form.findViewById(R.id.place_order_btn).performClick();
        // settle gives the snackbar time to appear before its text is read.
        StandIn.settle(500);
        assertEquals("Invalid Name", CartApp.snackbar(main));

        ((TextView) form.findViewById(R.id.udname)).setText("Ravi Kumar");
        ((TextView) form.findViewById(R.id.udmobile)).setText("98000");
        form.findViewById(R.id.place_order_btn).performClick();
        StandIn.settle(500);
        assertEquals("Invalid Mobile Number", CartApp.snackbar(main));

        // The refusals sent nothing: no new quote, the form is still shown, and both cart lines
        // are kept.
        assertEquals(before, CartApp.lastOrder().quoteId);
        assertTrue(CartApp.shown(main) instanceof UserDetailsFragment);
        assertEquals(2, AppProperty.orderedCart.size());
    }

    @Test
    public void aValidPromoCodeLowersTheTotalAndAnInvalidOneIsRefused() throws Exception {
        MainActivity main = CartApp.loginWithTwoItems();
        View form = CartApp.checkout(main);

        ((TextView) form.findViewById(R.id.promo_edittext)).setText("WELCOME10");
        form.findViewById(R.id.button_apply_promo).performClick();
        StandIn.settle(1000);
        // 10% of 2598, the cap being 300
        assertEquals("₹259.80", text(form, R.id.textView_discount_amount));
        // The net total is 2598.00 - 259.80 = 2338.20.
        assertEquals("₹2338.20", text(form, R.id.textView_nettotal_amount));
        assertEquals("Promo code WELCOME10 applied. You save 259.80", text(form, R.id.promoText));
        // Once a code is applied the apply button turns into Clear, so its next click removes the
        // code instead of applying one.
        assertEquals("Clear", text(form, R.id.button_apply_promo));

        // the button now clears it; an expired code is refused and the total stays whole
        form.findViewById(R.id.button_apply_promo).performClick();
        StandIn.settle(300);
        ((TextView) form.findViewById(R.id.promo_edittext)).setText("EXPIRED5");
        form.findViewById(R.id.button_apply_promo).performClick();
        StandIn.settle(1000);
        assertEquals("This promo code has expired", text(form, R.id.promoText));
        // The discount reads 0.00 rather than the earlier 259.80, which shows that Clear reset it
        // before the expired code was tried.
        assertEquals("₹0.00", text(form, R.id.textView_discount_amount));
        assertEquals("₹2598.00", text(form, R.id.textView_nettotal_amount));

        ((TextView) form.findViewById(R.id.promo_edittext)).setText("NOSUCHCODE");
        form.findViewById(R.id.button_apply_promo).performClick();
        StandIn.settle(1000);
        // An unknown code gets a message of its own, different from the expired one, and the total
        // stays whole.
        assertEquals("Invalid promo code", text(form, R.id.promoText));
        assertEquals("₹2598.00", text(form, R.id.textView_nettotal_amount));
    }

    @Test
    public void theOnlinePaymentEndsUnpaidAndShowsTheFailure() throws Exception {
        // the merchant's config offers online payment (the licence config, refused here, would set it)
        ClientConfig.paymentMode.add("Pay Online and Home Delivery");
        // The finally removes the added mode even when an assertion fails, so later tests do not
        // see online payment offered.
        try {
            MainActivity main = CartApp.loginWithTwoItems();
            View form = CartApp.checkout(main);
            int before = CartApp.lastOrder().quoteId;
            ((Spinner) form.findViewById(R.id.udpaymentmode)).setSelection(1);
            StandIn.settle(200);

            form.findViewById(R.id.place_order_btn).performClick();
            StandIn.settle(300);
            // Placing the order starts the gateway activity instead of sending the order.
            // Robolectric only records the intent, so the test reads it and launches the activity
            // itself.
            Intent pay = shadowOf(main).getNextStartedActivity();
            assertEquals(PayUMainActivity.class.getName(), pay.getComponent().getClassName());
            // The amount is passed as a plain string with two decimals and no currency sign.
            assertEquals("2598.00", pay.getStringExtra("AMOUNT"));
            PayUMainActivity gateway = Robolectric.buildActivity(PayUMainActivity.class, pay).setup().get();
            StandIn.settle(500);

            // The gateway finishes on its own, and the main screen shows the failure snackbar.
            assertTrue(gateway.isFinishing());
            assertEquals("Transaction failed. Please retry!", CartApp.snackbar(main));
            // A failed payment sends no order and keeps the cart, both in memory and in the
            // database.
            assertEquals(before, CartApp.lastOrder().quoteId);
            assertEquals(2, AppProperty.orderedCart.size());
            assertEquals(2, new DatabaseHelper(main).getCartCount());
        } finally {
            ClientConfig.paymentMode.remove("Pay Online and Home Delivery");
        }
    }

    @Test
    public void saveAnOrderForLater() throws Exception {
        // The extra JSON fragment is added to the login's features and turns on show_save_order,
        // which brings up the save button.
        MainActivity main = CartApp.loginWithTwoItems(",\"show_save_order\":true");
        View form = CartApp.checkout(main);
        int before = CartApp.lastOrder().quoteId;

        form.findViewById(R.id.save_online_order_btn).performClick();
        CartApp.until(() -> CartApp.shown(main) instanceof HomeFragment, 4000);

        // kept on the device, not sent
        assertEquals(before, CartApp.lastOrder().quoteId);
        DatabaseHelper db = new DatabaseHelper(main);
        // GetPendingOrderData("All") fills the static offlineOrderList, and getPendingData fills
        // DatabaseHelper.orderList, which is read below.
        db.GetPendingOrderData("All");
        assertEquals(1, DatabaseHelper.offlineOrderList.size());
        assertTrue(db.getPendingData());
        String saved = DatabaseHelper.orderList.get(0).toString();
        // The saved order's text is checked for each line's pdId, productId and quantity, and for
        // the client id. The whole text is the failure message.
        assertTrue(saved, saved.contains("pdId=1091; productId=109; quantity=1;") && saved.contains("pdId=1082; productId=108; quantity=1;"));
        assertTrue(saved, saved.contains("registeredClientId=2;"));
        // Saving for later empties the cart just as placing an order does.
        assertEquals(0, db.getCartCount());
        assertEquals(0, AppProperty.orderedCart.size());
    }
}
