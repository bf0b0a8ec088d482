/*
 * Tests the two manifest broadcast receivers that post custom-view notifications: one for orders,
 * tagged NEW_ORDER_RECEIVER, and one for links, tagged NEW_RECEIVER, both with id 1. setUp
 * registers a forwarder for each action that hands every broadcast to a new instance of the
 * manifest class, so app().sendBroadcast reaches them. Each test sends the first broadcast and
 * inflates the notification's contentView to read its texts. It then fires the notification's
 * buttons by looking up their PendingIntents by request code and action. Finally it checks which
 * activity each button starts and that opening removes the notification.
 */
package com.pellaro.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellaro.StandIn;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.InputQueryCart;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SplashScreen;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pellaro.push.PushSteps.app;
import static com.pellaro.push.PushSteps.follow;
import static com.pellaro.push.PushSteps.login;
import static com.pellaro.push.PushSteps.notificationManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rich order / link notifications: the two receivers, reached by the broadcasts their manifest
 * actions name (their own buttons send them back).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    /**
     * These action strings must match the manifest's receivers. deliverToManifestReceivers asserts
     * that exactly one receiver matches each.
     */
    private static final String ORDER_ACTION = "NewOrderReceiverClient";
    private static final String LINK_ACTION = "NotificationBroadcastReceiverAction";

    @Before
    public void setUp() throws Exception {
        PushSteps.setUp();
        // SplashScreen.OrderId is a static, so it is reset to 0 before each test.
        SplashScreen.OrderId = 0;
        deliverToManifestReceivers(ORDER_ACTION, LINK_ACTION);
    }

    /**
     * Does the system's part for the receivers the manifest declares (this test setup reads no
     * receivers from it): a broadcast with one of their actions goes to a new instance of each.
     */
    private static void deliverToManifestReceivers(String... actions) {
        for (String action : actions) {
            // setPackage limits the query to this app. Anything other than exactly one match fails
            // setup, with the action named in the message.
            List<ResolveInfo> found = app().getPackageManager().queryBroadcastReceivers(new Intent(action).setPackage(app().getPackageName()), 0);
            assertEquals("manifest receivers for " + action, 1, found.size());
            final String name = found.get(0).activityInfo.name;
            app().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        ((BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance()).onReceive(context, intent);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Test
    public void orderNotificationPagesItemsAndOpensTheOrder() throws Exception {
        login("9800000002", "cust123");
        // The order the notification is about, loaded as the messaging service's order loader does.
        AppProperty.selectedQuoteDetails = MainActivity.wsObj.getQuoteDetails(1002, AppProperty.buyerUserID);
        // The first broadcast has no extras and posts the notification showing the order's
        // customer line.
        app().sendBroadcast(new Intent(ORDER_ACTION));
        StandIn.settle(100);
        View shown = shown("NEW_ORDER_RECEIVER");
        assertEquals("New Order Received", text(shown, R.id.title));
        // Only the first line of the text, split on newlines, is compared.
        assertEquals("Name: Ravi Kumar - Ravi Traders", text(shown, R.id.text).split("\n")[0]);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.viewUser).getVisibility());

        button(0, ORDER_ACTION).send();  // viewUser: the previous item, wrapping to the last
        StandIn.settle(100);
        shown = shown("NEW_ORDER_RECEIVER");
        // After one step back, the title shows the order's PO number and the text starts with a
        // product line.
        assertEquals("Order ID:" + AppProperty.selectedQuoteDetails.getPoNumber(), text(shown, R.id.title));
        assertEquals("Product: Steel Pressure Cooker", text(shown, R.id.text).split("\n")[0]);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.openOrder).getVisibility());

        PushSteps.drainStarted();
        button(2, ORDER_ACTION).send();  // openOrder
        StandIn.settle(100);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());
        // The order id travels to SplashScreen as the int extra "orderid".
        assertEquals(1002, opened.getIntExtra("orderid", 0));
        assertNull(shadowOf(notificationManager()).getNotification("NEW_ORDER_RECEIVER", 1));
        // The start goes on to the order screen rather than the home screen, as the order id asks.
        follow(opened, InputQueryCart.class);
        assertEquals(1002, AppProperty.selectedQuoteDetails.getQuoteId());
    }

    @Test
    public void linkNotificationOpensItsLinkAndItsProduct() throws Exception {
        // The link broadcast carries type "link" together with the link, pid, cid, title and
        // message extras.
        app().sendBroadcast(new Intent(LINK_ACTION).putExtra("type", "link").putExtra("link", "https://www.shop-app.example/offers")
                .putExtra("pid", 101).putExtra("cid", 5).putExtra("title", "Festive offers").putExtra("message", "Up to 30% off"));
        StandIn.settle(100);
        View shown = shown("NEW_RECEIVER");
        assertEquals("Festive offers", text(shown, R.id.title));
        assertEquals("Up to 30% off", text(shown, R.id.text));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.open).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.view_product).getVisibility());

        PushSteps.drainStarted();
        button(1, LINK_ACTION).send();  // open
        StandIn.settle(100);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.shop-app.example/offers", opened.getDataString());

        // The product button starts SplashScreen with type "product" and the pid and cid from the
        // broadcast.
        button(2, LINK_ACTION).send();  // view product
        StandIn.settle(100);
        opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals("product", opened.getStringExtra("type"));
        assertEquals(101, opened.getIntExtra("pid", 0));
        assertEquals(5, opened.getIntExtra("cid", 0));
        // Opening the product removes the link notification.
        assertNull(shadowOf(notificationManager()).getNotification("NEW_RECEIVER", 1));
    }

    /** The receiver's custom view of its notification (tag, id 1), as the shade shows it. */
    private static View shown(String tag) {
        Notification n = shadowOf(notificationManager()).getNotification(tag, 1);
        assertNotNull(tag + " not shown", n);
        // apply inflates the RemoteViews into a real view tree under a FrameLayout parent, so
        // findViewById works on it.
        return n.contentView.apply(app(), new FrameLayout(app()));
    }

    /** The broadcast a button of the notification sends when pressed (its request code and action). */
    private static PendingIntent button(int requestCode, String action) {
        // FLAG_NO_CREATE returns only an existing PendingIntent. One exists only if the receiver
        // created it with this request code and an equal intent, where the action counts and
        // extras do not. A missing button therefore fails here rather than being created.
        PendingIntent pi = PendingIntent.getBroadcast(app(), requestCode, new Intent(action), PendingIntent.FLAG_NO_CREATE);
        assertNotNull("no button " + requestCode, pi);
        return pi;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
