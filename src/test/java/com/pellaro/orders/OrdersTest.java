/*
 * Robolectric tests drive the order and customer screens end to end and check two things: what the
 * views show, and what the server's live Store records. Each test logs in through
 * WebServices.validateLogin, opens MainActivity, then follows drawer items into OrderList,
 * CustomerListForOrders and the detail screens by taking the intents each screen starts and
 * building those activities itself. setUp snapshots every piece of Store and ClientConfig state a
 * test can change, and tearDown writes the snapshots back after background work settles. The
 * helpers share one waiting loop, until, which steps the main looper and sleeps so background
 * replies arrive. Helpers also read statics such as OrderList.orderStatusList,
 * OrderList.orderlistFragments and MainActivity.view, so they assume the screen they read was the
 * last one set up.
 */
package com.pellaro.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.milalor.util.FeedbackAlertDialog;
import com.milalor.util.PreferenceManager;
import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.CustomerListForOrders;
import com.pellaro.digitalcatalogue.InputQueryCart;
import com.pellaro.digitalcatalogue.InputQueryCartForStockReply;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.MapsActivity;
import com.pellaro.digitalcatalogue.OrderDetailsWeviewActivity;
import com.pellaro.digitalcatalogue.OrderList;
import com.pellaro.digitalcatalogue.PendingOrderActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.TabFragment;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.pos.Session;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Orders and customers: from a real login,
 * through MainActivity's drawer, against the stand-in server. Each test puts back what it changed
 * on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    private Store store;
    /**
     * Values captured in setUp and written back in tearDown, so one test's changes to orders and
     * ClientConfig never reach the next test.
     */
    private String status1001, status1002, features, weblink;
    /**
     * Copies of the two orders' header maps, taken because tests such as rescheduling change the
     * live maps in place.
     */
    private Map<String, String> header1001, header1002;
    private boolean applyTax;
    /**
     * The points of the user with id 2 and the available stock of variant 1081; cancelling and
     * stock-reply ordering can change both on the server.
     */
    private double points, stock1081;
    /**
     * lastQuoteId is the highest quoteId present before the test, and newOrders treats any higher
     * id as placed during it; messages and feedback are list sizes that tearDown truncates back
     * to.
     */
    private int lastQuoteId, messages, feedback;

    @Before
    public void setUp() {
        // state() hands back the Store the server answers from, so assignments made here are
        // exactly what the app reads over the network.
        store = StandIn.server().state();
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Grants every permission the app's manifest requests, so permission checks inside the
            // screens pass without a prompt that no test answers.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package means the app's own manifest did not load, so failing at once is
            // clearer than failing later inside a test.
            throw new AssertionError(e);
        }
        status1001 = store.order(1001).status;
        status1002 = store.order(1002).status;
        // The copies are new LinkedHashMaps, so later edits to the live header do not change the
        // snapshot.
        header1001 = new LinkedHashMap<>(store.order(1001).header);
        header1002 = new LinkedHashMap<>(store.order(1002).header);
        // The orders these tests change start as the data file has them.
        store.order(1001).status = "Delivered";
        store.order(1002).status = "Approved";
        features = ClientConfig.appFeatures;
        applyTax = ClientConfig.applyTax;
        weblink = ClientConfig.weblink;
        // variant(1081) below goes through reflection, because Store offers no public access to
        // stock.
        points = store.userById(2).get("points").getAsDouble();
        stock1081 = variant(1081).get("availableStock").getAsDouble();
        messages = serverList("messages").size();
        feedback = serverList("feedback").size();
        // Takes the maximum over all orders now held, including ones earlier tests marked Deleted,
        // so only ids handed out during this test count as new.
        for (Store.Order o : store.orders()) {
            lastQuoteId = Math.max(lastQuoteId, o.quoteId);
        }
        // These are static fields and keep their values from one test to the next in the same
        // process, so each test starts from these zero and false values.
        ClientConfig.allowReschedule = false;
        CustomerListForOrders.selCustKey = 0;
        AppProperty.notificationOrderId = 0;
        AppProperty.selQuoteId = 0;
    }

    @After
    public void tearDown() {
        StandIn.settle(300);   // lets this test's background tasks end here
        // Restoring only after the settle keeps a late server reply from writing over the restored
        // status.
        store.order(1001).status = status1001;
        store.order(1002).status = status1002;
        // clear and putAll refill the same map object rather than replacing it, so any reference
        // the Store keeps to that map still sees the restored header.
        store.order(1001).header.clear();
        store.order(1001).header.putAll(header1001);
        store.order(1002).header.clear();
        store.order(1002).header.putAll(header1002);
        // Reset unconditionally to false and empty, whether or not the test touched them.
        store.order(1001).pointsEarned = false;
        store.order(1001).pointsData = "";
        store.userById(2).addProperty("points", points);
        variant(1081).addProperty("availableStock", stock1081);
        // subList(saved size, current size).clear() removes only the entries appended during the
        // test; with 4 messages before and 6 after, indices 4 and 5 go. If the list were shorter
        // than the saved size, subList would throw IndexOutOfBoundsException.
        serverList("messages").subList(messages, serverList("messages").size()).clear();
        serverList("feedback").subList(feedback, serverList("feedback").size()).clear();
        // Orders placed during the test stay in the Store, marked Deleted rather than removed.
        for (Store.Order o : newOrders()) {
            o.status = "Deleted";
        }
        ClientConfig.appFeatures = features;
        ClientConfig.applyTax = applyTax;
        ClientConfig.weblink = weblink;
        // Set to false rather than to a saved value, matching what setUp assigns.
        ClientConfig.allowReschedule = false;
        CustomerListForOrders.selCustKey = 0;
    }

    // ------------------------------------------------------------------ jobs

    /** An order shows under its status tab with its total; the tabs count their orders. */
    @Test
    public void orderShowsUnderItsStatusTabWithItsTotal() {
        OrderList list = openOrders(login("9800000002", "cust123"));

        // Selecting a tab makes showTab wait until its label carries a count, such as All(2),
        // before the label is compared.
        showTab(list, "All");
        assertEquals("All(2)", tabText(list, "All"));
        TabFragment delivered = showTab(list, "Delivered");
        assertEquals("Delivered(1)", tabText(list, "Delivered"));
        View card = card(delivered, "1001");
        assertEquals("Delivered", text(card, R.id.tv_status));
        // The expected total is computed from the Store's own lines and formatted with two
        // decimals under Locale.US, so 1234.5 must show as "1234.50" whatever the device locale.
        assertEquals(String.format(Locale.US, "%.2f", total(1001)), text(card, R.id.tv_total_amt));
        assertEquals("5", text(card, R.id.tv_total_qty));

        TabFragment approved = showTab(list, "Approved");
        assertEquals("Approved(1)", tabText(list, "Approved"));
        assertNotNull(card(approved, "1002"));
        TabFragment cancelled = showTab(list, "Cancelled");
        assertEquals("Cancelled(0)", tabText(list, "Cancelled"));
        // An empty tab shows its tv_no_item view instead of cards.
        assertEquals(View.VISIBLE, cancelled.getView().findViewById(R.id.tv_no_item).getVisibility());
    }

    /** Tapping an order opens its details, which list its items. */
    @Test
    public void orderDetailsListItsItems() {
        OrderList list = openOrders(login("9800000002", "cust123"));
        View card = card(showTab(list, "Delivered"), "1001");

        InputQueryCart details = openDetails(list, card);

        // detailItemNames scrolls each RecyclerView position into view first, because only bound
        // rows have a view holder to read.
        List<String> names = detailItemNames(details);
        assertEquals(2, names.size());
        assertTrue(names.contains("Oxford Cotton Shirt"));
        assertTrue(names.contains("Graphic Crew Tee"));
        // A delivered order offers no cancel.
        assertEquals(View.GONE, details.findViewById(R.id.material_cancel_order).getVisibility());
        // Its summary shows the rows the order fills, not the tax rows it has none for.
        assertTrue(details.findViewById(R.id.textView_nettotal_amount).isShown());
        assertFalse(details.findViewById(R.id.textView_tax1).isShown());
    }

    /** Printing an order downloads its PDF from the files host and hands it to the print service. */
    @Test
    public void printingAnOrderDownloadsItsPdf() {
        OrderList list = openOrders(login("9800000002", "cust123"));
        InputQueryCart details = openDetails(list, card(showTab(list, "Delivered"), "1001"));
        // The details screen writes the PDF here; deleting it first means a file left by an
        // earlier run cannot satisfy the wait below.
        java.io.File pdf = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                "Bizmate/" + ClientConfig.folderName + "/Print.pdf");
        pdf.delete();

        details.findViewById(R.id.print_order).performClick();
        // Waits until the file has bytes, up to until's limit; the assertion after it reports the
        // path if the wait ran out.
        until(() -> pdf.length() > 0);

        assertTrue("downloaded " + pdf, pdf.length() > 0);
        // A download failure would surface as on-screen text beginning "Download error", so every
        // text collected from the window is checked.
        for (String text : shownTexts(details)) {
            assertTrue(text, !text.startsWith("Download error"));
        }
    }

    /** Cancelling an approved order from its card moves it to Cancelled on the server; the feedback names it. */
    @Test
    public void cancellingAnOrderMovesItToCancelled() throws Exception {
        // This test enters through Session.prepare and Session.login with the feature JSON saved
        // in setUp, instead of through this class's login helper.
        Session.prepare(features);
        OrderList list = openOrders(Session.login("9800000002", "cust123"));
        TabFragment approved = showTab(list, "Approved");
        card(approved, "1002").findViewById(R.id.cancel_order).performClick();

        // Order matters here: the confirmation AlertDialog comes first, and only after its
        // positive button does the FeedbackAlertDialog asking for a reason appear.
        confirm();
        giveCancellationReason();
        assertShows(list, "Order Cancelled Successfully!");

        assertEquals("Cancelled", store.order(1002).status);
        // The newest feedback entry's message has "Order No : 1002" as its first line, taken by
        // splitting the message on newlines.
        assertEquals("Order No : 1002", store.feedback().get(store.feedback().size() - 1).get("message").split("\n")[0]);
        // The tab count refreshes only after the server answers, so the test waits before
        // comparing.
        until(() -> tabText(list, "Approved").equals("Approved(0)"));
        assertEquals("Approved(0)", tabText(list, "Approved"));
    }

    /** Cancelling from the details screen: its cancel goes back to the list, which cancels on the server. */
    @Test
    public void cancellingFromTheDetailsScreenCancelsOnTheServer() {
        OrderList list = openOrders(login("9800000002", "cust123"));
        InputQueryCart details = openDetails(list, card(showTab(list, "Approved"), "1002"));
        // openDetails stored the request that started this screen; it is read now, before any
        // later call can overwrite lastRequest.
        ShadowActivity.IntentForResult request = lastRequest;
        shadowOf(details).setCallingActivity(list.getComponentName());   // as the system does for a result

        details.findViewById(R.id.cancel_order).performClick();
        confirm();
        giveCancellationReason();
        // This cancel only finishes the details screen with a result; the server call happens in
        // the list once that result is delivered below.
        assertTrue(details.isFinishing());

        // Hands the details screen's result code and intent back to the list as the answer to its
        // original request, which makes the list send the cancel.
        shadowOf(list).receiveResult(request.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        until(() -> store.order(1002).status.equals("Cancelled"));
        assertEquals("Cancelled", store.order(1002).status);
    }

    /** Cancelling from a details screen a link opened (no list waits for its result): the cancel still reaches the server. */
    @Test
    public void cancellingFromALinkedDetailsScreenCancelsOnTheServer() {
        // The order id travels as URL-safe Base64 without line breaks in the link's data
        // parameter.
        String data = android.util.Base64.encodeToString("orderid=1002".getBytes(java.nio.charset.StandardCharsets.UTF_8),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        Intent link = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("http://link.shop-links.example/sharer?type=orderupdate&data=" + data));
        // The link is handled before anyone is logged in; the details screen appears only after
        // the login below opens MainActivity.
        Robolectric.buildActivity(com.pellaro.deeplinks.DeeplinkHandler.class, link).setup();
        MainActivity main = login("9800000002", "cust123");
        Intent started = null;
        // Polls up to 10 times with 300 ms settles, because MainActivity starts the linked details
        // screen from background work.
        for (int i = 0; i < 10 && started == null; i++) {
            StandIn.settle(300);
            started = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("details opened by the link", started);
        assertEquals(InputQueryCart.class.getName(), started.getComponent().getClassName());
        InputQueryCart details = Robolectric.buildActivity(InputQueryCart.class, started).setup().get();

        // No list waits for this screen's result, so the cancel must reach the server from the
        // details screen itself, and the success text shows here.
        details.findViewById(R.id.cancel_order).performClick();
        confirm();
        giveCancellationReason();
        assertShows(details, "Order Cancelled Successfully!");
        assertEquals("Cancelled", store.order(1002).status);
    }

    /** Deleting a delivered order removes it from the server and from its tab. */
    @Test
    public void deletingADeliveredOrderRemovesIt() {
        OrderList list = openOrders(login("9800000002", "cust123"));
        TabFragment delivered = showTab(list, "Delivered");
        // Delete on a Delivered card asks for confirmation only, with no reason dialog.
        card(delivered, "1001").findViewById(R.id.delete_order).performClick();

        confirm();
        assertShows(list, "Order Deleted Successfully!");

        assertEquals("Deleted", store.order(1001).status);
        until(() -> tabText(list, "Delivered").equals("Delivered(0)"));
        assertEquals("Delivered(0)", tabText(list, "Delivered"));
    }

    /** Rescheduling sets the new delivery time on the server. */
    @Test
    public void reschedulingSetsTheNewTime() {
        // Set before the list and details screens are built, so they see it when they set up;
        // tearDown puts it back to false.
        ClientConfig.allowReschedule = true;
        OrderList list = openOrders(login("9800000002", "cust123"));
        InputQueryCart details = openDetails(list, card(showTab(list, "Approved"), "1002"));

        details.findViewById(R.id.reschedule_order).performClick();
        confirm();   // "Previous Time is ... Do you want to Re-schedule this order?"

        // The target is two days ahead at 11:30:00.000 local time; seconds and milliseconds are
        // zeroed so the millisecond value matches what the two pickers produce.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 2);
        when.set(Calendar.HOUR_OF_DAY, 11);
        when.set(Calendar.MINUTE, 30);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        // The date picker opens only after the confirmation, and the time picker only after the
        // date is accepted, so each wait comes before the dialog is cast.
        until(() -> ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof android.app.TimePickerDialog);
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(11, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertShows(details, "Order Scheduled Successfully!");

        // The server keeps the preferred delivery time in the order header as a string of epoch
        // milliseconds.
        assertEquals(String.valueOf(when.getTimeInMillis()), store.order(1002).h("preferredDeliveryTime"));
        assertEquals("Re-Scheduled", store.order(1002).status);
    }

    /** A sales user's customer list shows their clients and opens that customer's orders. */
    @Test
    public void salesUsersCustomerListOpensThatCustomersOrders() {
        // Logged in as a sales user, so the customer grid lists that user's clients rather than
        // orders.
        CustomerListForOrders customers = openCustomers(login("9800000004", "sales123"));
        GridView grid = (GridView) customers.findViewById(R.id.main_gv1);
        // Their clients (stubs/README.md), each with its last login.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Last Login: 2024-06-11 16:20", text(row(grid, R.id.tv_login_id, "9800000010"), R.id.tv_date));
        assertEquals("Last Login: 2024-06-20 10:05", text(row(grid, R.id.tv_login_id, "9800000011"), R.id.tv_date));
        View row = row(grid, R.id.tv_login_id, "9800000009");
        assertEquals("Last Login: 2024-06-18 12:30", text(row, R.id.tv_date));
        assertEquals("Meera Shah", text(row, R.id.tv_customer_name));
        // A finger on the customer's details opens their orders, as the Orders button does.
        tap(row, R.id.tv_customer_name);
        // Passing no action accepts whatever the customer list starts next.
        Intent started = nextStarted(customers, null);
        assertEquals(OrderList.class.getName(), started.getComponent().getClassName());
        // The order list is built from the intent the customer list started, so it shows only the
        // chosen customer's single order, 1003.
        OrderList list = Robolectric.buildActivity(OrderList.class, started).setup().get();

        TabFragment all = showTab(list, "All");
        assertEquals("All(1)", tabText(list, "All"));
        View card = card(all, "1003");
        assertEquals("Meera Shah", text(card, R.id.name_tv));
    }

    /** A delivered order's invoice link opens the invoice the server makes. */
    @Test
    public void invoiceLinkOpensTheServersInvoice() throws Exception {
        OrderList list = openOrders(login("9800000002", "cust123"));
        View card = card(showTab(list, "Delivered"), "1001");
        // The invoice link is visible on a Delivered card.
        assertTrue(card.findViewById(R.id.pdf_order).isShown());
        // An order not delivered yet has no invoice.
        assertFalse(card(showTab(list, "Approved"), "1002").findViewById(R.id.pdf_order).isShown());
        card.findViewById(R.id.pdf_order).performClick();

        Intent view = nextStarted(list, Intent.ACTION_VIEW);
        // The link is the server host, "MMC/GetInvoice?id=" and the order's quoteUID.
        assertEquals(ClientConfig.APP_HOSTNAME + "MMC/GetInvoice?id=" + store.order(1001).quoteUID, view.getDataString());
        // The link is fetched for real, to show that the server answers it with a PDF and not an
        // error page.
        HttpURLConnection invoice = (HttpURLConnection) new URL(view.getDataString()).openConnection();
        assertEquals(200, invoice.getResponseCode());
        assertTrue(invoice.getContentType().startsWith("application/pdf"));
    }

    /** Paying an approved order goes to the payment server, which leaves it unpaid. */
    @Test
    public void payingAnApprovedOrderLeavesItUnpaid() throws Exception {
        // withFeature turns on one more flag in the feature JSON before the screens read it;
        // tearDown restores the saved string.
        ClientConfig.appFeatures = withFeature("show_paytm_payment");
        OrderList list = openOrders(login("9800000002", "cust123"));
        View card = card(showTab(list, "Approved"), "1002");
        assertEquals(View.VISIBLE, card.findViewById(R.id.payment_tv).getVisibility());
        card.findViewById(R.id.payment_tv).performClick();

        String unpaid = "Online payment is not available; the order stays unpaid";
        // The payment result arrives as a toast after the payment server answers, so the test
        // waits for that exact text.
        until(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(unpaid, ShadowToast.getTextOfLatestToast());
        // The order keeps its Approved status on the server after the payment attempt.
        assertEquals("Approved", store.order(1002).status);
    }

    /** Confirming a delivered order as received marks it Received and reloads the tab. */
    @Test
    public void confirmingReceiptMarksTheOrderReceived() throws Exception {
        ClientConfig.appFeatures = withFeature("show_order_recieved_button");
        OrderList list = openOrders(login("9800000002", "cust123"));
        View card = card(showTab(list, "Delivered"), "1001");
        card.findViewById(R.id.recieved_payment_tv).performClick();
        confirm();

        // Marking an order received moves it out of Delivered, so its tab count drops to zero once
        // the reload ends.
        until(() -> tabText(list, "Delivered").equals("Delivered(0)"));
        assertEquals("Received", store.order(1001).status);
        assertEquals("Delivered(0)", tabText(list, "Delivered"));
    }

    /** Tracking an order shows its reference, status and seller's position. */
    @Test
    public void trackingAnOrderShowsItsReferenceAndStatus() throws Exception {
        // The card's navigation button starts MapsActivity with this flag set.
        ClientConfig.appFeatures = withFeature("track_sellers");
        OrderList list = openOrders(login("9800000002", "cust123"));
        View card = card(showTab(list, "Approved"), "1002");
        card.findViewById(R.id.navigation_ib).performClick();

        Intent started = nextStarted(list, null);
        assertEquals(MapsActivity.class.getName(), started.getComponent().getClassName());
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class, started).setup().get();
        // The map screen's views are read from its decor view because MapsActivity is inspected as
        // a whole window.
        assertEquals("1002", text(map.getWindow().getDecorView(), R.id.order_track_reference_tv));
        assertEquals("Approved", text(map.getWindow().getDecorView(), R.id.order_track_status_tv));
        // Where its seller (9800000006) is.
        assertEquals("19.059600, 72.829500", text(map.getWindow().getDecorView(), R.id.order_track_seller_tv));
    }

    /** The payment info of an order shows how it is paid. */
    @Test
    public void paymentInfoShowsHowTheOrderIsPaid() {
        // Set before the list is built, so the screens see it when they set up.
        ClientConfig.applyTax = true;
        OrderList list = openOrders(login("9800000002", "cust123"));
        View card = card(showTab(list, "Approved"), "1002");
        card.findViewById(R.id.payment_info_ib).performClick();

        // The payment info dialog is the latest dialog Robolectric recorded once the button is
        // clicked.
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("Pay Online", text(info.getWindow().getDecorView(), R.id.paymentmode_tv));
        assertEquals("Home Delivery", text(info.getWindow().getDecorView(), R.id.deliverytype_tv));
    }

    /** A stock-replied order opens its reply, which orders what is in stock as a new order. */
    @Test
    public void stockRepliedOrderOrdersWhatIsInStock() {
        // Set before the list loads, so the card shows Stock Replied and its status view opens the
        // reply screen.
        store.order(1002).status = "Stock Replied";
        OrderList list = openOrders(login("9800000002", "cust123"));
        View card = card(showTab(list, "All"), "1002");
        card.findViewById(R.id.tv_status).performClick();
        // The list starts the reply screen for a result, so it is found through nextRequest rather
        // than nextStarted.
        ShadowActivity.IntentForResult request = nextRequest(list);
        assertEquals(InputQueryCartForStockReply.class.getName(), request.intent.getComponent().getClassName());
        InputQueryCartForStockReply reply = Robolectric.buildActivity(InputQueryCartForStockReply.class, request.intent).setup().get();
        assertEquals("1002", text(reply.getWindow().getDecorView(), R.id.stock_reply_order_tv));

        reply.findViewById(R.id.stock_reply_order_btn).performClick();
        until(reply::isFinishing);
        // The reply screen finishes with result code 999 after the order is placed.
        assertEquals(999, shadowOf(reply).getResultCode());
        // The first order placed during the test carries 1002 as its oldQuoteId, and its first
        // line is product 1081, the variant whose stock setUp saved.
        Store.Order placed = newOrders().get(0);
        assertEquals(1002, placed.oldQuoteId);
        assertEquals("1081", placed.lines.get(0).get("pdId"));
    }

    /** The drawer's web orders item opens the merchant's order pages, logged in. */
    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void webOrdersOpenTheMerchantsOrderPages() throws Exception {
        // The web orders item and the page the web view posts to are built from weblink, so it
        // points at the server's MMC path.
        ClientConfig.weblink = ClientConfig.APP_HOSTNAME + "MMC/";
        MainActivity main = login("9800000002", "cust123");
        assertTrue(MainActivity.view.getMenu().findItem(R.id.web_orders_nav).isVisible());
        main.onNavigationItemSelected(MainActivity.view.getMenu().findItem(R.id.web_orders_nav));
        Intent started = nextStarted(main, null);
        assertEquals(OrderDetailsWeviewActivity.class.getName(), started.getComponent().getClassName());
        OrderDetailsWeviewActivity web = Robolectric.buildActivity(OrderDetailsWeviewActivity.class, started).setup().get();

        assertNotNull(web.findViewById(R.id.webview_order_details));
        // The web view was asked to post its login data to weblink plus loginvalidation.php.
        assertEquals(ClientConfig.weblink + "loginvalidation.php", PostRecordingWebView.url);
        // The page the web view is given for that post.
        HttpURLConnection page = (HttpURLConnection) new URL(PostRecordingWebView.url).openConnection();
        page.setDoOutput(true);
        // Replays the same bytes the web view would have posted, so the server's reply is the page
        // a real web view would show.
        page.getOutputStream().write(PostRecordingWebView.data);
        String html = new String(readAll(page.getInputStream()), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<td>1001</td>") && html.contains("<td>1002</td>"));
    }

    /** Records what a web view is asked to post (Robolectric's web view loads nothing). */
    @Implements(android.webkit.WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Static, because Robolectric makes a shadow per WebView and the test reads the values
         * through the class; they keep the last post across tests.
         */
        static String url;
        static byte[] data;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Records the post instead of loading anything; the test replays it itself.
            PostRecordingWebView.url = url;
            PostRecordingWebView.data = postData;
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        // try-with-resources closes the stream even when reading throws; readAllBytes reads to end
        // of stream.
        try (java.io.InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** A customer's call button dials the customer; the contact button offers to save them. */
    @Test
    public void customerCanBeCalledAndSaved() {
        CustomerListForOrders customers = openCustomers(login("9800000004", "sales123"));
        View row = row((GridView) customers.findViewById(R.id.main_gv1), R.id.tv_login_id, "9800000009");

        row.findViewById(R.id.call_customer).performClick();
        // Calling asks for confirmation first; the ACTION_CALL intent is started only after the
        // positive button.
        confirm();
        // Started intents with other actions are taken and dropped until one with ACTION_CALL
        // turns up.
        Intent call = nextStarted(customers, Intent.ACTION_CALL);
        assertEquals("tel:9800000009", call.getDataString());

        row.findViewById(R.id.add_customer_to_contacts).performClick();
        // The contacts insert intent carries the customer's name and phone as extras.
        Intent save = nextStarted(customers, android.provider.ContactsContract.Intents.Insert.ACTION);
        assertEquals("Meera Shah", save.getStringExtra(android.provider.ContactsContract.Intents.Insert.NAME));
        assertEquals("9800000009", save.getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));
    }

    /** The pending orders of a buyer and the buyer's sub-users. */
    @Test
    public void pendingOrdersListTheSubUsersOrders() {
        // Logged in as a buyer, whose customer screen offers the pending orders button.
        CustomerListForOrders customers = openCustomers(login("9800000002", "cust123"));
        customers.findViewById(R.id.btn_pending_orders).performClick();
        Intent started = nextStarted(customers, null);
        assertEquals(PendingOrderActivity.class.getName(), started.getComponent().getClassName());
        PendingOrderActivity pending = Robolectric.buildActivity(PendingOrderActivity.class, started).setup().get();
        ListView orders = (ListView) pending.findViewById(R.id.pending_sub_lv);
        // The pending list fills from a server reply, so the test waits for at least one row
        // before reading.
        until(() -> orders.getAdapter().getCount() > 0);

        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            // Each row is built through the adapter directly, so rows are read whether or not they
            // are on screen.
            numbers.add(text(orders.getAdapter().getView(i, null, orders), R.id.pending_sub_order_no_tv));
        }
        // Order numbers are compared in list order: 1004 first, then 1002.
        assertEquals(java.util.Arrays.asList("1004", "1002"), numbers);
    }

    // ------------------------------------------------------------------ rules

    /** Cancel is offered only for open statuses, delete only for delivered or cancelled ones. */
    @Test
    public void onlyOpenOrdersCancelAndOnlyClosedOnesDelete() {
        // Set before the list loads so 1002 shows under the Packing tab.
        store.order(1002).status = "Packing";
        OrderList list = openOrders(login("9800000002", "cust123"));
        View delivered = card(showTab(list, "Delivered"), "1001");
        delivered.findViewById(R.id.cancel_order).performClick();
        // Refused actions only show a message; the server statuses checked at the end stay
        // unchanged.
        assertShows(list, "Order has been Delivered, Cannot be Cancelled");

        View packing = card(showTab(list, "Packing"), "1002");
        packing.findViewById(R.id.cancel_order).performClick();
        assertShows(list, "Order is under Packing, Cannot be Cancelled");
        packing.findViewById(R.id.delete_order).performClick();
        assertShows(list, "Order cannot be Deleted until Delivered");

        assertEquals("Delivered", store.order(1001).status);
        assertEquals("Packing", store.order(1002).status);
    }

    // ------------------------------------------------------------------ steps

    /** Logs in as Login does (WebServices.validateLogin, saved credentials), then opens the hub. */
    private MainActivity login(String loginId, String password) {
        AppProperty.configLoaded = true;   // set by the splash before Login
        AppProperty.logout = false;
        // Any result above zero counts as a successful login.
        int result = new WebServices().validateLogin(loginId, password);
        assertTrue("login " + loginId, result > 0);
        // Saves the credentials the way Login does, so MainActivity finds a logged-in user when it
        // starts.
        PreferenceManager.setUserPreference(RuntimeEnvironment.getApplication(), "loginid", loginId);
        PreferenceManager.setUserPreference(RuntimeEnvironment.getApplication(), "password", password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives MainActivity's startup background work time to finish before the caller uses it.
        StandIn.settle(200);
        return main;
    }

    /** Opens My orders and, from the All tab, the details of the order with that number (a checkout test's last step). */
    public static InputQueryCart detailsOf(MainActivity main, String orderNo) {
        OrderList list = openOrders(main);
        tap(card(showTab(list, "All"), orderNo), R.id.lytDetails);
        // Requests for a result are kept app-wide: the checkout's own (its courier list) may come first.
        ShadowActivity.IntentForResult request = nextRequest(list);
        // Skips requests for other screens; if no details request ever comes, nextRequest fails
        // its assertion after waiting.
        while (!InputQueryCart.class.getName().equals(request.intent.getComponent().getClassName())) {
            request = nextRequest(list);
        }
        return Robolectric.buildActivity(InputQueryCart.class, request.intent).setup().get();
    }

    /** Taps the drawer item for orders and follows the screen it starts. */
    private static OrderList openOrders(MainActivity main) {
        // Reads the started intent at once, without waiting, so it relies on the drawer handler
        // starting OrderList synchronously.
        main.onNavigationItemSelected(MainActivity.view.getMenu().findItem(R.id.orders_nav));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderList.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(OrderList.class, started).setup().get();
    }

    private static TabFragment showTab(OrderList list, String status) {
        // The tab's position equals the status's index in OrderList.orderStatusList; an unknown
        // status gives -1, and getTabAt(-1) returns null.
        int i = OrderList.orderStatusList.indexOf(status);
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tabs);
        tabs.getTabAt(i).select();
        // A label such as "Delivered(1)" appears only once that tab has counted its orders, so the
        // wait keys on the opening parenthesis.
        until(() -> tabText(list, status).startsWith(status + "("));
        // The fragment comes from the static list at the same index, so it belongs to the list
        // built most recently.
        return OrderList.orderlistFragments.get(i);
    }

    private static String tabText(OrderList list, String status) {
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tabs);
        return String.valueOf(tabs.getTabAt(OrderList.orderStatusList.indexOf(status)).getText());
    }

    private static View card(TabFragment tab, String orderNo) {
        // Cards are grid rows matched by their order number text.
        return row((GridView) tab.getView().findViewById(R.id.main_gv1), R.id.tv_orders_no, orderNo);
    }

    /** Taps the drawer item for customers and follows the screen it starts, until its list has loaded. */
    private CustomerListForOrders openCustomers(MainActivity main) {
        main.onNavigationItemSelected(MainActivity.view.getMenu().findItem(R.id.customers_nav));
        Intent started = nextStarted(main, null);
        assertEquals(CustomerListForOrders.class.getName(), started.getComponent().getClassName());
        CustomerListForOrders customers = Robolectric.buildActivity(CustomerListForOrders.class, started).setup().get();
        GridView grid = (GridView) customers.findViewById(R.id.main_gv1);
        // Returns only once the grid has rows, because the customer list loads from the server.
        until(() -> grid.getAdapter().getCount() > 0);
        return customers;
    }

    /** The next screen started (with the action, if given), as the system would see it. */
    private static Intent nextStarted(Activity from, String action) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        until(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            // Each poll takes one started intent; ones with another action are dropped, and a null
            // action accepts the first.
            if (next != null && (action == null || action.equals(next.getAction()))) {
                found[0] = next;
            }
            return found[0] != null;
        });
        // until gives up silently at its limit, so this assertion is what reports a screen that
        // never started.
        assertNotNull("started " + (action == null ? "a screen" : action), found[0]);
        return found[0];
    }

    /** The next screen started for a result. */
    private static ShadowActivity.IntentForResult nextRequest(Activity from) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        until(() -> {
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            // A negative request code marks a start that asked for no result, and such entries are
            // skipped.
            if (next != null && next.requestCode >= 0) {
                found[0] = next;
            }
            return found[0] != null;
        });
        assertNotNull("started for a result", found[0]);
        return found[0];
    }

    private static String withFeature(String feature) throws JSONException {
        // Parses the current feature JSON, sets the flag to true and serialises it again;
        // {"a":true} with "b" becomes an object holding both a and b. A non-object string throws
        // JSONException.
        return new JSONObject(ClientConfig.appFeatures).put(feature, true).toString();
    }

    // The server's stock and its message and feedback lists have no public access; the tests put
    // back what their orders changed there (cancelling returns stock and adds a message).

    private com.google.gson.JsonObject variant(int pdId) {
        try {
            // variant is a private Store method, reached through reflection and made accessible.
            java.lang.reflect.Method variant = Store.class.getDeclaredMethod("variant", int.class);
            variant.setAccessible(true);
            return (com.google.gson.JsonObject) variant.invoke(store, pdId);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Object> serverList(String name) {
        try {
            // Returns the Store's own list, not a copy, so tearDown's subList().clear() changes
            // the server's data.
            java.lang.reflect.Field field = Store.class.getDeclaredField(name);
            field.setAccessible(true);
            return (List<Object>) field.get(store);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Orders the server took during this test. */
    private List<Store.Order> newOrders() {
        List<Store.Order> placed = new ArrayList<>();
        for (Store.Order o : store.orders()) {
            // Any quoteId above the highest seen in setUp was handed out during this test.
            if (o.quoteId > lastQuoteId) {
                placed.add(o);
            }
        }
        return placed;
    }

    /** The grid's row showing that value, scrolled into sight as a finger would. */
    private static View row(GridView grid, int id, String value) {
        // Checks every position, scrolling each into view first, because a grid only has child
        // views for visible rows.
        for (int p = 0; p < grid.getCount(); p++) {
            grid.smoothScrollToPosition(p);
            int position = p;
            until(() -> grid.getFirstVisiblePosition() <= position && position <= grid.getLastVisiblePosition());
            // Child index is position minus first visible position; with positions 4 to 9 on
            // screen, position 6 is child 2.
            View row = grid.getChildAt(p - grid.getFirstVisiblePosition());
            if (row != null && value.equals(text(row, id))) {
                return row;
            }
        }
        // Reaching here means no row's text with that id equals the value.
        throw new AssertionError("no row with " + value + " in " + grid.getCount() + " rows");
    }

    /**
     * Set by openDetails and read by the test that hands the details result back to the list.
     */
    private ShadowActivity.IntentForResult lastRequest;

    /** Taps the card's details and follows the details screen the list starts for a result. */
    private InputQueryCart openDetails(OrderList list, View card) {
        tap(card, R.id.lytDetails);
        // The list starts details for a result, so the request also serves later to deliver that
        // result.
        lastRequest = nextRequest(list);
        assertEquals(InputQueryCart.class.getName(), lastRequest.intent.getComponent().getClassName());
        return Robolectric.buildActivity(InputQueryCart.class, lastRequest.intent).setup().get();
    }

    /** A finger down and up on the middle of the card's view with that id, where the card has it. */
    private static void tap(View card, int id) {
        // The tap point is the target's centre in the card's coordinates, found by adding each
        // view's left and top while walking up the parents until the card.
        View target = card.findViewById(id);
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        // Example: a 100 by 40 target at left 20, top 10 inside a layout at left 8, top 50 gives x
        // = 50 + 20 + 8 = 78 and y = 20 + 10 + 50 = 80.
        for (View v = target; v != card; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up share one timestamp and metaState 0, so the card's touch handling sees a
        // short tap at that point.
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The item names in the order's details, each scrolled into sight. */
    private static List<String> detailItemNames(InputQueryCart details) {
        RecyclerView items = (RecyclerView) details.findViewById(R.id.EnterPays_atomPaysList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            // Scrolls position i into view and waits until it has a holder, because unbound items
            // have no view to read.
            items.smoothScrollToPosition(i);
            int position = i;
            until(() -> items.findViewHolderForAdapterPosition(position) != null);
            names.add(text(items.findViewHolderForAdapterPosition(i).itemView, R.id.atomPay_name));
        }
        return names;
    }

    /** Presses the positive button of the confirmation dialog on screen. */
    private static void confirm() {
        // Waits for an AlertDialog that is showing; an older dialog that is still the latest one
        // but already dismissed does not count.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("confirmation dialog", dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks a cancellation reason in the feedback dialog and presses OK. */
    private static void giveCancellationReason() {
        until(() -> ShadowDialog.getLatestDialog() instanceof FeedbackAlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("feedback dialog", dialog instanceof FeedbackAlertDialog && dialog.isShowing());
        FeedbackAlertDialog feedback = (FeedbackAlertDialog) dialog;
        // Selects spinner position 1, not position 0, before pressing OK.
        feedback.mReasonSpn.setSelection(1);
        feedback.findViewById(R.id.dialog_ok).performClick();
    }

    /** The order's amount from the server's own lines (quantity times the price the order holds). */
    private double total(int quoteId) {
        double t = 0;
        for (Map<String, String> l : store.order(quoteId).lines) {
            // Quantity times price, summed over the order's lines; a line of quantity 2 at price
            // 450.5 adds 901.0.
            t += Double.parseDouble(l.get("quantity")) * Double.parseDouble(l.get("price"));
        }
        return t;
    }

    private static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    /** Runs the looper and the background tasks in small steps until the condition holds (at most 3 s). */
    private static void until(BooleanSupplier condition) {
        // At most 150 rounds, each advancing looper time 10 ms and sleeping 20 ms of real time so
        // background threads can run: about 3 s real in all. It returns quietly when time runs
        // out, so callers assert afterwards.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the text on screen (snackbars go away after a while). */
    private static void assertShows(Activity activity, String text) {
        // Waits first, since the text may appear only after a server reply, then asserts with
        // every shown text in the failure message.
        until(() -> shownTexts(activity).contains(text));
        assertTrue("shows \"" + text + "\": " + shownTexts(activity), shownTexts(activity).contains(text));
    }

    /** Texts on the screen (with any snackbar) and of the latest toast. */
    private static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Snackbars sit inside the window's decor view, so walking it finds them too.
        collect(activity.getWindow().getDecorView(), texts);
        if (ShadowToast.getTextOfLatestToast() != null) {
            texts.add(ShadowToast.getTextOfLatestToast());
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Depth-first through every TextView under the view, with no check on visibility, so
        // hidden texts are collected as well.
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
