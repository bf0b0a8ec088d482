/*
 * Deletes a saved order off the main thread: the inner AsyncTask shows the fragment's progress
 * dialog before starting, passes the order id to wsObj.deleteSavedOrder in the background, and
 * dismisses the dialog once the result arrives back on the main thread.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.gson.Gson;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.DocumentDetails;
import com.pellaro.dclist.PaytmData;
import com.pellaro.dclist.Promo;
import com.pellaro.digitalcatalogue.ApplyPromoActivity;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.CommonUtils;
import com.milalor.util.CustomAutoCompleteTextView;
import com.milalor.util.HttpConnector;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import java.net.URLEncoder;

public class UserDetailsFragment extends Fragment implements View.OnClickListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Runnable {

    /**
     * Only params[0] is read, so execute must get at least one argument, holding the order id as a
     * decimal string such as "42".
     */
    public class DeleteOrder extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            // Shows a dialog only when none is already visible, so at most one is opened.
            if (!isProgressShowing()) {
                showProgressDialog();
            }

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Integer.parseInt throws NumberFormatException for a non-numeric or out-of-range id,
            // and onPostExecute then never runs, so the dialog stays open.
            return wsObj.deleteSavedOrder(Integer.parseInt(params[0]));
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed whatever the result, including null.
            if (isProgressShowing()) {
                dissmissProgressDialog();
            }
            if (result != null) {
                if (result) {
                }
            }
            super.onPostExecute(result);
        }
    }


}
