package com.pellaro.digitalcatalogue.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Customer;
import com.pellaro.dclist.MessageList;
import com.pellaro.digitalcatalogue.CustomCustomerAdapter;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.CustomAutoCompleteTextView;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class UserDetailsFragment extends Fragment implements View.OnClickListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Runnable {

    String name, comment, mOrderName, mPincode, mail, mobile, address, city, state,
            country, cmpname, deliverytype, gst, vatcst, pan, paymentmode, deliveryTimeSlot,
            deliverytime, landmark;

    AutoCompleteTextView etname;

    EditText etmailID, etmobile, etAddress, etcity, etPincode, etlandmark,
            etVoucherNo, etcmpname, etTin, etpan, etGst, etSilverRate, etPreferedTransport;

    CheckBox withcform, withoutcform;

    List<HashMap<String, String>> aList = new ArrayList<>();
    List<HashMap<String, String>> promoList = new ArrayList<>();
    int custPosition = 0;

    DatabaseHelper dbHelper;
    private boolean isProfileUpdate = false;

    private String preferedTransport = "";

    public static Calendar cal;
    public static int year, month, day;
    CustomAutoCompleteTextView autoComplete;
    private static WebServices wsObj = new WebServices();
    TextView mPaymentAmountTv, textView_nettotal_amount, mTVDeliveryCharge;
    LinearLayout paymentAmountLyt, mLayoutAmountData;

    public static AutoCompleteTextView etState, etCountry;

    static Spinner spdeliverytype, sppaymentmode, spSelectFloor;

    CustomAutoCompleteTextView etpromoCode;

    private void moveToPrint(Class<?> classType, int requestCode) {
        // Relaxes StrictMode for the calling thread so the print text can be built without a
        // policy violation. The relaxed policy stays in force for every later operation on this
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String str;
        // Apps with the print feature get the restaurant-style print text; all others get the
        // daybook text.
        if (UILApplication.getAppFeatures().isHas_print()) {
            str = getPrintTextNextaurant();
        } else {
            str = getPrintTextDaybook();
        }
        Intent viewIntent = new Intent(getActivity(), classType);
        viewIntent.putExtra("PRINT_TEXT", str);
        viewIntent.putExtra("HEADER_TEXT", getHeader());
        viewIntent.putExtra("FOOTER_TEXT", getFooter());
        viewIntent.putExtra("FROM", getString(R.string.orders));
        startActivityForResult(viewIntent, requestCode);
    }

    /***
     * This method process the buyer details validation - Validate user name -
     * Validate user email - Validate user mobile for order restaurant related items
     */
    private boolean isValidateRestorentData(String orderMail, String orderMobile, String orderName) {

        // Name and email are checked only when their ClientConfig flags are set, but mobile is
        // always required. Only emptiness is checked, so whitespace-only input passes. The first
        // failing check shows its message and stops the rest.
        if (orderName.isEmpty() && ClientConfig.validateusername) {
            wsObj.displayMessage(mTVDeliveryCharge, "Invalid Name", 0);
            return false;
        }
        if (orderMail.isEmpty() && ClientConfig.validateuseremail) {
            wsObj.displayMessage(mTVDeliveryCharge, "Invalid Email", 0);
            return false;
        }
        if (orderMobile.isEmpty()) {
            wsObj.displayMessage(mTVDeliveryCharge, "Invalid mobile", 0);
            return false;
        }

        return true;
    }

    private void createOrder() {
        // Treat a missing payment mode as empty so the contains and equalsIgnoreCase checks below
        // cannot throw.
        if (paymentmode == null) {
            paymentmode = "";
        }
        String getDeiveryTyeForCheck = spdeliverytype.getSelectedItem().toString();
        // The payment mode is checked before the delivery type. A pay-now mode goes straight to
        // payment and skips both the profile update and orderPlaced() here.
        if (paymentmode.contains("Pay Now") || (paymentmode.equalsIgnoreCase("Pay Online and Home Delivery"))) {
            String getAmount;
            // Pay the separate payment amount when its layout is visible, otherwise the net total.
            // The currency symbol is stripped first.
            if (paymentAmountLyt.getVisibility() == View.VISIBLE) {
                getAmount = Util.removeCurrencySymbol(mPaymentAmountTv.getText().toString().trim());
            } else {
                getAmount = Util.removeCurrencySymbol(textView_nettotal_amount.getText().toString().trim());
            }
            makePayment(getAmount);

        } else if (getDeiveryTyeForCheck.contains("Pay Now")) {
            paymentDialog();
        } else if (checkProfileChange() && wsObj.isOnline() && !AppProperty.buyerRole.equalsIgnoreCase(getString(R.string.sale_executive))
                && !AppProperty.buyerRole.equalsIgnoreCase("Agent")) {
            updateProfile();
        } else {
            // Clear the flag so a direct order never carries a stale profile-update result.
            isProfileUpdate = false;
            orderPlaced();
        }
    }

    private void orderPlaced() {
        /** store the selected spinner positions */
        PreferenceManager.setUserIntPreference(getActivity(),
                "deliverytype", spdeliverytype.getSelectedItemPosition());
        PreferenceManager.setUserIntPreference(getActivity(),
                "paymentmode", sppaymentmode.getSelectedItemPosition());
        PreferenceManager.setUserIntPreference(getActivity(),
                "selfloor", spSelectFloor.getSelectedItemPosition());

        AppProperty.buyerName = name;
        AppProperty.buyerComment = comment;
        AppProperty.buyerOrderName = mOrderName;

        // The voucher number is read from its view here, while the other buyer values come from
        // fields filled earlier.
        AppProperty.buyerVoucherNo = etVoucherNo.getText().toString().trim();
        AppProperty.buyercompanyName = cmpname;

        AppProperty.buyerphone = mobile;
        AppProperty.buyeremail = mail;
        AppProperty.buyercity = city;

        AppProperty.buyerState = Util.capitalize(state);
        AppProperty.buyerCountry = country;
        AppProperty.buyerAddress = address;
        AppProperty.buyerLandmark = landmark;
        AppProperty.buyerpincode = mPincode;
        // This combined value is replaced with "Any Time" below when validation is on and the slot
        // contains "Any".
        AppProperty.buyerPreferredDeliveryTime = deliverytime + "\n" + deliveryTimeSlot;
        /** silver rate entered by the user */

        if (Util.getApplicationType(UILApplication.getAppContext().getString(R.string.application_type))) {
            String mSilverRatePerGram = etSilverRate.getText().toString().trim();
            if (!mSilverRatePerGram.isEmpty()) {
                // Parsed only for this application type and only when non-empty. Any other text
                // must be numeric.
                AppProperty.silver_rate = Double.parseDouble(mSilverRatePerGram);
            }

        }

        if (ClientConfig.validateDeliveryTime) {
            cal = Calendar.getInstance();

            // An "Any" slot leaves buyerPreferredDeliveryTimeLong at its previous value.
            if (deliveryTimeSlot.contains("Any")) {
                AppProperty.buyerPreferredDeliveryTime = "Any Time";
            } else {

                // The slot must start with a two-digit hour; PM adds 12. For example, "03 PM - 04
                // PM" gives 15 and "09 AM - 10 AM" gives 9.
                int getTime = (deliveryTimeSlot.contains("AM")) ? Integer.parseInt(deliveryTimeSlot.substring(0, 2))
                        : Integer.parseInt(deliveryTimeSlot.substring(0, 2)) + 12;

                /** generate prefer time in long upto the hour- format */
                cal.set(year, month, day, getTime, 0);
                // Minutes are set to 0, but seconds and milliseconds keep the values from
                // Calendar.getInstance().
                AppProperty.buyerPreferredDeliveryTimeLong = cal.getTimeInMillis();
            }
        }
        AppProperty.buyerOrderType = (deliverytype);
        AppProperty.buyerPaymentType = paymentmode;
        AppProperty.buyervat = vatcst;
        AppProperty.buyerpan = pan;
        AppProperty.buyerGst = gst;

        AppProperty.buyerTransportType = preferedTransport;
        /** Check selection for C-Form */
        if (withcform.isChecked()) {
            AppProperty.vatcstper = "With C-Form";
        } else if (withoutcform.isChecked()) {
            AppProperty.vatcstper = "Without C-Form";
        } else {
            AppProperty.vatcstper = "N/A";
        }
        // The order task starts only after every AppProperty buyer value above is set.
        orderforquery orderObj = new orderforquery();
        orderObj.execute();

    }

    private void updateProfile() {
        // Copy the form into fields on the UI thread so doInBackground() reads plain strings
        // instead of views.
        pan = etpan.getText().toString();
        gst = etGst.getText().toString();
        name = etname.getText().toString();
        mail = etmailID.getText().toString();
        mobile = etmobile.getText().toString();
        cmpname = etcmpname.getText().toString();
        city = etcity.getText().toString();
        mPincode = etPincode.getText().toString();
        state = etState.getText().toString();
        country = etCountry.getText().toString();
        address = etAddress.getText().toString();
        landmark = etlandmark.getText().toString();
        preferedTransport = etPreferedTransport.getText().toString().trim();

        // Becomes true only if the server returns a positive integer.
        isProfileUpdate = false;
        AsyncTask<String, String, String> updateprofile = new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {

                if (!UserDetailsFragment.this.isProgressShowing()) {
                    UserDetailsFragment.this
                            .showProgressDialogs("Updating profile...");
                }
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                return String.valueOf(wsObj
                        .updateProfileCheckout(cmpname, mobile, name, mail,
                                address, city, state, country, pan, landmark, mPincode, gst));
            }

            @Override
            protected void onPostExecute(String result) {
                if (AppProperty.socketException) {
                    // A socket failure shows the server-not-responding message, and
                    // isProfileUpdate stays false.
                    wsObj.displayMessage(etname, MessageList.msgServerNotResp, 1);
                } else if (result != null && !result.isEmpty()) {
                    try {
                        if (Integer.parseInt(result) > 0) {
                            isProfileUpdate = true;
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                dissmissProgressDialog();
                // The order is placed whatever the update outcome, including server failure or a
                // non-numeric reply.
                orderPlaced();
                super.onPostExecute(result);
            }

        };
        updateprofile.execute();

    }

    private void updateProfileData() {
        AppProperty.buyercompanyName = cmpname;
        AppProperty.buyerName = name;
        AppProperty.buyeremail = mail;
        AppProperty.buyerphone = mobile;
        AppProperty.buyercity = city;
        AppProperty.buyerpincode = mPincode;
        AppProperty.buyerState = state;
        AppProperty.buyerCountry = country;
        AppProperty.buyerAddress = address;
        AppProperty.buyerLandmark = landmark;

        AppProperty.buyerpan = pan;
        AppProperty.buyerGst = gst;

        AppProperty.buyerTransportType = preferedTransport;
        /** Set buyer user detail in shared preference. */
        PreferenceManager.saveUserProfile();

    }

    public void openDB() {
        /** Create the database helper */
        dbHelper = new DatabaseHelper(UILApplication.getAppContext());

    }

    /***
     * Load data.
     */

    public void loadData() {
        aList.clear();

        // Company name and user id are read at the same index as the name, so those lists must be
        // at least as long as custName.
        for (int i = 0; i < AppProperty.custName.size(); i++) {

            HashMap<String, String> hm = new HashMap<>();
            // The company name and customer name are joined with no separator.
            hm.put("txt", AppProperty.custCompanyName.get(i).trim()
                    + AppProperty.custName.get(i).trim());
            hm.put("id", AppProperty.custUserId.get(i));
            aList.add(hm);
        }
        String[] from = {"txt"};
        int[] to = {R.id.txt};
        CustomCustomerAdapter adapter = new CustomCustomerAdapter(getActivity(),
                R.layout.customer_search_row,
                UILApplication.getCustomers()
        );

        autoComplete.setAdapter(adapter);
        if (Util.getApplicationType(UILApplication.getAppContext().getString(R.string.application_type))) {
            // Prefill from the saved "cmpname" preference and select the first customer whose
            // company name (case-sensitive) and name (case-insensitive) both occur in that text.
            autoComplete.setText(PreferenceManager.getUserPreference(getActivity(), "cmpname", ""));
            String tempcmpName = autoComplete.getText().toString().trim();
            if (!tempcmpName.isEmpty()) {
                for (int i = 0; i < UILApplication.getCustomers().size(); i++) {
                    if (tempcmpName.trim().contains(((Customer) UILApplication.getCustomers().get(i)).getCustCompanyName()) &&
                            tempcmpName.toLowerCase().trim().contains(((Customer) UILApplication.getCustomers().get(i)).getCustName().toLowerCase())) {
                        setCustomerDetails(i);
                        break;
                    }

                }

            }
        }

    }

    private void setCustomerDetails(int position) {
        custPosition = position;

        // Shows "name-company", the reverse of the order used in the "txt" entries.
        autoComplete.setText(
                ((Customer) UILApplication.getCustomers().get(position)).getCustName() + "-" +
                        ((Customer) UILApplication.getCustomers().get(position)).getCustCompanyName());

        try {
            // If the user id is not numeric, sellerId keeps its previous value.
            AppProperty.sellerId = Integer.parseInt(
                    ((Customer) UILApplication.getCustomers().get(position)).getCustUserId());

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        etname.setText(((Customer) UILApplication.getCustomers().get(position)).getCustName());
        etmailID.setText(((Customer) UILApplication.getCustomers().get(position)).getCustEmail());
        etmobile.setText(((Customer) UILApplication.getCustomers().get(position)).getCustContact());
        etcmpname.setText(((Customer) UILApplication.getCustomers().get(position)).getCustCompanyName());
        etcity.setText(((Customer) UILApplication.getCustomers().get(position)).getCustUserCity());
        etState.setText(((Customer) UILApplication.getCustomers().get(position)).getCustUserState());
        etCountry.setText(((Customer) UILApplication.getCustomers().get(position)).getCustUserCountry());
        etAddress.setText(((Customer) UILApplication.getCustomers().get(position)).getCustUserAddress());
        etlandmark.setText(((Customer) UILApplication.getCustomers().get(position)).getCustLandmark());
        etTin.setText(((Customer) UILApplication.getCustomers().get(position)).getCustVatTin());
        etpan.setText(((Customer) UILApplication.getCustomers().get(position)).getCustPANNo());
        etPreferedTransport.setText(((Customer) UILApplication.getCustomers().get(position)).getPreferedTransport());

        // A GST failure is caught so the fields above stay filled.
        try {
            etGst.setText(((Customer) UILApplication.getCustomers().get(position)).getGSTNo());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadDataforPromo() {
        promoList.clear();

        for (int i = 0; i < AppProperty.promosForUser.size(); i++) {
            // Banner promos and promos without a code are not offered for entry.
            if (!AppProperty.promosForUser.get(i).getPromoType().equalsIgnoreCase("Banner")) {
                if (!AppProperty.promosForUser.get(i).getPromoCode().isEmpty()) {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    // For example, code "save10" is shown as "SAVE10 - <offer details>", while
                    // "promo" keeps the original case.
                    hm.put("txt", AppProperty.promosForUser.get(i).getPromoCode()
                            .toUpperCase() + " - " + AppProperty.promosForUser.get(i).getOfferDetails());
                    hm.put("id", "" + AppProperty.promosForUser.get(i).getPromoId());
                    hm.put("promo", "" + AppProperty.promosForUser.get(i).getPromoCode());
                    promoList.add(hm);

                }

            }
        }
        String[] from = {"txt"};
        int[] to = {R.id.txt};
        SimpleAdapter adapter = new SimpleAdapter(MainActivity.activity, promoList, R.layout.customer_list_avl_promo,
                from, to);
        etpromoCode.setAdapter(adapter);
    }

    public void checkIsStockRequest() {
        // Stock requests hide the amount section, and every other case shows it.
        if (ClientConfig.createQuoteStockRequest) {
            mLayoutAmountData.setVisibility(View.GONE);
        } else {
            mLayoutAmountData.setVisibility(View.VISIBLE);
        }

    }

}
