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

    public static String promoCode;
    private static WebServices wsObj = new WebServices();
    Button applyPromo;
    LinearLayout clearPromoLyt;
    DatabaseHelper dbHelper;
    CustomAutoCompleteTextView etpromoCode;
    LinearLayout mPointsLyt;
    TextView mTVDeliveryCharge;
    private CheckBox mUserPointsCb;
    LinearLayout paymentAmountLyt;
    TextView promoText;
    LinearLayout promo_discount_amount_lyt;
    private ScrollView scrollView;
    TextView textView_discount_amount;
    TextView textView_nettotal_amount;
    View view;
    private String mCurrency = "";
    private Promo mSelectedPromo = null;
    int promoPosition = 0;
    private boolean mAutoApplyPromo = true;
    private boolean mAutoApplyFirst = false;

    public class calculateCosting extends AsyncTask<Void, Void, DocumentDetails> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isProgressShowing()) {
                showProgressDialog();
            }
        }

        @Override
        protected DocumentDetails doInBackground(Void... params) {
            wsObj.isOnline();
            return null;
        }

        @Override
        protected void onPostExecute(DocumentDetails new_doc) {
            super.onPostExecute(new_doc);
            dissmissProgressDialog();
            CommonUtils.calculateDeliveryCharges(mTVDeliveryCharge);
            try {
                updateCalculationGst();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class MakePaytmPayment extends AsyncTask<String, Void, String> {

        String username, password;
        public String PAYTM_URL = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/OnlinePaymentRequestHandler";

        public MakePaytmPayment() {
            username = PreferenceManager.getUserPreference(getActivity(), "loginid", "");
            password = PreferenceManager.getUserPreference(getActivity(), "password", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String paytmData = "";
            try {

                paytmData = "quoteReqData=" + URLEncoder.encode(makePaymentForPaytm(), "UTF-8")
                        + "&username=" + username + "&password=" + password;
                HttpConnector httpConnector = new HttpConnector();
                return httpConnector.sendPost(PAYTM_URL, paytmData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {
                PaytmData paytmData = new Gson().fromJson(response, PaytmData.class);
                if (paytmData != null && !paytmData.getError()) {
                    makePaytmPayment(paytmData);
                } else if (paytmData != null) {
                    Toast.makeText(getActivity(), paytmData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            super.onPostExecute(response);
        }
    }

    public class SaveOrder extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            if (!isProgressShowing()) {
                showProgressDialog();
            }

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return wsObj.saveOrder(params[0]);
        }


        @Override
        protected void onPostExecute(Boolean result) {
            if (isProgressShowing()) {
                dissmissProgressDialog();
            }

            if (result) {
                wsObj.displayMessage(mTVDeliveryCharge, "Order saved successfully", 0);

                openDB();
                dbHelper.deleteAllCartData();
                QueryCartFragment.itemData.clear();
                AppProperty.nextaurantCartData.clear();
                AppProperty.total_count = "0";
                AppProperty.total_amount = "0";
                AppProperty.silver_rate = 0;
                AppProperty.orderedCart.clear();
                AppProperty.selectedStoreId = "0";
                AppProperty.selectedStoreDetails = "";
                AppProperty.redeemPoints = false;

                PreferenceManager.getUserProfile();

                if (ClientConfig.hasDepartments) {
                    MainActivity.loadDepartmentFragment();
                } else {
                    MainActivity.loadHomeFragment();
                }

            } else {
                wsObj.displayMessage(mTVDeliveryCharge, "Failed", 0);
            }
            super.onPostExecute(result);
        }

    }

    public class UpdateOrder extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            if (!isProgressShowing()) {
                showProgressDialog();
            }

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return wsObj.updateOrder(Integer.parseInt(params[0]), params[1]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (isProgressShowing()) {
                dissmissProgressDialog();
            }

            if (result) {
                wsObj.displayMessage(mTVDeliveryCharge, "Order Updated successfully", 0);

                openDB();
                dbHelper.deleteAllCartData();
                QueryCartFragment.itemData.clear();
                AppProperty.nextaurantCartData.clear();
                AppProperty.total_count = "0";
                AppProperty.total_amount = "0";
                AppProperty.silver_rate = 0;
                AppProperty.orderedCart.clear();
                promoCode = "";
                AppProperty.selectedStoreId = "0";
                AppProperty.selectedStoreDetails = "";

                PreferenceManager.getUserProfile();

                if (ClientConfig.hasDepartments) {
                    MainActivity.loadDepartmentFragment();
                } else {
                    MainActivity.loadHomeFragment();
                }

            } else {
                wsObj.displayMessage(mTVDeliveryCharge, "Failed", 0);
            }
            super.onPostExecute(result);
        }

    }

    public class DeleteOrder extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            if (!isProgressShowing()) {
                showProgressDialog();
            }

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return wsObj.deleteSavedOrder(Integer.parseInt(params[0]));
        }

        @Override
        protected void onPostExecute(Boolean result) {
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

    public class applyPromoCode extends AsyncTask<Void, Void, String> {

        public ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = ProgressDialog.show(MainActivity.activity, "Validating Promo Code", "Please Wait...", true, false);
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                AppProperty.promoCategory.clear();
                AppProperty.promoProducts.clear();
                AppProperty.promoProductInfoId.clear();
                AppProperty.promoProductInfoQty.clear();

                // Collect the categories, products and quantities in the cart for promo validation
                for (int j = 0; j < QueryCartFragment.itemData.size(); j++) {
                    for (Cart cart : AppProperty.orderedCart.get(QueryCartFragment.itemData.get(j).getItemId()).getCarts()) {

                        if (cart != null && cart.getCartQty() != null && !cart.getCartQty().equals("") && Integer.valueOf(cart.getCartQty()) > 0) {

                            if (!AppProperty.promoCategory.contains("" + cart.getCartCatId())) {
                                AppProperty.promoCategory.add("" + cart.getCartCatId());
                            }
                            if (!AppProperty.promoProducts.contains("" + QueryCartFragment.itemData.get(j).getItemId())) {
                                AppProperty.promoProducts.add("" + QueryCartFragment.itemData.get(j).getItemId());
                            }
                            if (!AppProperty.promoProductInfoId.contains("" + cart.getCartDataId())) {
                                AppProperty.promoProductInfoId.add("" + cart.getCartDataId());
                                AppProperty.promoProductInfoQty.add("" + cart.getCartQty());
                            }
                        }
                    }
                }
                result = wsObj.applyPromo(promoCode, Util.removeCurrencySymbol(textView_nettotal_amount.getText().toString().trim()), mSelectedPromo);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if ((aVoid != null && !aVoid.equals(""))) {

                    textView_discount_amount.setText(mCurrency + Util.twoformater.format(Double.parseDouble(AppProperty.promoDiscount)));

                    if (Double.parseDouble(AppProperty.promoDiscount) > 0) {
                        promo_discount_amount_lyt.setVisibility(View.VISIBLE);
                    }
                }


                if ((Double.parseDouble(AppProperty.promoDiscount) > 0) && wsObj.isOnline() && Util.hasFeatureShow(getString(R.string.show_points))) {
                    promo_discount_amount_lyt.setVisibility(View.VISIBLE);
                    mPointsLyt.setVisibility(View.GONE);
                    paymentAmountLyt.setVisibility(View.GONE);
                    AppProperty.redeemPoints = false;
                    mUserPointsCb.setChecked(false);
                }

                clearPromoLyt.setVisibility(View.GONE);
                promoText.setText(AppProperty.promoMessage);
                if (!Util.hasFeatureShow(getString(R.string.promo_auto_apply))) {
                    wsObj.displayMessage(promoText, AppProperty.promoMessage, 0);
                }

                if (AppProperty.promoMessage.contains("fail") || AppProperty.promoMessage.contains("Fail") || AppProperty.promoMessage.contains("invalid")
                        || AppProperty.promoMessage.contains("Invalid") || AppProperty.promoMessage.contains("error") || AppProperty.promoMessage.contains("Error")
                        || AppProperty.promoMessage.toLowerCase().contains("expired")) {
                    promoText.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.order_Cancelled));
                    clearPromoFailed();
                } else {

                    promoText.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.order_green));
                    wsObj.displayMessage(promoText, AppProperty.promoMessage, 0);

                    if (wsObj.isOnline() && Util.hasFeatureShow(getString(R.string.show_points))) {
                        if (AppProperty.applyVoucher) {
                            clearPromoFailed();
                            AppProperty.applyVoucher = false;

                            if ((Double.parseDouble(AppProperty.promoDiscount) == 0) && wsObj.isOnline() && Util.hasFeatureShow(getString(R.string.show_points))) {
                                getUserPoints();
                            }
                        }
                    }

                }

                updateCalculationGst();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public class SyncCustomerData extends AsyncTask<Void, Void, String> {

        public ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = ProgressDialog.show(MainActivity.activity, "Loading Customers List", "Please Wait...", true, false);
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String result;
            try {
                result = wsObj.getAllCustomerstoSync();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            try {
                if ((aVoid != null && !aVoid.equals(""))) {

                    openDB();
                    Util.writeToFile("customerlist.txt", aVoid);
                    new loadCustomers().execute();

                } else {
                    Toast.makeText(MainActivity.activity, "No Users Available", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public class LoadPromoCodes extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = ProgressDialog.show(MainActivity.activity, "Loading Available Promos", "Please Wait...", true, false);
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                wsObj.getAllPromoCodesForUser();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);
            if (!AppProperty.socketException) {
                if (AppProperty.promosForUser.size() > 0) {
                    progressDialog.dismiss();
                    if ((AppProperty.promosForUser.size() == 1) && Util.hasFeatureShow(getString(R.string.promo_auto_apply)) && mAutoApplyPromo) {
                        mAutoApplyPromo = false;
                        try {
                            mSelectedPromo = AppProperty.promosForUser.get(0);
                            if (mSelectedPromo != null) {
                                promoPosition = getPromoPosition(mSelectedPromo.getPromoId());
                                etpromoCode.setText(mSelectedPromo.getPromoCode());
                                applyPromo.setText("Clear");
                                clearPromoLyt.setVisibility(View.GONE);
                                promoCode = mSelectedPromo.getPromoCode();
                                if (!promoCode.trim().equals("")) {
                                    new applyPromoCode().execute();
                                } else {
                                    wsObj.displayMessage(scrollView, "Invalid Promo Code", 1);
                                    etpromoCode.requestFocus();
                                    YoYo.with(Techniques.Tada)
                                            .duration(700)
                                            .playOn(view.findViewById(R.id.promo_edittext));
                                }
                            } else {
                                wsObj.displayMessage(scrollView, "Invalid Promo Code", 1);
                                etpromoCode.requestFocus();
                                YoYo.with(Techniques.Tada)
                                        .duration(700)
                                        .playOn(view.findViewById(R.id.promo_edittext));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!mAutoApplyFirst) {
                            try {
                                Intent applyPromoIntent = new Intent(getActivity(),
                                        ApplyPromoActivity.class);
                                startActivityForResult(applyPromoIntent, 123);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    mAutoApplyPromo = false;
                    progressDialog.dismiss();
                    if (AppProperty.socketException) {
                        Toast.makeText(MainActivity.activity, "Error Loading Promos.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!Util.hasFeatureShow(getString(R.string.promo_auto_apply))) {
                            Toast.makeText(MainActivity.activity, "No Promo Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(MainActivity.activity, "Internet connection Not Available, Please Try Again Later", Toast.LENGTH_SHORT).show();
            }

        }
    }


}
