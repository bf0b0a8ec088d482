/*
 * Sends progress and interruption notices from the caching and order-sync worker threads to a
 * handler. Both public methods pass an int to post, which wraps it in a Bundle under "total" and
 * queues it as one Message.
 */
package com.pellaro.caching;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pellaro.dclist.AppProperty;

/**
 * Posts the progress messages of the caching and order-sync threads. The receiving handler reads
 * only the "total" int: ERROR_TOTAL means the run was interrupted, any other value is a progress
 * step. Nothing here touches the UI, so both methods may be called from a worker thread.
 */
public class MessageUpdater {

	private static final String KEY_TOTAL = "total";
	private static final int ERROR_TOTAL = 111111;

	/**
	 * One progress step; the handler advances its dialog by AppProperty.increment.
	 */
	public static void messageUpdater(Handler handler) {
		post(handler, AppProperty.increment);
	}

	/**
	 * Tells the handler that caching or syncing was interrupted.
	 */
	public static void errorMsg(Handler handler) {
		post(handler, ERROR_TOTAL);
	}

	private static void post(Handler handler, int total) {
		// obtainMessage takes a pooled Message already targeted at this handler, so sendMessage
		// queues it on that handler's thread.
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt(KEY_TOTAL, total);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
