/*
 * Turns incoming broadcasts into a single custom notification with two buttons, and handles those
 * buttons when they are tapped. The extras type, link, pid, cid, title and message are read first.
 * The types "openlink" and "viewProduct" open the link or start SplashScreen, then return before
 * any notification is posted. Every other type builds or updates the notification under tag
 * NOTI_TAG and id 1. Its buttons send broadcasts with this receiver's action back to it, carrying
 * those two types. The static fields keep the builder, layout and manager between receiver
 * instances, and a non-null mContentView together with a non-null mNotificationManager marks that
 * a notification is being tracked.
 */
package com.milalor.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.pellaro.digitalcatalogue.SplashScreen;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.mmc.R;

public class NotificationBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * Static so the posted notification state outlives the receiver instance that built it; every
	 * branch that cancels the notification resets these together.
	 */
	static Notification notification;
	Context context;

	static android.app.NotificationManager mNotificationManager;
	static NotificationCompat.Builder  mBuilder;
	static RemoteViews mContentView;
	static Intent nextIntent;
	final String NOTI_TAG = "NEW_RECEIVER";

	final String BROADCAST_TAG ="NotificationBroadcastReceiverAction";
	
	/**
	 * When a tracked notification exists, constructing a receiver cancels it and drops all cached
	 * state, so the next onReceive takes the first-build path.
	 */
	public NotificationBroadcastReceiver() {
		if (mContentView != null && mNotificationManager != null) {
			mNotificationManager.cancel(NOTI_TAG, 1);
			mContentView = null;
			mNotificationManager = null;
			mBuilder = null;
			notification = null;
			nextIntent = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent mintent) {

		// Defaults for absent extras: an empty type reaches the default case and still posts a
		// notification, and pid 0 keeps the view-product button hidden.
		String type="";
		String link=null;
		int pid=0;
		int cid=0;
		String title="";
		String message="";


		this.context = context;

		if(mintent.hasExtra("type"))
			type =mintent.getExtras().getString("type");

		if(mintent.hasExtra("link"))
			link=mintent.getExtras().getString("link");

		if(mintent.hasExtra("pid"))
			pid=mintent.getExtras().getInt("pid");

		if(mintent.hasExtra("cid"))
			cid=mintent.getExtras().getInt("cid");

		if(mintent.hasExtra("title"))
			title =mintent.getExtras().getString("title");

		if(mintent.hasExtra("message"))
			message =mintent.getExtras().getString("message");

		switch (type) 
		{
		case "link":

			// Runs only while a notification is tracked; after clearing it, the break falls
			// through to the notification code, where mContentView is now null, so a fresh
			// notification is built.
			if (mContentView != null && mNotificationManager != null) {
				mNotificationManager.cancel(NOTI_TAG, 1);
				mContentView = null;
				mNotificationManager = null;
				mBuilder = null;
				notification = null;

				nextIntent = new Intent();

				try
				{
					nextIntent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(link);
					nextIntent.setData(uri);
					nextIntent.putExtra("type", "openlink");
					nextIntent.putExtra("link", link);
					nextIntent.putExtra("title", title);
					nextIntent.putExtra("message", message);

					// Any exception from parsing the link or starting the activity is swallowed
					// here without logging.
					context.startActivity(nextIntent);

				}catch (Exception e) {}
			}

			break;

		case "openlink":

			nextIntent = new Intent();
			try
			{
				nextIntent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(link);
				nextIntent.setData(uri);
				// NEW_TASK lets the activity start from the receiver's non-Activity context;
				// CLEAR_TASK clears that task first.
				nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				nextIntent.putExtra("link", link);
				nextIntent.putExtra("title", title);
				nextIntent.putExtra("message", message);
				context.startActivity(nextIntent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return;

		case "product":

			// Clears the tracked state only when a notification exists, then breaks so the else
			// branch below rebuilds the notification from these extras.
			if (mContentView != null && mNotificationManager != null) {

				mNotificationManager.cancel(NOTI_TAG, 1);
				mContentView = null;
				mNotificationManager = null;
				mBuilder = null;
				notification = null;

				nextIntent = new Intent();

				nextIntent.setClassName(UILApplication.getAppContext().getPackageName(), SplashScreen.class.getName());
				nextIntent.putExtra("type", "viewProduct");
				nextIntent.putExtra("pid", pid);
				nextIntent.putExtra("cid", cid);
				nextIntent.putExtra("title", title);
				nextIntent.putExtra("message", message);
			}

			break;

		case "viewProduct":

			// Unlike the other branches, the cached state is reset even when the manager is null,
			// so the next notification always starts from scratch.
			if (mNotificationManager != null) {

				mNotificationManager.cancel(NOTI_TAG, 1);

			}

			mContentView = null;
			mNotificationManager = null;
			mBuilder = null;
			notification = null;

			nextIntent = new Intent(context, SplashScreen.class);
			nextIntent.putExtra("type", "product");
			nextIntent.putExtra("pid", pid);
			nextIntent.putExtra("cid", cid);
			nextIntent.putExtra("title", title);
			nextIntent.putExtra("message", message);
			nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			context.startActivity(nextIntent);

			return;

		default:
			break;
		}

		Intent push_intent_open = new Intent(BROADCAST_TAG);
		push_intent_open.putExtra("type", "openlink");
		push_intent_open.putExtra("link", link);
		push_intent_open.putExtra("title", title);
		push_intent_open.putExtra("message", message);
		push_intent_open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// Request codes 1 and 2 keep the two pending intents distinct, because both share the same
		// action; FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent that used
		// the same code.
		final PendingIntent pIntentOpen = PendingIntent.getBroadcast(context,1, push_intent_open, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent push_intent_viewProduct = new Intent(BROADCAST_TAG);
		push_intent_viewProduct.putExtra("type", "viewProduct");
		push_intent_viewProduct.putExtra("pid", pid);
		push_intent_viewProduct.putExtra("cid", cid);
		push_intent_viewProduct.putExtra("title", title);
		push_intent_viewProduct.putExtra("message", message);
		push_intent_open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK	| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		final PendingIntent pIntentViewProduct = PendingIntent.getBroadcast(context, 2,push_intent_viewProduct, PendingIntent.FLAG_UPDATE_CURRENT);

		// Update path: reuses the cached layout and reposts under the same tag and id, which
		// replaces the visible notification instead of adding a second one.
		if (mContentView != null) 
		{
			mContentView.setImageViewResource(R.id.image,R.drawable.c_alert_notify);
			mContentView.setTextViewText(com.google.firebase.R.id.title,title);
			mContentView.setTextViewText(com.google.firebase.R.id.text,	message);

			// using button

			mContentView.setOnClickPendingIntent(R.id.open, pIntentOpen);

			// using button

			mContentView.setOnClickPendingIntent(R.id.view_product,pIntentViewProduct);

			// Both buttons are hidden first, then shown by rule: for example, type "product" with
			// pid 42 shows only view-product, and type "link" with pid 0 shows only open.
			mContentView.setViewVisibility(R.id.view_product, View.GONE);
			mContentView.setViewVisibility(R.id.open, View.GONE);

			if (type.equalsIgnoreCase("link")|| type.equalsIgnoreCase("openlink"))
			{
				mContentView.setViewVisibility(R.id.open, View.VISIBLE);
			}
			if (pid != 0)
			{
				mContentView.setViewVisibility(R.id.view_product,View.VISIBLE);
			}

			// Below API 11 the cached Notification object is reposted; from 11 on, mBuilder builds
			// a new one.
			if (android.os.Build.VERSION.SDK_INT < 11)
			{
				mNotificationManager.notify(NOTI_TAG, 1, notification);

			}
			else if (android.os.Build.VERSION.SDK_INT >= 11)
			{
				mNotificationManager.notify(NOTI_TAG, 1, mBuilder.build());
			}

		} 
		else 
		{
			// First build: the same RemoteViews serves as both the collapsed and the expanded
			// layout.
			mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.c_alert_notify);
			mContentView = new RemoteViews(context.getPackageName(),R.layout.item_common_notification);
			mContentView.setImageViewResource(R.id.image,	R.drawable.c_alert_notify);
			mContentView.setTextViewText(com.google.firebase.R.id.title,title);
			mContentView.setTextViewText(com.google.firebase.R.id.text,	message);
			mBuilder.setCustomContentView(mContentView);
			mBuilder.setCustomBigContentView(mContentView);
			mContentView.setOnClickPendingIntent(R.id.open, pIntentOpen);
			mContentView.setViewVisibility(R.id.open, View.GONE);
			mContentView.setOnClickPendingIntent(R.id.view_product,pIntentViewProduct);
			mContentView.setViewVisibility(R.id.view_product, View.GONE);

			if (type.equalsIgnoreCase("link") || type.equalsIgnoreCase("openlink"))
			{
				mContentView.setViewVisibility(R.id.open, View.VISIBLE);
			}
			if (pid != 0)
			{
				mContentView.setViewVisibility(R.id.view_product,View.VISIBLE);
			}

			notification=mBuilder.build();
			// The manager is fetched and cached only here, so this is what marks the notification
			// as tracked for the branches above.
			mNotificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(NOTI_TAG, 1, notification);
		}
	}

}
