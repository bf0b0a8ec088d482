/*
 * Reloads promo codes, sellers and, when the app features enable categories, categories in the
 * background. It then sets AppProperty.REFRESH_HOME on the main thread.
 */
package com.pellaro.async;

import android.os.AsyncTask;

import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;

public class RefreshData extends AsyncTask<Void, Void, Void> {

	private WebServices wsObj = new WebServices();

	protected void onPreExecute() {

		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// An exception from any call skips the calls after it and is only logged; onPostExecute
		// still sets REFRESH_HOME.
		try {
			wsObj.getAllPromoCodes();
			if(UILApplication.getAppFeatures().isShow_categories())
			wsObj.getAllCategories();
			wsObj.getAllSellers();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		AppProperty.REFRESH_HOME = true;
		super.onPostExecute(result);
	}
}
