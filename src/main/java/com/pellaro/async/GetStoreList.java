/*
 * Fetches the list of active stores off the main thread and hands it to a LocationList callback. A
 * non-cancelable spinner dialog is shown before the fetch, if none is already showing, and is
 * dismissed before the callback runs. doInBackground only calls WebServices.getAllActiveStores.
 * onPostExecute passes that result to mLocationList.getLocation unchanged.
 */
package com.pellaro.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;

import com.pellaro.dclist.LocateUs;
import com.pellaro.digitalcatalogue.WebServices;

import java.util.ArrayList;

public class GetStoreList extends AsyncTask<String, String, ArrayList<LocateUs>> {
	/**
	 * Holds the dialog only while it is showing; it is set back to null on dismiss, so a null
	 * value means nothing is on screen.
	 */
	private ProgressDialog progressDialog = null;

	private Context mContext;
	private LocationList mLocationList;

	private WebServices wsObj = new WebServices();

	public GetStoreList(Context context, LocationList locationList) {
		mLocationList = locationList;
		this.mContext = context;
	}

	protected void onPreExecute() {
		if (!isProgressShowing()) {
			// The check keeps a second spinner from opening over one that is already visible.
			showProgressDialogs("Fetching store locations...");
		}
		super.onPreExecute();
	}

	@Override
	protected ArrayList<LocateUs> doInBackground(String... params) {
		return wsObj.getAllActiveStores();
	}

	@Override
	protected void onPostExecute(ArrayList<LocateUs> result) {
		super.onPostExecute(result);
		dissmissProgressDialog();
		// The dialog is dismissed first, so the callback runs with no spinner on screen even if it
		// opens new UI.
		mLocationList.getLocation(result);
	}

	public void showProgressDialogs(String message) {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Same setup as showProgressDialogs, but with a fixed "Please wait..." message.
	 */
	public void showProgressDialog() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void dissmissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the reference makes a repeated dismiss call a no-op and makes
			// isProgressShowing return false.
			progressDialog = null;
		}

	}

	public boolean isProgressShowing() {
		if (progressDialog != null) {
			return progressDialog.isShowing();
		} else {
			return false;
		}

	}

}
