/*
 * Table orders for a restaurant merchant, run from login through the table picker, the invoice,
 * the order details screen and back. setUp turns on the restaurant and order-form flags and
 * empties the saved-order lists. Each test picks a table from TableActivity's grid, fills an
 * invoice, and saves or places it. It then checks three places: the server's state from StandIn,
 * the grid's cell text, and the invoice rows after the table is picked again. Leaving the invoice
 * sends the app back to the home screen and then to the table picker, which reopenTables replays
 * by taking those two activity starts in order.
 */
package com.pellaro.pos;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.TableActivity;
import com.pellaro.digitalcatalogue.invoice.AddInvoice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Pick a table, save its order, find it listed and update it; on the way the invoice's
 * price, discount and food type rules of a restaurant.
 */
@RunWith(RobolectricTestRunner.class)
// Text measured as drawn, so a row's width on the default screen is the real one.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableTest {

    @Before
    public void setUp() throws Exception {
        // Price, discount and food-type fields in the item dialog are switched on here, and the
        // discount and food-type tests depend on them.
        Session.prepare("{\"is_pos\":true,\"has_print\":true,\"show_order_form_price\":true,"
                + "\"show_order_form_discount\":true,\"show_order_form_food_type\":true}");
        // A restaurant merchant.
        ClientConfig.hasRestorent = true;
        ClientConfig.hasDepartments = false;
        // Saved orders and table quote ids are static lists, so they are emptied to keep one
        // test's orders out of the next test's grid.
        AppProperty.mSavedOrderList.clear();
        AppProperty.mTableQuoteIds.clear();
    }

    @After
    public void tearDown() {
        // Resets the merchant type for test classes that run later in the same JVM.
        ClientConfig.hasRestorent = false;
        AppProperty.selectedTable = 0;
        // Table 1's orders are billed, so the table is vacant for the tests that follow.
        for (stubserver.Store.Order order : StandIn.server().state().orders()) {
            if ("1".equals(order.header.get("tableId"))) {
                order.status = "Sales Invoice";
            }
        }
    }

    @Test
    public void savedOrderOfTwoItemsReopensAndIsGoneOnceTheOrderIsPlaced() throws Exception {
        MainActivity main = Session.login("9800000004", "sales123");
        // Grid position 0 is Table 1.
        pick(Session.next(TableActivity.class).<GridView>findViewById(R.id.table_gv), 0);
        AddInvoice invoice = Invoices.open(main, AddInvoice.class);
        for (String product : Arrays.asList("Tawa", "Saree")) {
            Invoices.pickBySearch(invoice, product);
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_quantity_btn).performClick();
            Session.settle(300);
        }
        MainActivity checkout = Invoices.submit(invoice);
        checkout.findViewById(R.id.save_btn).performClick();
        // Saving takes a network round trip, so this waits up to two seconds before the table
        // screen is reopened.
        Session.settle(2000);

        // Reopened, the saved order shows both its items.
        GridView grid = reopenTables(checkout).findViewById(R.id.table_gv);
        assertEquals("Table 1 Saved order", items(grid).get(0));
        pick(grid, 0);
        // The screen is busy while the items are fetched one by one; their rows are drawn after.
        Session.drawer(Session.last(MainActivity.class), R.id.invoice_nav);
        // The invoice is built here from the drawer's start directly, not through Session.next, so
        // nothing is settled before the wait below. It is also not added to Session's screen list.
        invoice = Robolectric.buildActivity(AddInvoice.class, Session.nextIntent(AddInvoice.class)).setup().get();
        // Waits up to 150 × 20 ms = 3 s for the serial executor, which fetches the saved items one
        // at a time, and then settles so their rows are drawn.
        for (int i = 0; i < 150 && !Session.serialIdle(); i++) {
            Thread.sleep(20);
        }
        Session.settle(1000);
        assertEquals(2, Invoices.rows(invoice).size());

        // Placed, the order is no longer kept as the table's saved order.
        checkout = Invoices.submit(invoice);
        checkout.findViewById(R.id.place_order_btn).performClick();
        // Placing the order gets up to four seconds, since it waits for the server before the
        // toast appears.
        Session.settle(4000);
        assertEquals("Order placed Successfully.", ShadowToast.getTextOfLatestToast());
        grid = reopenTables(checkout).findViewById(R.id.table_gv);
        assertEquals("Table 1 Running order", items(grid).get(0));
        // The table's next order starts with none of those items.
        pick(grid, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Session.settle(300);
        assertEquals("[]", Invoices.rows(Invoices.open(Session.last(MainActivity.class), AddInvoice.class)).toString());
    }

    @Test
    public void tableOrderIsSavedListedAndUpdated() {
        MainActivity main = Session.login("9800000004", "sales123");
        // No table yet: the home screen asks for one.
        TableActivity tables = Session.next(TableActivity.class);
        GridView grid = tables.findViewById(R.id.table_gv);
        // Each cell reads name and status joined by a space; all four tables start vacant because
        // the earlier tests' table 1 orders were billed in tearDown.
        assertEquals(Arrays.asList("Table 1 Vacant", "Table 2 Vacant", "Table 3 Vacant", "Table 4 Vacant"), items(grid));
        pick(grid, 1);
        // The grid position is zero-based and the table number is one-based, so position 1 picks
        // table 2.
        assertEquals(2, AppProperty.selectedTable);
        assertTrue(tables.isFinishing());

        AddInvoice invoice = Invoices.open(main, AddInvoice.class);
        assertEquals("Table No. 2", Session.text(invoice, R.id.table_no_tv));
        Invoices.pickBySearch(invoice, "Tawa");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A sales executive may change price and discount; 10 % comes off the rate.
        assertEquals("899.00", ((EditText) dialog.findViewById(R.id.price_edt)).getText().toString());
        assertTrue(dialog.findViewById(R.id.price_edt).isEnabled());
        ((EditText) dialog.findViewById(R.id.quantity_edt)).setText("2");
        ((EditText) dialog.findViewById(R.id.discount_edt)).setText("10");
        // With a 10 % discount on 899.00, each unit costs 899.00 − 89.90 = 809.10.
        assertEquals("809.10", ((EditText) dialog.findViewById(R.id.payable_amount_edt)).getText().toString());
        // Food types: "All" is dropped from the picked ones.
        dialog.findViewById(R.id.add_food_type_btn).performClick();
        Dialog foodTypes = ShadowDialog.getLatestDialog();
        ListView list = foodTypes.findViewById(R.id.departmentlist_lv);
        // The food-type list has four entries; rows 0 and 2 are checked, and only "Jain" is
        // written back, so one of the two checked rows is dropped.
        assertEquals(4, list.getAdapter().getCount());
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        foodTypes.findViewById(R.id.select_department).performClick();
        assertEquals("Jain", ((EditText) dialog.findViewById(R.id.food_type_edt)).getText().toString());
        dialog.findViewById(R.id.ok_quantity_btn).performClick();
        Session.settle(300);
        // Two units at 809.10 give 2 × 809.10 = 1618.20, which is also the whole invoice total.
        assertEquals("[2 Non-stick Tawa 809.10 1618.20]", Invoices.rows(invoice).toString());
        assertEquals("1618.20", Session.text(invoice, R.id.txtTotal));
        Invoices.assertRowsFit(invoice);

        // The order details save the table's order.
        MainActivity checkout = Invoices.submit(invoice);
        checkout.findViewById(R.id.save_btn).performClick();
        Session.settle(2000);
        assertEquals("Order saved successfully", ShadowToast.getTextOfLatestToast());
        List<JsonObject> saved = StandIn.server().state().savedOrders();
        assertEquals(1, saved.size());
        assertEquals("2", saved.get(0).get("tableId").getAsString());
        // Each saved item keeps its lines under "carts"; the discount is stored as a percentage
        // string with two decimals, and the quantity as a string.
        JsonArray items = savedItems(saved.get(0));
        assertEquals(1, items.size());
        JsonObject tawa = items.get(0).getAsJsonObject().getAsJsonArray("carts").get(0).getAsJsonObject();
        assertEquals(109, tawa.get("cartProductId").getAsInt());
        assertEquals("2", tawa.get("cartQty").getAsString());
        assertEquals("10.00%", tawa.get("discount").getAsString());
        assertEquals("Jain", tawa.get("foodType").getAsString());
        // The cart is empty after saving, so the items that come back later must have been loaded
        // from the saved order.
        assertEquals(0, AppProperty.orderedCart.size());

        // Leaving the invoice frees the table; the table list shows the saved order.
        invoice = Invoices.open(checkout, AddInvoice.class);
        invoice.onBackPressed();
        Session.settle(500);
        // The back press starts the home screen and then the table picker; both starts are taken
        // in that order.
        MainActivity home = Session.next(MainActivity.class);
        tables = Session.next(TableActivity.class);
        grid = tables.findViewById(R.id.table_gv);
        assertEquals("Table 2 Saved order", items(grid).get(1));
        pick(grid, 1);
        assertEquals(2, AppProperty.selectedTable);

        // Its items come back into the invoice; one more is added and the order saved again.
        invoice = Invoices.open(home, AddInvoice.class);
        // Gives the saved order's items time to load into the reopened invoice before the rows are
        // read.
        Session.settle(1000);
        assertEquals("[2 Non-stick Tawa 809.10 1618.20]", Invoices.rows(invoice).toString());
        Invoices.pickBySearch(invoice, "Saree");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_quantity_btn).performClick();
        Session.settle(300);
        // The restored tawa row plus one saree: 1618.20 + 5999.00 = 7617.20.
        assertEquals("7617.20", Session.text(invoice, R.id.txtTotal));
        checkout = Invoices.submit(invoice);
        checkout.findViewById(R.id.save_btn).performClick();
        Session.settle(2000);
        assertEquals("Order Updated successfully", ShadowToast.getTextOfLatestToast());
        saved = StandIn.server().state().savedOrders();
        // Saving again updates the same saved order and does not add a second one.
        assertEquals(1, saved.size());
        items = savedItems(saved.get(0));
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ids.add(items.get(i).getAsJsonObject().get("itemId").getAsInt());
        }
        // Items keep the order they were added: the tawa (109) first, then the saree (107).
        assertEquals(Arrays.asList(109, 107), ids);
    }

    @Test
    public void runningTableOrderTakesMoreItemsAndItsBillIsClosed() {
        MainActivity main = Session.login("9800000001", "admin123");
        TableActivity tables = Session.next(TableActivity.class);
        pick(tables.<GridView>findViewById(R.id.table_gv), 2);
        AddInvoice invoice = Invoices.open(main, AddInvoice.class);
        Invoices.pickBySearch(invoice, "Tawa");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_quantity_btn).performClick();
        Session.settle(300);
        // The order count before placing is kept, so the checks below can tell a new order apart
        // from lines added to an existing one.
        int orders = StandIn.server().state().orders().size();
        MainActivity checkout = Invoices.submit(invoice);
        checkout.findViewById(R.id.place_order_btn).performClick();
        Session.settle(4000);
        List<stubserver.Store.Order> all = StandIn.server().state().orders();
        assertEquals(orders + 1, all.size());
        // The newest order is taken to be the last one in the server's list.
        stubserver.Store.Order order = all.get(all.size() - 1);
        assertEquals("3", order.header.get("tableId"));
        assertEquals(1, order.lines.size());

        // Back at the tables, table 3 has a running order: more items go into that order.
        tables = reopenTables(checkout);
        GridView grid = tables.findViewById(R.id.table_gv);
        assertEquals("Table 3 Running order", items(grid).get(2));
        pick(grid, 2);
        android.app.AlertDialog running = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        running.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button keeps table 3 selected and continues its running order.
        Session.settle(300);
        assertEquals(3, AppProperty.selectedTable);
        invoice = Invoices.open(Session.last(MainActivity.class), AddInvoice.class);
        Invoices.pickBySearch(invoice, "Saree");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_quantity_btn).performClick();
        Session.settle(300);
        checkout = Invoices.submit(invoice);
        checkout.findViewById(R.id.place_order_btn).performClick();
        Session.settle(4000);
        assertEquals("Order placed Successfully.", ShadowToast.getTextOfLatestToast());
        // The count has not grown, so the saree went into the existing order as a second line and
        // no new order was made.
        assertEquals(orders + 1, StandIn.server().state().orders().size());
        List<java.util.Map<String, String>> lines = StandIn.server().state().order(order.quoteId).lines;
        assertEquals(2, lines.size());
        assertEquals("107", lines.get(1).get("productId"));

        // Closing the bill makes the order a sales invoice and frees the table.
        tables = reopenTables(checkout);
        grid = tables.findViewById(R.id.table_gv);
        pick(grid, 2);
        running = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button of the running-order dialog closes the bill.
        running.getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        Session.settle(1500);
        assertEquals("Bill closed", ShadowToast.getTextOfLatestToast());
        // The same grid is read again through its adapter, which by now shows table 3 as vacant
        // again.
        assertEquals("Table 3 Vacant", items(grid).get(2));
        assertEquals("Sales Invoice", StandIn.server().state().order(order.quoteId).status);
    }

    /** Leaving the invoice screen frees the table, and the home screen asks for one again. */
    private static TableActivity reopenTables(MainActivity main) {
        // The invoice is opened from the given home screen only so that pressing back leaves it
        // the way a user would.
        AddInvoice invoice = Invoices.open(main, AddInvoice.class);
        invoice.onBackPressed();
        Session.settle(500);
        // The home screen's start has to be taken before the table picker's start, because
        // nextIntent reads starts in order.
        Session.next(MainActivity.class);
        return Session.next(TableActivity.class);
    }

    private static JsonArray savedItems(JsonObject savedOrder) {
        // The saved order keeps its items as a JSON string in its "data" field, so that string is
        // parsed again before the items array is read.
        return new JsonParser().parse(savedOrder.get("data").getAsString()).getAsJsonObject().getAsJsonArray("items");
    }

    private static List<String> items(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A new cell view is asked for each position, with no view to recycle, so every cell's
            // text comes straight from the adapter's current data.
            View item = grid.getAdapter().getView(i, null, grid);
            out.add(Invoices.text(item, R.id.table_name_tv) + " " + Invoices.text(item, R.id.table_status_tv));
        }
        return out;
    }

    private static void pick(GridView grid, int position) {
        // The position is also passed as the item id; the click uses a new cell view built from
        // the adapter.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Session.settle(1500);
    }
}
