/*
 * Shows and drives a custom notification for the order held in AppProperty.selectedQuoteDetails.
 * The first broadcast builds a summary view with the requestor, total amount and total quantity,
 * and posts it under a fixed tag and id. Its buttons send broadcasts carrying a type and a
 * position. While a view is cached, later broadcasts rewrite that same RemoteViews to show one
 * line item, stepping backward or forward through the item list with wraparound. Opening an order
 * or its payment cancels the notification, clears the static state and launches SplashScreen with
 * the order and client ids. The builder, views, manager and notification are static so they
 * survive between receiver instances, and loadProductImage fills in the item image asynchronously.
 */
package com.milalor.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.QuoteDetails;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.mmc.R;

public class NewOrderBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static so each new receiver instance still finds the notification posted earlier. A null
     * mContentView means nothing is cached, and the next broadcast builds the summary.
     */
    static NotificationCompat.Builder mBuilder;
    static android.app.NotificationManager mNotificationManager;
    static RemoteViews mContentView;
    static Notification notification;
    /**
     * This tag and id 1 are used together for every notify and cancel, so each post replaces the
     * same notification.
     */
    final String NOTI_TAG = "NEW_ORDER_RECEIVER";
    /**
     * Action given to every button broadcast built in onReceive.
     */
    final String BROADCAST_TAG = "NewOrderReceiverClient";
    /**
     * Holds only the launch intent for SplashScreen. The button intent of the same name in
     * onReceive is a local that shadows it.
     */
    static Intent nextIntent;
    /**
     * The uri of the most recent image request, used to discard the results of older requests.
     */
    static String shownImage;
    Context context = null;

    /**
     * Passing true cancels the cached notification and nulls all static state, so the next
     * onReceive builds a fresh summary. Nothing is reset when no order is selected, no
     * notification is cached, or false is passed.
     */
    public NewOrderBroadcastReceiver(boolean isReloadData) {
        if (AppProperty.selectedQuoteDetails == null)
            return;
        if (mContentView != null && mNotificationManager != null && isReloadData == true) {
            //reload data for new content
            mNotificationManager.cancel(NOTI_TAG, 1);
            mContentView = null;
            mNotificationManager = null;
            mBuilder = null;
            notification = null;
            nextIntent = null;
        }
    }

    /**
     * Leaves the cached notification state as it is.
     */
    public NewOrderBroadcastReceiver() {
        super();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String type = null;
        int currentArrayPos = 0;
        int newPos = 0;
        Bitmap bi = null;
        if (intent.hasExtra("type")) {
            type = intent.getExtras().getString("type");
        }
        if (intent.hasExtra("currentArrayPos")) {
            currentArrayPos = intent.getIntExtra("currentArrayPos", 0);
        }
        // A broadcast without a type is treated as viewuser, which falls to the default case and
        // keeps newPos at 0.
        if (type == null)
            type = "viewuser";
        switch (type) {
            case "prevdata":
                // Moves one item back or forward from the position the tapped button carried;
                // results outside the list wrap around below.
                newPos = currentArrayPos - 1;
                break;
            case "nextdata":
                newPos = currentArrayPos + 1;
                break;
            case "orderpayment":
                Toast.makeText(context, "Opening Order", Toast.LENGTH_LONG).show();
                // Both launch types act only while a notification is cached, and they return
                // before any list indexing. Clearing the static state means a later broadcast
                // starts again from the summary. NEW_TASK is needed because the activity is
                // started from a receiver context rather than an activity.
                if (mContentView != null && mNotificationManager != null) {
                    mNotificationManager.cancel(NOTI_TAG, 1);
                    mContentView = null;
                    mNotificationManager = null;
                    mBuilder = null;
                    notification = null;
                    nextIntent = new Intent();
                    nextIntent.setClassName(UILApplication.getAppContext().getPackageName(), SplashScreen.class.getName());
                    nextIntent.putExtra("type", type);
                    nextIntent.putExtra("orderid", AppProperty.selectedQuoteDetails.getQuoteId());
                    nextIntent.putExtra("userId", AppProperty.selectedQuoteDetails.getRegisteredClientId());
                    nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(nextIntent);
                }
                return;
            case "openorder":
                Toast.makeText(context, "Opening Order", Toast.LENGTH_LONG).show();
                if (mContentView != null && mNotificationManager != null) {
                    mNotificationManager.cancel(NOTI_TAG, 1);
                    mContentView = null;
                    mNotificationManager = null;
                    mBuilder = null;
                    notification = null;
                    nextIntent = new Intent();
                    nextIntent.setClassName(UILApplication.getAppContext().getPackageName(), SplashScreen.class.getName());
                    nextIntent.putExtra("type", type);
                    nextIntent.putExtra("orderid", AppProperty.selectedQuoteDetails.getQuoteId());
                    nextIntent.putExtra("userId", AppProperty.selectedQuoteDetails.getRegisteredClientId());
                    nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(nextIntent);
                }
                return;
            default:

        }
        // Wraps around the item list. With 3 items, prevdata from position 0 gives -1, which
        // becomes 2, and nextdata from 2 gives 3, which becomes 0. An empty list leaves newPos at
        // 0, and the get below throws.
        if (newPos < 0) {
            newPos = AppProperty.selectedQuoteDetails.getQuoteDetails().size() - 1;
        } else if (newPos >= AppProperty.selectedQuoteDetails.getQuoteDetails().size()) {
            newPos = 0;
        }
        QuoteDetails quoteDetails = AppProperty.selectedQuoteDetails.getQuoteDetails().get(newPos);
        Intent prevIntent = new Intent(BROADCAST_TAG);
        prevIntent.putExtra("type", "prevdata");
        prevIntent.putExtra("currentArrayPos", newPos);
        prevIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The four button intents share one action and differ only in extras, which do not count
        // when pending intents are matched. Distinct request codes 0 to 3 therefore keep them
        // separate, and FLAG_UPDATE_CURRENT refreshes each one's position extra.
        PendingIntent ppi = PendingIntent.getBroadcast(context, 0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Intent nextIntent = new Intent(BROADCAST_TAG);
        nextIntent.putExtra("type", "nextdata");
        nextIntent.putExtra("currentArrayPos", newPos);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pni = PendingIntent.getBroadcast(context, 1, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent openIntent = new Intent(BROADCAST_TAG);
        openIntent.putExtra("type", "openorder");
        openIntent.putExtra("currentArrayPos", newPos);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pio = PendingIntent.getBroadcast(context, 2, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent paymentIntent = new Intent(BROADCAST_TAG);
        paymentIntent.putExtra("type", "orderpayment");
        paymentIntent.putExtra("currentArrayPos", newPos);
        paymentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pipa = PendingIntent.getBroadcast(context, 3, paymentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Picks the price tier named by the order's price type. Types 2 to 7 select the matching
        // item price and order total, so type 4 uses getPrice4 and getTotalAmt4; every other value
        // uses tier 1.
        double price = quoteDetails.getPrice1();
        double total = AppProperty.selectedQuoteDetails.getTotalAmt1();
        if (AppProperty.selectedQuoteDetails.getPriceType() > 1) {
            switch (AppProperty.selectedQuoteDetails.getPriceType()) {
                case 2:
                    price = quoteDetails.getPrice2();
                    total = AppProperty.selectedQuoteDetails.getTotalAmt2();
                    break;
                case 3:
                    price = quoteDetails.getPrice3();
                    total = AppProperty.selectedQuoteDetails.getTotalAmt3();
                    break;
                case 4:
                    price = quoteDetails.getPrice4();
                    total = AppProperty.selectedQuoteDetails.getTotalAmt4();
                    break;
                case 5:
                    price = quoteDetails.getPrice5();
                    total = AppProperty.selectedQuoteDetails.getTotalAmt5();
                    break;
                case 6:
                    price = quoteDetails.getPrice6();
                    total = AppProperty.selectedQuoteDetails.getTotalAmt6();
                    break;
                case 7:
                    price = quoteDetails.getPrice7();
                    total = AppProperty.selectedQuoteDetails.getTotalAmt7();
                    break;
                default:
                    price = quoteDetails.getPrice1();
                    total = AppProperty.selectedQuoteDetails.getTotalAmt1();
                    break;
            }
        }

        // bi stays null here. The product image is loaded afterwards and set when it arrives. The
        // icon fallback below applies only if setting the bitmap throws.
        // A cached view means the summary was already shown. This path rewrites it in place to
        // show one item, with approveUser wired to the previous item and rejectUser to the next.
        if (mContentView != null) {
            try {
                mContentView.setImageViewBitmap(R.id.image, bi);
            } catch (Exception e) {
                mContentView.setImageViewResource(R.id.image, R.drawable.c_appicon);
            }
            // The item view titles itself with the purchase order number and lists the current
            // item's product, tier price and quantity.
            mContentView.setTextViewText(com.google.firebase.R.id.title, "Order ID:" + AppProperty.selectedQuoteDetails.getPoNumber());
            String txtNoti = "";
            txtNoti += "Product: " + quoteDetails.getProductName() + "\n";
            txtNoti += "Price: " + price + "\n";
            txtNoti += "Qty: " + quoteDetails.getQuantity() + "\n";
            mContentView.setTextViewText(com.google.firebase.R.id.text, txtNoti);
            mContentView.setOnClickPendingIntent(R.id.approveUser, ppi);
            mContentView.setOnClickPendingIntent(R.id.rejectUser, pni);
            mContentView.setOnClickPendingIntent(R.id.openOrder, pio);
            mContentView.setOnClickPendingIntent(R.id.payment, pipa);
            // The three navigation buttons hidden in the summary appear here. viewUser is hidden
            // below because previous and next take its place.
            mContentView.setViewVisibility(R.id.approveUser, View.VISIBLE);
            mContentView.setViewVisibility(R.id.rejectUser, View.VISIBLE);
            mContentView.setViewVisibility(R.id.openOrder, View.VISIBLE);

            // Payment is offered only when the status is accepted or approved, ignoring case, and
            // the show_paytm_payment feature is on.
            if ((AppProperty.selectedQuoteDetails.getStatus().equalsIgnoreCase("accepted")
                    || AppProperty.selectedQuoteDetails.getStatus().equalsIgnoreCase("approved"))
                    && Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_paytm_payment))) {
                mContentView.setViewVisibility(R.id.payment, View.VISIBLE);
            } else {
                mContentView.setViewVisibility(R.id.payment, View.GONE);
            }


            mContentView.setViewVisibility(R.id.viewUser, View.GONE);
            // Below Honeycomb the notification object built with the summary is posted again. From
            // Honeycomb on, a new one is built from mBuilder, which holds the same RemoteViews.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                mNotificationManager.notify(NOTI_TAG, 1, notification);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mNotificationManager.notify(NOTI_TAG, 1, mBuilder.build());
            }
            // The image load starts after posting, so the text appears at once and the picture
            // follows.
            loadProductImage(quoteDetails.getProductImage());
        } else {
            // Build the Notification:
            mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.c_appicon);
            // Summary path: a new builder and new views are created and cached for later
            // broadcasts to rewrite.
            mContentView = new RemoteViews(context.getPackageName(), R.layout.sample_notification_new_order);
            try {
                mContentView.setImageViewBitmap(R.id.image, bi);
            } catch (Exception e) {
                mContentView.setImageViewResource(R.id.image, R.drawable.c_appicon);
            }
            mContentView.setTextViewText(com.google.firebase.R.id.title, "New Order Received");
            String txtNoti = "";
            txtNoti += "Name: " + AppProperty.selectedQuoteDetails.getRequestorName() + " - "
                    + AppProperty.selectedQuoteDetails.getRequestorCompanyName() + "\n";
            txtNoti += "Total Amt: " + total + "\n";
            txtNoti += "Total Qty: " + AppProperty.selectedQuoteDetails.getTotalQty() + "\n";
            mContentView.setTextViewText(com.google.firebase.R.id.text, txtNoti);
            // The same views serve as both the collapsed and the expanded layout.
            mBuilder.setCustomContentView(mContentView);
            mBuilder.setCustomBigContentView(mContentView);

            mContentView.setOnClickPendingIntent(R.id.approveUser, ppi);
            mContentView.setOnClickPendingIntent(R.id.rejectUser, pni);
            mContentView.setOnClickPendingIntent(R.id.openOrder, pio);
            // viewUser sends prevdata with position 0, so the first tap wraps to the last item.
            mContentView.setOnClickPendingIntent(R.id.viewUser, ppi);
            // In the summary only viewUser is shown among these buttons. The payment button is
            // neither wired nor changed here and keeps the layout's visibility.
            mContentView.setViewVisibility(R.id.approveUser, View.GONE);
            mContentView.setViewVisibility(R.id.rejectUser, View.GONE);
            mContentView.setViewVisibility(R.id.openOrder, View.GONE);
            mContentView.setViewVisibility(R.id.viewUser, View.VISIBLE);
            notification = mBuilder.build();
            // The manager is fetched only here and then cached; the item path and the image
            // callback reuse it.
            mNotificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(NOTI_TAG, 1, notification);
            loadProductImage(quoteDetails.getProductImage());
        }
    }

    private void loadProductImage(final String uri) {
        // Captures this request's views and uri so the callback can tell whether they are still
        // current.
        final RemoteViews views = mContentView;
        shownImage = uri;
        ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Drops the image if the notification was rebuilt or reset since the request, if a
                // later request has started, or if the state was cleared. shownImage is compared
                // by reference, so only the exact String from the latest call passes.
                if (views != mContentView || shownImage != uri || mNotificationManager == null)
                    return;
                // Sets the bitmap and reposts under the same tag and id, so the visible
                // notification picks up the picture.
                views.setImageViewBitmap(R.id.image, loadedImage);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    mNotificationManager.notify(NOTI_TAG, 1, notification);
                else
                    mNotificationManager.notify(NOTI_TAG, 1, mBuilder.build());
            }
        });
    }

}
