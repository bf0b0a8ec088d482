package com.pellaro.digitalcatalogue.fragment;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.dclist.PaytmData;
import com.pellaro.dclist.QuoteDetailsRequest;
import com.pellaro.dclist.QuoteRequestClient;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.PayUMainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UserDetailsFragment extends Fragment implements View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Runnable {

    private static WebServices wsObj = new WebServices();
    public GoogleApiClient mGoogleApiClient;
    public static String promoCode;
    AutoCompleteTextView etname;
    EditText etcomment, etmailID, etmobile, etcmpname, etcity, etlandmark, etTin, etpan, etOrderName, etPincode, etAddress, etGst, etPreferedTransport;
    public static AutoCompleteTextView etCountry, etState;
    static Spinner spSelectFloor, sppaymentmode;
    CheckBox haveLift;
    TextView liftwarningtext,mPaymentAmountTv;
    LinearLayout paymentAmountLyt;
    public static double extraCost=0;
    public static SparseArray<Double> additionalChargesForSeller = new SparseArray<>();
    private boolean isProfileUpdate = false;
    View view;
    TextView textView_nettotal_amount;
    private void paymentDialog() {
        Dialog dialogPayment;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            dialogPayment = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialogPayment = new Dialog(getActivity());
        }
        dialogPayment.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogPayment.setTitle("Payment Alert");
        dialogPayment.setContentView(R.layout.dialog_payment_alert);
        Button bt = (Button) dialogPayment.findViewById(R.id.button_alert);

        Typeface typeface = Typeface.createFromAsset(MainActivity.activity.getAssets(), AppProperty.fontStyle);
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.parent);
        wsObj.setFont(viewGroup, typeface);
        final Dialog finalDialogPayment=dialogPayment;
        bt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finalDialogPayment.dismiss();
                    if (paymentAmountLyt.getVisibility() == View.VISIBLE) {
                        makePayment(Util.removeCurrencySymbol(mPaymentAmountTv.getText().toString().trim()));
                    } else {
                        makePayment(Util.removeCurrencySymbol(textView_nettotal_amount.getText().toString().trim()));
                    }
            }
        });

        dialogPayment.show();
    }

    private void makePayment(String amount) {
        PayUMainActivity.quoteRequestClient=null;
        QuoteRequestClient quoteRequestClient = new QuoteRequestClient();
        ArrayList<QuoteDetailsRequest> quoteDetailsRequestList = new ArrayList<>();
        Cart cart;
        QuoteDetailsRequest quoteDetailsRequest;

        for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {


            OrderedCart cartData = AppProperty.orderedCart.get(QueryCartFragment.itemData.get(i).getItemId());

            for (int j = 0; j < cartData.getCarts().size(); j++) {

                cart = cartData.getCarts().get(j);

                if (cart != null && cart.getCartQty() != null) {

                    if (!cart.getCartQty().equals("") && Integer.valueOf(cart.getCartQty()) > 0) {

                        quoteDetailsRequest = new QuoteDetailsRequest();
                        quoteDetailsRequest.setCatId(cart.getCartCatId());
                        quoteDetailsRequest.setPdId(cart.getCartDataId());
                        quoteDetailsRequest.setProductId(QueryCartFragment.itemData.get(i).getItemId());
                        quoteDetailsRequest.setQuantity(Integer.valueOf(cart.getCartQty()));
                        quoteDetailsRequest.setSellerId(cart.getSellerId());

                        quoteDetailsRequestList.add(quoteDetailsRequest);
                    }
                }
            }
        }

        if (AppProperty.buyerPreferredDeliveryTime.equals("Please Select"))
            AppProperty.buyerPreferredDeliveryTime = "";

        quoteRequestClient.setClientGCMKey(AppProperty.gcmkey);
        quoteRequestClient.setMerchantId(1);
        quoteRequestClient.setRequestorCompany(AppProperty.buyercompanyName);
        quoteRequestClient.setRequestorName(AppProperty.buyerName);
        quoteRequestClient.setRequestorEmail(AppProperty.buyeremail);
        quoteRequestClient.setRequestorPhone(AppProperty.buyerphone);
        quoteRequestClient.setRequestorCity(AppProperty.buyercity);
        quoteRequestClient.setRequestorTIN(AppProperty.buyerpan);
        quoteRequestClient.setRequestorVAT(AppProperty.buyervat);
        quoteRequestClient.setRequestorCST(AppProperty.vatcstper);
        quoteRequestClient.setRequestorAddress(AppProperty.buyerAddress);
        quoteRequestClient.setRequestorRemarks(AppProperty.buyerComment);
        quoteRequestClient.setLandmark(AppProperty.buyerLandmark);

        quoteRequestClient.setPaymentType(AppProperty.buyerLandmark);

        quoteRequestClient.setPreferredDeliveryTime(AppProperty.buyerPreferredDeliveryTimeLong);
        quoteRequestClient.setPreferredDeliveryTimeToDisplay(AppProperty.buyerPreferredDeliveryTime);

        quoteRequestClient.setOrderType(AppProperty.buyerOrderType);
        try {
            if (!AppProperty.buyerpincode.trim().isEmpty())
                quoteRequestClient.setPincode(Integer.parseInt((AppProperty.buyerpincode)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        quoteRequestClient.setModeOfTransport("");
        quoteRequestClient.setPromo(promoCode);

        quoteRequestClient.setRegisteredClientId(AppProperty.buyerUserID);
        quoteRequestClient.setQuoteDetails(quoteDetailsRequestList);

        PayUMainActivity.quoteRequestClient=quoteRequestClient;
        Intent i = new Intent(MainActivity.activity, PayUMainActivity.class);
        i.putExtra("AMOUNT", amount);
        startActivity(i);

    }

    private String removeCurrencySymbol(String str) {
        String rsString = getString(R.string.Rs);
        String usdString = getString(R.string.USD);
        if (str.contains(rsString))
            return str.replaceAll(rsString, "");
        else if (str.contains(usdString))
            return str.replace(usdString, "");
        else
            return str;
    }

    private String makePaymentForPaytm(){

        QuoteRequestClient quoteRequestClient = new QuoteRequestClient();
        ArrayList<QuoteDetailsRequest> quoteDetailsRequestList = new ArrayList<>();
        Cart cart;
        QuoteDetailsRequest quoteDetailsRequest;

        for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {


            OrderedCart cartData = AppProperty.orderedCart.get(QueryCartFragment.itemData.get(i).getItemId());

            for (int j = 0; j < cartData.getCarts().size(); j++) {

                cart = cartData.getCarts().get(j);

                if (cart != null && cart.getCartQty() != null) {

                    if (!cart.getCartQty().equals("") && Integer.valueOf(cart.getCartQty()) > 0) {

                        quoteDetailsRequest = new QuoteDetailsRequest();
                        quoteDetailsRequest.setCatId(cart.getCartCatId());
                        quoteDetailsRequest.setPdId(cart.getCartDataId());
                        quoteDetailsRequest.setProductId(QueryCartFragment.itemData.get(i).getItemId());
                        quoteDetailsRequest.setQuantity(Integer.valueOf(cart.getCartQty()));
                        quoteDetailsRequest.setSellerId(cart.getSellerId());

                        quoteDetailsRequestList.add(quoteDetailsRequest);
                    }
                }
            }
        }

        if (AppProperty.buyerPreferredDeliveryTime.equals("Please Select"))
            AppProperty.buyerPreferredDeliveryTime = "";

        quoteRequestClient.setClientGCMKey(AppProperty.gcmkey);
        quoteRequestClient.setMerchantId(1);
        quoteRequestClient.setRequestorCompany(AppProperty.buyercompanyName);
        quoteRequestClient.setRequestorName(AppProperty.buyerName);
        quoteRequestClient.setRequestorEmail(AppProperty.buyeremail);
        quoteRequestClient.setRequestorPhone(AppProperty.buyerphone);
        quoteRequestClient.setRequestorCity(AppProperty.buyercity);
        quoteRequestClient.setRequestorTIN(AppProperty.buyerpan);
        quoteRequestClient.setRequestorVAT(AppProperty.buyervat);
        quoteRequestClient.setRequestorCST(AppProperty.vatcstper);
        quoteRequestClient.setRequestorAddress(AppProperty.buyerAddress);
        quoteRequestClient.setRequestorRemarks(AppProperty.buyerComment);
        quoteRequestClient.setOrderName(AppProperty.buyerOrderName);
        quoteRequestClient.setLandmark(AppProperty.buyerLandmark);

        if (ClientConfig.showPaymentLayout)
            quoteRequestClient.setPaymentType(sppaymentmode.getSelectedItem().toString());
        else
            quoteRequestClient.setPaymentType("");

        quoteRequestClient.setPreferredDeliveryTime(AppProperty.buyerPreferredDeliveryTimeLong);
        quoteRequestClient.setPreferredDeliveryTimeToDisplay(AppProperty.buyerPreferredDeliveryTime);

        quoteRequestClient.setOrderType(AppProperty.buyerOrderType);
        try {
            if (!AppProperty.buyerpincode.trim().isEmpty())
                quoteRequestClient.setPincode(Integer.parseInt((AppProperty.buyerpincode)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        quoteRequestClient.setModeOfTransport("");
        quoteRequestClient.setPromo(promoCode);

        quoteRequestClient.setRegisteredClientId(AppProperty.buyerUserID);
        quoteRequestClient.setQuoteDetails(quoteDetailsRequestList);

        return new Gson().toJson(quoteRequestClient);
    }

    private void perRoundCalculation() {
        extraCost = 0;
        final int floors = spSelectFloor.getSelectedItemPosition();
        for (int i = 0; i < additionalChargesForSeller.size(); i++) {
            additionalChargesForSeller.setValueAt(i, 0.0d);
        }
        // without a lift, each seller charges per round of goods carried up per floor
        if (!haveLift.isChecked() && floors>0) {
            for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
                Double totalSellerAdditionalCharges = 0.0d;
                int sellerId=AppProperty.orderedCart.keyAt(i);
                OrderedCart cartList=AppProperty.orderedCart.get(sellerId);
                if(cartList.getCarts().size()>0){
                    final Cart firstSellerCart=cartList.getCarts().get(0);
                    if(firstSellerCart.getPerRoundCharges()>0){
                        if (additionalChargesForSeller.get(firstSellerCart.getSellerId())!=null)
                            totalSellerAdditionalCharges=additionalChargesForSeller.get(firstSellerCart.getSellerId());
                        if (Integer.valueOf(firstSellerCart.getCartQty()) < firstSellerCart.getPerRound())
                            totalSellerAdditionalCharges+=firstSellerCart.getPerRoundCharges() * floors;
                        else {
                            double roundMultiplier = Math.ceil(Float.valueOf(firstSellerCart.getCartQty()) / firstSellerCart.getPerRound());
                            totalSellerAdditionalCharges+=firstSellerCart.getPerRoundCharges() * floors * roundMultiplier;
                        }
                        additionalChargesForSeller.put(firstSellerCart.getSellerId(),totalSellerAdditionalCharges);
                        extraCost+=totalSellerAdditionalCharges;
                    }
                }
            }

        }

        liftwarningtext.setVisibility(View.VISIBLE);
        liftwarningtext.setText(ClientConfig.liftWarningMsg.replace("%charges%",""+extraCost));
    }
    private void clearListAfterOrder() {
        QueryCartFragment.itemData.clear();
        AppProperty.nextaurantCartData.clear();

        AppProperty.total_count = "0";
        AppProperty.total_amount = "0";
        AppProperty.silver_rate = 0.0;
        AppProperty.orderedCart.clear();
        AppProperty.buyerOrderName = "";
        AppProperty.buyerVoucherNo = "";
        AppProperty.buyercompanyName = "";

        AppProperty.selectedStoreId = "0";
        AppProperty.selectedStoreDetails = "";
        promoCode = "";
        AppProperty.redeemPoints=false;
        PreferenceManager.getUserProfile();
        if(isProfileUpdate){
            updateProfileData();
        }
        if (ClientConfig.hasDepartments) {
            MainActivity.loadDepartmentFragment();
        } else {
            MainActivity.loadHomeFragment();
        }

        AppProperty.fromInstantOrder = false;
    }

    private static void clearPrinterText() {
        AppProperty.printText = "";
        AppProperty.printTextHeader = "";
        AppProperty.printTextFooter = "";
    }

    private void setUserDetails() {

        String name = PreferenceManager.getUserPreference(getActivity(), "name", "");
        String comment = PreferenceManager.getUserPreference(getActivity(), "comment", "");
        String mail = PreferenceManager.getUserPreference(getActivity(), "mail", "");
        String mobile = PreferenceManager.getUserPreference(getActivity(), "mobile", "");
        String cmpname = PreferenceManager.getUserPreference(getActivity(), "cmpname", "");
        String city = PreferenceManager.getUserPreference(getActivity(), "city", "");
        String state = PreferenceManager.getUserPreference(getActivity(), "state", "");
        String country = PreferenceManager.getUserPreference(getActivity(), "country", "");
        String address = PreferenceManager.getUserPreference(getActivity(), "address", "");
        String landmark = PreferenceManager.getUserPreference(getActivity(), "landmark", "");
        String vatcst = PreferenceManager.getUserPreference(getActivity(), "vatcst", "");
        String pan = PreferenceManager.getUserPreference(getActivity(), "pan", "");
        String gst = PreferenceManager.getUserPreference(getActivity(), "gst", "");
        String pincode = PreferenceManager.getUserPreference(getActivity(), "pincode", "");
        String ordername = PreferenceManager.getUserPreference(getActivity(), "ordername", "");
        String transport = PreferenceManager.getUserPreference(getActivity(), "transport", "");

        if ((name.equalsIgnoreCase("N/A")))
            name = "";

        if ((comment.equalsIgnoreCase("N/A")))
            comment = "";

        if ((ordername.equalsIgnoreCase("N/A")))
            ordername = "";

        if ((mail.equalsIgnoreCase("N/A")))
            mail = "";

        if ((mobile.equalsIgnoreCase("N/A")))
            mobile = "";

        if ((cmpname.equalsIgnoreCase("N/A")))
            cmpname = "";

        if ((city.equalsIgnoreCase("N/A")))
            city = "";

        if ((state.equalsIgnoreCase("N/A")))
            state = "";

        if ((country.equalsIgnoreCase("N/A")))
            country = "";

        if ((address.equalsIgnoreCase("N/A")))
            address = "";

        if ((landmark.equalsIgnoreCase("N/A")))
            landmark = "";

        if ((vatcst.equalsIgnoreCase("N/A")))
            vatcst = "";

        if ((pan.equalsIgnoreCase("N/A")))
            pan = "";

        if ((gst.equalsIgnoreCase("N/A")))
            gst = "";

        if ((pincode.equalsIgnoreCase("N/A")))
            pincode = "";

        if ((transport.equalsIgnoreCase("N/A")))
            transport = "";


        etname.setText(name);
        etcomment.setText(comment);
        etOrderName.setText(ordername);
        etmailID.setText(mail);
        if(mobile.isEmpty()){
            mobile = PreferenceManager.getUserPreference(getActivity(), "loginid", "");
        }
        etmobile.setText(mobile);
        etcmpname.setText(cmpname);
        etcity.setText(city);
        etPincode.setText(pincode);
        etState.setText(state);
        etCountry.setText(country);
        etAddress.setText(address);
        etlandmark.setText(landmark);
        etTin.setText(vatcst);
        etpan.setText(pan);
        etGst.setText(gst);
        etPreferedTransport.setText(transport);
    }

    public void makePaytmPayment(PaytmData paytmData) {

        PaytmPGService Service = PaytmPGService.getProductionService();

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("ORDER_ID", paytmData.getORDER_ID());
        params.put("MID", paytmData.getMID());
        params.put("CUST_ID", paytmData.getCUST_ID());
        params.put("CHANNEL_ID", paytmData.getCHANNEL_ID());
        params.put("INDUSTRY_TYPE_ID", paytmData.getINDUSTRY_TYPE_ID());
        params.put("WEBSITE", paytmData.getWEBSITE());
        params.put("TXN_AMOUNT", paytmData.getTXN_AMOUNT());
        params.put("EMAIL", paytmData.getEMAIL());
        params.put("REQUEST_TYPE", paytmData.getREQUEST_TYPE());
        params.put("CALLBACK_URL", paytmData.getCALLBACK_URL());
        params.put("MOBILE_NO", paytmData.getMSISDN());
        params.put("MERC_UNQ_REF", paytmData.getMERC_UNQ_REF());
        params.put("THEME", paytmData.getTHEME());

        PaytmOrder Order = new PaytmOrder(params);

        String BASE_URL = "http://services.catalogue-host.example:8080/" + ClientConfig.merchantPath + "";
        PaytmMerchant Merchant = new PaytmMerchant(BASE_URL+"/PaytmChecksumGenerator", BASE_URL+"/OnlinePaymentResponseHandler");
        Service.initialize(Order, Merchant, null);
        Service.startPaymentTransaction(getActivity(), true, true, new PaytmPaymentTransactionCallback() {

            @Override
            public void onTransactionSuccess(Bundle bundle) {
                Toast.makeText(getActivity(), "Payment Transaction is successful ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTransactionFailure(String s, Bundle bundle) {
                Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void networkNotAvailable() {

            }

            @Override
            public void clientAuthenticationFailed(String s) {

            }

            @Override
            public void someUIErrorOccurred(String s) {

            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {

            }

            @Override
            public void onBackPressedCancelTransaction() {

            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        if (AppProperty.locationRequired) {
            mGoogleApiClient.connect();
            turnGPSOn();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (AppProperty.locationRequired) {
            if (mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
            }
            mGoogleApiClient.disconnect();
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

        // If Google Play services is available
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            // Show the error dialog from Google Play services
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 0);
            errorDialog.show();
            return false;
        }

    }
}
