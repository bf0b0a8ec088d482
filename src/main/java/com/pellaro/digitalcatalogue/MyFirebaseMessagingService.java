/*
 * Receives Firebase push messages, passes those meant for the Hotline SDK to it, and turns the
 * rest into a system notification whose tap opens a deep link chosen by the message type.
 * receivedNotification copies the payload keys into locals, reports delivery in the background
 * when a notificationId is present, and picks the target intent in a switch on "type". The
 * "logout" and "relogin" types restart the app instead of notifying. Notification ids come from a
 * counter kept in shared preferences, which is read on each message and advanced after each posted
 * notification. onNewToken saves the new token in the same preferences and sends it to the server
 * once a buyer is logged in.
 */
package com.pellaro.digitalcatalogue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;

import com.freshdesk.hotline.Hotline;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.deeplinks.DeeplinkHandler;
import com.pellaro.deeplinks.NotificationReadHandler;
import com.milalor.util.CommonUtils;
import com.milalor.util.HttpConnector;
import com.milalor.util.NewOrderBroadcastReceiver;
import com.milalor.util.NotificationBroadcastReceiver;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String GLOBAL_TOPIC = "global";
    /**
     * Preference key for the versionCode saved next to the token, so a stored token can be matched
     * to the app build that received it.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Preference key for the push token; it is public so other classes can read the stored value
     * by the same key.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Reassigned at the start of each receivedNotification call and later used to write the
     * advanced notification counter.
     */
    SharedPreferences myPrefs;
    /**
     * Starts empty and is replaced by the incoming message's data map on each receivedNotification
     * call.
     */
    Map<String, String> customDataMapping = new HashMap<String, String>();
    /**
     * In-memory copy of the persisted counter, used both as the notification id and as the
     * PendingIntent request code.
     */
    int MESSAGE_NOTIFICATION_ID = 0;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // With Hotline enabled, only messages the SDK recognises go to it. Every other message,
        // and every message when Hotline is off, goes through receivedNotification.
        if (ClientConfig.showHotline) {
            if (Hotline.isHotlineNotification(remoteMessage)) {
                Hotline.getInstance(this).handleFcmMessage(remoteMessage);       // Hand over the push notification to Hotline SDK
            } else {
                receivedNotification(remoteMessage);
            }
        }else{
            receivedNotification(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        // The token is saved before the login check, so AppProperty.gcmkey and the preferences
        // hold it even when nobody is logged in. The server registration happens only when
        // buyerUserID is positive.
        storeRegistrationId(UILApplication.getAppContext(), token);
        if(AppProperty.buyerUserID > 0) {
            new WebServices().registerDeviceGCMId(token, UILApplication.getAppContext());
        }
        super.onNewToken(token);
    }

    /**
     * Writes the token under both "gcmkey" and PROPERTY_REG_ID, along with the current
     * versionCode, and also sets AppProperty.gcmkey in memory. apply() writes to disk
     * asynchronously, so the call returns before the values are persisted.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        AppProperty.gcmkey = regId;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gcmkey", regId);
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.apply();
    }

    /**
     * Looks up this package's own PackageInfo. A NameNotFoundException is rethrown unchecked and
     * would propagate out of onNewToken through storeRegistrationId.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Uses the same preferences file that receivedNotification reads its "notify" flag and counter
     * from.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE);
    }

    /**
     * Sets the shared selected quote id before starting the loader, then passes the quote id and
     * status history id as the loader's first and second parameters, in that order.
     */
    private void loadOrderForNotificationType2(final int selQuoteId, final int selQuoteStatusHistoryID, final Intent intent) {
        AppProperty.selQuoteId = selQuoteId;
        QuoteDetailsLoader qL = new QuoteDetailsLoader(intent);
        qL.execute(selQuoteId,selQuoteStatusHistoryID);
    }

    /**
     * Fetches quote details off the main thread and keeps them in
     * AppProperty.selectedQuoteDetails. onPostExecute then runs on the main thread and hands the
     * stored intent to NewOrderBroadcastReceiver.
     */
    private class QuoteDetailsLoader extends AsyncTask<Integer,Void,Void> {
        int quateID;
        int userID;
        Intent intent = null;
        QuoteDetailsLoader(Intent intent){
            this.intent = intent;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            // The second parameter is stored in userID, but loadOrderForNotificationType2 passes
            // selQuoteStatusHistoryID there.
            quateID = integers[0];
            userID = integers[1];
            // The result goes into a shared static field instead of being returned, and
            // onPostExecute reads it back from there.
            AppProperty.selectedQuoteDetails = MainActivity.wsObj.getQuoteDetails(integers[0],integers[1]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If the shared socketException flag is set, a socket error is shown. If it is clear
            // but no details were loaded, nothing happens.
            if(!AppProperty.socketException){
                if(AppProperty.selectedQuoteDetails!= null) {
                    try {
                        // The receiver's onReceive is called directly rather than through a system
                        // broadcast. Any exception it throws is printed and dropped.
                        new NewOrderBroadcastReceiver(true).onReceive(UILApplication.getAppContext(),intent);
                    } catch (Exception e) {e.printStackTrace();
                    }
                }
            }else {
                CommonUtils.showSockerError(1,null);
            }
        }
    }

    /**
     * Builds a VIEW intent carrying the link as a string plus the type, title and message extras,
     * and passes it straight to NotificationBroadcastReceiver.onReceive. Any exception, including
     * one from parsing the link, is printed and swallowed.
     */
    private void loadNotificationLink(String link, String type, String title, String message) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(link);
            intent.putExtra("link",uri.toString());
            intent.putExtra("type",type);
            intent.putExtra("title",title);
            intent.putExtra("message",message);
            new NotificationBroadcastReceiver().onReceive(UILApplication.getAppContext(),intent);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same direct-receiver pattern as loadNotificationLink, but carries the product
     * and category ids as int extras and sets no action.
     */
    private void loadNotificationProduct(String type, int productId, int catId, String title, String message) {
        try {
            Intent intent = new Intent();
            intent.putExtra("pid",productId);
            intent.putExtra("cid",catId);
            intent.putExtra("type",type);
            intent.putExtra("title",title);
            intent.putExtra("message",message);
            new NotificationBroadcastReceiver().onReceive(UILApplication.getAppContext(),intent);
        }catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void receivedNotification(RemoteMessage remoteMessage) {
        // The preferences are read again on every message, so changes to the "notify" setting or
        // the counter take effect immediately.
        myPrefs = UILApplication.getAppContext().getSharedPreferences(AppProperty.sharedPreferences, MODE_PRIVATE);
        // The counter defaults to 0 when nothing has been stored yet, so the first notification
        // gets id 0.
        MESSAGE_NOTIFICATION_ID = myPrefs.getInt("MESSAGE_NOTIFICATION_ID", 0);
        // "notify" defaults to true. When it is false the whole message is ignored, including the
        // delivered report further down.
        if (myPrefs.getBoolean("notify", true)) {
            String msg = null;
            String type = "";
            String orderid = "";
            // cname and imgURL start as null, so a missing title falls back to the app name and a
            // missing image selects the text-only style.
            String data = "", imgURL = null, cname = null,userId = "",lurl = "";
            String productId = "";
            boolean silent = false;
            int orderID = 0, catID = 0, deptID = 0, subcatID = 0;
            // "0" is the nid placed in the deep-link URLs when the payload has no notificationId.
            String messageId = "0";
            customDataMapping = remoteMessage.getData();
            if (customDataMapping != null) {
                if (customDataMapping.containsKey("largeImage")) {
                    imgURL = customDataMapping.get("largeImage");
                }
                if (customDataMapping.containsKey("type")) {
                    type = customDataMapping.get("type");
                }
                if (customDataMapping.containsKey("data")) {
                    data = customDataMapping.get("data");
                }
                if (customDataMapping.containsKey("title")) {
                    cname = customDataMapping.get("title");
                }
                if (customDataMapping.containsKey("orderid")) {
                    orderid = customDataMapping.get("orderid");
                    // A non-numeric orderid leaves orderID at 0, so the order cases below do
                    // nothing. The raw string is still added as an extra.
                    try {
                        orderID = Integer.parseInt(orderid);
                    } catch (Exception ex) {
                    }
                }
                if (customDataMapping.containsKey("message")) {
                    msg = customDataMapping.get("message");
                }
                if (customDataMapping.containsKey("userId")) {
                    userId = customDataMapping.get("userId");
                }
                if (customDataMapping.containsKey("link")) {
                    lurl = customDataMapping.get("link");
                }
                if (customDataMapping.containsKey("silent")) {
                    // Only the value "true", in any letter case, makes the message silent.
                    silent = customDataMapping.get("silent").equalsIgnoreCase("true");
                }
                if (customDataMapping.containsKey("cid")) {
                    // cid, did and scid are parsed without a try, so a non-numeric value throws
                    // NumberFormatException out of onMessageReceived before anything is shown.
                    catID = Integer.parseInt(customDataMapping.get("cid"));
                }
                if (customDataMapping.containsKey("did")) {
                    deptID = Integer.parseInt(customDataMapping.get("did"));
                }
                if (customDataMapping.containsKey("scid")) {
                    subcatID = Integer.parseInt(customDataMapping.get("scid"));
                }
                if (customDataMapping.containsKey("notificationId")) {
                    messageId = customDataMapping.get("notificationId");
                    // Delivery is reported as soon as the id is read, before the message check, so
                    // payloads without a "message" key are reported as delivered too.
                    setMessageDelivered(messageId);
                }
                if (customDataMapping.containsKey("pid")) {
                    productId = customDataMapping.get("pid");
                }
                if (customDataMapping.containsKey("attachment")) {
                    String attachConsultID = customDataMapping.get("attachment");
                }

            }
            // Without a "message" key, nothing beyond the delivered report happens.
            if(msg != null) {
                Intent intent = new Intent();
                // This default intent opens SplashScreen with whichever of type, orderid and
                // userId are non-blank. The switch below replaces it for the known types when
                // their ids are present.
                intent = new Intent(UILApplication.getAppContext(), SplashScreen.class);
                if (type != null && !type.trim().isEmpty()) {
                    intent.putExtra("type", type);
                }
                if (orderid != null && !orderid.trim().isEmpty()) {
                    intent.putExtra("orderid", orderid);
                }
                if (userId != null && !userId.trim().isEmpty()) {
                    intent.putExtra("userId", userId);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (type != null && !type.isEmpty()) {
                    switch (type) {
                        // Both types act only while the app is in the foreground and MainActivity
                        // is alive: the back stack is cleared, the activity is finished, and Login
                        // (logout) or SplashScreen (relogin) is started. FLAG_ACTIVITY_NEW_TASK is
                        // needed because the start comes from a service context. In the background
                        // nothing happens here.
                        case "relogin":
                        case "logout":
                            if (UILApplication.getAppContext() != null) {
                                if (UILApplication.isAppOnForeground()) {
                                    try {
                                        if (MainActivity.mainActivity != null) {
                                            MainActivity.clearBackStack();
                                            if (type.equalsIgnoreCase("logout")) {
                                                AppProperty.logout = true;
                                                Intent loIntent = new Intent(this, Login.class);
                                                loIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                loIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                MainActivity.mainActivity.finish();
                                                startActivity(loIntent);
                                            } else {
                                                AppProperty.logout = false;
                                                Intent loIntent = new Intent(this, SplashScreen.class);
                                                loIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                loIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                MainActivity.mainActivity.finish();
                                                startActivity(loIntent);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            break;
                        // When the sender gave no data, it is built as "orderid=N" and Base64
                        // URL-safe encoded. For example, orderid "42" gives "orderid=42" before
                        // encoding. With orderID 0 the SplashScreen intent is kept.
                        case "neworder":
                            if (orderID > 0) {
                                if (data == null || data.isEmpty()) {
                                    data = "orderid=" + orderID;
                                    data = Base64.encodeToString(data.getBytes(), Base64.URL_SAFE);
                                }
                                try {
                                    intent = new Intent(UILApplication.getAppContext(), DeeplinkHandler.class);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://link.shop-links.example/sharer.php?nid=" + messageId + "&type=neworder&data=" + data));
                                } catch (Exception e2) {
                                }
                            }
                            break;
                        // Same as neworder, but the deep link carries type "orderupdate" instead
                        // of the incoming "updateorder".
                        case "updateorder":
                            if (orderID > 0) {
                                if (data == null || data.isEmpty()) {
                                    data = "orderid=" + orderID;
                                    data = Base64.encodeToString(data.getBytes(), Base64.URL_SAFE);
                                }
                                try {
                                    intent = new Intent(UILApplication.getAppContext(), DeeplinkHandler.class);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://link.shop-links.example/sharer.php?nid=" + messageId + "&type=orderupdate&data=" + data));
                                } catch (Exception e2) {
                                }
                            }
                            break;
                        case "department":
                            // Built data is "did=D" with "&cid=C" and "&scid=S" appended only when
                            // those ids are positive. For example, did 3, cid 0 and scid 7 give
                            // "did=3&scid=7".
                            if (deptID > 0) {
                                if (data == null || data.isEmpty()) {
                                    data = "did=" + deptID;
                                    if (catID > 0) {
                                        data += "&cid=" + catID;
                                    }
                                    if (subcatID > 0) {
                                        data += "&scid=" + subcatID;
                                    }
                                    data = Base64.encodeToString(data.getBytes(), Base64.URL_SAFE);
                                }
                                try {
                                    intent = new Intent(UILApplication.getAppContext(), DeeplinkHandler.class);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://link.shop-links.example/sharer.php?nid=" + messageId + "&type=department&data=" + data));
                                } catch (Exception e2) {
                                }
                            }
                            break;
                        case "category":
                            // With a department id, a category message is sent as a department
                            // link with the same data layout as above.
                            if (deptID > 0) {
                                if (data == null || data.isEmpty()) {
                                    data = "did=" + deptID;
                                    if (catID > 0) {
                                        data += "&cid=" + catID;
                                    }
                                    if (subcatID > 0) {
                                        data += "&scid=" + subcatID;
                                    }
                                    data = Base64.encodeToString(data.getBytes(), Base64.URL_SAFE);
                                }
                                try {
                                    intent = new Intent(UILApplication.getAppContext(), DeeplinkHandler.class);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://link.shop-links.example/sharer.php?nid=" + messageId + "&type=department&data=" + data));
                                } catch (Exception e2) {
                                }
                            } else {
                                // Without a department id, "cid=C" is built even when catID is 0.
                                // For example, no cid and scid 4 give "cid=0&scid=4".
                                if (data == null || data.isEmpty()) {
                                    data = "cid=" + catID;
                                    if (subcatID > 0) {
                                        data += "&scid=" + subcatID;
                                    }
                                    data = Base64.encodeToString(data.getBytes(), Base64.URL_SAFE);
                                }
                                try {
                                    intent = new Intent(UILApplication.getAppContext(), DeeplinkHandler.class);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://link.shop-links.example/sharer.php?nid=" + messageId + "&type=category&data=" + data));
                                } catch (Exception e2) {
                                }
                            }
                            break;
                        case "product":
                            // Data is the department or category prefix, then the optional scid,
                            // then the product id. For example, did 2, cid 5 and pid "9" give
                            // "did=2&cid=5&pid=9". With no did or cid, the string starts with
                            // "&pid=".
                            if (productId != null && !productId.isEmpty()) {
                                if (data == null || data.isEmpty()) {
                                    data = "";
                                    if (deptID > 0) {
                                        data = "did=" + deptID;
                                        if (catID > 0) {
                                            data += "&cid=" + catID;
                                        }
                                    } else {
                                        if (catID > 0) {
                                            data = "cid=" + catID;
                                        }
                                    }
                                    if (subcatID > 0) {
                                        data += "&scid=" + subcatID;
                                    }
                                    data += "&pid=" + productId;
                                    data = Base64.encodeToString(data.getBytes(), Base64.URL_SAFE);
                                }
                                try {
                                    intent = new Intent(UILApplication.getAppContext(), DeeplinkHandler.class);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://link.shop-links.example/sharer.php?nid=" + messageId + "&type=product&data=" + data));
                                } catch (Exception e2) {
                                }
                            }
                            break;
                        case "message":
                            // Without sender data, a placeholder "messageId=0" is encoded. An
                            // empty notificationId value is replaced by "0" so the nid parameter
                            // is never blank.
                            if (data == null || data.isEmpty()) {
                                data = "messageId=0";
                                data = Base64.encodeToString(data.getBytes(), Base64.URL_SAFE);
                            }
                            if (messageId.isEmpty()) {
                                messageId = "0";
                            }
                            try {
                                intent = new Intent(UILApplication.getAppContext(), DeeplinkHandler.class);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("http://link.shop-links.example/sharer.php?nid=" + messageId + "&type=message&data=" + data));
                            } catch (Exception e2) {
                            }
                            break;
                        default:
                            // Any other type opens NotificationReadHandler with the sender's data
                            // placed in the URL unencoded. Sender-supplied data is likewise used
                            // as-is in every case above.
                            try {
                                intent = new Intent(UILApplication.getAppContext(), NotificationReadHandler.class);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("http://link.shop-links.example/read.php?nid=" + messageId + "&type=noticlick&data=" + data));
                            } catch (Exception e2) {
                            }
                            break;
                    }
                }
                // Silent messages still get routing and the delivered report, but no notification
                // is posted.
                if (!silent) {
                    // Logout and relogin were already handled by restarting activities, so they
                    // post no notification.
                    if (type != null && type.equalsIgnoreCase("logout") || type.equalsIgnoreCase("relogin")) {
                        return;
                    }
                    // The notification id as request code gives each notification its own pending
                    // intent, and FLAG_ONE_SHOT means it can be sent only once.
                    PendingIntent pendingIntent = PendingIntent.getActivity(UILApplication.getAppContext(), MESSAGE_NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT);

                    // The action button reuses the same one-shot PendingIntent as the content tap.
                    // The channel id is the package name, which matches the channel created below
                    // on Android O and later.
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(UILApplication.getAppContext())
                            .setSmallIcon(R.drawable.c_notify)
                            .setContentTitle((cname == null) ? getString(R.string.app_name) : cname)
                            .setContentText(msg)
                            .setAutoCancel(true)
                            .setTicker(msg)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .addAction(R.drawable.c_alert_notify, "Launch " + ClientConfig.brandName, pendingIntent)
                            .setChannelId(getPackageName())
                            .setSound(soundUri);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
                    }
                    // Tapping the notification body fires the same intent as the action button.
                    if (pendingIntent != null) {
                        notificationBuilder.setContentIntent(pendingIntent);
                    }
                    Bitmap bitmap = null;
                    if (imgURL != null) {
                        // loadImageSync blocks until the image is loaded or fails. A null bitmap
                        // falls back to BigTextStyle.
                        bitmap = ImageLoader.getInstance().loadImageSync(imgURL);
                    }
                    if (bitmap != null) {
                        notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .setBigContentTitle((cname == null) ? getString(R.string.app_name) : cname)
                                .setSummaryText(msg));
                    } else {
                        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg));
                    }

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // The channel is created on each notification using the package name as its
                    // id. Registering an existing id does not replace the importance, lights or
                    // vibration the channel already has.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel notificationChannel = new NotificationChannel(getPackageName(), ClientConfig.merchantPath, importance);
                        notificationChannel.setDescription("This is my channel");
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.RED);
                        notificationChannel.enableVibration(true);
                        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                        notificationChannel.setShowBadge(true);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                    // The counter is advanced only after a notification is posted, so the next
                    // message gets a new id and request code instead of replacing this
                    // notification.
                    notificationManager.notify(MESSAGE_NOTIFICATION_ID, notificationBuilder.build());
                    SharedPreferences.Editor editor = myPrefs.edit();
                    editor.putInt("MESSAGE_NOTIFICATION_ID", MESSAGE_NOTIFICATION_ID + 1);
                    editor.apply();
                }
            }
        }
    }
    /**
     * POSTs the given form body to the merchant's SetNotificationStatus endpoint on the REST host.
     * The response is returned, but onPostExecute does nothing with it. Failures are printed and
     * yield null.
     */
    public class StartDeliveredHandler extends AsyncTask<String, String, String> {

        public StartDeliveredHandler() {
        }

        @Override
        protected String doInBackground(String... uri) {
            String url = ClientConfig.REST_HOSTNAME + ClientConfig.merchantPath + "/SetNotificationStatus";
            try {
                HttpConnector connector = new HttpConnector();
                return connector.sendPost(url, uri[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
    /**
     * An empty id sends nothing. Otherwise the body becomes, for example, "type=delivered&nid=57",
     * with the id appended as received.
     */
    public void setMessageDelivered(String mid) {
        if (mid.isEmpty()) {
            return;
        }
        String data = "type=delivered&nid=" + mid;
        StartDeliveredHandler sH = new StartDeliveredHandler();
        sH.execute(data);
    }
}
