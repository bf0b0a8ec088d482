/*
 * Runs the checkout form's choices from start to end under Robolectric: courier, saved address,
 * store pickup, ordering on behalf of a customer, and the delivery date. Each choice that opens
 * another activity is caught with shadowOf(main).getNextStartedActivity(). The test then starts it
 * through CartApp.openForResult, picks an entry and hands the result back with
 * CartApp.returnResult, and the form is checked afterwards. Most tests end by placing the order
 * and reading what the stub server stored, so each choice is checked on screen and in the request.
 * tearDown restores shared state after every test.
 */
package com.pellaro.cart;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;

import com.pellaro.StandIn;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.CourierActivity;
import com.pellaro.digitalcatalogue.InputQueryCart;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SelectAddressActivity;
import com.pellaro.digitalcatalogue.SelectStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;

import static com.pellaro.cart.CartApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courier, saved address, store pickup, ordering for a customer, and the delivery date. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutOptionsTest {

    @org.junit.After
    public void tearDown() {
        CartApp.restore();
    }

    @Test
    public void chooseACourier() throws Exception {
        MainActivity main = CartApp.loginWithTwoItems();
        View form = CartApp.checkout(main);
        assertEquals("Select Courier", text(form, R.id.button_load_courier));

        // The form has state and city filled, so the courier button opens the courier picker for
        // that region.
        form.findViewById(R.id.button_load_courier).performClick();   // for Maharashtra / Mumbai
        StandIn.settle(800);
        // The click does not open the picker in the test; it only queues an intent, which is read
        // here and started by hand.
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(CourierActivity.class.getName(), request.getComponent().getClassName());
        Activity couriers = CartApp.openForResult(main, request);
        List<String> offered = CartApp.texts(couriers.findViewById(R.id.promo_rv));
        assertTrue(offered.toString(), offered.contains("Metro Local Delivery") && offered.contains("Blue Express"));
        ((RecyclerView) couriers.findViewById(R.id.promo_rv)).getChildAt(0).performClick();   // Blue Express
        // Passes the picker's result back into the main activity, as the framework would when the
        // picker finishes.
        CartApp.returnResult(main, request, couriers);
        StandIn.settle(800);

        assertEquals("Blue Express  -  ₹60.00", text(form, R.id.courier_edittext));
        // 60 + 20 a kg for the 1.0 + 1.8 kg (3 kg begun)
        assertEquals("₹120.00", text(form, R.id.textView_courier_amount));
        // Net total = 2598 cart + 120 courier = 2718.
        assertEquals("₹2718.00", text(form, R.id.textView_nettotal_amount));

        // The order the server keeps costs what the checkout showed: the server adds the courier's charge.
        Store.Order order = CartApp.placeOrder(main, form);
        // The first courier row carries id 1.
        assertEquals("1", order.h("courierId"));
        // The server works out its own net total from the stored order, and this must equal the
        // 2718 the form showed.
        assertEquals(2718, StandIn.server().state().netTotal(order), 0.001);
        // Its summary on My orders counts the courier's charge too.
        InputQueryCart details = com.pellaro.orders.OrdersTest.detailsOf(main, String.valueOf(order.quoteId));
        assertEquals("₹120.00", text(details.getWindow().getDecorView(), R.id.textView_additional_charges));
        assertEquals("₹2718.00", text(details.getWindow().getDecorView(), R.id.textView_nettotal_amount));
    }

    @Test
    public void pickASavedAddress() throws Exception {
        MainActivity main = CartApp.loginWithTwoItems();
        View form = CartApp.checkout(main);

        form.findViewById(R.id.select_address_btn).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectAddressActivity.class.getName(), request.getComponent().getClassName());
        Activity addresses = CartApp.openForResult(main, request);
        ((RecyclerView) addresses.findViewById(R.id.address_rv)).getChildAt(0).performClick();
        addresses.findViewById(R.id.address_select_btn).performClick();
        // The picker's result sets the shipping address text, which joins the address fields one
        // per line.
        CartApp.returnResult(main, request, addresses);

        assertEquals("Ravi Kumar\nRavi Traders\n4 Market Lane, Andheri\nMumbai\nMaharashtra\nravi@customer.example\n9800000002",
                text(form, R.id.shipping_address_tv));
        Store.Order order = CartApp.placeOrder(main, form);
        // The stored shippingAddress is JSON text, so the test checks for the quoted address field
        // inside it.
        assertTrue(order.h("shippingAddress"), order.h("shippingAddress").contains("\"address\":\"4 Market Lane, Andheri\""));
    }

    @Test
    public void collectAtAStore() throws Exception {
        // the merchant offers store pickup (its config, refused here, would list this delivery type)
        ClientConfig.deliveryType.add("Pay & Collect at Store");
        // The finally block removes the added type because ClientConfig.deliveryType is static and
        // would otherwise reach later tests.
        try {
            MainActivity main = CartApp.loginWithTwoItems(",\"show_store_location\":true");
            View form = CartApp.checkout(main);

            ((Spinner) form.findViewById(R.id.uddeliverytype)).setSelection(1);
            // Changing the spinner to entry 1, the added pickup type, is enough to start the store
            // picker; no button is pressed.
            StandIn.settle(300);
            Intent request = shadowOf(main).getNextStartedActivity();
            assertEquals(SelectStoreActivity.class.getName(), request.getComponent().getClassName());
            Activity stores = CartApp.openForResult(main, request);
            ListView list = stores.findViewById(R.id.store_pick_lv);
            List<String> offered = CartApp.texts(list);
            assertTrue(offered.toString(), offered.contains("MMC Bandra"));
            // Row 1 is the store checked for above, and its name and address fill the store
            // details text.
            list.performItemClick(list.getChildAt(1), 1, 1);
            CartApp.returnResult(main, request, stores);
            assertEquals("MMC Bandra\n88 Hill Road, Bandra West, Mumbai, Maharashtra, India", text(form, R.id.store_details_textview));

            Store.Order order = CartApp.placeOrder(main, form);
            assertEquals("Pay & Collect at Store", order.h("orderType"));
            assertEquals("2", order.h("storeId"));
        } finally {
            // Runs whether the test passes or fails, so the list returns to its earlier contents.
            ClientConfig.deliveryType.remove("Pay & Collect at Store");
        }
    }

    /** A sales executive picks one of their customers; the order is that customer's. */
    @Test
    public void orderForACustomer() throws Exception {
        // This login is a sales executive and has no customer account, so the form shows a
        // customer search.
        MainActivity main = CartApp.login("9800000004", "sales123");
        CartApp.openCategory(main, CartApp.KITCHENWARE);
        CartApp.tapRow(main, CartApp.TAWA, R.id.add_product_btn);
        View form = CartApp.checkout(main);
        AutoCompleteTextView customer = form.findViewById(R.id.autoCompleteSearch);
        // The search adapter fills asynchronously, so the test polls for up to 3 s before typing.
        CartApp.until(() -> customer.getAdapter() != null && customer.getAdapter().getCount() > 0, 3000);

        customer.setText("Meera");
        // Typing filters the suggestions down to exactly one match.
        CartApp.until(() -> customer.getAdapter().getCount() == 1, 2000);
        customer.showDropDown();
        StandIn.settle(200);
        customer.setListSelection(0);
        // performCompletion takes the selected suggestion, which fills the customer's name and
        // mobile fields.
        customer.performCompletion();
        StandIn.settle(300);
        assertEquals("Meera Shah", text(form, R.id.udname));
        assertEquals("9800000009", text(form, R.id.udmobile));

        Store.Order order = CartApp.placeOrder(main, form);
        // The order belongs to the chosen customer (owner 9) while the executive is recorded
        // separately as 4.
        assertEquals(9, order.owner());
        assertEquals("4", order.h("salesPersonId"));
        assertEquals("Meera Boutique", order.h("requestorCompany"));
    }

    /** The delivery date comes from MainActivity's date dialog (id 999) and goes with the order. */
    @Test
    public void pickADeliveryDate() throws Exception {
        MainActivity main = CartApp.loginWithTwoItems();
        View form = CartApp.checkout(main);

        form.findViewById(R.id.showCalender).performClick();
        StandIn.settle(200);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so index 4 shows as 5 in the form's day-month-year
        // text.
        picker.updateDate(2031, 4, 17);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        StandIn.settle(200);
        // trim drops the spacing around the date in selDate.
        assertEquals("17-5-2031", text(form, R.id.selDate).trim());

        Store.Order order = CartApp.placeOrder(main, form);
        // The stored display time starts with the same date text, and anything after it is
        // ignored.
        assertTrue(order.h("preferredDeliveryTimeToDisplay"), order.h("preferredDeliveryTimeToDisplay").startsWith("17-5-2031"));
    }
}
