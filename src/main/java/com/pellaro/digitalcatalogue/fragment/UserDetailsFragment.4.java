package com.pellaro.digitalcatalogue.fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.gson.Gson;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ApplyCourierData;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.CourierActivity;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.CustomAutoCompleteTextView;
import com.milalor.util.HttpConnector;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import java.util.Arrays;
import java.util.List;

/**
 * This fragment holds the buyer's order form. It validates the fields, optionally requires the
 * device location, and fetches courier charges from the server. Several views are static and
 * shared across instances.
 */
public class UserDetailsFragment extends Fragment implements View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Runnable {
    public static AutoCompleteTextView etCountry;
    public static AutoCompleteTextView etState;
    static String reasonMessage;
    public static EditText selDate;
    static Spinner spTimeSlot;
    static Spinner spdeliverytype;
    static Spinner sppaymentmode;
    String name, mOrderName, mVoucherNo, vatcst, cmpname, mobile, mail, state, pan, address, landmark, city, country, mPincode, paymentmode, selectedFloor, deliverytype;
    String comment, gst, deliverytime, deliveryTimeSlot;
    CustomAutoCompleteTextView autoComplete;
    EditText etAddress, etCourierDetails, etOrderName, etPincode, etPreferedTransport, etTin, etVoucherNo, etcity, etcmpname, etcomment, etlandmark, etmailID, etmobile, etpan;
    AutoCompleteTextView etname;
    View view;

    @BindView(R.id.order_status_spn)
    Spinner order_status_spn;
    EditText etGst;
    @BindView(R.id.voucher_type_spn)
    Spinner voucher_type_spn;
    private static WebServices wsObj = new WebServices();
    private ScrollView scrollView;
    private String mCurrency = "";
    static Spinner spSelectFloor;
    TextView mCourier_amountTv;
    private boolean isLoadCourierFirst = true;
    private CheckBox mUserPointsCb;
    private String preferedTransport = "";
    public static  Location mLocation=null;
    String[] countries = {"India", "Other"};

    private void moveToCourierActivity() {
        Intent apply_courierIntent = new Intent(getActivity(), CourierActivity.class);
        // The result arrives in onActivityResult with request code 173, so the handler there must
        // check the same number.
        startActivityForResult(apply_courierIntent, 173);
    }

