/*
 * Tests the jewellery invoice end to end: fields and dialogs are filled directly, the table and
 * totals are read back as strings, and the placed order is checked in the server's state. The
 * first test adds one product by net weight and one by pieces, then follows both into an order
 * that carries a silver rate. The second test adds a product by barcode and reads its amount at
 * checkout. Both log in the same user after setUp switches on the POS jewellery features.
 */
package com.pellaro.pos;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pellaro.StandIn;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.invoice.AddInvoiceJewellery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jewellery invoice: net/gross weight, pieces, rate, and the silver rate of the order. */
@RunWith(RobolectricTestRunner.class)
// Text measured as drawn, so a row's width on the default screen is the real one.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JewelleryInvoiceTest {

    /**
     * Runs before each test, so every test starts from a session configured as a POS jewellery
     * application.
     */
    @Before
    public void setUp() throws Exception {
        Session.prepare("{\"is_pos\":true,\"application_type\":\"jewellery\"}");
    }

    @Test
    public void weightsAndPiecesMakeTheInvoiceAndTheOrderKeepsTheSilverRate() {
        MainActivity main = Session.login("9800000004", "sales123");
        AddInvoiceJewellery invoice = Invoices.open(main, AddInvoiceJewellery.class);
        // The arrow folds the customer and order boxes away and back.
        invoice.findViewById(R.id.hide_image).performClick();
        // isShown is false once the view or any of its parents is hidden, so this checks the fold.
        assertFalse(invoice.findViewById(R.id.autoCompleteSearch).isShown());
        invoice.findViewById(R.id.hide_image).performClick();
        assertTrue(invoice.findViewById(R.id.autoCompleteSearch).isShown());
        // No seller or order drop-downs: nothing fills them.
        assertFalse(invoice.findViewById(R.id.sellers_spn).isShown() || invoice.findViewById(R.id.orders_spn).isShown());

        // The screen's - and + step a typed weight by 1 and keep its decimals; 0 or less is not written.
        type(invoice, R.id.edtQty, "1.5");
        // Starting from 1.5, the first step down gives 0.5. The second would give -0.5, which is
        // not written, so the box stays at 0.5, and one step up brings it back to 1.5.
        invoice.findViewById(R.id.float_minus).performClick();
        invoice.findViewById(R.id.float_minus).performClick();
        assertEquals("0.5", Session.text(invoice, R.id.edtQty));
        invoice.findViewById(R.id.float_plus).performClick();
        assertEquals("1.5", Session.text(invoice, R.id.edtQty));

        Invoices.pickBySearch(invoice, "Saree");
        // Picking the product opens its dialog, which is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the product it is for.
        StandIn.assertInSight(dialog.findViewById(R.id.tv_prodname));
        StandIn.assertInSight(dialog.findViewById(R.id.tv_prodcode));
        // The dialog's - and + step its net weight the same way.
        type(dialog, R.id.quantity_edt, "2.50");
        dialog.findViewById(R.id.float_plus).performClick();
        // The dialog's field is read through its decor view because Invoices.text takes a View.
        // 2.50 plus 1 keeps two decimals as "3.50", and the minus that follows brings it back to
        // 2.50.
        assertEquals("3.50", Invoices.text(dialog.getWindow().getDecorView(), R.id.quantity_edt));
        dialog.findViewById(R.id.float_minus).performClick();
        type(dialog, R.id.price_edt, "4000");
        // Gross weight is emptied so the first OK fails on it alone, while rate and net weight are
        // already valid.
        type(dialog, R.id.gross_weight_edt, "");
        // Rate, gross weight and net weight (or pieces) are all needed.
        dialog.findViewById(R.id.ok_quantity_btn).performClick();
        assertEquals("Invalid gross weight", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the dialog open for correction.
        assertTrue(dialog.isShowing());
        type(dialog, R.id.gross_weight_edt, "3.2");
        dialog.findViewById(R.id.ok_quantity_btn).performClick();
        Session.settle(300);
        // The amount is net weight times rate.
        assertEquals("[2.50 Banarasi Silk Saree 4000.00 10000.00]", Invoices.rows(invoice).toString());
        // The totals are amount, net weight, gross weight and pieces: 10000.00, 2.50, 3.20 and 0,
        // since nothing is sold by pieces yet.
        assertEquals("10000.00 2.50 3.20 0", totals(invoice));
        Invoices.assertRowsFit(invoice);
        Invoices.assertReachable(invoice, R.id.hide_image, R.id.txtTotal, R.id.txtTotalQty, R.id.grossweightTv,
                R.id.piecesTv, R.id.txtTotalItem, R.id.btnAddInvoice);

        // Sold by pieces: the amount is pieces times rate.
        Invoices.pickBySearch(invoice, "Tawa");
        dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.product_type)).setChecked(true);
        type(dialog, R.id.pcs_edt, "");
        type(dialog, R.id.price_edt, "250");
        type(dialog, R.id.gross_weight_edt, "1");
        dialog.findViewById(R.id.ok_quantity_btn).performClick();
        assertEquals("Invalid pieces", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.pcs_edt, "3");
        dialog.findViewById(R.id.ok_quantity_btn).performClick();
        Session.settle(300);
        // 3 pieces times 250 gives 750.00. The pieces row shows 0.00 in the quantity column
        // because it has no net weight.
        assertEquals("[2.50 Banarasi Silk Saree 4000.00 10000.00, 0.00 Non-stick Tawa 250.00 750.00]", Invoices.rows(invoice).toString());
        // Amount is 10000 + 750 = 10750.00, net weight stays 2.50, gross weight is 3.2 + 1 = 4.20,
        // and pieces total 3.
        assertEquals("10750.00 2.50 4.20 3", totals(invoice));

        // The order is placed with the day's silver rate, and a jewellery sale is delivered at once.
        int orders = StandIn.server().state().orders().size();
        MainActivity checkout = Invoices.submit(invoice);
        type(checkout, R.id.ud_silver_rate, "75.5");
        checkout.findViewById(R.id.place_order_btn).performClick();
        Session.settle(4000);
        assertEquals("Order placed Successfully.", ShadowToast.getTextOfLatestToast());
        List<Store.Order> all = StandIn.server().state().orders();
        assertEquals(orders + 1, all.size());
        // The newest order is the last one in the list.
        Store.Order order = all.get(all.size() - 1);
        assertEquals("Delivered", order.status);
        assertEquals("75.5", order.header.get("silverRate"));
        assertEquals(2, order.lines.size());
        Map<String, String> saree = order.lines.get(0);
        // Server values come back as decimals, so 2.50 arrives as 2.5 and 4000 as 4000.0.
        // stockType tells which quantity the line is priced by.
        assertEquals("107 2.5 3.2 4000.0 net weight", saree.get("productId") + " " + saree.get("netWeight") + " "
                + saree.get("grossStock") + " " + saree.get("price") + " " + saree.get("stockType"));
        Map<String, String> tawa = order.lines.get(1);
        // The pieces line carries pieces in place of net weight and gross stock.
        assertEquals("109 3.0 250.0 pieces", tawa.get("productId") + " " + tawa.get("pieces") + " " + tawa.get("price")
                + " " + tawa.get("stockType"));
    }

    /** A product added by its barcode goes on into the order. */
    @Test
    public void aProductAddedByBarcodeReachesTheOrder() {
        MainActivity main = Session.login("9800000004", "sales123");
        AddInvoiceJewellery invoice = Invoices.open(main, AddInvoiceJewellery.class);
        ((CheckBox) invoice.findViewById(R.id.barcode_check)).setChecked(true);
        type(invoice, R.id.edtQty, "1");
        ((com.milalor.util.CustomAutoCompleteTextView) invoice.findViewById(R.id.searchAutoText)).setText("8901000000109");
        invoice.findViewById(R.id.search_barcode_btn).performClick();
        Session.settle(1500);
        // The quantity 1 comes from edtQty and, times 899.00, gives the row; on this screen it
        // shows as 1.00.
        assertEquals("[1.00 Non-stick Tawa 899.00 899.00]", Invoices.rows(invoice).toString());
        MainActivity checkout = Invoices.submit(invoice);
        // Checkout shows the amount with a rupee sign.
        assertEquals("₹899.00", Session.text(checkout, R.id.textView_amount));
    }

    /** Amount, net weight, gross weight and pieces under the table. */
    private static String totals(android.app.Activity invoice) {
        // Joined with spaces in this order so a test can compare all four totals in one string.
        return Session.text(invoice, R.id.txtTotal) + " " + Session.text(invoice, R.id.txtTotalQty) + " "
                + Session.text(invoice, R.id.grossweightTv) + " " + Session.text(invoice, R.id.piecesTv);
    }

    /**
     * Sets the text directly with no key events, so the field's input type does not filter it,
     * unlike Invoices.press.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
