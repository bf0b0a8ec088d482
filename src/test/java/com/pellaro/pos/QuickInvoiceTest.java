/*
 * Tests the regular POS invoice. Items come from a search, from a search that waits for ADD
 * PRODUCT, and from a typed barcode, and the table, totals and placed order are checked against
 * one another. The prices used throughout are the saree (107) at 5999, the jar set (110) at 649
 * and the tawa (109) at 899. The second test turns on the order form's price feature and checks
 * that a barcode product still keeps its own price.
 */
package com.pellaro.pos;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.milalor.util.CustomAutoCompleteTextView;
import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.fragment.UserDetailsFragment;
import com.pellaro.digitalcatalogue.invoice.AddInvoice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Quick invoice and a typed barcode: rows, total, and the order it becomes. */
@RunWith(RobolectricTestRunner.class)
public class QuickInvoiceTest {

    @Before
    public void setUp() throws Exception {
        // Only the POS feature is on, so the first test has no price field in its dialog.
        Session.prepare("{\"is_pos\":true}");
    }

    @Test
    public void searchAndTypedBarcodeFillTheInvoiceThatBecomesAnOrder() {
        MainActivity main = Session.login("9800000001", "admin123");
        AddInvoice invoice = Invoices.open(main, AddInvoice.class);
        // Submitting before any row asks for items.
        invoice.findViewById(R.id.btnAddInvoice).performClick();
        Session.settle(300);
        assertEquals("No items", Session.snackbar(invoice));

        Invoices.pickBySearch(invoice, "Saree");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Banarasi Silk Saree", ((TextView) dialog.findViewById(R.id.tv_prodname)).getText().toString());
        // Without the order form's price feature there is no price to type: the row takes the product's.
        assertFalse(dialog.findViewById(R.id.price_edt).isShown());
        // Quantities are whole numbers: a typed point is refused.
        ((EditText) dialog.findViewById(R.id.quantity_edt)).setText("");
        // press sends real key events, so the field's whole-number input type drops the point and
        // keeps 2.
        assertEquals("2", Invoices.press(dialog.findViewById(R.id.quantity_edt), "2."));
        dialog.findViewById(R.id.ok_quantity_btn).performClick();
        Session.settle(300);
        // 2 times 5999.00 gives 11998.00.
        assertEquals("[2 Banarasi Silk Saree 5999.00 11998.00]", Invoices.rows(invoice).toString());
        assertEquals("11998.00", Session.text(invoice, R.id.txtTotal));

        // A product picked while the quantity box is empty waits for ADD PRODUCT; it comes at its price.
        ((EditText) invoice.findViewById(R.id.edtQty)).setText("");
        Invoices.pickBySearch(invoice, "Jar");
        assertEquals("2", Invoices.press(invoice.findViewById(R.id.edtQty), "2."));
        invoice.findViewById(R.id.btnAddProduct).performClick();
        Session.settle(300);

        // A typed barcode adds the product at once with the quantity box, at its price.
        // The barcode buttons show once searching by barcode: scan while the box is empty, clear once a code is in it.
        ((EditText) invoice.findViewById(R.id.edtQty)).setText("1");
        // Before barcode mode is on, both barcode buttons are hidden.
        assertFalse(invoice.findViewById(R.id.barcode_search_ib).isShown());
        assertFalse(invoice.findViewById(R.id.search_barcode_btn).isShown());
        ((CheckBox) invoice.findViewById(R.id.barcode_check)).setChecked(true);
        Invoices.assertReachable(invoice, R.id.barcode_search_ib, R.id.search_barcode_btn);
        assertFalse(invoice.findViewById(R.id.barcode_search_ib_clear).isShown());
        ((CustomAutoCompleteTextView) invoice.findViewById(R.id.searchAutoText)).setText("8901000000109");
        Invoices.assertReachable(invoice, R.id.barcode_search_ib_clear);
        // Scan and clear take turns, so only one of them shows at a time.
        assertFalse(invoice.findViewById(R.id.barcode_search_ib).isShown());
        invoice.findViewById(R.id.search_barcode_btn).performClick();
        Session.settle(1500);
        // The tawa joins with quantity 1 from edtQty at 899.00.
        assertEquals("[2 Banarasi Silk Saree 5999.00 11998.00, 2 Glass Storage Jar Set 649.00 1298.00, 1 Non-stick Tawa 899.00 899.00]",
                Invoices.rows(invoice).toString());
        // Total quantity is 2 + 2 + 1 = 5.00, and the total is 11998 + 1298 + 899 = 14195.00.
        assertEquals("5.00", Session.text(invoice, R.id.txtTotalQty));
        assertEquals("14195.00", Session.text(invoice, R.id.txtTotal));
        Invoices.assertReachable(invoice, R.id.float_minus, R.id.float_plus, R.id.txtTotal, R.id.txtTotalQty,
                R.id.txtTotalItem, R.id.btnAddInvoice);

        // Submitting goes through the cart to the order details, then the order is placed.
        int orders = StandIn.server().state().orders().size();
        MainActivity checkout = Invoices.submit(invoice);
        // Submitting ends on the user details fragment inside the main activity's frame.
        assertTrue(checkout.getFragmentManager().findFragmentById(R.id.frame) instanceof UserDetailsFragment);
        assertEquals("₹14195.00", Session.text(checkout, R.id.textView_nettotal_amount));
        checkout.findViewById(R.id.place_order_btn).performClick();
        Session.settle(4000);
        assertEquals("Order placed Successfully.", ShadowToast.getTextOfLatestToast());
        List<Store.Order> all = StandIn.server().state().orders();
        assertEquals(orders + 1, all.size());
        Store.Order order = all.get(all.size() - 1);
        // registeredClientId is 1 for this login.
        assertEquals("1", order.header.get("registeredClientId"));
        assertEquals(14195.00, StandIn.server().state().netTotal(order), 0.001);
        assertEquals(3, order.lines.size());
        assertEquals(Invoices.line(107, "2", "5999.0"), Invoices.line(order.lines.get(0)));
        assertEquals(Invoices.line(110, "2", "649.0"), Invoices.line(order.lines.get(1)));
        assertEquals(Invoices.line(109, "1", "899.0"), Invoices.line(order.lines.get(2)));
        // Placing the order empties the shared ordered cart.
        assertEquals(0, AppProperty.orderedCart.size());
    }

    @Test
    public void typedBarcodeKeepsTheProductPriceWhenTheOrderFormHasPrices() {
        // The order form's price column (a price typed there replaces the product's).
        com.pellaro.dclist.ClientConfig.appFeatures = "{\"is_pos\":true,\"show_order_form_price\":true}";
        MainActivity main = Session.login("9800000001", "admin123");
        AddInvoice invoice = Invoices.open(main, AddInvoice.class);
        ((CheckBox) invoice.findViewById(R.id.barcode_check)).setChecked(true);
        ((CustomAutoCompleteTextView) invoice.findViewById(R.id.searchAutoText)).setText("8901000000109");
        invoice.findViewById(R.id.search_barcode_btn).performClick();
        Session.settle(1500);
        MainActivity checkout = Invoices.submit(invoice);
        assertEquals("₹899.00", Session.text(checkout, R.id.textView_amount));
        // The cart entry for 109 keeps the product's 899.00 as its price, since no price was
        // typed.
        assertEquals("899.00", AppProperty.orderedCart.get(109).getCarts().get(0).getCartPrice1());
    }
}