    private void applyCouriers(final String data) {
        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                // This guard keeps a second progress dialog from opening when one is already
                // showing.
                if (!isProgressShowing()) {
                    showProgressDialog();
                }
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                String query = "data=" + data + "&" + "userId=" + AppProperty.buyerUserID + "&" + "password=" + AppProperty.buyerpassword + "&" + "courierId=" + AppProperty.buyerCourierId;
                try {
                    String result = new HttpConnector().sendPost(ClientConfig.REST_HOSTNAME + ClientConfig.merchantPath + "/CalculateCourierCharges", query);
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty string tells onPostExecute to skip parsing; the GST recalculation still
                // runs.
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                dissmissProgressDialog();
                if (s != null && !s.equals("")) {
                    try {
                        ApplyCourierData applyCourierData = new Gson().fromJson(s, ApplyCourierData.class);
                        if (applyCourierData.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                            String amt = applyCourierData.getTotalcharges();
                            mCourier_amountTv.setText(mCurrency + Util.twoformater.format(Double.parseDouble(amt)));
                        } else {
                            // Server error messages are suppressed while isLoadCourierFirst is
                            // true, so the user only sees them after that flag is cleared.
                            if (!isLoadCourierFirst) {
                                wsObj.displayMessage(etAddress, applyCourierData.getMessage(), 0);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
                // Totals are recalculated whatever the outcome, including an empty or failed
                // response.
                updateCalculationGst();
                super.onPostExecute(s);
            }
        }.execute();

    }

    // Reads the form, validates each field in turn and shows a hint for the first failing one;
    // otherwise creates the order, optionally after checking the user's location.
    private void placeOrder() {
        Util.hideKeyboard(MainActivity.activity);
        // These two steps run before any validation or connectivity check. The points choice is
        // stored and the order XML is cleared even when the order is not placed.
        AppProperty.redeemPoints = mUserPointsCb.isChecked();
        AppProperty.dbXMLStringforOrder = "";
        // For a sales order, the chosen status is also saved as a preference. For any other
        // voucher type, the voucher type text itself is stored as the order status. A missing
        // selection makes getSelectedItem return null, and the resulting exception is swallowed
        // here.
        if (UILApplication.getAppFeatures().isShow_instant_order_status() && !AppProperty.updateOrderStatus.isEmpty()) {
            try {
                if (voucher_type_spn.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.sales_order))) {
                    order_status_spn.setVisibility(View.VISIBLE);
                    AppProperty.selected_voucherType = voucher_type_spn.getSelectedItem().toString();
                    AppProperty.selected_order_status = order_status_spn.getSelectedItem().toString();
                    PreferenceManager.setPreference(getActivity(), "selected_enquirys", AppProperty.selected_order_status);
                } else {
                    order_status_spn.setVisibility(View.GONE);
                    AppProperty.selected_voucherType = voucher_type_spn.getSelectedItem().toString();
                    AppProperty.selected_order_status = voucher_type_spn.getSelectedItem().toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (wsObj.isInternetOn()) {

            name = etname.getText().toString();
            comment = etcomment.getText().toString();
            mOrderName = etOrderName.getText().toString();
            mVoucherNo = etVoucherNo.getText().toString();
            mail = etmailID.getText().toString();
            mobile = etmobile.getText().toString();
            cmpname = etcmpname.getText().toString();
            city = etcity.getText().toString();
            mPincode = etPincode.getText().toString();
            state = etState.getText().toString();
            country = etCountry.getText().toString();
            address = etAddress.getText().toString();
            landmark = etlandmark.getText().toString();
            vatcst = etTin.getText().toString();
            pan = etpan.getText().toString();
            gst = etGst.getText().toString();
            preferedTransport = etPreferedTransport.getText().toString().trim();
            deliverytime = selDate.getText().toString();
            deliveryTimeSlot = spTimeSlot.getSelectedItem().toString();
            deliverytype = spdeliverytype.getSelectedItem().toString();
            // When the payment layout is hidden, the payment mode is sent as an empty string.
            if (ClientConfig.showPaymentLayout) {
                paymentmode = sppaymentmode.getSelectedItem().toString();
            } else {
                paymentmode = "";
            }
            selectedFloor = spSelectFloor.getSelectedItem().toString();
            // An empty VAT or PAN stores "N/A" in AppProperty. A non-empty value leaves the
            // AppProperty field untouched here.
            if (vatcst.equals(""))
                AppProperty.buyervat = "N/A";
            if (pan.equals(""))
                AppProperty.buyerpan = "N/A";
            // Only the first failing check in this chain is reported, so the order of the branches
            // decides which field the user is sent to first. Each branch focuses the field,
            // scrolls to it, plays a short shake animation and shows a hint.
            if (ClientConfig.validateFloorSelection && selectedFloor.equals("Please Select")) {
                etcomment.clearFocus();
                spSelectFloor.requestFocus();
                spSelectFloor.requestLayout();
                scrollView.smoothScrollTo(0, spSelectFloor.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.spSelectFloor));
                wsObj.displayMessage(scrollView, "Please Select Floor", 1);
            } else if (ClientConfig.validateDeliveryTime && deliverytime.equals("") && ClientConfig.showDeliveryTimeSlot) {
                etcomment.clearFocus();
                selDate.requestFocus();
                selDate.requestLayout();
                scrollView.smoothScrollTo(0, selDate.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.selDate));
                wsObj.displayMessage(scrollView, "Please Select Delivery Date", 1);
            } else if (ClientConfig.validateDeliveryTime && deliveryTimeSlot.equals("Please Select") && ClientConfig.showDeliveryTimeSlot) {
                etcomment.clearFocus();
                spTimeSlot.requestFocus();
                spTimeSlot.requestLayout();
                scrollView.smoothScrollTo(0, spTimeSlot.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udselectSlot));
                wsObj.displayMessage(scrollView, "Please Select Delivery Time Slot", 1);
            } else if ((AppProperty.buyerRole.equalsIgnoreCase("Agent") || AppProperty.buyerRole.equalsIgnoreCase("Sales Executive")) && ClientConfig.validateCustomerSelection && !(AppProperty.sellerId != 0 && !autoComplete.getText().toString().trim().isEmpty())) {
                autoComplete.requestFocus();
                scrollView.smoothScrollTo(0, autoComplete.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.autoCompleteSearch));
                wsObj.displayMessage(etname, "Invalid Customer", 1);
            }  else if (ClientConfig.showOrderName && ClientConfig.validateOrderName && etOrderName.getText().toString().equals("")) {
                etOrderName.requestFocus();
                scrollView.smoothScrollTo(0, etOrderName.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.gst_edt));
                wsObj.displayMessage(etname, "Invalid Order Name", 1);
            } else if (ClientConfig.showVoucherNo && ClientConfig.validateVoucherNo && etVoucherNo.getText().toString().equals("")) {
                etVoucherNo.requestFocus();
                scrollView.smoothScrollTo(0, etVoucherNo.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udvoucherNo));
                wsObj.displayMessage(etname, "Invalid Voucher No", 1);
            } else if (ClientConfig.showuserPreferedTransport && ClientConfig.validateuserPreferedTransport && etPreferedTransport.getText().toString().equals("")) {
                etPreferedTransport.requestFocus();
                scrollView.smoothScrollTo(0, etPreferedTransport.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udprefered_transport));
                wsObj.displayMessage(etname, "Invalid Transport", 1);
            } else if (ClientConfig.showusergst && ClientConfig.validateusergst && etGst.getText().toString().equals("")) {
                etGst.requestFocus();
                scrollView.smoothScrollTo(0, etGst.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.gst_edt));
                wsObj.displayMessage(etname, "Invalid GST Number", 1);
            } else if (ClientConfig.validatePAN && (etpan.getText().toString().equals("") || (etpan.getText().toString().length() < 10)) && ClientConfig.showPAN) {
                etpan.requestFocus();
                scrollView.smoothScrollTo(0, etpan.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udpan));
                wsObj.displayMessage(etname, "Invalid PAN Number", 1);
            } else if (ClientConfig.validateusercmpname && (etcmpname.getText().toString().equals("") || (etcmpname.getText().toString().length() < 2)) && ClientConfig.showusercompanyname) {
                etcmpname.requestFocus();
                scrollView.smoothScrollTo(0, etcmpname.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udcmpname));
                wsObj.displayMessage(etname, "Invalid Company Name", 1);
            } else if (ClientConfig.validateusername && ((etname.getText().toString().trim().equals("")) || (etname.getText().toString().trim().length() < 2)) && ClientConfig.showusername) {
                etname.requestFocus();
                scrollView.smoothScrollTo(0, etname.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udname));
                wsObj.displayMessage(etname, "Invalid Name", 1);
            } else if (ClientConfig.validateuseraddress && (etAddress.getText().toString().trim().equals("") || (etAddress.getText().toString().trim().length() < 5)) && ClientConfig.showuseraddress) {
                etAddress.requestFocus();
                scrollView.smoothScrollTo(0, etAddress.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udaddress));
                wsObj.displayMessage(etname, "Invalid Address", 1);
            } else if (etcity.getVisibility() == (View.VISIBLE) && ClientConfig.validateusercity && (etcity.getText().toString().trim().equals("") || (etcity.getText().toString().trim().length() < 3)) && ClientConfig.showusercity) {
                etcity.requestFocus();
                scrollView.smoothScrollTo(0, etcity.getTop());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udcity));
                wsObj.displayMessage(etname, "Invalid City", 1);
            } else if (etState.getVisibility() == (View.VISIBLE) && ClientConfig.validateuserstate && (etState.getText().toString().trim().equals("") || (etState.getText().toString().trim().length() < 3)) && ClientConfig.showuserstate) {
                etState.requestFocus();
                scrollView.smoothScrollTo(0, etState.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udstate));
                wsObj.displayMessage(etname, "Invalid State", 1);
            } else if (ClientConfig.validateusercountry && (etCountry.getText().toString().trim().equals("") || (etCountry.getText().toString().trim().length() < 3)) && ClientConfig.showusercountry) {
                etCountry.requestFocus();
                scrollView.smoothScrollTo(0, etCountry.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udstate));
                wsObj.displayMessage(etCountry, "Invalid Country", 1);
            } else if (ClientConfig.validateuserpincode && (etPincode.getText().toString().trim().equals("") || (etPincode.getText().toString().trim().length() < 6)) && ClientConfig.showuserpincode) {
                etPincode.requestFocus();
                scrollView.smoothScrollTo(0, etPincode.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udpincode));
                wsObj.displayMessage(etCountry, "Invalid Pincode", 1);
            } else if (ClientConfig.validateuseremail && !(etmailID.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) && !(etmailID.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+\\.+[a-z]+")) && ClientConfig.showuseremail) {
                etmailID.requestFocus();
                scrollView.smoothScrollTo(0, etmailID.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udemail));
                wsObj.displayMessage(etname, "Invalid eMail", 1);
            } else if (ClientConfig.validateusermobile && (etmobile.getText().toString().trim().equals("") || etmobile.getText().toString().trim().length() < 10) && ClientConfig.showusermobile) {
                etmobile.requestFocus();
                scrollView.smoothScrollTo(0, etmobile.getBottom());
                YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.udmobile));
                wsObj.displayMessage(etname, "Invalid Mobile Number", 1);
            } else if (Util.hasFeatureShow(getString(R.string.show_courier)) && Util.hasFeatureShow(getString(R.string.validate_courier)) && etCourierDetails.getText().toString().trim().isEmpty()) {
                wsObj.displayMessage(etAddress, getString(R.string.empty_courier_message), 0);
            } else {
                // The state check in both branches below is exact and case-sensitive on the
                // trimmed text. It runs only when the country reads "India" (any case).
                List<String> list = Arrays.asList(states);

                // When location is required, an order is created only once permission is granted,
                // location is available and a fix has been obtained. Every other path returns
                // without an order, so the user has to tap again.
                if (AppProperty.locationRequired) {
                    // A permission request is made only when both fine and coarse location are
                    // denied. Either one granted is enough to go on.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        checkAndRequestPermissions(1);
                        return;
                    }
                    if(noLocation()) {
                        turnGPSOn();
                    }else{
                        mLocation = getCurrentLocation();
                        if (mLocation != null) {
                            // This state check repeats the one in the branch without location.
                            // Keep the two in step when changing either.
                            if (ClientConfig.validateusercountry && etCountry.getText().toString().trim().equalsIgnoreCase(countries[0]) && ClientConfig.showusercountry) {
                                if (etState.getVisibility() == (View.VISIBLE) && ClientConfig.validateuserstate) {
                                    if (!list.contains(etState.getText().toString().trim())) {
                                        wsObj.displayMessage(etname, "Invalid State", 1);
                                    } else {
                                        createOrder();
                                    }
                                } else {
                                    createOrder();
                                }
                            } else {
                                createOrder();

                            }
                        }else {
                            // No retry is scheduled here. The order is placed only on a later call
                            // once a location is available.
                            Toast.makeText(getActivity(), "Fetching location please wait...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (ClientConfig.validateusercountry && etCountry.getText().toString().trim().equalsIgnoreCase(countries[0]) && ClientConfig.showusercountry) {
                        if (etState.getVisibility() == (View.VISIBLE) && ClientConfig.validateuserstate) {
                            if (!list.contains(etState.getText().toString().trim())) {
                                wsObj.displayMessage(etname, "Invalid State", 1);
                            } else {
                                createOrder();
                            }
                        } else {
                            createOrder();
                        }
                    } else {
                        createOrder();

                    }
                }
            }
        } else {
            // Without a connection, no field is read or validated; only the alert is shown.
            reasonMessage = "Internet connection Not Available, Please Try Again Later";
            // Show Alert when there is no net connectivity
            showAlertDialog();
        }
    }
}
