/*
 * End-to-end push tests. Each one passes a data map through PushSteps.push into
 * MyFirebaseMessagingService and inspects the Notification it posts. It then taps the notification
 * and follows the activity chain, checking which screen or fragment opens and what statics such as
 * Constants.productsToDisplay and AppProperty.selectedQuoteDetails hold. Delivery and read reports
 * are read back from the StandIn server state by notificationId: the status is null until a report
 * arrives, then "delivered" on receipt and "read" once the link is opened. pushesThatPostNothing
 * covers the cases where push returns null.
 */
package com.pellaro.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.deeplinks.DeeplinkHandler;
import com.pellaro.deeplinks.NotificationReadHandler;
import com.pellaro.digitalcatalogue.InputQueryCart;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.pellaro.digitalcatalogue.fragment.MessageFragment;
import com.pellaro.digitalcatalogue.fragment.ProductViewPagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.pellaro.push.PushSteps.app;
import static com.pellaro.push.PushSteps.follow;
import static com.pellaro.push.PushSteps.frame;
import static com.pellaro.push.PushSteps.login;
import static com.pellaro.push.PushSteps.notificationManager;
import static com.pellaro.push.PushSteps.push;
import static com.pellaro.push.PushSteps.settleUntil;
import static com.pellaro.push.PushSteps.tap;
import static com.pellaro.push.PushSteps.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Receive a push, open its deep link, mark it read: each push type is delivered as the push host
 * does (onMessageReceived with the data keys), posts its notification, reports delivery, and its tap
 * opens the screen the type names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        PushSteps.setUp();
    }

    @Test
    public void productPushOpensTheProduct() throws Exception {
        login("9800000002", "cust123");
        // notificationId 701 is the key for the delivery and read reports checked below.
        // largeImage is built from ClientConfig.FILES_HOSTNAME, and the picture check below shows
        // it was fetched and attached.
        Notification n = push("type", "product", "pid", "101", "cid", "5", "title", "New arrival",
                "message", "Oxford shirts are here", "notificationId", "701",
                "largeImage", ClientConfig.FILES_HOSTNAME + "MMC/images/products/101.png");
        assertNotNull(n);
        assertEquals("New arrival", title(n));
        assertEquals("Oxford shirts are here", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Heads-up, with the push's picture.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notificationManager().getNotificationChannel(app().getPackageName()).getImportance());
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        // The delivery report arrives after background work, so the test polls until the server
        // has a status for 701.
        settleUntil(() -> StandIn.server().state().notificationStatus("701") != null);
        assertEquals("delivered", StandIn.server().state().notificationStatus("701"));

        // Tapped after the app was closed: see the report on taps while its home screen is in the background.
        PushSteps.closeApp();
        Intent opened = tap(n);
        // The tap opens DeeplinkHandler, not MainActivity. follow then runs the chain onward to
        // MainActivity.
        assertEquals(DeeplinkHandler.class.getName(), opened.getComponent().getClassName());
        MainActivity main = (MainActivity) follow(opened, MainActivity.class);
        settleUntil(() -> frame(main) instanceof ProductViewPagerFragment);
        assertTrue("frame shows " + frame(main), frame(main) instanceof ProductViewPagerFragment);
        // The products to display are exactly the pid 101 carried by the push.
        assertEquals(Collections.singletonList(101), ids(Constants.productsToDisplay));
        assertEquals("Oxford Cotton Shirt", Constants.productsToDisplay.get(0).getName());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.product_rv)).getAdapter().getItemCount());
        // This is checked without polling, so the read report has already reached the server by
        // the time the product pager shows.
        assertEquals("read", StandIn.server().state().notificationStatus("701"));
    }

    /** Needs a merchant whose home shows its categories (feature show_categories), as the link looks the category up there. */
    @Test
    public void categoryAndDepartmentPushesOpenTheirProducts() throws Exception {
        String features = ClientConfig.appFeatures;
        // String.replace inserts the key after every opening brace, e.g. {"a":1} becomes
        // {"show_categories":true,"a":1}. The finally restores the static string so later tests
        // see the original.
        ClientConfig.appFeatures = features.replace("{", "{\"show_categories\":true,");
        try {
            categoryAndDepartmentPushes();
        } finally {
            ClientConfig.appFeatures = features;
        }
    }

    private void categoryAndDepartmentPushes() throws Exception {
        login("9800000002", "cust123");
        // This push has no notificationId, so no report is checked for it.
        Notification category = push("type", "category", "cid", "3", "title", "Kitchenware", "message", "New jars");
        assertEquals("Kitchenware", title(category));
        // Tapped after the app was closed: see the report on taps while its home screen is in the background.
        PushSteps.closeApp();
        MainActivity main = (MainActivity) follow(tap(category), MainActivity.class);
        settleUntil(() -> frame(main) instanceof ProductViewPagerFragment);
        assertTrue("frame shows " + frame(main), frame(main) instanceof ProductViewPagerFragment);
        assertEquals("Kitchenware", AppProperty.selCat);
        // The products are sorted before comparing, because their order is not what is tested. cid
        // 3 gives products 108 to 110.
        assertEquals(Arrays.asList(108, 109, 110), sorted(ids(Constants.productsToDisplay)));

        // A department push carries did, cid and scid together. Here they select products 103 and
        // 104.
        Notification department = push("type", "department", "did", "1", "cid", "1", "scid", "6", "title", "T-Shirts", "message", "Tees");
        assertEquals("T-Shirts", title(department));
        PushSteps.closeApp();
        MainActivity main2 = (MainActivity) follow(tap(department), MainActivity.class);
        settleUntil(() -> frame(main2) instanceof ProductViewPagerFragment);
        assertTrue("frame shows " + frame(main2), frame(main2) instanceof ProductViewPagerFragment);
        assertEquals(Arrays.asList(103, 104), sorted(ids(Constants.productsToDisplay)));
    }

    @Test
    public void orderPushesOpenTheOrder() throws Exception {
        login("9800000002", "cust123");
        // Each pair is a push type and the order id it names. Both types are expected to end on
        // the same order screen.
        for (String[] p : new String[][] {{"neworder", "1002"}, {"updateorder", "1001"}}) {
            Notification n = push("type", p[0], "orderid", p[1], "title", "Order " + p[1], "message", "Your order changed");
            assertEquals("Order " + p[1], title(n));
            // Clearing selectedQuoteDetails first means the final check can only pass if this
            // round's order was loaded, not one left over from the previous round.
            AppProperty.selectedQuoteDetails = null;
            // follow stops at MainActivity, which starts InputQueryCart by itself. That intent is
            // read from the queue, not followed.
            follow(tap(n), MainActivity.class);
            settleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertNotNull(p[0] + " opened nothing", next);
            assertEquals(p[0], InputQueryCart.class.getName(), next.getComponent().getClassName());
            assertEquals(Integer.parseInt(p[1]), AppProperty.selectedQuoteDetails.getQuoteId());
        }
    }

    @Test
    public void messagePushOpensTheMessages() throws Exception {
        login("9800000002", "cust123");
        Notification n = push("type", "message", "title", "A note", "message", "Read me", "notificationId", "702");
        assertEquals("A note", title(n));
        MainActivity main = (MainActivity) follow(tap(n), MainActivity.class);
        settleUntil(() -> frame(main) instanceof MessageFragment);
        assertTrue("frame shows " + frame(main), frame(main) instanceof MessageFragment);
        assertEquals("Messages", main.getTitle().toString());
    }

    /** A push of any other type opens the app through NotificationReadHandler, which reports it read. */
    @Test
    public void otherPushOpensTheAppAndIsMarkedRead() throws Exception {
        // No one is logged in here. The title falls back to app_name because the push carries
        // none.
        Notification n = push("type", "offer", "message", "Sale today", "notificationId", "703");
        assertEquals(app().getString(R.string.app_name), title(n));
        Intent opened = tap(n);
        assertEquals(NotificationReadHandler.class.getName(), opened.getComponent().getClassName());
        NotificationReadHandler handler = (NotificationReadHandler) follow(opened, NotificationReadHandler.class);
        // The handler has already started SplashScreen when follow returns. The test then waits
        // for it to finish, which happens after its read report for 703.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        settleUntil(handler::isFinishing);
        assertEquals("read", StandIn.server().state().notificationStatus("703"));
        assertTrue(handler.isFinishing());
    }

    /** The rules that keep a push from posting: silent, no message, notifications off, logout. */
    @Test
    public void pushesThatPostNothing() throws Exception {
        // A silent push posts nothing, but its delivery is still reported.
        assertNull(push("type", "product", "pid", "101", "message", "Quiet", "silent", "TRUE", "notificationId", "711"));
        settleUntil(() -> StandIn.server().state().notificationStatus("711") != null);
        assertEquals("delivered", StandIn.server().state().notificationStatus("711"));

        // A push with no message posts nothing. It has no notificationId, so no report is checked.
        assertNull(push("type", "product", "pid", "101", "title", "No text"));

        // commit writes at once. With "notify" false, nothing is posted and 712 still has no
        // status after 300 ms. The flag is set back to true before the logout case.
        app().getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE).edit().putBoolean("notify", false).commit();
        assertNull(push("type", "offer", "message", "Muted", "notificationId", "712"));
        StandIn.settle(300);
        assertNull(StandIn.server().state().notificationStatus("712"));
        app().getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE).edit().putBoolean("notify", true).commit();

        MainActivity main = login("9800000002", "cust123");
        // Robolectric's ActivityManager is made to report the app's process as foreground before
        // the logout push arrives.
        ActivityManager.RunningAppProcessInfo fg = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        fg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(fg));
        // Draining here makes the intent read at the end the one the logout push started.
        PushSteps.drainStarted();
        assertNull(push("type", "logout", "message", "Signed out"));
        assertTrue(AppProperty.logout);
        assertTrue(main.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, shadowOf(notificationManager()).getAllNotifications().size());
    }

    private static List<Integer> sorted(List<Integer> ids) {
        // Sorts in place and returns the same list. The callers pass fresh lists from ids.
        Collections.sort(ids);
        return ids;
    }

    private static List<Integer> ids(List<Product> products) {
        List<Integer> ids = new ArrayList<>();
        for (Product p : products)
            ids.add(p.getProductId());
        return ids;
    }
}
