package com.pellaro.digitalcatalogue;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customlistviewswipe.ItemRow;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.fragment.UserDetailsFragment;
import com.milalor.util.GenerateUniqueCode;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import java.io.IOException;
import java.util.List;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;
import android.util.Xml;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.OrderUpdateResponse;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.dclist.QuoteDetailsRequestRest;
import com.pellaro.dclist.QuoteRequestClientRest;
import com.pellaro.location.LocationUtils;
import com.milalor.util.DisplayDebugMessage;
import com.milalor.util.HttpConnector;
import com.milalor.util.MarshalDouble;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlSerializer;
import android.os.Build;
import com.google.gson.reflect.TypeToken;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import org.ksoap2.serialization.PropertyInfo;
import org.xmlpull.v1.XmlPullParser;
import com.google.gson.JsonSyntaxException;
import com.pellaro.dclist.AppConfig;
import com.pellaro.dclist.Category;
import com.pellaro.dclist.Department;
import java.lang.reflect.Type;
import java.util.Collections;
import org.json.JSONException;
import org.json.JSONObject;
import com.milalor.util.SortCategories;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Promo;
import java.io.InputStream;
import com.pellaro.dclist.Customer;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.milalor.util.CommonUtils;
import com.milalor.util.MyToastMessage;
import com.pellaro.dclist.ProductData;
import com.pellaro.dclist.Attachment;
import com.pellaro.dclist.Product;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import java.util.Iterator;
import com.pellaro.dclist.QuoteDetails;
import com.pellaro.dclist.QuoteRequest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.BitmapFactory;
import com.pellaro.dclist.ProductEnquiry;
import com.milalor.util.MultipartUtility;
import org.ksoap2.HeaderProperty;
import com.pellaro.dclist.DocumentDetails;
import com.pellaro.dclist.Album;
import java.util.LinkedHashSet;
import org.json.JSONArray;
import com.pellaro.dclist.Blog;
import com.pellaro.digitalcatalogue.instapos.SavedOrderResponse;
import com.pellaro.dclist.LocateUs;
import com.pellaro.dclist.Permission;
import com.pellaro.dclist.Template;

/**
 * Wraps SOAP calls to the quotation service; each SOAPAction is NAMESPACE followed by the
 * operation name.
 */
/**
 * Loads categories and sub categories over SOAP, or from the local database when loginStatus is
 * "offline", and publishes them through static lists in AppProperty. Callers read those lists, not
 * return values.
 */
/**
 * SOAP calls for categories and products. Results are written into shared static lists and maps in
 * AppProperty and Constants. The sync methods also return the raw response XML for caching.
 */
/**
 * Fetches promo codes over SOAP from PromoSrvcs and fills the shared lists in AppProperty.
 */
/**
 * Client for the catalogue SOAP services. Requests are built with ksoap2 using SOAP 1.1 envelopes.
 */
/**
 * SOAP client for the user, seller and sales-person services. Each public method clears
 * AppProperty.socketException first and sets it only when the call fails with an IOException. The
 * flag therefore describes the most recent call only, and separates network failures from faults
 * and parse errors. All calls block until the response arrives or the timeout ends, so they have
 * to run off the Android main thread.
 */
/**
 * SOAP calls to the catalogue web services. The product parser fills shared static collections in
 * Constants and AppProperty rather than returning a result.
 */
/**
 * Client for the quotation SOAP service. It builds the request, calls the service, and maps the
 * response properties onto QuoteRequest objects.
 */
/**
 * SOAP client calls for the catalogue services. Every request uses NAMESPACE both as its SOAP
 * namespace and as the prefix of its SOAPAction.
 */
/**
 * SOAP and HTTP calls to the merchant's catalogue services. They read and write shared state in
 * AppProperty. Calls block until a reply or timeout, so they must not run on the main thread.
 */
/**
 * Helper class to prepare SOAP Exchange and to handle server responses according
 * to application need.
 */
/**
 * SOAP client for the merchant's blog, config, order and table services. Every call clears
 * AppProperty.socketException first and sets it only on IOException, so callers can tell a network
 * failure from an empty or false answer.
 */
/**
 * Each call sends a SOAP 1.1 request to ClientConfig.APP_HOSTNAME + merchantPath + the service
 * WSDL path. AppProperty.socketException is reset to false first and set to true on an
 * IOException, so callers can tell a network failure from an empty or negative result.
 */
public class WebServices {

// Namespace of the Webservice - can be found in WSDL
    /**
     * This value is both the namespace of every request element and the prefix of the SOAP action.
     * The action for a method is NAMESPACE followed by its name, so it must end with the slash.
     */
	/**
	 * The same value serves as the request namespace and as the prefix of the SOAP action.
	 */
    /**
     * The SOAP action of each call is NAMESPACE followed by the operation name. The trailing "/"
     * gives, for example, ".../getAllPincodes".
     */
	private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";
	private static final String UTF8_Encoding = "UTF-8";

	private DatabaseHelper dbHelper;

	public boolean registerDeviceGCMId(String regid, Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				AppProperty.sharedPreferences, Context.MODE_PRIVATE);
		sharedPreferences.getString("gcmkey", "");
		if (AppProperty.loginStatus.equalsIgnoreCase("online") && isOnline()) {
			if (!regid.equals("")) {

				AppProperty.socketException = false;

				SoapObject request = new SoapObject(NAMESPACE, "addNewGCMKey");

				if (AppProperty.buyerUserID > 0) {
					request.addProperty("arg0",
							Integer.valueOf(AppProperty.buyerUserID));
				} else {
					request.addProperty("arg0", Integer.valueOf(0));
				}

				request.addProperty("arg1", Integer.valueOf(1));
				request.addProperty("arg2", regid);
				request.addProperty("arg3", "client");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
								ClientConfig.APP_HOSTNAME
								+ ClientConfig.merchantPath
								+ "/GCMKeySrvcs?wsdl",
						180000);
				boolean status = false;
				try {
					androidHttpTransport.call(NAMESPACE + "addNewGCMKey",
							envelope, addAuthenticationHeader());
					SoapObject response = (SoapObject) envelope.bodyIn;
					status = Boolean.parseBoolean(response.getProperty("return")
							.toString());

					if (status) {
						AppProperty.gcmkey = regid;
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("gcmkey", regid);
						editor.apply();
					}
					return status;
				} catch (IOException e) {

					AppProperty.socketException = true;
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	public String createCustomerRequestSendCode() {

		AppProperty.socketException = false;

		SoapObject request = new SoapObject(NAMESPACE, "sendCode");
		SoapObject buyerObject = new SoapObject(null, "arg0");

		buyerObject.addProperty("address",
				CustomerDetails.etAddress.getText().toString().trim());
		if (!CustomerDetails.etContactNumber.getText().toString().trim()
				.isEmpty()
				&& !CustomerDetails.etContactNumber.getText().toString()
						.trim().equalsIgnoreCase("N/A")) {
			buyerObject.addProperty("contactNumber",
					CustomerDetails.etContactNumber.getText().toString()
							.trim());
		} else {
			buyerObject.addProperty("contactNumber",
					CustomerDetails.etmobile.getText().toString().trim());
		}
		buyerObject.addProperty("displayName", CustomerDetails.etname
				.getText().toString().trim());
		buyerObject.addProperty("emailId",
				CustomerDetails.etmailID.getText().toString().trim());
		buyerObject.addProperty("panno",
				CustomerDetails.etPAN.getText().toString().trim());
		buyerObject.addProperty("merchantTagging",
				Integer.valueOf(1));
		buyerObject.addProperty("password",
				CustomerDetails.etpassword.getText().toString().trim());
		buyerObject.addProperty("landmark", CustomerDetails.etlandmark
				.getText().toString().trim());
		buyerObject.addProperty("referralNumber",
				CustomerDetails.etmobileref.getText().toString().trim());
		buyerObject.addProperty("city", CustomerDetails.etcity.getText()
				.toString().trim());
		buyerObject.addProperty("state",
				Util.capitalize(CustomerDetails.etState.getText().toString()
						.trim()));
		buyerObject.addProperty("country",
				CustomerDetails.etCountry.getText().toString().trim());
		buyerObject.addProperty("companyName",
				CustomerDetails.etcmpname.getText().toString().trim());
		buyerObject.addProperty("GCMKey", AppProperty.gcmkey);

		long lng = 0;
		try {
			if (!CustomerDetails.etAadhar.getText().toString().trim()
					.isEmpty()) {
				lng = Long.parseLong(CustomerDetails.etAadhar.getText()
						.toString().trim());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		buyerObject.addProperty("aadharCardNo", Long.valueOf(lng));
		buyerObject.addProperty("GSTNo",
				CustomerDetails.etGst.getText().toString().trim());
		buyerObject.addProperty("imei", Long.valueOf(AppProperty.mUserImei));
		buyerObject.addProperty("verificationCode", CustomerDetails.etvcode
				.getText().toString().trim());

		buyerObject.addProperty("courierId",
				Integer.valueOf(AppProperty.buyerCourierId));
		buyerObject.addProperty("landline",
				CustomerDetails.etLandline.getText().toString().trim());

		buyerObject.addProperty("preferredTransport", CustomerDetails.etPreferedTransport.getText().toString().trim());
		try {
			buyerObject.addProperty("pincode", Integer
					.valueOf(!CustomerDetails.etpincode.getText().toString()
							.trim().isEmpty() ? Integer.parseInt(CustomerDetails.etpincode
							.getText().toString().trim()) : 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			buyerObject.addProperty("deviceHash",
					GenerateUniqueCode.generate());
		} catch (Exception e) {

		}
		request.addSoapObject(buyerObject);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				ClientConfig.APP_HOSTNAME
						+ ClientConfig.merchantPath
						+ "/UserSrvcs?wsdl",
				180000);

		try {

			androidHttpTransport.debug = true;
			androidHttpTransport.call(NAMESPACE + "sendCode", envelope,
					addAuthenticationHeader());
			SoapObject response = (SoapObject) envelope.bodyIn;
			String status = response.getProperty("return").toString();
			return status;
		} catch (IOException e) {

			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	public String createCustomerRequestReSendCode(String contactNumber, String password) {

		AppProperty.socketException = false;

		SoapObject request = new SoapObject(NAMESPACE, "sendCode");
		SoapObject buyerObject = new SoapObject(null, "arg0");

		buyerObject.addProperty("contactNumber",contactNumber);
		buyerObject.addProperty("password",password);


		try {
			buyerObject.addProperty("deviceHash",
					GenerateUniqueCode.generate());
		} catch (Exception e) {

		}
		request.addSoapObject(buyerObject);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				ClientConfig.APP_HOSTNAME
						+ ClientConfig.merchantPath
						+ "/UserSrvcs?wsdl",
				180000);

		try {

			androidHttpTransport.debug = true;
			androidHttpTransport.call(NAMESPACE + "sendCode", envelope,
					addAuthenticationHeader());
			SoapObject response = (SoapObject) envelope.bodyIn;
			String status = response.getProperty("return").toString();
			return status;
		} catch (IOException e) {

			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	public boolean verifyUserCode() {

		UILApplication.getAppContext().getSharedPreferences(
				AppProperty.sharedPreferences, Context.MODE_PRIVATE);

		AppProperty.socketException = false;

		SoapObject request = new SoapObject(NAMESPACE, "validateUserCode");
		SoapObject buyerObject = new SoapObject(null, "arg0");

		buyerObject.addProperty("contactNumber", PreferenceManager.getUserPreference(UILApplication.getAppContext(),"loginid","").trim());
		buyerObject.addProperty("loginId",PreferenceManager.getUserPreference(UILApplication.getAppContext(),"loginid","").trim());
		buyerObject.addProperty("merchantTagging",
				Integer.valueOf(1));
		buyerObject.addProperty("password",PreferenceManager.getUserPreference(UILApplication.getAppContext(),"password","").trim());

		buyerObject.addProperty("GCMKey", AppProperty.gcmkey);


		buyerObject.addProperty("verificationCode", CustomerDetails.etvcode
				.getText().toString().trim());

		buyerObject.addProperty("imei", Long.valueOf(AppProperty.mUserImei));
		try {
			buyerObject.addProperty("deviceHash",
					GenerateUniqueCode.generate());
		} catch (Exception e) {

		}
		request.addSoapObject(buyerObject);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				ClientConfig.APP_HOSTNAME
						+ ClientConfig.merchantPath
						+ "/UserSrvcs?wsdl",
				180000);

		try {

			androidHttpTransport.debug = true;
			androidHttpTransport.call(NAMESPACE + "validateUserCode", envelope,
					addAuthenticationHeader());
			SoapObject response = (SoapObject) envelope.bodyIn;
			boolean status = response.getPropertyAsString("return").contains(
					"true");
			return status;

		} catch (IOException e) {

			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public int createQuoteRequest(List<ItemRow> arrCart) {

		SparseArray<String> initialPriceArr = new SparseArray<String>();
		SparseArray<OrderedCart> output = new SparseArray<>();
		int outResult = -1;
		if (!AppProperty.hasMultiPrice && UserDetailsFragment.prodTotalShippingCharges == 0) {
			outResult = createQuoteRequestMain(arrCart, null, 0.0, 0);
		} else {
			outResult = createQuoteRequestMain(arrCart, null, UserDetailsFragment.prodTotalShippingCharges, 0);
		}

		return outResult;
	}


/**
 * Builds one quote request twice: as a SOAP object (quoteData) and as a REST object
 * (quoteRequestClientDetails). Most of the values come from the static AppProperty buyer fields.
 * Returns the server's quote id, 1 when the order is only stored locally, or -1 on failure or when
 * itemRowList is null.
 */
private int createQuoteRequestMain(List<ItemRow> itemRowList,SparseArray<OrderedCart> mOrderedCart,double deliveryAmount, int sellerId){

	if(itemRowList == null){
		return -1;
	}

	// When no cart is passed, the global ordered cart is used.
	if(mOrderedCart == null)
		mOrderedCart = AppProperty.orderedCart;

	//TODO check if orderedCart is null

	String methodData = null;

	// The sample flag is checked last, so when both flags are set the method is
	// createQuotationRequestForSample.
	methodData = "createQuotationRequest";

	if(ClientConfig.createQuoteStockRequest == true){

		methodData = "createQuotationRequestForStock";
	}


	if(ClientConfig.createQuoteSampleRequest == true){

		methodData = "createQuotationRequestForSample";
	}

	// Cleared here so that socketException reflects only an IOException from this call.
	AppProperty.socketException=false;

	// Create soap object with namespace and method name

	SoapObject request = new SoapObject(NAMESPACE,methodData);

	SoapObject quoteData=new SoapObject(null,"quoteData");

	quoteData.addProperty("clientGCMKey", AppProperty.gcmkey);
	quoteData.addProperty("merchantId", 1);
	quoteData.addProperty("requestorCompany", AppProperty.buyercompanyName);
	quoteData.addProperty("requestorName", AppProperty.buyerName);
	quoteData.addProperty("requestorEmail", AppProperty.buyeremail);
	quoteData.addProperty("requestorPhone", AppProperty.buyerphone);
	quoteData.addProperty("requestorCity", AppProperty.buyercity);
	quoteData.addProperty("requestorState", AppProperty.buyerState);	
	quoteData.addProperty("requestorCountry", AppProperty.buyerCountry);
	quoteData.addProperty("requestorLandmark", AppProperty.buyerLandmark);
	quoteData.addProperty("requestorTIN", AppProperty.buyerpan);
	quoteData.addProperty("requestorVAT", AppProperty.buyervat);

	quoteData.addProperty("requestorCST", AppProperty.vatcstper);
	quoteData.addProperty("requestorGSTNo", AppProperty.buyerGst);

	quoteData.addProperty("requestorAddress", AppProperty.buyerAddress);
	quoteData.addProperty("preferredTransport", AppProperty.buyerTransportType);

	QuoteRequestClientRest quoteRequestClientDetails = new  QuoteRequestClientRest();
	quoteRequestClientDetails.setClientGCMKey(AppProperty.gcmkey);
	quoteRequestClientDetails.setMerchantId(1);
	quoteRequestClientDetails.setRequestorCompany(AppProperty.buyercompanyName);
	quoteRequestClientDetails.setRequestorName(AppProperty.buyerName);
	quoteRequestClientDetails.setRequestorEmail(AppProperty.buyeremail);
	quoteRequestClientDetails.setRequestorPhone(AppProperty.buyerphone);
	quoteRequestClientDetails.setRequestorCity(AppProperty.buyercity);
	quoteRequestClientDetails.setRequestorState(AppProperty.buyerState);
	quoteRequestClientDetails.setRequestorCountry(AppProperty.buyerCountry);
	quoteRequestClientDetails.setRequestorLandmark(AppProperty.buyerLandmark);
	quoteRequestClientDetails.setRequestorTIN(AppProperty.buyerpan);
	quoteRequestClientDetails.setRequestorVAT(AppProperty.buyervat);
	quoteRequestClientDetails.setRequestorCST(AppProperty.vatcstper);
	quoteRequestClientDetails.setRequestorGSTNo(AppProperty.buyerGst);

	quoteRequestClientDetails.setRequestorAddress(AppProperty.buyerAddress);
	quoteRequestClientDetails.setPreferredTransport(AppProperty.buyerTransportType);

	if(ClientConfig.hasRestorent==true){
		quoteRequestClientDetails.setTableId(AppProperty.selectedTable);
	}
	if(ClientConfig.hasRestorent==true){
		quoteData.addProperty("tableId",  AppProperty.selectedTable);
	}

	String reqRemarks=AppProperty.buyerComment;
	quoteData.addProperty("requestorRemarks",  reqRemarks);

	quoteData.addProperty("landmark",  AppProperty.buyerLandmark);
	quoteData.addProperty("paymentType",  AppProperty.buyerPaymentType);
	quoteData.addProperty("preferredDeliveryTime",  (long)AppProperty.buyerPreferredDeliveryTimeLong);
	quoteData.addProperty("source",  "Android");
	quoteData.addProperty("additionalData",  AppProperty.volumetricWeight);
	quoteData.addProperty("redeemPoints",  AppProperty.redeemPoints);
	quoteData.addProperty("branchAddress",  AppProperty.selectedStoreDetails);

	quoteRequestClientDetails.setRequestorRemarks(reqRemarks);
	quoteRequestClientDetails.setRequestorRemarks(AppProperty.buyerComment);
	quoteRequestClientDetails.setLandmark(AppProperty.buyerLandmark);
	quoteRequestClientDetails.setPaymentType(AppProperty.buyerPaymentType);

	quoteRequestClientDetails.setPreferredDeliveryTime(AppProperty.buyerPreferredDeliveryTimeLong);
	quoteRequestClientDetails.setSource("Android");
	quoteRequestClientDetails.setAdditionalData(AppProperty.volumetricWeight);
	quoteRequestClientDetails.setRedeemPoints(AppProperty.redeemPoints);
	quoteRequestClientDetails.setBranchAddress(AppProperty.selectedStoreDetails);

	int stockId=0;

	// The SOAP request carries sellerId only when it is positive, but the REST object always gets
	// it, including 0 or a negative value.
	if(sellerId > 0){
	quoteData.addProperty("sellerId", sellerId);
	}

	// A store id that is non-numeric or null leaves storeId as 0 in both forms.
	try {
		stockId = Integer.parseInt(AppProperty.selectedStoreId);
	} catch (NumberFormatException e) {

		e.printStackTrace();
	}

	quoteRequestClientDetails.setSellerId(sellerId);
	quoteRequestClientDetails.setStoreId(stockId);

	quoteData.addProperty("storeId", stockId);

	// The placeholder must be cleared before it is copied into preferredDeliveryTimeToDisplay
	// below, or the server receives the literal "Please Select".
	if(AppProperty.buyerPreferredDeliveryTime.equals("Please Select")){
		AppProperty.buyerPreferredDeliveryTime = "";
	}

	// For this application type the status is always "Delivered" and the silver rate is sent.
	// Otherwise a status and voucher type are sent only when instant order status is enabled and a
	// status was chosen. None of these reach the REST object.
	if(Util.getApplicationType(UILApplication.getAppContext().getString(R.string.application_type)) == true){
		quoteData.addProperty("silverRate", AppProperty.silver_rate);
		quoteData.addProperty("status","Delivered");
	}else if(UILApplication.getAppFeatures().isShow_instant_order_status() == true){
		if(AppProperty.selected_order_status != null && !AppProperty.selected_order_status.isEmpty()){
			quoteData.addProperty("status", AppProperty.selected_order_status);
			quoteData.addProperty("voucherType", AppProperty.selected_voucherType);
		}
	}
	

	quoteData.addProperty("preferredDeliveryTimeToDisplay", AppProperty.buyerPreferredDeliveryTime);
	quoteData.addProperty("orderType", AppProperty.buyerOrderType);
	quoteData.addProperty("deliveryDate", 0);
	quoteData.addProperty("modeOfTransport", "");
	quoteData.addProperty("promo", UserDetailsFragment.promoCode);
	if(AppProperty.loginStatus.equalsIgnoreCase("Offline")){
		quoteData.addProperty("promoDiscount", AppProperty.promoDiscount);	
		quoteData.addProperty("requestDate", Util.getDateTime());
	}

	quoteData.addProperty("additionalCharges", deliveryAmount);
	quoteData.addProperty("courierId", AppProperty.buyerCourierId);
	// An empty pincode or "N/A" becomes 0. A non-numeric pincode, or a null one, throws and is
	// caught. In that case the SOAP request has no pincode property, but the REST object still
	// gets 0. Example: " 560001 " is trimmed and sent as 560001.
	int pinCode=0;
	try{

		if(AppProperty.buyerpincode.trim().isEmpty()){
			pinCode=0;
		}else if(AppProperty.buyerpincode.equalsIgnoreCase("N/A")){
			pinCode=0;
		}else{
			pinCode = Integer.parseInt(AppProperty.buyerpincode.trim());
		}
		quoteData.addProperty("pincode", pinCode);
	}catch(Exception e){
		e.printStackTrace();
	}

	quoteData.addProperty("orderName", AppProperty.buyerOrderName);
	quoteData.addProperty("orderNo", AppProperty.buyerVoucherNo);
	quoteData.addProperty("referenceNo", AppProperty.orderReferenceNo);
	
	quoteRequestClientDetails.setPreferredDeliveryTimeToDisplay(AppProperty.buyerPreferredDeliveryTime);
	quoteRequestClientDetails.setOrderType(AppProperty.buyerOrderType);
	quoteRequestClientDetails.setModeOfTransport("");
	quoteRequestClientDetails.setPromo(UserDetailsFragment.promoCode);

	quoteRequestClientDetails.setAdditionalCharges(deliveryAmount);
	quoteRequestClientDetails.setCourierId(AppProperty.buyerCourierId);
	quoteRequestClientDetails.setPincode(pinCode);
	quoteRequestClientDetails.setOrderName(AppProperty.buyerOrderName);
	quoteRequestClientDetails.setOrderNo(AppProperty.buyerVoucherNo);
	quoteRequestClientDetails.setReferenceNo(AppProperty.orderReferenceNo);

	// Coordinates come from the fragment's current location when location is required, otherwise
	// from the stored JSON LatLng when seller tracking is on. Any failure just omits latitude and
	// longitude.
	if(AppProperty.locationRequired == true){
		try {
			if(UserDetailsFragment.mLocation!=null){
				quoteData.addProperty("latitude", String.valueOf(UserDetailsFragment.mLocation.getLatitude()));
				quoteData.addProperty("longitude", String.valueOf(UserDetailsFragment.mLocation.getLongitude()));

				quoteRequestClientDetails.setLatitude(String.valueOf(UserDetailsFragment.mLocation.getLatitude()));
				quoteRequestClientDetails.setLongitude(String.valueOf(UserDetailsFragment.mLocation.getLongitude()));
			}
		} catch (Exception e) {
		}
	}else if(UILApplication.getAppFeatures().isTrack_sellers() == true){
		try {
			String locationStr = LocationUtils.getLocationResult(UILApplication.getAppContext());

			if(locationStr.isEmpty() == false){
				LatLng latLng = new Gson().fromJson(locationStr, LatLng.class);

				if(latLng != null){
					quoteData.addProperty("latitude", String.valueOf(latLng.latitude));
					quoteData.addProperty("longitude", String.valueOf(latLng.longitude));

					quoteRequestClientDetails.setLatitude(String.valueOf(latLng.latitude));
					quoteRequestClientDetails.setLongitude(String.valueOf(latLng.longitude));	
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		 
	}

	// A positive AppProperty.sellerId means a client was selected. A sales executive or agent
	// ordering for someone else is recorded under their own id, and the selected client becomes
	// registeredClientId.
	if(AppProperty.sellerId > 0){
		
		if((AppProperty.buyerRole.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.sale_executive)) || 
				AppProperty.buyerRole.equalsIgnoreCase("Agent")) && (AppProperty.buyerUserID != AppProperty.sellerId)){
			
			// The key stays "salesPersonId" when the role passed the literal "Agent" test but does
			// not match R.string.agent. In that case the REST object gets no agent or sales person
			// id.
			String mRole = "salesPersonId";
			
			if(AppProperty.buyerRole.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.sale_executive))){
				mRole = "salesPersonId";
				quoteRequestClientDetails.setSalesPersonId(AppProperty.buyerUserID);
			}else if(AppProperty.buyerRole.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.agent))){
				mRole = "agentId";
				quoteRequestClientDetails.setAgentId(AppProperty.buyerUserID);
			}
			
			quoteData.addProperty(mRole, AppProperty.buyerUserID);
			quoteData.addProperty("registeredClientId", AppProperty.sellerId);	
			quoteRequestClientDetails.setRegisteredClientId(AppProperty.sellerId);
		
		}else{
			
			// For any other buyer, or one ordering for their own id, the buyer is the registered
			// client and salesPersonId is 0.
			try {
				quoteData.addProperty("salesPersonId", 0);
				quoteData.addProperty("registeredClientId", AppProperty.buyerUserID);	
				
				quoteRequestClientDetails.setRegisteredClientId(AppProperty.buyerUserID);						
				quoteRequestClientDetails.setSalesPersonId(0);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}else{
		
		// With no client selected, the buyer is always the registered client. A sales executive is
		// also sent as the sales person.
		if(AppProperty.buyerRole.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.sale_executive))){
			quoteData.addProperty("salesPersonId", AppProperty.buyerUserID);
			quoteRequestClientDetails.setSalesPersonId(AppProperty.buyerUserID);
		}
		
		try {
			quoteData.addProperty("registeredClientId", AppProperty.buyerUserID);

			quoteRequestClientDetails.setRegisteredClientId(AppProperty.buyerUserID);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	quoteData.addProperty("shippingAddress",  AppProperty.selectedshippingAddress);
	quoteRequestClientDetails.setShippingAddress(AppProperty.selectedshippingAddress);

	ArrayList<QuoteDetailsRequestRest> quoteDetailsRestList = new ArrayList<QuoteDetailsRequestRest>();

	// Every item id must have an entry in mOrderedCart. A missing one throws a
	// NullPointerException out of this method, because this loop is outside any try.
	for(int i=0;i<itemRowList.size();i++){
		List<Cart> cartsList = mOrderedCart.get(itemRowList.get(i).getItemId()).getCarts();
		for(int j=0;j<cartsList.size();j++){
			// Cart lines that are null, have an empty quantity, or have a quantity of 0 or less
			// are skipped. A non-numeric quantity or price throws out of the method. The SOAP and
			// REST lists only gain entries together, so they stay in step.
			if(cartsList.get(j)!=null && cartsList.get(j).getCartQty()!=null 
					&&!cartsList.get(j).getCartQty().equals("")){
				if(Integer.valueOf(cartsList.get(j).getCartQty())>0){

					QuoteDetailsRequestRest quoteDetailsRequest = new QuoteDetailsRequestRest();

					SoapObject quoteDetails=new SoapObject(null,"quoteDetails");
					quoteDetails.addProperty("catId", cartsList.get(j).getCartCatId());
					quoteDetails.addProperty("pdId", cartsList.get(j).getCartDataId());
					quoteDetails.addProperty("productId", itemRowList.get(i).getItemId());
					quoteDetails.addProperty("quantity", Integer.valueOf(cartsList.get(j).getCartQty()));
					// The numeric discount is always 1; the actual discount travels as
					// discountStr.
					quoteDetails.addProperty("discount", 1);

					quoteDetails.addProperty("discountStr", cartsList.get(j).getDiscount());
					quoteDetails.addProperty("price1", Double.valueOf(cartsList.get(j).getCartPrice1()));
					quoteDetails.addProperty("price2", Double.valueOf(cartsList.get(j).getCartPrice2()));
					quoteDetails.addProperty("price3", Double.valueOf(cartsList.get(j).getCartPrice3()));
					quoteDetails.addProperty("price4", Double.valueOf(cartsList.get(j).getCartPrice4()));
					quoteDetails.addProperty("price5", Double.valueOf(cartsList.get(j).getCartPrice5()));
					quoteDetails.addProperty("price6", Double.valueOf(cartsList.get(j).getCartPrice6()));
					quoteDetails.addProperty("price7", Double.valueOf(cartsList.get(j).getCartPrice7()));

					// price is always taken from price1.
					quoteDetails.addProperty("price", (double)(Double.parseDouble(cartsList.get(j).getCartPrice1())));
					quoteDetails.addProperty("sizeUnit", cartsList.get(j).getCartSizeUnit());
					quoteDetails.addProperty("sizeUnitValue", cartsList.get(j).getCartSizeUnitValue());		
					quoteDetails.addProperty("color", cartsList.get(j).getCartColor());
					quoteDetails.addProperty("sellerId", cartsList.get(j).getSellerId());
					quoteDetails.addProperty("GST", itemRowList.get(i).getGST());
					quoteDetails.addProperty("productOptions", itemRowList.get(i).getFoodType());

					quoteDetailsRequest.setProductOptions(itemRowList.get(i).getFoodType());
					quoteDetailsRequest.setCatId(cartsList.get(j).getCartCatId());
					quoteDetailsRequest.setPdId(cartsList.get(j).getCartDataId());
					quoteDetailsRequest.setProductId(itemRowList.get(i).getItemId());
					quoteDetailsRequest.setQuantity(Integer.valueOf(cartsList.get(j).getCartQty()));
					quoteDetailsRequest.setDiscount(1.0);

					quoteDetailsRequest.setDiscountStr(cartsList.get(j).getDiscount());
					quoteDetailsRequest.setPrice((double)Double.parseDouble(cartsList.get(j).getCartPrice1()));
					quoteDetailsRequest.setPrice1(Double.parseDouble(cartsList.get(j).getCartPrice1()));
					quoteDetailsRequest.setPrice2(Double.parseDouble(cartsList.get(j).getCartPrice2()));
					quoteDetailsRequest.setPrice3(Double.parseDouble(cartsList.get(j).getCartPrice3()));
					quoteDetailsRequest.setPrice4(Double.parseDouble(cartsList.get(j).getCartPrice4()));
					quoteDetailsRequest.setPrice5(Double.parseDouble(cartsList.get(j).getCartPrice5()));
					quoteDetailsRequest.setPrice6(Double.parseDouble(cartsList.get(j).getCartPrice6()));
					quoteDetailsRequest.setPrice7(Double.parseDouble(cartsList.get(j).getCartPrice7()));
					quoteDetailsRequest.setGST(itemRowList.get(i).getGST());
					quoteDetailsRequest.setSellerId(cartsList.get(j).getSellerId());
					quoteDetailsRequest.setSizeUnit(cartsList.get(j).getCartSizeUnit());
					quoteDetailsRequest.setSizeUnitValue(cartsList.get(j).getCartSizeUnitValue());
					quoteDetailsRequest.setColor(cartsList.get(j).getCartColor());


					// addProperty appends, so this price and the quantity values below follow the
					// ones already added rather than replacing them. For the pieces stock type,
					// quantity and grossQty are the piece count; for any other stock type, the net
					// weight.
					if(Util.getApplicationType(UILApplication.getAppContext().getString(R.string.application_type)) == true){

						quoteDetails.addProperty("price",(double)Double.parseDouble(cartsList.get(j).getCartPrice1()));						
						quoteDetails.addProperty("netWeight",(double)cartsList.get(j).getNetWeight());
						quoteDetails.addProperty("grossStock",(double)cartsList.get(j).getGrossWeight());
						quoteDetails.addProperty("pieces",(double)cartsList.get(j).getPieces());
						if(cartsList.get(j).getStockType().equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.pieces))){
							quoteDetails.addProperty("quantity",(double)cartsList.get(j).getPieces());
							quoteDetails.addProperty("grossQty",(double)cartsList.get(j).getPieces());
						}else{
							quoteDetails.addProperty("quantity",(double)cartsList.get(j).getNetWeight());
							quoteDetails.addProperty("grossQty",(double)cartsList.get(j).getNetWeight());
						}						
						quoteDetails.addProperty("stockType",cartsList.get(j).getStockType());
						
					}else{
						// Otherwise grossQty is the cart quantity as a double.
						quoteDetails.addProperty("grossQty",(double)Double.parseDouble(cartsList.get(j).getCartQty()));						
					}

					// check whether application is for customization apps
					if(Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_customization)) == true){

						// Builds three comma-separated lists that stay index-aligned: the upload
						// results, each image's type, and a "0|0|0" entry per image. Files are
						// taken in the order preview, original, print, and missing files are
						// skipped. Example: one preview and one print file give imageListType
						// "previewImage,imageToPrint" and imageParams "0|0|0,0|0|0".
						String imageLists = "";
						String imageType = "";
						String imageParams = "";

						if(cartsList.get(j).getImageToShow() != null && cartsList.get(j).getImageToShow().size() > 0){
							for(int p = 0; p < cartsList.get(j).getImageToShow().size(); p++){
								File jpgFile = new File((String) cartsList.get(j).getImageToShow().get(p));
								if(jpgFile.exists()){
									if(imageLists.equals("")){
										imageLists = uploadFile(jpgFile, "CustomizedImages");

										if(imageParams.isEmpty() == true){
											imageParams = imageParams + "0|0|0";
										}else{
											imageParams = imageParams + "," + "0|0|0";	
										}

										imageType = "previewImage";
									}else{
										imageLists = imageLists + "," + uploadFile(jpgFile, "CustomizedImages");
										imageType = imageType + "," + "previewImage";

										if(imageParams.isEmpty() == true){
											imageParams = imageParams + "0|0|0";
										}else{
											imageParams = imageParams + "," + "0|0|0";	
										}
									}
								}
							}
						}

						if(cartsList.get(j).getUserSelectedImage() != null && cartsList.get(j).getUserSelectedImage().size() > 0){
							for(int p = 0; p < cartsList.get(j).getUserSelectedImage().size(); p++){
								File jpgFile = new File((String) cartsList.get(j).getUserSelectedImage().get(p));
								if(jpgFile.exists()){
									if(imageLists.equals("")){
										if(jpgFile.exists() == true){
											imageLists = uploadFile(jpgFile, "CustomizedImages");
											imageType = "originalImage";

											if(imageParams.isEmpty() == true){
												imageParams = imageParams + "0|0|0";
											}else{
												imageParams = imageParams + "," + "0|0|0";	
											}

										}
									}else{
										imageLists = imageLists + "," + uploadFile(jpgFile, "CustomizedImages");
										imageType = imageType + "," + "originalImage";

										if(imageParams.isEmpty() == true){
											imageParams = imageParams + "0|0|0";
										}else{
											imageParams = imageParams + "," + "0|0|0";	
										}						
									}
								}
							}
						}

						if(cartsList.get(j).getImageToPrint() != null && cartsList.get(j).getImageToPrint().size() > 0){
							for(int p = 0; p < cartsList.get(j).getImageToPrint().size(); p++){
								File jpgFile = new File((String) cartsList.get(j).getImageToPrint().get(p));
								if(jpgFile.exists()){
									if(imageLists.equals("")){										
										imageLists = uploadFile(jpgFile, "CustomizedImages");
										imageType = "imageToPrint";

										if(imageParams.isEmpty() == true){
											imageParams = imageParams + "0|0|0";
										}else{
											imageParams = imageParams + "," + "0|0|0";	
										}						

									}else{
										imageLists = imageLists + "," + uploadFile(jpgFile, "CustomizedImages");
										imageType = imageType + "," + "imageToPrint";		

										if(imageParams.isEmpty() == true){
											imageParams = imageParams + "0|0|0";
										}else{
											imageParams = imageParams + "," + "0|0|0";	
										}					
									}
								}
							}
						}

						quoteDetails.addProperty("imageList", imageLists);
						quoteDetails.addProperty("imageListType", imageType);
						quoteDetails.addProperty("imageParams", imageParams);
					}

					quoteDetailsRestList.add(quoteDetailsRequest);
					quoteData.addSoapObject(quoteDetails);
				}
			}
		}
	}

	request.addSoapObject(quoteData);

	quoteRequestClientDetails.setQuoteDetails(quoteDetailsRestList);
	
	// A restaurant table that already has a non-zero quote id gets these products added to that
	// order through the REST endpoint instead of creating a new quotation. On success the table
	// selection is cleared. On failure this falls through to the shared reset and -1, which leaves
	// selectedTable set.
	if(ClientConfig.hasRestorent==true && AppProperty.mTableQuoteIds.get(AppProperty.selectedTable) != null && AppProperty.mTableQuoteIds.get(AppProperty.selectedTable) != 0){
		
		String url = ClientConfig.REST_HOSTNAME + ClientConfig.merchantPath + "/AddProductsToExistingOrder";		
		Map params = new HashMap();

		params.put("orderdata", new Gson().toJson(quoteRequestClientDetails));
		params.put("quoteId",AppProperty.mTableQuoteIds.get(AppProperty.selectedTable));
		
		String tmpPostStr = null;
		try {
			tmpPostStr = new HttpConnector().sendPost(url, params);

			OrderUpdateResponse updateResponse = new Gson().fromJson(tmpPostStr, OrderUpdateResponse.class);
						
			int quoteId = Integer.parseInt(updateResponse.getQuoteId());

			AppProperty.selectedTable = 0;
			return quoteId;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}else{
		// Envelope for sending Object Request

		SoapSerializationEnvelope soap_envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11 );
		soap_envelope.setOutputSoapObject(request);

		// Registered so that the double-valued properties added above can be serialized into the
		// envelope.
		new MarshalDouble().register(soap_envelope);
		// The timeout is in milliseconds: 180000 is 3 minutes.
		HttpTransportSE httpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/QttnSrvcs?wsdl",180000);

		try {

			Object response =null;

			// When offline, or when save-online was requested, nothing is sent. The envelope XML
			// is stored in the local database and 1 is returned instead of a server quote id. If
			// serialization fails, whatever was written so far is stored.
			if(AppProperty.loginStatus.equals("offline") == true || AppProperty.hasClickedSaveOnline == true){

				response = 1;

				XmlSerializer serializer;

				serializer = Xml.newSerializer();
				ByteArrayOutputStream writer = new ByteArrayOutputStream();

				try {
					serializer.setOutput(writer, "UTF-8");
					soap_envelope.write(serializer);
					serializer.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}

				openDB();

				SharedPreferences preferences = UILApplication.getAppContext().getSharedPreferences(AppProperty.sharedPreferences,0);

				// The counter is read, incremented and saved only after the insert. Example: a
				// stored ordernum of 4 saves this order as "5", then stores 5.
				int orderNum = preferences.getInt("ordernum",0)+1;
				dbHelper.InsertOrderData(writer.toString(),String.valueOf(orderNum));

				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("ordernum",orderNum);
				editor.apply();

				AppProperty.hasClickedSaveOnline = false;

			}else{
			
				XmlSerializer serializer;

				serializer = Xml.newSerializer();
				ByteArrayOutputStream writer = new ByteArrayOutputStream();

				try {
					serializer.setOutput(writer, "UTF-8");
					soap_envelope.write(serializer);
					serializer.flush();
					// Kept in AppProperty.dbXMLStringforOrder before the call, so it holds the XML
					// even when the call fails.
					AppProperty.dbXMLStringforOrder = writer.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

				httpTransport.debug = true;
				httpTransport.call(NAMESPACE + methodData, soap_envelope,addAuthenticationHeader());
				// A fault returns -1 directly, which skips the status, table and flag resets below
				// and at the end.
				if(soap_envelope.bodyIn instanceof SoapFault) {
					String str=((SoapFault) soap_envelope.bodyIn).faultstring;
				return -1;
				} else {
					SoapObject resultRequestSOAP = (SoapObject) soap_envelope.bodyIn;
					DisplayDebugMessage.show("res is::"+resultRequestSOAP);
					// The server's "return" property is the new quote id.
					response = Integer.parseInt(resultRequestSOAP.getProperty("return").toString());
				
				}

				AppProperty.hasClickedSaveOnline = false;
			}
			
			// The status and table selection are cleared only after a successful send or a local
			// save.
			AppProperty.selected_order_status = "";
			
			AppProperty.selectedTable = 0;

			return (Integer) response;

		} catch(IOException e) {
			// Network errors set socketException for the caller. Any other exception only leads to
			// -1.
			AppProperty.socketException=true;
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reached only on failure. It clears the save-online flag and the shipping address.
	AppProperty.hasClickedSaveOnline=false;
	AppProperty.selectedshippingAddress = "";

	return -1;
}

	/*********************** Request Quote ************************************/
	public int createQuoteRequesttoSync(SoapObject request) {
		// Reset on every call so a network failure from an earlier call is not reported for this
		// one.
		AppProperty.socketException = false;
		SoapSerializationEnvelope env = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		env.setOutputSoapObject(request);
		new MarshalDouble().register(env);
		HttpTransportSE transport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/QttnSrvcs?wsdl", 180000);
		int result = -1;
		try {
			transport.debug = true;
			transport.call(NAMESPACE + "createQuotationRequest", env, addAuthenticationHeader());

			if (env.bodyIn instanceof SoapFault) {
				String str = ((SoapFault) env.bodyIn).faultstring;
				return -1;
			} else {
				SoapObject resultObject = (SoapObject) env.bodyIn;
				DisplayDebugMessage.show("res is::" + resultObject);
				result = Integer.parseInt(resultObject.getProperty("return").toString());
			}
		}  catch (IOException e) {
			// The flag lets callers tell a network failure apart from other failures, since both
			// return -1.
			AppProperty.socketException = true;
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Builds a quotation request from the buyer fields and cart, then either queues it offline or
	 * sends it, linking it to oldquoteid.
	 */
	public int createQuoteRequestAfterStockReply(int oldquoteid,ArrayList<Cart> cartitems) {
		AppProperty.socketException = false;
		SoapObject request = new SoapObject(NAMESPACE, "createQuotationRequest");
		SoapObject quoteData = new SoapObject(null, "quoteData");
		quoteData.addProperty("clientGCMKey", AppProperty.gcmkey);
		quoteData.addProperty("merchantId", 1);
		quoteData.addProperty("requestorCompany", AppProperty.buyercompanyName);
		quoteData.addProperty("requestorName", AppProperty.buyerName);
		quoteData.addProperty("requestorEmail", AppProperty.buyeremail);
		quoteData.addProperty("requestorPhone", AppProperty.buyerphone);
		quoteData.addProperty("requestorCity", AppProperty.buyercity);
		quoteData.addProperty("requestorTIN", AppProperty.buyerpan);
		quoteData.addProperty("requestorVAT", AppProperty.buyervat);
		quoteData.addProperty("requestorGSTNo", AppProperty.buyerGst);
		quoteData.addProperty("requestorCST", AppProperty.vatcstper);
		quoteData.addProperty("requestorAddress", AppProperty.buyerAddress);
		quoteData.addProperty("requestorRemarks", AppProperty.buyerComment);
		quoteData.addProperty("landmark", AppProperty.buyerLandmark);
		quoteData.addProperty("paymentType", AppProperty.buyerPaymentType);
		quoteData.addProperty("preferredDeliveryTime", AppProperty.buyerPreferredDeliveryTimeLong);

		quoteData.addProperty("source", "Android");
		quoteData.addProperty("additionalData", AppProperty.volumetricWeight);
		quoteData.addProperty("redeemPoints", AppProperty.redeemPoints);
		// The placeholder is cleared here so that the display field added further down goes out
		// empty.
		if(AppProperty.buyerPreferredDeliveryTime.equals("Please Select")) {
			AppProperty.buyerPreferredDeliveryTime = "";
		}
		quoteData.addProperty("branchAddress", AppProperty.selectedStoreDetails);
		// A store id that is not numeric is sent as 0.
		int storeid = 0;
		try {
			storeid = Integer.parseInt(AppProperty.selectedStoreId);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		quoteData.addProperty("storeId", storeid);
		quoteData.addProperty("courierId",AppProperty.buyerCourierId);
		quoteData.addProperty("preferredDeliveryTimeToDisplay", AppProperty.buyerPreferredDeliveryTime);
		quoteData.addProperty("orderType", AppProperty.buyerOrderType);
		quoteData.addProperty("deliveryDate", 0);
		quoteData.addProperty("modeOfTransport","");
		quoteData.addProperty("promo", "");
		quoteData.addProperty("oldQuoteId",oldquoteid);
		// registeredClientId is sent only for a buyer id above 0.
		if(AppProperty.buyerUserID > 0)
			quoteData.addProperty("registeredClientId",AppProperty.buyerUserID);
		try {
			// A blank pincode is sent as 0, and a non-numeric one leaves the property out
			// entirely.
			quoteData.addProperty("pincode",
					!AppProperty.buyerpincode.trim().isEmpty() ? Integer.parseInt(AppProperty.buyerpincode.trim()): 0 );
		} catch(Exception ex){
			ex.printStackTrace();
		}
		for (Cart cartobj : cartitems) {
			// Lines with a null or empty quantity, and quantities of 0 or less, are left out of
			// the request.
			if (cartobj != null && cartobj.getCartQty() != null && !cartobj.getCartQty().equals("")) {
				int quatity = Integer.valueOf(cartobj.getCartQty());
				if (quatity > 0) {
					SoapObject quoteDetails = new SoapObject(null,"quoteDetails");
					quoteDetails.addProperty("catId", Integer.valueOf(cartobj.getCartCatId()));
					quoteDetails.addProperty("pdId",Integer.valueOf(cartobj.getCartDataId()));
					quoteDetails.addProperty("productId",Integer.valueOf(cartobj.getCartProductId()));
					quoteDetails.addProperty("quantity", quatity);
					// Only the custom application type sends price, net weight and piece count per
					// line.
					boolean isCustomDC = Util.getApplicationType(UILApplication.getAppContext().getString(R.string.application_type));
					if (isCustomDC){
						quoteDetails.addProperty("price", cartobj.getCartPrice1());
						quoteDetails.addProperty("netWeight", Double.valueOf(cartobj.getNetWeight()));
						quoteDetails.addProperty("piece", Double.valueOf(cartobj.getPieces()));
					}
					quoteData.addSoapObject(quoteDetails);
				}
			}
		}

		request.addSoapObject(quoteData);
		SoapSerializationEnvelope env = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		env.setOutputSoapObject(request);
		DisplayDebugMessage.show("sending ::" + request);
		HttpTransportSE transport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/QttnSrvcs?wsdl", 180000);
		int result = -1;
		try {
			// In offline mode nothing is sent. The serialized envelope is stored in the database
			// and the method reports 1.
			if (AppProperty.loginStatus.equals("offline")) {
				// Writing Order Object to XML
				XmlSerializer serializer = Xml.newSerializer();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try
				{
					serializer.setOutput(baos, "UTF-8");
					env.write(serializer);
					serializer.flush();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				openDB();
				SharedPreferences pref = UILApplication.getAppContext().
						getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE);
				// The first queued order gets number 1 when the key is absent, and each later one
				// is one higher.
				int ordernum = pref.getInt("ordernum",0);
				ordernum += 1;
				dbHelper.InsertOrderData(baos.toString(), String.valueOf(ordernum));
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("ordernum", ordernum);
				editor.apply();
				result = 1;
			} else {
				XmlSerializer serializer = Xml.newSerializer();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					serializer.setOutput(baos, "UTF-8");
					env.write(serializer);
					serializer.flush();
					// Keeps the XML of the request that is about to be sent.
					AppProperty.dbXMLStringforOrder = baos.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				transport.debug = true;
				transport.call(NAMESPACE + "createQuotationRequest", env, addAuthenticationHeader());
				SoapObject resultObject = (SoapObject) env.bodyIn;
				DisplayDebugMessage.show("res is::" + resultObject);
				result = Integer.parseInt(resultObject.getProperty("return").toString());
			}
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Logs in either against the UserSrvcs SOAP service or, when loginStatus is "offline", against
	 * the response cached from an earlier online login. It copies the first buyer record into
	 * AppProperty and ClientConfig fields and returns buyerUserID. That id is not reset here, so
	 * if no body is obtained or an exception aborts parsing, the caller gets whatever value it
	 * held before.
	 */
	public int validateLogin(String userName, String password) {
		// Both price lists are emptied first so a login whose response omits "prices" or
		// "allowedUserPrices" does not keep the previous user's entries.
		AppProperty.user_price_list.clear();
		AppProperty.user_price_typelist.clear();
		// Nor is the previous user's id returned when no reply is read (e.g. no cached offline login).
		AppProperty.buyerUserID = -1;
		// Only the IOException handler sets this back to true, so callers can tell a network
		// failure apart from a rejected login.
		AppProperty.socketException = false;
		SharedPreferences pref = UILApplication.getAppContext().getSharedPreferences(AppProperty.sharedPreferences, 0);
		AppProperty.buyerProfilePic = "";
		SoapObject request = new SoapObject(NAMESPACE, "validateUserCredentials");
		SoapObject argsObj = new SoapObject(null, "arg0");
		// The GCM key is sent only while the "firstlogin" preference is still true (it defaults to
		// true) and a key is present. Once that flag is cleared further down, null is sent
		// instead.
		if (pref.getBoolean("firstlogin",true) && AppProperty.gcmkey.length() > 0) {
			argsObj.addProperty("gcmKey", AppProperty.gcmkey);
		} else {
			argsObj.addProperty("gcmKey", null);
		}
		argsObj.addProperty("merchantTagging", 1);
		argsObj.addProperty("loginId", userName);
		argsObj.addProperty("password", password);
		argsObj.addProperty("platformType", "Android");
		argsObj.addProperty("versionCode", String.valueOf(Util.getVersionCode()));
		argsObj.addProperty("imei", Long.valueOf(AppProperty.mUserImei));
		argsObj.addProperty("android_version", Build.VERSION.SDK_INT);
		request.addSoapObject(argsObj);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// The 180000 ms timeout means a call can block for up to three minutes.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/UserSrvcs?wsdl", 180000);

		try {
			SoapObject body = null;
			String soapResponse = null;
			// Any loginStatus other than exactly "offline" takes the network path.
			if(!AppProperty.loginStatus.equals("offline")){
				// debug must be on or responseDump stays empty, and that raw XML is what gets
				// cached for offline logins further down.
				androidHttpTransport.debug = true;
				androidHttpTransport.call(NAMESPACE + "validateUserCredentials",
						envelope, addAuthenticationHeader());
				soapResponse = androidHttpTransport.responseDump;
				body = (SoapObject) envelope.bodyIn;
			}else{
				openDB();
				// The cached text is the full SOAP response saved after an online login. It is
				// parsed into a fresh envelope so the offline path can share the parsing below
				// with the online one.
				String response = dbHelper.GetLoginCredenetials(userName, password);
				SoapSerializationEnvelope mEnvelopeOffline = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				try {
					ByteArrayInputStream bain = new ByteArrayInputStream(response.getBytes());
					XmlPullParser parser = android.util.Xml.newPullParser();
					parser.setInput(bain, "UTF-8");
					mEnvelopeOffline.parse(parser);
					body = (SoapObject) mEnvelopeOffline.bodyIn;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (body != null) {
				for (int i = 0; i < body.getPropertyCount(); i++) {
					Object propertyObject = body.getProperty(i);
					// Only the first SoapObject child is read. The method returns from inside this
					// branch, so later children are never visited.
					if (propertyObject instanceof SoapObject) {
						SoapObject mBodyItem = (SoapObject) propertyObject;
						for (int k = 0; k < mBodyItem.getPropertyCount(); k++) {
							PropertyInfo item = new PropertyInfo();
							mBodyItem.getPropertyInfo(k, item);
							try {
								if (item.name.equals("appconfig")) {
									// ksoap2 renders a nil or empty element as "anyType{}", which
									// is why every field below treats a value containing "anyType"
									// as absent.
									if(item.getValue().toString().contains("anyType") || item.getValue().toString().equalsIgnoreCase("")){
										ClientConfig.enablestockModule = false;
									}else{
										try {
											if(item.getValue() != null){
												getAppConfig(item.getValue().toString());
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							} catch (Exception e) {
								// Any failure while reading the app config, such as a null value,
								// turns the stock module off.
								ClientConfig.enablestockModule = false;
							}
							try {
								if (item.name.equals("companyName")) {
									if(item.getValue().toString().contains("anyType")){
										AppProperty.buyercompanyName = "";
									}else{
										AppProperty.buyercompanyName = item.getValue().toString();
									}
								}
							} catch (Exception e) {
							}
							try {
								if (item.name.equals("showStockIn")) {
									if(item.getValue().toString().contains("anyType")){
										AppProperty.showStockIn = "qty";
									}else{
										AppProperty.showStockIn = item.getValue().toString();
									}
								}
							} catch (Exception e) {
								AppProperty.showStockIn = "qty";
							}
							try {
								if (item.name.equals("updateOrderStatus")) {
									if(item.getValue().toString().contains("anyType")){
										AppProperty.updateOrderStatus = "";
									}else{
										AppProperty.updateOrderStatus = item.getValue().toString();
									}
								}
							} catch (Exception e) {
								AppProperty.updateOrderStatus = "";
							}
							try {
								if (item.name.equals("gstData")) {
									if(item.getValue().toString().contains("anyType")){
										AppProperty.buyerGstData = "";
									}else{
										AppProperty.buyerGstData = item.getValue().toString();
									}
								}
							} catch (Exception e) {
							}
							try {
								if (item.name.equals("courierId")) {
									if(item.getValue().toString().contains("anyType") || item.getValue().toString().isEmpty()){
										AppProperty.buyerCourierId = 0;
									}else{
										AppProperty.buyerCourierId = Integer.parseInt(item.getValue().toString());
									}
								}
							} catch (Exception e) {
								AppProperty.buyerCourierId = 0;
							}
							try {
								if (item.name.equals("address")) {
									if(item.getValue().toString().contains("anyType")){
										AppProperty.buyerAddress = "";
									}else{
										AppProperty.buyerAddress = item.getValue().toString();
									}
								}
							} catch (Exception e) {
							}
							try {
								if (item.name.equals("pincode")) {
									if(item.getValue().toString().contains("anyType")){
										AppProperty.buyerpincode = "";
									}else{
										AppProperty.buyerpincode = item.getValue().toString();
									}
								}
							} catch (Exception e) {
							}
							// From here to currencySymbol there is no try block. A null value or
							// another exception jumps to the outer catch, which skips the
							// remaining fields, the saved preferences and the price setup.
							if (item.name.equals("city")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyercity = "";
								}else{
									AppProperty.buyercity = item.getValue().toString();
								}
							}
							if (item.name.equals("state")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerState = "";
								}else{
									AppProperty.buyerState = item.getValue().toString();
								}
							}
							if (item.name.equals("country")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerCountry = "";
								}else{
									AppProperty.buyerCountry = item.getValue().toString();
								}
							}
							if (item.name.equals("vattin")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyervat = "";
								}else{
									AppProperty.buyervat = item.getValue().toString();
								}
							}
							if (item.name.equals("panno")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerpan = "";
								}else{
									AppProperty.buyerpan = item.getValue().toString();
								}
							}
							if (item.name.equals("aadharCardNo")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerAadhar = "0";
								}else{
									AppProperty.buyerAadhar = item.getValue().toString();
								}
							}
							if (item.name.equals("GSTNo")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerGst = "";
								}else{
									AppProperty.buyerGst = item.getValue().toString();
								}
							}
							if (item.name.equals("contactNumber")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerContactNumber = "";
								}else{
									AppProperty.buyerContactNumber = item.getValue().toString();
								}
							}
							if (item.name.equals("landline")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerLandline = "";
								}else{
									AppProperty.buyerLandline = item.getValue().toString();
								}
							}
							if (item.name.equals("preferredTransport")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerTransportType = "";
								}else{
									AppProperty.buyerTransportType = item.getValue().toString();
								}
							}
							if (item.name.equals("referralNumber")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerRefMobile = "";
								}else{
									AppProperty.buyerRefMobile = item.getValue().toString();
								}
							}
							if (item.name.equals("displayName")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerName = "";
								}else{
									AppProperty.buyerName = item.getValue().toString();
								}
							}
							if (item.name.equals("emailId")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyeremail = "";
								}else{
									AppProperty.buyeremail = item.getValue().toString();
								}
							}
							if (item.name.equals("loginId")) {
								if(item.getValue().toString().contains("anyType")){
									// Several absent fields fall back to non-empty defaults
									// ("N/A", "0", "Non-Exclusive", "Inactive", "Retailer"). Those
									// defaults count as real values when preferences are saved
									// below.
									AppProperty.buyerLoginID = "N/A";
								}else{
									AppProperty.buyerLoginID = item.getValue().toString();
								}
							}
							if (item.name.equals("merchantTagging")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.merchantTag = "0";
								}else{
									AppProperty.merchantTag = item.getValue().toString();
								}
							}
							if (item.name.equals("userCategory")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerUserCategory = "Non-Exclusive";
								}else{
									AppProperty.buyerUserCategory = item.getValue().toString();
								}
							}
							if (item.name.equals("userId")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerUserID = -1;
								}else{
									AppProperty.buyerUserID = Integer.valueOf(item.getValue().toString());
								}
							}
							if (item.name.equals("userStatus")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerstatus = "Inactive";
								}else{
									AppProperty.buyerstatus = item.getValue().toString();
								}
							}
							if (item.name.equals("userRole")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerRole = "Retailer";
								}else{
									AppProperty.buyerRole = item.getValue().toString();
								}
							}
							if (item.name.equals("landmark")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerLandmark = "N/A";
								}else{
									AppProperty.buyerLandmark = item.getValue().toString();
								}
							}
							if (item.name.equals("quickPick")) {
								// These flags are true only for the literal text "true", in any
								// case. Nil or any other text gives false.
								AppProperty.showQuickPick = !item.getValue().toString().contains("anyType") && item.getValue().toString().equalsIgnoreCase("true");
							}
							if (item.name.equals("screenShot")) {
								AppProperty.screenShotAllowed = !item.getValue().toString().contains("anyType") && item.getValue().toString().equalsIgnoreCase("true");
							}
							if (item.name.equals("allowDownload")) {
								AppProperty.pinterest_download = !item.getValue().toString().contains("anyType") && item.getValue().toString().equalsIgnoreCase("true");
							}
							if (item.name.equals("allowShare")) {
								AppProperty.pinterest_share = !item.getValue().toString().contains("anyType") && item.getValue().toString().equalsIgnoreCase("true");
							}
							if (item.name.equals("showPromo")) {
								ClientConfig.showPromoCode = !item.getValue().toString().contains("anyType") && item.getValue().toString().equalsIgnoreCase("true");
							}
							if (item.name.equals("currencySymbol")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerCurrencySymbol = "INR";
								}else{
									AppProperty.buyerCurrencySymbol = item.getValue().toString();
								}
							}
							try {
								if (item.name.equals("billingAddresses")) {
									if(!item.getValue().toString().contains("anyType")
											&& !item.getValue().toString().equalsIgnoreCase("[]")
											&& item.getValue().toString() != null) {
										AppProperty.billingAddress = item.getValue().toString();
									}else{
										AppProperty.billingAddress = "";
									}
								}
							} catch (Exception e) {
								AppProperty.billingAddress = "";
								e.printStackTrace();
							}
							try {
								if (item.name.equals("shippingAddresses")) {
									if(!item.getValue().toString().contains("anyType")
											&& !item.getValue().toString().equalsIgnoreCase("[]")
											&& item.getValue().toString() != null) {
										AppProperty.shippingAddress = item.getValue().toString();
									}else{
										AppProperty.shippingAddress = "";
									}
								}
							} catch (Exception e) {
								AppProperty.shippingAddress = "";
								e.printStackTrace();
							}
							if (item.name.equals("priceType")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerPriceType = "1";
								}else{
									AppProperty.buyerPriceType = item.getValue().toString();
								}
							}
							if (item.name.equals("priceVisibility")) {
								// Unlike the flags above, this comparison is case-sensitive, so
								// "TRUE" hides prices.
								AppProperty.showPrice = !item.getValue().toString().contains("anyType") && item.getValue().toString().equals("true");
							}
							if (item.name.equals("stockVisibility")) {
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerStockVisibility = "false";
								}else{
									AppProperty.buyerStockVisibility= item.getValue().toString();
								}
								AppProperty.showStockColumn = AppProperty.buyerStockVisibility.equalsIgnoreCase("true");
							}
							if (item.name.equals("instaCart")) {
								ClientConfig.showInstaCart = Boolean.parseBoolean(item.getValue().toString());
							}
							if (item.name.equals("enquiryForm")) {
								ClientConfig.showEnquiryForm = Boolean.parseBoolean(item.getValue().toString());
							}
							if (item.name.equals("appointmentBooking")) {
								ClientConfig.showAppointmentBooking = Boolean.parseBoolean(item.getValue().toString());
							}
							if (item.name.equals("createStockRequest")) {
								ClientConfig.createQuoteStockRequest = Boolean.parseBoolean(item.getValue().toString());
							}
							// The element name itself is matched ignoring case here, but only
							// here.
							if (item.name.equalsIgnoreCase("applyTax")){
								ClientConfig.applyTax = item.getValue().toString().equalsIgnoreCase("true");
							}
							if (item.name.equals("offlineMode")){
								if(item.getValue().toString().contains("anyType")){
									AppProperty.buyerOfflineMode= "false";
								}else{
									AppProperty.buyerOfflineMode= item.getValue().toString();
								}
								// A single offlineMode value switches all four offline-related
								// screens on or off together.
								AppProperty.showOfflineMode = AppProperty.buyerOfflineMode.equalsIgnoreCase("true");
								AppProperty.showSyncData = AppProperty.showOfflineMode;
								AppProperty.showSyncOrders = AppProperty.showOfflineMode;
								AppProperty.showOfflineOrders = AppProperty.showOfflineMode;
							}
							try {
								if (item.name.equals("levels")) {
									if(item.getValue().toString().contains("anyType")){
										AppProperty.buyerLevel = "A|B|C|D|E|";
									}else{
										AppProperty.buyerLevel = item.getValue().toString();
									}
								}
							} catch (Exception e) {

							}
							if (item.name.equals("subUsers")) {
								// parseInt has no guard. A non-numeric or nil value aborts the
								// rest of the parse through the outer catch.
								AppProperty.buyerSubUsers = Integer.parseInt(item.getValue().toString());
							}
							if (item.name.equals("quoteCount")) {
								AppProperty.buyerQuoteCount = Integer.parseInt(item.getValue().toString());
							}
							if(item.name.equals("profilePicUrl")){
								if(item.getValue() != null){
									if(!item.getValue().toString().contains("anyType")){
										AppProperty.buyerProfilePic = item.getValue().toString().trim();
									}
								}
							}
							try {
								if(item.name.equals("trackLocation")){
									if(item.getValue() != null){
										if(!item.getValue().toString().contains("anyType")){
											AppProperty.locationRequired = Boolean.parseBoolean(item.getValue().toString().trim());
										}
									}
								}
							} catch (Exception e) {
								AppProperty.locationRequired = false;
							}
							try {
								if(item.name.equals("permissions")){
									// The list is cleared even when the new value is nil, so
									// absent permissions mean no permissions. "view,order" gives
									// [view, order]. Items are not trimmed, so "view, order" keeps
									// a leading space on " order".
									AppProperty.user_permissions_list.clear();
									if(item.getValue() != null){
										if(!item.getValue().toString().contains("anyType") && !item.getValue().toString().trim().isEmpty()){
											String permission = item.getValue().toString();
											if(item.getValue().toString().trim().contains(",")){
												String[] innerArr = permission.split(",");
												AppProperty.user_permissions_list = new ArrayList<>(Arrays.asList(innerArr));
											}else {
												AppProperty.user_permissions_list.add(permission);
											}
										}
									}
								}
							} catch (Exception e) {
								AppProperty.user_permissions_list = new ArrayList<>();
							}
							try {
								if(item.name.equals("prices")){
									if(item.getValue() != null){
										if(!item.getValue().toString().contains("anyType") && !item.getValue().toString().trim().isEmpty()){
											// The same JSON array is parsed into two separate
											// lists. user_price_typelist is later narrowed to the
											// allowed entries, while prices_title_typelist keeps
											// the full list for the buyerPriceType lookup.
											AppProperty.user_price_typelist = new Gson().fromJson(item.getValue().toString().trim(), new TypeToken<ArrayList<String>>(){}.getType());
											AppProperty.prices_title_typelist = new Gson().fromJson(item.getValue().toString().trim(), new TypeToken<ArrayList<String>>(){}.getType());
										}
									}
								}
							} catch (Exception e) {
								e.getStackTrace();
								AppProperty.prices_title_typelist = new ArrayList<>();
							}
							try {
								if(item.name.equals("allowedUserPrices")){
									if(item.getValue() != null){
										if(!item.getValue().toString().contains("anyType") && !item.getValue().toString().trim().isEmpty()){
											// This is a JSON array of 1-based positions into the
											// price type list, e.g. "[1,3]".
											AppProperty.user_price_list = new Gson().fromJson(item.getValue().toString().trim(), new TypeToken<ArrayList<Integer>>(){}.getType());
										}
									}
								}
							} catch (Exception e) {
								e.getStackTrace();
								AppProperty.user_price_list = new ArrayList<>();
							}
						}

						// All properties of the first buyer record are parsed; persist them and finish
						SharedPreferences.Editor editor = pref.edit();
						// Only non-empty values are written, so an empty server value leaves the
						// previously stored preference in place.
						if(!AppProperty.buyerName.equals("")){
							editor.putString("name", AppProperty.buyerName);
						}
						if(!AppProperty.buyeremail.equals("")){
							editor.putString("mail", AppProperty.buyeremail);
						}
						// buyerphone is not assigned in this method, so whatever value it already
						// holds is what gets stored.
						if(!AppProperty.buyerphone.equals("")){
							editor.putString("mobile", AppProperty.buyerphone);
						}
						if(!AppProperty.buyercity.equals("")){
							editor.putString("city", AppProperty.buyercity);
						}
						if(!AppProperty.buyerState.equals("")){
							editor.putString("state", AppProperty.buyerState);
						}
						if(!AppProperty.buyerCountry.equals("")){
							editor.putString("country", AppProperty.buyerCountry);
						}
						if(!AppProperty.buyerAddress.equals("")){
							editor.putString("address", AppProperty.buyerAddress);
						}
						if(!AppProperty.buyerLandmark.equals("")){
							editor.putString("landmark", AppProperty.buyerLandmark);
						}
						if(!AppProperty.buyercompanyName.equals("")){
							editor.putString("cmpname", AppProperty.buyercompanyName);
						}
						if(!AppProperty.buyervat.equals("")){
							editor.putString("vatcst", AppProperty.buyervat);
						}
						if(!AppProperty.buyerpan.equals("")){
							editor.putString("panno", AppProperty.buyerpan);
						}
						if(!AppProperty.buyerAadhar.equals("")){
							editor.putString("aadhar", AppProperty.buyerAadhar);
						}
						if(!AppProperty.buyerGst.equals("")){
							editor.putString("gst", AppProperty.buyerGst);
						}							
						editor.apply();
						// Private access needs a real user id (not -1 or 0), an active status, a
						// category other than Non-Exclusive and merchantTag exactly "1". Failing
						// any one of these gives Public.
						if (AppProperty.buyerUserID == -1 || AppProperty.buyerUserID == 0 ||
							AppProperty.buyerstatus.equalsIgnoreCase("inactive") || AppProperty.buyerUserCategory.equalsIgnoreCase("Non-Exclusive") || !AppProperty.merchantTag.equals("1")) {
							AppProperty.loginPrivacy = "Public";
						}else{
							AppProperty.loginPrivacy = "Private";
							AppProperty.mCategoryList.clear();
							// firstlogin is cleared only for Private logins whose key is longer
							// than 150 characters. After that the key is no longer sent on later
							// logins.
							if(AppProperty.gcmkey.length() > 150){
								SharedPreferences.Editor editor1 = pref.edit();
								editor1.putBoolean("firstlogin", false);
								editor1.apply();
							}
						}
						try {
							// Only a successful online login refreshes the cache. Offline logins
							// reuse the stored response unchanged.
							if (AppProperty.loginStatus.equals("online")) {
								openDB();
								dbHelper.AddUserCredentials(userName, password, soapResponse);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						ArrayList mPriceTypesList = new ArrayList<>();
						if (AppProperty.user_price_list != null && AppProperty.user_price_list.size() != 0) {
							if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.change_price_type))) {
								// Example: type list [MRP, Dealer, Retail] with allowed [1,3]
								// becomes [MRP, Retail]. A position of 0 or one past the end
								// throws, which skips the rest of this setup through the outer
								// catch.
								for (int index = 0; index < AppProperty.user_price_list.size(); index++) {
									// allowed price numbers are 1-based positions in the price type list
									int priceNo = AppProperty.user_price_list.get(index);
									if(AppProperty.user_price_typelist != null && AppProperty.user_price_typelist.size() != 0 && Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.change_price_type))) {
										mPriceTypesList.add(AppProperty.user_price_typelist.get(priceNo - 1));
									}
								}
								AppProperty.user_price_typelist.clear();
								AppProperty.user_price_typelist.addAll(mPriceTypesList);
							}
						}
						AppProperty.buyerpassword = password;
						try {
							if (AppProperty.prices_title_typelist != null && AppProperty.prices_title_typelist.size() != 0) {
								// buyerPriceType is a 1-based index into the full title list, so
								// "2" selects the second title. Only a non-numeric value is caught
								// here. An index out of range goes to the outer catch.
								int priceTypeIndex = Integer.parseInt(AppProperty.buyerPriceType);
								AppProperty.PriceToShow = AppProperty.prices_title_typelist.get(priceTypeIndex - 1);
								// The long label is shortened to "PWT" because that is the value
								// stored in PriceToShow.
								if (AppProperty.PriceToShow.equalsIgnoreCase("Price With Tax")) {
									AppProperty.PriceToShow = "PWT";
								}
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						return AppProperty.buyerUserID;
					}
				}
			}
		}catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return AppProperty.buyerUserID;
	}
	
	private void getAppConfig(String response) {
		if (response != null) {
			JSONObject appconfig = null;
			// Each setting is read in its own try, so one bad key does not stop the rest from
			// being applied.
			try {
				appconfig = new JSONObject(response);
				if (appconfig.has("stock_module")) {
					ClientConfig.enablestockModule = appconfig.getBoolean("stock_module");
				} else {
					ClientConfig.enablestockModule = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (appconfig.has("DEDUCT_GST_WHILE_CREATING_ORDER")) {
					AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER = appconfig.getBoolean("DEDUCT_GST_WHILE_CREATING_ORDER");
				} else {
					AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				String minOrderValue = "0";
				if (appconfig.has("minordervalue"))
					minOrderValue = appconfig.getString("minordervalue");
				// A missing key gives 0, a blank value keeps the previous minimum, and an
				// unparseable one resets it to 0. "250.5" gives 250.5.
				if (minOrderValue != null && !minOrderValue.trim().isEmpty()) {
					try {
						AppProperty.minOrderValue = Double.parseDouble(minOrderValue);
					} catch (NumberFormatException e) {
						AppProperty.minOrderValue = 0;
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				String FILES_HOSTNAME = "";
				if (appconfig.has("IMAGES_ROOT_URL"))
					FILES_HOSTNAME = appconfig.getString("IMAGES_ROOT_URL");
				// The host is replaced only by a non-blank value that starts with "http" (so https
				// too) and holds no "anyType". Anything else keeps the current host.
				if (FILES_HOSTNAME != null && !FILES_HOSTNAME.trim().isEmpty() && !FILES_HOSTNAME.contains("anyType")) {
					if (FILES_HOSTNAME.startsWith("http"))
						ClientConfig.FILES_HOSTNAME = FILES_HOSTNAME;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Gson gson = new Gson();
				AppConfig appConfig = gson.fromJson(response, AppConfig.class);
				if (appConfig != null && appConfig.getOrderstatuslist() != null && !appConfig.getOrderstatuslist().trim().isEmpty()) {
					Type type = new TypeToken<List<String>>() {
					}.getType();
					// orderstatuslist is a JSON array held inside a string field, so it is parsed
					// a second time. An empty array keeps the previous filter list.
					ArrayList<String> list = gson.fromJson(appConfig.getOrderstatuslist(), type);
					if (list != null && list.size() > 0) {
						ClientConfig.filterOrder.clear();
						ClientConfig.filterOrder.addAll(list);
					}
				}
				if (appConfig != null && appConfig.getVoucherslist() != null && !appConfig.getVoucherslist().trim().isEmpty()) {
					Type type = new TypeToken<List<String>>() {
					}.getType();
					ArrayList<String> list = gson.fromJson(appConfig.getVoucherslist(), type);
					if (list != null && list.size() > 0) {
						// This first fill is replaced below, so only the reordered list is kept.
						AppProperty.voucherLIst.clear();
						AppProperty.voucherLIst.addAll(list);
						// The sales order entry is moved to the end and the list is then reversed.
						// It ends up first, and the others come in reverse server order: [A, S, B]
						// becomes [A, B, S], then [S, B, A].
						if(list.contains(UILApplication.getAppContext().getString(R.string.sales_order))){
							list.remove(UILApplication.getAppContext().getString(R.string.sales_order));
							list.add(UILApplication.getAppContext().getString(R.string.sales_order));
						}
						Collections.reverse(list);
						AppProperty.voucherLIst.clear();
						AppProperty.voucherLIst.addAll(list);
					}
				}
				
				if (appConfig != null) {
					AppProperty.roundOff = appConfig.isRoundOff();
					AppProperty.freight = appConfig.getFreight();
					AppProperty.packing = appConfig.getPacking();
					AppProperty.insurance = appConfig.getInsurance();
					AppProperty.freight_gst = appConfig.getFreightgst();
					AppProperty.packing_gst = appConfig.getPackinggst();
					AppProperty.insurance_gst = appConfig.getInsurancegst();
					// Only the appointment URL keeps its old value when absent. The charges above
					// and below are always overwritten.
					if (appConfig.getAPPOINTMENT_SYSTEM_URL() != null) {
						AppProperty.APPOINTMENT_SYSTEM_URL = appConfig.getAPPOINTMENT_SYSTEM_URL();
					}
					ClientConfig.deliveryCharge = appConfig.getDELIVERY_CHARGE();
					ClientConfig.deliveryChargeLimit = appConfig.getDELIVERY_CHARGE_LIMIT();
					
					// For food list
					try {
					// The food list is rebuilt only when the DEDUCT_GST_WHILE_CREATING_ORDER text
					// is non-blank. Otherwise the previous list stays.
					if (appConfig.getDEDUCT_GST_WHILE_CREATING_ORDER() != null && !appConfig.getDEDUCT_GST_WHILE_CREATING_ORDER().trim().isEmpty()) {
						AppProperty.foodTypeList = new ArrayList<String>();
						if (appConfig.getPRODUCT_OPTIONS_FOR_CREATE_ORDER() != null) {
							AppProperty.foodTypeList.addAll(appConfig.getPRODUCT_OPTIONS_FOR_CREATE_ORDER());
						}
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	public void getAllDepartments() {
		try {
			// Reset here and set only on IOException, so callers can tell a network failure from
			// other errors.
			AppProperty.socketException = false;
			String apiName = "getAllDepartments";
			// The user-specific service takes the buyer id as a second argument.
			if (ClientConfig.isDepartmentUserSpecific)
				apiName = "getAllDepartmentsForUser";

			SoapObject request = new SoapObject(NAMESPACE, apiName);
			if (ClientConfig.isDepartmentUserSpecific) {
				request.addProperty("arg0", 1);
				request.addProperty("arg1", AppProperty.buyerUserID);
			} else {
				request.addProperty("arg0", 1);
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// The timeout is 180000 ms, three minutes.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl", 180000);

			SoapObject respSoapObj = null;
			// Offline, the cached SOAP XML is parsed into the same envelope shape, so the loop
			// below handles both sources alike.
			if (AppProperty.loginStatus.equals("offline")) {
				openDB();
				String response = dbHelper.GetDepartmentData();
				SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				ByteArrayInputStream inputStream;
				try {
					inputStream = new ByteArrayInputStream(response.getBytes());
					XmlPullParser xpp = Xml.newPullParser();
					xpp.setInput(inputStream, "UTF-8");
					envelope1.parse(xpp);
					respSoapObj = (SoapObject) envelope1.bodyIn;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				androidHttpTransport.call(NAMESPACE + apiName, envelope, addAuthenticationHeader());
				respSoapObj = (SoapObject) envelope.bodyIn;
				getAllMessages();
			}
			// Clearing comes after the call, so an IOException from the network leaves the
			// previous departments in place. A failed offline parse leaves the list empty.
			AppProperty.departments.clear();

			if (respSoapObj != null) {
				for (int i = 0; i < respSoapObj.getPropertyCount(); i++) {
					Department dept = new Department();
					Object respObj = respSoapObj.getProperty(i);
					if (respObj instanceof SoapObject) {
						SoapObject bExProperty = (SoapObject) respObj;
						if (AppProperty.loginStatus.equals("offline") && bExProperty.getPropertyAsString("departmentId").equals("9999")) {
							// the placeholder department is skipped when offline
						} else {
							dept.setName(bExProperty.getPropertyAsString("name"));
							// A non-numeric id or count throws out to the outer catch, so only the
							// departments added before it are kept.
							dept.setDepartmentId(Integer.parseInt(bExProperty.getPropertyAsString("departmentId")));
							String imageString = bExProperty.getPropertyAsString("imageSource");
							// The URL is host, merchant path, a slash and the image name: host
							// "h", path "/m" and "d.png" give "h/m/d.png".
							String strURL = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + imageString;
							dept.setImageURL(strURL);
							dept.setSubDepartmentCount(Integer.parseInt(bExProperty.getPropertyAsString("noOfSubDepartments")));
							dept.setDescription(bExProperty.getPropertyAsString("description"));
							dept.setCategoryCount(Integer.parseInt(bExProperty.getPropertyAsString("categoryCount")));
							AppProperty.departments.add(dept);
						}
					}
				}
			}
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always calls getAllDepartments without the user argument, whatever isDepartmentUserSpecific
	 * says, and fills the same shared department list.
	 */
	public void getAllDepartmentsForSelection() {
		try {
			AppProperty.socketException = false;
			String apiName = "getAllDepartments";
			SoapObject request = new SoapObject(NAMESPACE, apiName);
			request.addProperty("arg0", 1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl", 180000);

			SoapObject respSoapObj = null;
			if (AppProperty.loginStatus.equals("offline")) {
				openDB();
				String response = dbHelper.GetDepartmentData();
				SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				ByteArrayInputStream inputStream;
				try {
					inputStream = new ByteArrayInputStream(response.getBytes());
					XmlPullParser xpp = Xml.newPullParser();
					xpp.setInput(inputStream, "UTF-8");
					envelope1.parse(xpp);
					respSoapObj = (SoapObject) envelope1.bodyIn;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				androidHttpTransport.call(NAMESPACE + apiName, envelope, addAuthenticationHeader());
				respSoapObj = (SoapObject) envelope.bodyIn;
				getAllMessages();
			}
			AppProperty.departments.clear();

			if (respSoapObj != null) {
				for (int i = 0; i < respSoapObj.getPropertyCount(); i++) {
					Department dept = new Department();
					Object respObj = respSoapObj.getProperty(i);
					if (respObj instanceof SoapObject) {
						SoapObject bExProperty = (SoapObject) respObj;
						if (AppProperty.loginStatus.equals("offline") && bExProperty.getPropertyAsString("departmentId").equals("9999")) {
							// the placeholder department is skipped when offline
						} else {
							dept.setName(bExProperty.getPropertyAsString("name"));
							dept.setDepartmentId(Integer.parseInt(bExProperty.getPropertyAsString("departmentId")));
							String imageString = bExProperty.getPropertyAsString("imageSource");
							String strURL = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + imageString;
							dept.setImageURL(strURL);
							dept.setSubDepartmentCount(Integer.parseInt(bExProperty.getPropertyAsString("noOfSubDepartments")));
							dept.setDescription(bExProperty.getPropertyAsString("description"));
							dept.setCategoryCount(Integer.parseInt(bExProperty.getPropertyAsString("categoryCount")));
							AppProperty.departments.add(dept);
						}
					}
				}
			}
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Returns the raw SOAP response, or null when the call fails
	public String getAllDepartmentstoSync() {
		String response = null;
		try {
			AppProperty.socketException = false;
			String apiName = "getAllDepartments";
			if (ClientConfig.isDepartmentUserSpecific)
				apiName = "getAllDepartmentsForUser";

			SoapObject request = new SoapObject(NAMESPACE, apiName);
			if (ClientConfig.isDepartmentUserSpecific) {
				request.addProperty("arg0", 1);
				request.addProperty("arg1", AppProperty.buyerUserID);
			} else {
				request.addProperty("arg0", 1);
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl", 180000);

			// This method always goes to the network, never to the local database.
			SoapObject respSoapObj = null;
				// debug makes responseDump hold the raw reply, which is what gets returned for
				// caching.
				androidHttpTransport.debug = true;
				androidHttpTransport.call(NAMESPACE + apiName, envelope, addAuthenticationHeader());
				respSoapObj = (SoapObject) envelope.bodyIn;
				response = androidHttpTransport.responseDump;
			
			AppProperty.departments.clear();

			if (response != null) {
				for (int i = 0; i < respSoapObj.getPropertyCount(); i++) {
					Department dept = new Department();
					Object respObj = respSoapObj.getProperty(i);
					if (respObj instanceof SoapObject) {
						SoapObject bExProperty = (SoapObject) respObj;
						if (AppProperty.loginStatus.equals("offline") && bExProperty.getPropertyAsString("departmentId").equals("9999")) {
							// the placeholder department is skipped when offline
						} else {
							dept.setName(bExProperty.getPropertyAsString("name"));
							dept.setDepartmentId(Integer.parseInt(bExProperty.getPropertyAsString("departmentId")));
							String imageString = bExProperty.getPropertyAsString("imageSource");
							String strURL = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + imageString;
							dept.setImageURL(strURL);
							dept.setSubDepartmentCount(Integer.parseInt(bExProperty.getPropertyAsString("noOfSubDepartments")));
							dept.setDescription(bExProperty.getPropertyAsString("description"));
							dept.setCategoryCount(Integer.parseInt(bExProperty.getPropertyAsString("categoryCount")));
							AppProperty.departments.add(dept);
						}
					}
				}
			}
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return response;
	}

	public void getAllCategories() {
		// Reset before the load starts, so it stays reset even if the load fails.
		if (MainActivity.fragment_home != null)
			MainActivity.fragment_home.isSubCat = false;
		try {
			AppProperty.socketException = false;
			String apiName = "getMainCategories";

			SoapObject request = new SoapObject(NAMESPACE, apiName);
			request.addProperty("arg0", 1);
			request.addProperty("userId", AppProperty.buyerUserID);
			if (ClientConfig.withPincode) {
				// A blank pincode is sent as 0. A non-numeric one throws before the call, leaving
				// both category lists untouched.
				request.addProperty("arg1", AppProperty.userPincode != null && !AppProperty.userPincode.trim().isEmpty() ? Integer.parseInt(AppProperty.userPincode.trim()) : 0);
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl", 180000);

			SoapObject respSoapObj = null;

			if (AppProperty.loginStatus.equals("offline")) {
				openDB();
				String response = dbHelper.GetCategoryData();
				SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				ByteArrayInputStream inputStream;
				try {
					inputStream = new ByteArrayInputStream(response.getBytes());
					XmlPullParser xpp = Xml.newPullParser();
					xpp.setInput(inputStream, "UTF-8");
					envelope1.parse(xpp);
					respSoapObj = (SoapObject) envelope1.bodyIn;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				androidHttpTransport.call(NAMESPACE + apiName, envelope, addAuthenticationHeader());
				respSoapObj = (SoapObject) envelope.bodyIn;
				getAllMessages();
			}
			AppProperty.mCategoryList.clear();
			AppProperty.mHidedCategoryList.clear();
			ArrayList<Category> currentList = new ArrayList<Category>();
			if (respSoapObj != null) {
				for (int i = 0; i < respSoapObj.getPropertyCount(); i++) {
					Object respObj = respSoapObj.getProperty(i);
					if (respObj instanceof SoapObject) {
						SoapObject bExProperty = (SoapObject) respObj;
						if (AppProperty.loginStatus.equals("offline") && bExProperty.getPropertyAsString("categoryId").equals("9999")) {
							// the placeholder category is skipped when offline
						} else {
							// Names are lower-cased before the lookup, so categories_hide entries
							// must be lower case to match.
							if (!ClientConfig.categories_hide.contains(bExProperty.getPropertyAsString("categoryName").toLowerCase())) {
								int cateId = Integer.parseInt(bExProperty.getPropertyAsString("categoryId"));
								String cateName = bExProperty.getPropertyAsString("categoryName");
								// Only visible categories go into the id and name maps. These maps
								// are never cleared here, so entries from earlier calls remain.
								AppProperty.catNameMapping.put(cateId, cateName);
								AppProperty.catIdMapping.put(cateName, cateId);

								Category category = new Category();
								category.setCategoryName(bExProperty.getPropertyAsString("categoryName"));
								category.setCategoryDescription(bExProperty.getPropertyAsString("categoryDescription"));
								category.setCategoryId(Integer.parseInt(bExProperty.getPropertyAsString("categoryId")));
								String imageString = bExProperty.getPropertyAsString("imageSource");
								String strURL = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + imageString;
								category.setImageURL(strURL);
								category.setSubCatCount(Integer.parseInt(bExProperty.getPropertyAsString("noOfSubCategories")));
								category.setProductCount(bExProperty.getPropertyAsString("productCount"));
								category.setMinQuantity(Integer.parseInt(bExProperty.getPropertyAsString("minQuantity")));
								AppProperty.mCategoryList.add(category);
							} else {
								Category category = new Category();
								category.setCategoryName(bExProperty.getPropertyAsString("categoryName"));
								category.setCategoryDescription(bExProperty.getPropertyAsString("categoryDescription"));
								category.setCategoryId(Integer.parseInt(bExProperty.getPropertyAsString("categoryId")));
								String imageString = bExProperty.getPropertyAsString("imageSource");
								String strURL = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + imageString;
								category.setImageURL(strURL);
								category.setSubCatCount(Integer.parseInt(bExProperty.getPropertyAsString("noOfSubCategories")));
								category.setProductCount(bExProperty.getPropertyAsString("productCount"));
								category.setMinQuantity(Integer.parseInt(bExProperty.getPropertyAsString("minQuantity")));
								AppProperty.mHidedCategoryList.add(category);
							}
						}
					}
				}
			}

			getSortedCategories();
			
			// Runs on both the online and offline paths, so an offline load writes back what it
			// read. Visible categories are stored before hidden ones, after getSortedCategories
			// has run.
			openDB();
			try {
				currentList.addAll(AppProperty.mCategoryList);
				currentList.addAll(AppProperty.mHidedCategoryList);
				Gson gson = new Gson();
				dbHelper.addCategoryOnlineData(gson.toJson(currentList));
			} catch (Exception e) {
				e.printStackTrace();
			}


		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Get all categories by merchant reference.
     */
    public void getAllCategoriesByRef(String merchantRef) {
        // Any earlier sub category view is flagged off before the top level list is reloaded.
        // getAllSubCategories sets the flag back to true.
        if (MainActivity.fragment_home != null) {
            MainActivity.fragment_home.isSubCat = false;
        }
        String MerchantRefURL = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl";
        String MethodName = "getMainCategoriesByRef";
        String SOAP_ACTION = NAMESPACE + MethodName;
        int pincode = 0;
        SoapObject response = null;
        try {
            // Reset on every call, so the flag reflects only this request; the IOException handler
            // sets it.
            AppProperty.socketException = false;
            SoapObject request = new SoapObject(NAMESPACE, MethodName);
            request.addProperty("arg0", merchantRef);
            request.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));
            if (AppProperty.userPincode != null && !AppProperty.userPincode.trim().isEmpty()) {
                // A blank or missing pincode is sent as 0. A non-numeric pincode throws
                // NumberFormatException into the generic catch, so the list below is neither
                // cleared nor reloaded.
                pincode = Integer.parseInt(AppProperty.userPincode.trim());
            }
            request.addProperty("arg1", pincode);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // Timeout in milliseconds: 180000 ms is 3 minutes.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(MerchantRefURL, 180000);
            // loginStatus must be non-null here, since equals is called on it.
            if (AppProperty.loginStatus.equals("offline")) {
                // offline: parse the cached SOAP response from the local database
                openDB();
                String categoryXML = dbHelper.GetCategoryData();
                SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // A parse failure or a null cached string is swallowed here. response then stays
                // null and the category list below is cleared to empty.
                try {
                    ByteArrayInputStream bais = new ByteArrayInputStream(categoryXML.getBytes());
                    XmlPullParser parser = android.util.Xml.newPullParser();
                    parser.setInput(bais, "UTF-8");
                    envelope1.parse(parser);
                    response = (SoapObject) envelope1.bodyIn;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                androidHttpTransport.call(SOAP_ACTION, envelope, this.addAuthenticationHeader());
                response = (SoapObject) envelope.bodyIn;
                getAllMessages();
            }
            // Cleared only after the fetch has succeeded. On an IOException the previous list
            // survives and is sorted again at the end.
            AppProperty.mCategoryList.clear();
            if (response != null) {
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    Object obj = (Object) response.getProperty(i);
                    // Properties that are not SoapObject are skipped.
                    if (obj instanceof SoapObject) {
                        SoapObject category = (SoapObject) obj;
                        Category newCat = new Category();
                        // Rows with categoryId "9999" are dropped only when offline; online they
                        // are kept.
                        if (!AppProperty.loginStatus.equals("offline") || !category.getPropertyAsString("categoryId").equals("9999")) {
                            newCat.setCategoryName(category.getPropertyAsString("categoryName"));
                            // A non-numeric categoryId or noOfSubCategories throws out of the
                            // loop. The rows read so far stay in the list, and the step after the
                            // loop is skipped.
                            newCat.setCategoryId(Integer.parseInt(category.getPropertyAsString("categoryId")));
                            newCat.setImageURL(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + category.getPropertyAsString("imageSource"));
                            newCat.setSubCatCount(Integer.parseInt(category.getPropertyAsString("noOfSubCategories")));
                            newCat.setCategoryDescription(category.getPropertyAsString("categoryDescription"));
                            newCat.setProductCount(category.getPropertyAsString("productCount"));
                            String catName = category.getPropertyAsString("categoryName");
                            // minQuantity is optional and defaults to 0.
                            if (category.hasProperty("minQuantity")) {
                                newCat.setMinQuantity(Integer.parseInt(category.getPropertyAsString("minQuantity")));
                            } else {
                                newCat.setMinQuantity(0);
                            }
                            int catid = Integer.parseInt(category.getPropertyAsString("categoryId"));
                            // These maps are never cleared here, so entries from earlier calls
                            // remain. A repeated name keeps only the last id.
                            AppProperty.catNameMapping.put(catid, catName);
                            AppProperty.catIdMapping.put(catName, catid);
                            AppProperty.mCategoryList.add(newCat);
                        }
                    }
                }
            }
            // Runs for both the online and the offline path, and only when no exception occurred
            // above.
            openDB();
            dbHelper.deleteCategoryOnline();
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so sorting always runs, even after a failure.
        this.getSortedCategories();
    }

    /**
     * Fills the seven parallel subCategory lists and mSubCategoryList for one parent category.
     * Each mirrors the flow of getAllCategoriesByRef.
     */
    public void getAllSubCategories(int categoryId) {
        String MerchantRefURL = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl";
        String MethodName = "getSubCategories";
        String SOAP_ACTION = NAMESPACE + MethodName;

        try {
            AppProperty.socketException = false;
            SoapObject request = new SoapObject(NAMESPACE, MethodName);
            request.addProperty("arg0", categoryId);
            request.addProperty("arg1", 1);
            request.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(MerchantRefURL, 180000);
            SoapObject response = null;
            if (!AppProperty.loginStatus.equals("offline")) {
                androidHttpTransport.call(SOAP_ACTION, envelope, this.addAuthenticationHeader());
                response = (SoapObject) envelope.bodyIn;
            } else {
                // offline: parse the cached SOAP response from the local database
                openDB();
                String categoryXML = dbHelper.GetSubCategoryData(String.valueOf(categoryId));
                SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                try {
                    ByteArrayInputStream bais = new ByteArrayInputStream(categoryXML.getBytes());
                    XmlPullParser parser = android.util.Xml.newPullParser();
                    parser.setInput(bais, "UTF-8");
                    env.parse(parser);
                    response = (SoapObject) env.bodyIn;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The parallel lists are read back by index in getSortedSubCategories, so they are
            // cleared together and filled one entry per row.
            AppProperty.subCategoryName.clear();
            AppProperty.subCategoryID.clear();
            AppProperty.subCategoryImageURL.clear();
            AppProperty.subCategorySubCatCount.clear();
            AppProperty.subCategoryDescription.clear();
            AppProperty.subCategoryProductCount.clear();
            AppProperty.subCategoryMinQty.clear();
            AppProperty.mSubCategoryList.clear();
            StringBuilder iconIdList = new StringBuilder();

            if (response != null) {
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    Object property = response.getProperty(i);
                    if (property instanceof SoapObject) {
                        SoapObject subCategory = (SoapObject) property;
                        if (!AppProperty.loginStatus.equals("offline") || !subCategory.getPropertyAsString("categoryId").equals("9999")) {
                            AppProperty.subCategoryName.add(subCategory.getPropertyAsString("categoryName"));
                            AppProperty.subCategoryID.add(subCategory.getPropertyAsString("categoryId"));
                            iconIdList.append(subCategory.getPropertyAsString("categoryId"));
                            iconIdList.append(",");
                            AppProperty.subCategoryImageURL.add(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + subCategory.getPropertyAsString("imageSource"));
                            AppProperty.subCategorySubCatCount.add(Integer.parseInt(subCategory.getPropertyAsString("noOfSubCategories")));
                            try {
                                if (subCategory.hasProperty("categoryDescription")) {
                                    // A value containing "anyType" is stored as an empty string
                                    // instead of its text.
                                    if (!subCategory.getPropertyAsString("categoryDescription").contains("anyType")) {
                                        AppProperty.subCategoryDescription.add(subCategory.getPropertyAsString("categoryDescription"));
                                    } else {
                                        AppProperty.subCategoryDescription.add("");
                                    }
                                } else {
                                    AppProperty.subCategoryDescription.add("");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                if (subCategory.getPropertyAsString("productCount").contains("anyType")) {
                                    AppProperty.subCategoryProductCount.add("");
                                } else {
                                    AppProperty.subCategoryProductCount.add(subCategory.getPropertyAsString("productCount"));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                if (subCategory.hasProperty("minQuantity")) {
                                    // A missing minQuantity is stored as 0.
                                    AppProperty.subCategoryMinQty.add(Integer.parseInt(subCategory.getPropertyAsString("minQuantity")));
                                } else {
                                    AppProperty.subCategoryMinQty.add(0);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // If a parse below fails, newCat stays null and null is still added.
                            // Elements of mSubCategoryList may therefore be null.
                            Category newCat = null;
                            try {
                                String catName = subCategory.getPropertyAsString("categoryName");
                                int catid = Integer.parseInt(subCategory.getPropertyAsString("categoryId"));
                                // The name and id mappings are written before newCat is built, so
                                // they survive a later parse failure in this block.
                                AppProperty.catNameMapping.put(catid, catName);
                                AppProperty.catIdMapping.put(catName, catid);
                                newCat = new Category();
                                newCat.setCategoryName(subCategory.getPropertyAsString("categoryName"));
                                newCat.setCategoryId(Integer.parseInt(subCategory.getPropertyAsString("categoryId")));
                                newCat.setImageURL(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + subCategory.getPropertyAsString("imageSource"));
                                newCat.setSubCatCount(Integer.parseInt(subCategory.getPropertyAsString("noOfSubCategories")));
                                newCat.setProductCount(subCategory.getPropertyAsString("productCount"));
                                newCat.setMinQuantity(Integer.parseInt(subCategory.getPropertyAsString("minQuantity")));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            AppProperty.mSubCategoryList.add(newCat);
                        }
                    }
                }
            }
            // Set true only when at least one sub category was loaded; otherwise the false set by
            // getAllCategoriesByRef stays.
            if (MainActivity.fragment_home != null && AppProperty.subCategoryName.size() > 0) {
                MainActivity.fragment_home.isSubCat = true;
            }
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a failed request, on whatever the lists hold.
        this.getSortedSubCategories();
    }

    /**
     * Rebuilds mCategoryList, sorted by name unless showCategoryDefaultOrder is set, with the new
     * arrivals entry moved last.
     */
    private void getSortedCategories() {
        SortCategories[] categories = new SortCategories[AppProperty.mCategoryList.size()];
        for (int i = 0; i < AppProperty.mCategoryList.size(); i++) {
            categories[i] = new SortCategories(String.valueOf(AppProperty.mCategoryList.get(i).getCategoryId()), AppProperty.mCategoryList.get(i).getCategoryName(),
                    AppProperty.mCategoryList.get(i).getImageURL(), AppProperty.mCategoryList.get(i).getSubCatCount(),
                    AppProperty.mCategoryList.get(i).getCategoryDescription(), String.valueOf(AppProperty.mCategoryList.get(i).getProductCount()), AppProperty.mCategoryList.get(i).getMinQuantity());
        }
        if (!ClientConfig.showCategoryDefaultOrder) {
            // Arrays.sort on objects is stable, so categories with equal names keep their server
            // order.
            Arrays.sort(categories, SortCategories.itemNameComparator);
        }

        // the "new arrivals" category is moved to the end of the list
        SortCategories generalProductCategoryObject = null;
        AppProperty.mCategoryList.clear();
        for (SortCategories s : categories) {
            // The match ignores case and uses the localized string resource. If several entries
            // match, only the last is kept and the others are dropped.
            if (!s.getCustName().equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.new_arrivals))) {
                AppProperty.mCategoryList.add(new Category(s.getCustID(), s.getCustName(), s.getCategoryImageURL(), s.getCategorySubCatCount(),
                        s.getCategoryDescription(), s.getCategoryProductCount(), s.getCategoryMinQty()));
            } else {
                generalProductCategoryObject = s;
            }
        }
        if (generalProductCategoryObject != null) {
            AppProperty.mCategoryList.add(new Category(generalProductCategoryObject.getCustID(), generalProductCategoryObject.getCustName(),
                    generalProductCategoryObject.getCategoryImageURL(), generalProductCategoryObject.getCategorySubCatCount(),
                    generalProductCategoryObject.getCategoryDescription(), generalProductCategoryObject.getCategoryProductCount(),
                    generalProductCategoryObject.getCategoryMinQty()));
        }
    }

    /**
     * Rebuilds the seven parallel subCategory lists with the new arrivals entry moved last. There
     * is no name sort here, and mSubCategoryList is left unchanged.
     */
    private void getSortedSubCategories() {
        // The seven lists must have the same length. The array is sized by names while the loop
        // runs over ids and indexes every array.
        SortCategories[] categories = new SortCategories[AppProperty.subCategoryName.size()];
        String[] arr1 = new String[AppProperty.subCategoryID.size()];
        arr1 = AppProperty.subCategoryID.toArray(arr1);

        String[] arr2 = new String[AppProperty.subCategoryName.size()];
        arr2 = AppProperty.subCategoryName.toArray(arr2);

        String[] arr3 = new String[AppProperty.subCategoryImageURL.size()];
        arr3 = AppProperty.subCategoryImageURL.toArray(arr3);

        Integer[] arr4 = new Integer[AppProperty.subCategorySubCatCount.size()];
        arr4 = AppProperty.subCategorySubCatCount.toArray(arr4);

        Integer[] arr7 = new Integer[AppProperty.subCategoryMinQty.size()];
        arr7 = AppProperty.subCategoryMinQty.toArray(arr7);

        String[] arr5 = new String[AppProperty.subCategoryDescription.size()];
        arr5 = AppProperty.subCategoryDescription.toArray(arr5);

        String[] arr6 = new String[AppProperty.subCategoryProductCount.size()];
        arr6 = AppProperty.subCategoryProductCount.toArray(arr6);

        // Zips the lists by index: with 3 ids, categories[0..2] are built from element 0, 1 and 2
        // of each list.
        for (int i = 0; i < AppProperty.subCategoryID.size(); i++) {
            categories[i] = new SortCategories(arr1[i], arr2[i], arr3[i], arr4[i], arr5[i], arr6[i], arr7[i]);
        }
        // Safe to clear now, because every value has been copied into categories.
        AppProperty.subCategoryName.clear();
        AppProperty.subCategoryID.clear();
        AppProperty.subCategoryImageURL.clear();
        AppProperty.subCategorySubCatCount.clear();
        AppProperty.subCategoryDescription.clear();
        AppProperty.subCategoryProductCount.clear();
        AppProperty.subCategoryMinQty.clear();

        // the "new arrivals" sub category is moved to the end of the lists
        SortCategories generalProductCategoryObject = null;
        for (SortCategories s : categories) {
            // Same rule as for top level categories: case-insensitive match, and only the last
            // match survives.
            if (!s.getCustName().equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.new_arrivals))) {
                AppProperty.subCategoryName.add(s.getCustName());
                AppProperty.subCategoryID.add(s.getCustID());
                AppProperty.subCategoryImageURL.add(s.getCategoryImageURL());
                AppProperty.subCategorySubCatCount.add(s.getCategorySubCatCount());
                AppProperty.subCategoryDescription.add(s.getCategoryDescription());
                AppProperty.subCategoryProductCount.add(s.getCategoryProductCount());
                AppProperty.subCategoryMinQty.add(s.getCategoryMinQty());
            } else {
                generalProductCategoryObject = s;
            }
        }
        if (generalProductCategoryObject != null) {
            AppProperty.subCategoryName.add(generalProductCategoryObject.getCustName());
            AppProperty.subCategoryID.add(generalProductCategoryObject.getCustID());
            AppProperty.subCategoryImageURL.add(generalProductCategoryObject.getCategoryImageURL());
            AppProperty.subCategorySubCatCount.add(generalProductCategoryObject.getCategorySubCatCount());
            AppProperty.subCategoryDescription.add(generalProductCategoryObject.getCategoryDescription());
            AppProperty.subCategoryProductCount.add(generalProductCategoryObject.getCategoryProductCount());
            AppProperty.subCategoryMinQty.add(generalProductCategoryObject.getCategoryMinQty());
        }
    }

	public ArrayList<Category> getAllSubCategoriesForInstaPos(int categoryId) {

		ArrayList<Category> subCategories = new ArrayList<Category>();

		try {

			// Reset at the start so the flag reflects only this call.
			AppProperty.socketException = false;
			SoapObject request1 = new SoapObject(NAMESPACE, "getSubCategories");
			request1.addProperty("arg0", categoryId);
			request1.addProperty("arg1", 1);

			SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope1.setOutputSoapObject(request1);

			HttpTransportSE androidHttpTransport1 = new HttpTransportSE(ClientConfig.APP_HOSTNAME
					+ ClientConfig.merchantPath + "/CatgrySrvcs?wsdl", 180000);

			SoapObject response1 = null;

			// Offline, nothing is sent; the stored XML for this category is parsed as if it were
			// the reply.
			if (AppProperty.loginStatus.equals("offline")) {
				// Offline: parse the cached SOAP response stored in the local database
				openDB();
				String str = dbHelper.GetSubCategoryData(String.valueOf(categoryId));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				try {
					ByteArrayInputStream bis = new ByteArrayInputStream(str.getBytes());
					XmlPullParser xmlPullParser = Xml.newPullParser();
					xmlPullParser.setInput(bis, "UTF-8");
					envelope.parse(xmlPullParser);
					response1 = (SoapObject) envelope.bodyIn;

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				androidHttpTransport1.call(NAMESPACE + "getSubCategories", envelope1,addAuthenticationHeader());
				response1 = (SoapObject) envelope1.bodyIn;
			}

			if (response1 != null) {
				Category subCategory;
				for (int i = 0; i < response1.getPropertyCount(); i++) {

					Object property1 = response1.getProperty(i);
					subCategory = new Category();

					if (property1 instanceof SoapObject) {
						SoapObject item = (SoapObject) property1;
						// The 9999 check applies only offline; online every item is filled in.
						if ((!AppProperty.loginStatus.equals("offline"))
								|| (!item.getPropertyAsString("categoryId").equals("9999"))) {

							subCategory.setCategoryName(item.getPropertyAsString("categoryName"));
							subCategory.setCategoryId((Integer.parseInt(item.getPropertyAsString("categoryId"))));
							subCategory.setImageURL(ClientConfig.FILES_HOSTNAME+ ClientConfig.merchantPath + "/"
											+ item.getPropertyAsString("imageSource"));
							subCategory.setSubCatCount(Integer.parseInt(item.getPropertyAsString("noOfSubCategories")));
							subCategory.setCategoryDescription(item.getPropertyAsString("categoryDescription"));
							subCategory.setProductCount(item.getPropertyAsString("productCount"));

							// minQuantity is optional in the reply and defaults to 0.
							if (item.hasProperty("minQuantity")) {
								subCategory.setMinQuantity(Integer.parseInt(item.getPropertyAsString("minQuantity")));
							} else {
								subCategory.setMinQuantity(0);
							}

							item.getPropertyAsString("categoryName");
							Integer.parseInt(item.getPropertyAsString("categoryId"));
						}
						subCategories.add(subCategory);
					}
				}
			}
		} catch (IOException e) {
			// Only I/O failures set this flag. Other exceptions leave it false and return whatever
			// was built so far.
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never null; empty on failure.
		return subCategories;
	}

	 /*----------------------------------------------- ALL CATEGORIES ------------------------------------------------*/
	 public String getAllCategoriestoSync() {

		 AppProperty.socketException = false;
		 String caching = null;

		 SoapObject request2 = new SoapObject(NAMESPACE, "getMainCategories");
		 request2.addProperty("arg0", 1);
		 // This runs outside the try, so a non-numeric buyerUserID throws to the caller instead of
		 // being caught.
		 request2.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));

		 SoapSerializationEnvelope envelope2 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope2.setOutputSoapObject(request2);

		 HttpTransportSE androidHttpTransport2 = new HttpTransportSE(ClientConfig.APP_HOSTNAME+
				 ClientConfig.merchantPath+"/CatgrySrvcs?wsdl", 180000);

		 // responseDump is only filled when debug is on; without it these sync methods would
		 // return null instead of the XML to cache.
		 androidHttpTransport2.debug = true;
		 try {
			 androidHttpTransport2.call(NAMESPACE + "getMainCategories",envelope2,addAuthenticationHeader());
			 // The raw XML is captured before parsing, so it is still returned for caching even if
			 // parsing below throws.
			 caching = androidHttpTransport2.responseDump;

			 SoapObject response2 = (SoapObject) envelope2.bodyIn;

			 // The list is cleared only after the call succeeds, so on an IOException the previous
			 // categories stay. A null body throws here in the loop, and the list stays empty
			 // while the XML is still returned.
			 AppProperty.mCategoryList.clear();

			 for (int i = 0; i < response2.getPropertyCount(); i++) {

				 Object property = response2.getProperty(i);

				 if (property instanceof SoapObject) {

					 SoapObject category = (SoapObject) property;

					 Category cat = new Category();
					 cat.setCategoryName(category.getPropertyAsString("categoryName"));
					 cat.setCategoryId(Integer.parseInt(category.getPropertyAsString("categoryId")));

					 String imageURL = category.getPropertyAsString("imageSource");
					 // An image name without a dot gets an empty URL instead of a host path.
					 if (imageURL.contains(".")) {
						 cat.setImageURL(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + imageURL);
					 } else {
						 cat.setImageURL("");
					 }

					 cat.setSubCatCount(Integer.parseInt(category.getPropertyAsString("noOfSubCategories")));
					 cat.setCategoryDescription(category.getPropertyAsString("categoryDescription"));
					 cat.setProductCount(category.getPropertyAsString("productCount"));

					 if (category.hasProperty("minQuantity")) {
						 cat.setMinQuantity(Integer.parseInt(category.getPropertyAsString("minQuantity")));
					 } else {
						 cat.setMinQuantity(0);
					 }

					 String name = category.getPropertyAsString("categoryName");
					 int id = Integer.parseInt(category.getPropertyAsString("categoryId"));

					 // Both maps are only added to, never cleared here. A repeated name or id
					 // overwrites the earlier entry.
					 AppProperty.catNameMapping.put(id, name);
					 AppProperty.catIdMapping.put(name, id);

					 AppProperty.mCategoryList.add(cat);
				 }
			 }

		 } catch (IOException e) {
			 AppProperty.socketException = true;
			 e.printStackTrace();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return caching;
	 }

	 public String getSubCategoriesToSync(int categoryId) {

		 String caching = null;

		 try {

			 AppProperty.socketException = false;
			 SoapObject request2 = new SoapObject(NAMESPACE, "getSubCategories");
			 request2.addProperty("arg0", categoryId);
			 request2.addProperty("arg1", 1);
			 request2.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));

			 SoapSerializationEnvelope envelope2 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			 envelope2.setOutputSoapObject(request2);

			 HttpTransportSE androidHttpTransport2 = new HttpTransportSE(ClientConfig.APP_HOSTNAME
					 + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl", 180000);

			 androidHttpTransport2.debug = true;

			 androidHttpTransport2.call(NAMESPACE + "getSubCategories", envelope2, addAuthenticationHeader());
			 caching = androidHttpTransport2.responseDump;

			 SoapObject response2 = (SoapObject) envelope2.bodyIn;

			 // These seven lists are filled in step, so the same index refers to the same
			 // subcategory in each.
			 AppProperty.subCategoryName.clear();
			 AppProperty.subCategoryID.clear();
			 AppProperty.subCategoryImageURL.clear();
			 AppProperty.subCategorySubCatCount.clear();
			 AppProperty.subCategoryDescription.clear();
			 AppProperty.subCategoryProductCount.clear();
			 AppProperty.subCategoryMinQty.clear();
			 if (response2 != null) {
				 for (int i = 0; i < response2.getPropertyCount(); i++) {

					 Object property2 = response2.getProperty(i);

					 if (property2 instanceof SoapObject) {

						 SoapObject item = (SoapObject) property2;
						 // Offline, items with id 9999 are left out; online all items are kept.
						 if ((!AppProperty.loginStatus.equals("offline"))
								 || (!item.getPropertyAsString("categoryId").equals("9999"))) {

							 AppProperty.subCategoryName.add(item.getPropertyAsString("categoryName"));
							 AppProperty.subCategoryID.add(item.getPropertyAsString("categoryId"));

							 String imageURL = item.getPropertyAsString("imageSource");
							 if (imageURL.contains(".")) {
								 AppProperty.subCategoryImageURL.add(ClientConfig.FILES_HOSTNAME
										 + ClientConfig.merchantPath
										 + "/" + imageURL);
							 } else {
								 AppProperty.subCategoryImageURL.add("");
							 }
							 AppProperty.subCategorySubCatCount.add(Integer.parseInt(item.getPropertyAsString("noOfSubCategories")));
							 AppProperty.subCategoryDescription.add(item.getPropertyAsString("categoryDescription"));
							 AppProperty.subCategoryProductCount.add(item.getPropertyAsString("productCount"));

							 String name = item.getPropertyAsString("categoryName");

							 if (item.hasProperty("minQuantity")) {
								 AppProperty.subCategoryMinQty.add(Integer.parseInt(item.getPropertyAsString("minQuantity")));
							 } else {
								 AppProperty.subCategoryMinQty.add(0);
							 }

							 int id = Integer.parseInt(item.getPropertyAsString("categoryId"));

							 AppProperty.catNameMapping.put(id, name);
							 AppProperty.catIdMapping.put(name, id);
						 }
					 }
				 }
			 }
		 } catch (IOException e) {
			 AppProperty.socketException = true;
			 e.printStackTrace();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return caching;
	 }

	 public String getAllProductstoSync(int categoryId) {

		 // Product lists are emptied before the request, so any failure leaves them empty rather
		 // than holding the previous category.
		 Constants.productsnew.clear();
		 Constants.productsToDisplay.clear();
		 Constants.searchProductsCategoryList.clear();

		 if (MainActivity.fragment_home != null) {
			 MainActivity.fragment_home.isSubCat = false;
		 }

		 AppProperty.socketException = false;

		 String caching = null;

		 SoapObject request = new SoapObject(NAMESPACE, "getProductsWithInfo");
		 request.addProperty("arg0", 1);
		 // This is built before the try, so a non-numeric buyerUserID throws to the caller, with
		 // the product lists already cleared.
		 request.addProperty("arg1", Integer.valueOf(AppProperty.buyerUserID));
		 request.addProperty("arg2", categoryId);
		 request.addProperty("arg3", AppProperty.loginPrivacy);
		 request.addProperty("arg4", AppProperty.buyerLevel);

		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.setOutputSoapObject(request);

		 HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME+ ClientConfig.merchantPath + "/ProdSrvcs?wsdl", 180000);

		 SoapObject response;
		 try {
			 androidHttpTransport.debug = true;
			 androidHttpTransport.call(NAMESPACE + "getProductsWithInfo", envelope, addAuthenticationHeader());
			 caching = androidHttpTransport.responseDump;

			 response = (SoapObject) envelope.bodyIn;

			 // For 9999 the raw XML is still returned for caching, but no product data is added.
			 if (categoryId != 9999) {
				 addProductData(response, categoryId);
			 }

		 } catch (IOException e) {
			 AppProperty.socketException = true;
			 e.printStackTrace();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }

		 return caching;
	 }

    /**
     * Replaces AppProperty.promos with the active promos shown on app and slider, then stores them
     * as JSON through dbHelper.
     */
    public void getAllPromoCodes() {
        String URL;
        String SOAP_ACTION;
        String METHOD_NAME;
        SoapObject response = null;
        try {
            // Reset on every call so the flag reflects this request alone.
            AppProperty.socketException = false;
            URL = ClientConfig.APP_HOSTNAME+ClientConfig.merchantPath+"/PromoSrvcs" + "?wsdl";
            SOAP_ACTION = NAMESPACE + "getAllActivePromoCodes";
            METHOD_NAME = "getAllActivePromoCodes";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("arg0", Integer.valueOf(1));
            request.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, envelope,addAuthenticationHeader());

            response = (SoapObject) envelope.bodyIn;
            // Cleared only after the call returns, so a failed request keeps the previous list. A
            // null body leaves it empty.
            AppProperty.promos.clear();
            if (response == null)
                return;
            Promo promo;
            for (int i = 0; i < response.getPropertyCount(); i++) {
                Object property = response.getProperty(i);
                promo = new Promo();
                if (property instanceof SoapObject) {
                    SoapObject cs =  (SoapObject) property;
                    try {
                        // A value whose text contains "anyType" is how ksoap2 renders an empty or
                        // nil element, so it is not taken as the field's value.
                        if (cs.getProperty("name").toString().contains("anyType"))
                            promo.setName(cs.getPropertyAsString(""));
                        else
                            promo.setName(cs.getPropertyAsString("name"));
                    } catch (Exception e) {
                        // A missing property makes getProperty throw, so each field falls back to
                        // "" on its own and does not lose the rest of the promo.
                        promo.setName("");
                    }

                    try {
                        // An empty promoCode element becomes "", the same as a missing one.
                        if (cs.getProperty("promoCode").toString().contains("anyType"))
                            promo.setPromoCode("");
                        else
                            promo.setPromoCode(cs.getPropertyAsString("promoCode"));
                    } catch (Exception e) {
                        promo.setPromoCode("");
                    }

                    try {
                        if (cs.getProperty("offerDetails").toString().contains("anyType"))
                            promo.setOfferDetails(cs.getPropertyAsString(""));
                        else
                            promo.setOfferDetails(cs.getPropertyAsString("offerDetails"));
                    } catch (Exception e) {
                        promo.setOfferDetails("");
                    }

                    try {
                        promo.setMinOrderValue(cs.getPropertyAsString("minOrderValue"));
                    } catch (Exception e) {
                        promo.setMinOrderValue("");
                    }

                    try {
                        promo.setMinQty(cs.getPropertyAsString("minQty"));
                    } catch (Exception e) {
                        promo.setMinQty("");
                    }

                    try {
                        if (cs.getProperty("validUpto").toString().contains("anyType"))
                            promo.setValidUpto(cs.getPropertyAsString(""));
                        else
                            promo.setValidUpto(cs.getPropertyAsString("validUpto"));
                    } catch (Exception e) {
                        promo.setValidUpto("");
                    }

                    try {
                        if (cs.getProperty("tnc").toString().contains("anyType"))
                            promo.setTnc(cs.getPropertyAsString(""));
                        else
                            promo.setTnc(cs.getPropertyAsString("tnc"));
                    } catch (Exception e) {
                        promo.setTnc("");
                    }

                    try {
                        if (cs.getProperty("promoType").toString().contains("anyType"))
                            promo.setPromoType(cs.getPropertyAsString(""));
                        else
                            promo.setPromoType(cs.getPropertyAsString("promoType"));
                    } catch (Exception e) {
                        promo.setPromoType("");
                    }

                    try {
                        // Only a case-insensitive "true" gives true. A missing flag defaults to
                        // true, so promos from servers that omit it are still shown.
                        promo.setShowOnApp(cs.getPropertyAsString("showOnApp").equalsIgnoreCase("true") ? true : false);
                    }catch (Exception e){
                        promo.setShowOnApp(true);
                    }

                    try {
                        promo.setDisplayOnSlider(cs.getPropertyAsString("displayOnSlider").equalsIgnoreCase("true") ? true : false);
                    }catch (Exception e){
                        promo.setDisplayOnSlider(true);
                    }

                    // The image is read outside any try, so a promo without an image ends the loop
                    // through the outer catch. Promos added so far are kept, and the cache write
                    // is skipped.
                    promo.setImage(ClientConfig.FILES_HOSTNAME+ClientConfig.merchantPath+"/" + cs.getPropertyAsString("image"));
                    // Only promos meant for both the app and the slider are kept.
                    if(promo.isDisplayOnSlider() && promo.isShowOnApp())
                        AppProperty.promos.add(promo);
                }

            }

            // The cache write has its own catch so a storage failure does not affect the in-memory
            // promos.
            try {
                openDB();
                Gson gson = new Gson();
                String jsonPromos = gson.toJson(AppProperty.promos);
                dbHelper.addPromoOnlineData(jsonPromos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException exception) {
            // Only I/O failures set socketException. Other errors are printed and leave it false.
            AppProperty.socketException = true;
            exception.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills AppProperty.promosForUser, from the server when online or from the last saved response
     * when offline.
     */
    public void getAllPromoCodesForUser(){
        // Loads at most once: a non-empty list is reused until something else clears it, even
        // after going online again.
        if(AppProperty.promosForUser.size() > 0) {
            return;
        }
        String URL;
        String SOAP_ACTION;
        String METHOD_NAME;
        SoapObject response = null;
        try {
            AppProperty.socketException = false;
            URL = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/PromoSrvcs" + "?wsdl";
            SOAP_ACTION = NAMESPACE + "getAllPromoCodesForUser";
            METHOD_NAME = "getAllPromoCodesForUser";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("arg0", Integer.valueOf(AppProperty.buyerUserID));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            // debug must be on, or responseDump stays empty and nothing usable is cached for
            // offline use below.
            transport.debug = true;

            if (!AppProperty.loginStatus.equals("offline")) {
                transport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
                // The raw response is stored before parsing, so the offline branch can replay it
                // through the same envelope.
                PreferenceManager.setPreference(UILApplication.getAppContext(), "offline_promo", transport.responseDump);
                response = (SoapObject) envelope.bodyIn;
            }else{
                // Offline: rebuild the response from the last cached SOAP dump
                String xml = PreferenceManager.getPreference(UILApplication.getAppContext(), "offline_promo");
                try {
                    InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(inputStream, "UTF-8");
                    envelope.parse(parser);
                    response = (SoapObject) envelope.bodyIn;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            AppProperty.promosForUser.clear();
            if (response == null)
                return;
            Promo promo;

            for (int i = 0; i < response.getPropertyCount(); i++) {
                Object property = response.getProperty(i);
                promo = new Promo();
                if (property instanceof SoapObject) {
                    SoapObject cs =  (SoapObject) property;
                    try {
                        promo.setName(cs.getPropertyAsString("name"));
                    } catch (Exception e) {
                        promo.setName("");
                    }

                    try {
                        promo.setPromoCode(cs.getPropertyAsString("promoCode"));
                    } catch (Exception e) {
                        promo.setPromoCode("");
                    }

                    try {
                        promo.setDiscountType(cs.getPropertyAsString("discountType"));
                    } catch (Exception e) {
                        promo.setDiscountType("");
                    }

                    try {
                        promo.setDiscountValue(cs.getPropertyAsString("discountValue"));
                    } catch (Exception e) {
                        promo.setDiscountValue("");
                    }

                    try {
                        promo.setOfferDetails(cs.getPropertyAsString("offerDetails"));
                    } catch (Exception e) {
                        promo.setOfferDetails("");
                    }

                    try {
                        if (cs.getProperty("promoType").toString().contains("anyType"))
                            promo.setPromoType(cs.getPropertyAsString(""));
                        else
                            promo.setPromoType(cs.getPropertyAsString("promoType"));
                    } catch (Exception e) {
                        promo.setPromoType("");
                    }

                    try {
                        promo.setShowOnApp(cs.getPropertyAsString("showOnApp").equalsIgnoreCase("true") ? true : false);
                    }catch (Exception e){
                        promo.setShowOnApp(true);
                    }

                    try {
                        promo.setDisplayOnSlider(cs.getPropertyAsString("displayOnSlider").equalsIgnoreCase("true") ? true : false);
                    }catch (Exception e){
                        promo.setDisplayOnSlider(true);
                    }

                    promo.setImage(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + cs.getPropertyAsString("image"));
                    // A user promo needs a real code, not the "anyType{}" placeholder, and must
                    // not be a Banner. Slider flags are ignored here.
                    if(promo.isShowOnApp() && promo.getPromoCode() != null && !promo.getPromoCode().isEmpty() && !promo.getPromoCode().equalsIgnoreCase("anyType{}") && !promo.getPromoType().equalsIgnoreCase("Banner"))
                        AppProperty.promosForUser.add(promo);
                }

            }

        } catch (IOException exception) {
            AppProperty.socketException = true;
            exception.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the customer list from the stored response file or from the service, and rebuilds both
     * the parallel AppProperty lists and UILApplication's customer list. Any customer list already
     * stored in customerlist.txt is used instead of a network call.
     */
    public void getAllCustomers() {
        // The flag is reset on each call and set to true only by an IOException below, so a stale
        // network failure is not reported again.
        AppProperty.socketException = false;
        int receivedElementsCount = 0;

        final SoapSerializationEnvelope envelope;
        SoapObject result = null;
        // The lists are cleared before any I/O, so on every failure path they end up empty or
        // partly filled, never holding the previous load.
        AppProperty.custContact.clear();
        AppProperty.custName.clear();
        AppProperty.custVatTin.clear();
        AppProperty.custCompanyName.clear();
        AppProperty.custEmail.clear();
        AppProperty.custUserId.clear();
        AppProperty.custUserRole.clear();
        AppProperty.custUserCategory.clear();
        AppProperty.custUserStatus.clear();

        AppProperty.custUserCity.clear();
        AppProperty.custUserState.clear();
        AppProperty.custUserCountry.clear();
        AppProperty.custUserAddress.clear();
        AppProperty.custUserLandmark.clear();
        AppProperty.custPAN.clear();
        AppProperty.custRefMobile.clear();
        AppProperty.custGST.clear();


        String url = "";
        String SOAP_ACTION = "";
        String methodName = "getClientsForSalesPerson";
        String senderId = "";

        SoapObject request = new SoapObject(NAMESPACE, methodName);
        if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.load_all_customer))) {
            methodName = "getClientsForMerchant";
            // The request is rebuilt because a SoapObject takes its method name at construction.
            // Changing methodName alone would still send getClientsForSalesPerson.
            request = new SoapObject(NAMESPACE, methodName);
            request.addProperty("arg0", 1);
            url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/UserSrvcs?wsdl";

        } else {
            senderId = AppProperty.buyerUserID + "";
            request.addProperty("arg0", 1);
            // If buyerUserID is not numeric, parseInt throws NumberFormatException here, outside
            // the try. That exception propagates to the caller before the lists are filled.
            request.addProperty("arg1", Integer.parseInt(senderId));
            url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/SalesPersonSrvcs?wsdl";

        }


        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        // The timeout is in milliseconds: 180000 ms is three minutes.
        HttpTransportSE transport = new HttpTransportSE(url, 180000);
        // The action is the namespace followed by the method name, for example NAMESPACE +
        // "getClientsForMerchant".
        SOAP_ACTION = NAMESPACE + methodName;

        try {
            openDB();

            // Offline, or a customer list is already stored: parse the stored response instead of calling the service
            if (AppProperty.loginStatus.equals("offline") || !Util.readFromFile("customerlist.txt").trim().isEmpty()) {
                String customerList = Util.readFromFile("customerlist.txt");
                SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                try {
                    XmlPullParser xmlPullParser = Xml.newPullParser();
                    InputStream inputStream = new ByteArrayInputStream(customerList.getBytes());
                    xmlPullParser.setInput(inputStream, "UTF-8");
                    // A parse failure is only printed and leaves result null, which the check
                    // below turns into an early return.
                    envelope1.parse(xmlPullParser);
                    result = (SoapObject) envelope1.bodyIn;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // Connection failures and timeouts raise IOException here, which sets
                // socketException in the outer catch.
                transport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
                result = (SoapObject) envelope.bodyIn;
            }


            ArrayList<Customer> customers = new ArrayList<Customer>();
            Customer customer = new Customer();
            // A null result, from a failed parse of the stored text or an empty response, returns
            // with every cleared list left empty. UILApplication.setCustomers is not called.
            if (result == null)
                return;
            receivedElementsCount = result.getPropertyCount();
            for (int count = 0; count < receivedElementsCount; count++) {
                final Object property = result.getProperty(count);

                // A property that is not a SoapObject still reaches customers.add below. It adds
                // the previous element's Customer again, or the empty one created above, while the
                // AppProperty lists get no entry for it.
                if (property instanceof SoapObject) {

                    SoapObject pii = (SoapObject) property;
                    customer = new Customer();

                    try {
                        // Nil elements come back from ksoap2 with toString text containing
                        // "anyType", so they are stored as "". A missing element throws, and the
                        // catch also stores "". Either way every list gets exactly one entry per
                        // element, which keeps the AppProperty lists aligned by index.
                        if (pii.getProperty("city").toString().contains("anyType")) {

                            AppProperty.custUserCity.add("");

                            customer.setCustUserCity("");

                        } else {
                            AppProperty.custUserCity.add(pii.getProperty("city").toString());
                            customer.setCustUserCity(pii.getProperty("city").toString());
                        }
                    } catch (Exception e1) {
                        AppProperty.custUserCity.add("");
                        customer.setCustUserCity("");
                    }

                    try {
                        if (pii.getProperty("state").toString().contains("anyType")) {

                            AppProperty.custUserState.add("");

                            customer.setCustUserState("");

                        } else {
                            AppProperty.custUserState.add(pii.getProperty("state").toString());
                            customer.setCustUserState(pii.getProperty("state").toString());
                        }
                    } catch (Exception e1) {
                        AppProperty.custUserState.add("");
                        customer.setCustUserState("");

                    }

                    try {
                        if (pii.getProperty("country").toString().contains("anyType")) {

                            AppProperty.custUserCountry.add("");
                            customer.setCustUserCountry("");
                        } else {
                            AppProperty.custUserCountry.add(pii.getProperty("country").toString());
                            customer.setCustUserCountry(pii.getProperty("country").toString());
                        }
                    } catch (Exception e1) {
                        AppProperty.custUserCountry.add("");
                        customer.setCustUserCountry("");
                    }

                    try {
                        if (pii.getProperty("address").toString().contains("anyType")) {

                            AppProperty.custUserAddress.add("");
                            customer.setCustUserAddress("");
                        } else {
                            AppProperty.custUserAddress.add(pii.getProperty("address").toString());
                            customer.setCustUserAddress(pii.getProperty("address").toString());
                        }
                    } catch (Exception e1) {
                        AppProperty.custUserAddress.add("");
                        customer.setCustUserAddress("");
                    }

                    try {
                        if (pii.getProperty("landmark").toString().contains("anyType")) {

                            AppProperty.custUserLandmark.add("");
                            customer.setCustLandmark("");
                        } else {
                            AppProperty.custUserLandmark.add(pii.getProperty("landmark").toString());
                            customer.setCustLandmark(pii.getProperty("landmark").toString());
                        }
                    } catch (Exception e1) {
                        AppProperty.custUserLandmark.add("");
                        customer.setCustLandmark("");
                    }

                    try {
                        if (pii.getProperty("companyName").toString().contains("anyType")) {

                            AppProperty.custCompanyName.add("");
                            customer.setCustCompanyName("");
                        } else {
                            AppProperty.custCompanyName.add(pii.getProperty("companyName").toString());
                            customer.setCustCompanyName(pii.getProperty("companyName").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custCompanyName.add("");
                        customer.setCustCompanyName("");
                    }

                    try {
                        if (pii.getProperty("contactNumber").toString().contains("anyType")) {

                            AppProperty.custContact.add("");
                            customer.setCustContact("");
                        } else {
                            AppProperty.custContact.add(pii.getProperty("contactNumber").toString());
                            customer.setCustContact(pii.getProperty("contactNumber").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custContact.add("");
                        customer.setCustContact("");

                    }

                    try {
                        if (pii.getProperty("landline").toString().contains("anyType")) {

                            AppProperty.custLandline.add("");
                            customer.setLandLIne("");
                        } else {
                            AppProperty.custLandline.add(pii.getProperty("landline").toString());
                            customer.setLandLIne(pii.getProperty("landline").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custLandline.add("");
                        customer.setLandLIne("");
                    }

                    try {
                        if (pii.getProperty("preferredTransport").toString().contains("anyType")) {

                            AppProperty.custTransport.add("");
                            customer.setPreferedTransport("");
                        } else {
                            AppProperty.custTransport.add(pii.getProperty("preferredTransport").toString());
                            customer.setPreferedTransport(pii.getProperty("preferredTransport").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custTransport.add("");
                        customer.setPreferedTransport("");
                    }

                    try {
                        if (pii.getProperty("referralNumber").toString().contains("anyType")) {

                            AppProperty.custRefMobile.add("");
                            customer.setCustRefMobile("");
                        } else {
                            AppProperty.custRefMobile.add(pii.getProperty("referralNumber").toString());
                            customer.setCustRefMobile(pii.getProperty("referralNumber").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custRefMobile.add("");
                        customer.setCustRefMobile("");
                    }

                    try {
                        if (pii.getProperty("panno").toString().contains("anyType")) {

                            AppProperty.custPAN.add("");
                            customer.setCustPANNo("");
                        } else {
                            AppProperty.custPAN.add(pii.getProperty("panno").toString());
                            customer.setCustPANNo(pii.getProperty("panno").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custPAN.add("");
                        customer.setCustPANNo("");
                    }

                    try {
                        if (pii.getProperty("vattin").toString().contains("anyType")) {

                            AppProperty.custVatTin.add("");
                            customer.setCustVatTin("");
                        } else {
                            AppProperty.custVatTin.add(pii.getProperty("vattin").toString());
                            customer.setCustVatTin(pii.getProperty("vattin").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custVatTin.add("");
                        customer.setCustVatTin("");
                    }

                    try {
                        if (pii.getProperty("displayName").toString().contains("anyType")) {

                            AppProperty.custName.add("");
                            customer.setCustName("");
                        } else {
                            AppProperty.custName.add(pii.getProperty("displayName").toString());
                            customer.setCustName(pii.getProperty("displayName").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custName.add("");
                        customer.setCustName("");
                    }

                    try {
                        if (pii.getProperty("GSTNo").toString().contains("anyType")) {

                            AppProperty.custGST.add("");
                            customer.setGSTNo("");
                        } else {
                            AppProperty.custGST.add(pii.getProperty("GSTNo").toString());
                            customer.setGSTNo(pii.getProperty("GSTNo").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custGST.add("");
                        customer.setGSTNo("");
                    }

                    try {
                        if (pii.getProperty("emailId").toString().contains("anyType")) {

                            AppProperty.custEmail.add("");
                            customer.setCustEmail("");
                        } else {
                            AppProperty.custEmail.add(pii.getProperty("emailId").toString());
                            customer.setCustEmail(pii.getProperty("emailId").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custEmail.add("");
                        customer.setCustEmail("");
                    }

                    try {
                        if (pii.getProperty("loginId").toString().contains("loginId")) {

                            AppProperty.custLoginId.add("");
                            customer.setCustLoginID("");
                        } else {
                            AppProperty.custLoginId.add(pii.getProperty("loginId").toString());
                            customer.setCustLoginID(pii.getProperty("loginId").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custLoginId.add("");
                        customer.setCustLoginID("");
                    }

                    // userId and userRole have no per-field catch. If either is missing, the
                    // exception ends the whole loop in the outer catch with socketException false.
                    // Lists filled before that point keep their partial entries.
                    AppProperty.custUserId.add(pii.getProperty("userId").toString());
                    customer.setCustUserId(pii.getProperty("userId").toString());
                    AppProperty.custUserRole.add(pii.getProperty("userRole").toString());
                    customer.setCustUserRole(pii.getProperty("userRole").toString());

                    try {
                        AppProperty.custUserCategory.add(pii.getProperty("userCategory").toString());
                        customer.setCustUserCategory(pii.getProperty("userCategory").toString());
                    } catch (Exception e) {
                        // When userCategory is absent, the customer is recorded as
                        // "Non-Exclusive".
                        AppProperty.custUserCategory.add("Non-Exclusive");
                        customer.setCustUserCategory("Non-Exclusive");
                    }

                    try {
                        AppProperty.custUserStatus.add(pii.getProperty("userStatus").toString());
                        customer.setCustUserStatus(pii.getProperty("userStatus").toString());
                    } catch (Exception e) {
                        // When userStatus is absent, the customer is recorded as "Inactive".
                        AppProperty.custUserStatus.add("Inactive");
                        customer.setCustUserStatus("Inactive");
                    }
                }

                customers.add(customer);
                // The same list object is published after every element. If a later element
                // throws, the customers parsed before it are already set.
                UILApplication.setCustomers(customers);
            }

        } catch (IOException i) {
            AppProperty.socketException = true;
            i.printStackTrace();
        } catch (Exception e) {
            // Non-network failures, such as a missing userId, leave the flag false so callers do
            // not treat them as connection problems.
            AppProperty.socketException = false;
            e.printStackTrace();
        }

    }

    /**
     * Returns the raw response XML for the caller to parse, or null on any failure. A null return
     * with socketException still false means the server answered but the call failed in another
     * way.
     */
    public String getAllCustomerstoSync() {
        AppProperty.socketException = false;
        SoapObject request = null;
        SoapObject request1 = null;
        String wsdlPath = "";
        String strMethod = "getClientsForSalesPerson";
        new SoapObject(NAMESPACE, strMethod);
        // Either all customers of the merchant or only those of the logged-in sales person
        boolean showAllBuyersInBackground = Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.load_all_customer));
        // The service path and the method name must change together. getClientsForMerchant lives
        // under UserSrvcs, and getClientsForSalesPerson lives under SalesPersonSrvcs.
        if (showAllBuyersInBackground) {
            wsdlPath = "/UserSrvcs?wsdl";
            strMethod = "getClientsForMerchant";
            request1 = new SoapObject(NAMESPACE, strMethod);
            request1.addProperty("arg0", 1);
        } else {
            wsdlPath = "/SalesPersonSrvcs?wsdl";
            request1 = new SoapObject(NAMESPACE, strMethod);
            request1.addProperty("arg0", 1);
            // Only the sales-person variant is scoped to a user, so only this branch sends
            // buyerUserID.
            request1.addProperty("arg1", AppProperty.buyerUserID);
        }
        request = request1;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // The timeout is in milliseconds, so 180000 is three minutes. Customer lists can be large.
        HttpTransportSE aht = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + wsdlPath, 180000);
        try {
            // debug must be on before call(), because responseDump is only filled in debug mode
            // and is the value this method returns.
            aht.debug = true;
            aht.call(NAMESPACE + strMethod, envelope, addAuthenticationHeader());
            String xmlObject = aht.responseDump;
            return xmlObject;
        } catch (IOException e1) {
            AppProperty.socketException = true;
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Fills AppProperty.sellers and AppProperty.sellersList from getAllSellers and stores the list
     * in the local database as JSON. Both collections are cleared up front, so after a failed
     * request they are empty, not stale.
     */
    public void getAllSellers() {
        AppProperty.socketException = false;
        AppProperty.sellers.clear();
        AppProperty.sellersList.clear();
        SoapObject request = new SoapObject(NAMESPACE, "getAllSellers");
        request.addProperty("arg0", 1);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE aht = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/UserSrvcs?wsdl", 180000);
        String methodName = NAMESPACE + "getAllSellers";
        try {
            aht.call(methodName, envelope, addAuthenticationHeader());
            SoapObject response = (SoapObject) envelope.bodyIn;
            Object obj = null;
            // Only SoapObject children become sellers; other response properties are skipped.
            for (int i = 0; i < response.getPropertyCount(); i++) {
                obj = response.getProperty(i);
                Customer customer = new Customer();
                if (obj instanceof SoapObject) {
                    SoapObject secondresp = (SoapObject) obj;
                    int secpropcount = secondresp.getPropertyCount();
                    for (int j = 0; j < secpropcount; j++) {
                        PropertyInfo pi = new PropertyInfo();
                        secondresp.getPropertyInfo(j, pi);
                        String propstr = pi.getValue().toString();
                        // Any value whose text contains "anyType" is treated as empty. It is
                        // blanked before the switch, so every case below sees "" for it.
                        if (propstr.contains("anyType")) {
                            propstr = "";
                            pi.setValue(propstr);
                        }
                        switch (pi.getName()) {
                            case "userId":
                                customer.setCustUserId(pi.getValue().toString());
                                break;
                            case "displayName":
                                customer.setCustName(pi.getValue().toString());
                                break;
                            case "emailId":
                                customer.setCustEmail(pi.getValue().toString());
                                break;
                            case "loginId":
                                customer.setCustLoginID(pi.getValue().toString());
                                break;
                            case "contactNumber":
                                customer.setCustContact(pi.getValue().toString());
                                break;
                            case "companyName":
                                customer.setCustCompanyName(pi.getValue().toString());
                                break;
                            case "address":
                                customer.setCustUserAddress(pi.getValue().toString());
                                break;
                            case "city":
                                customer.setCustUserCity(pi.getValue().toString());
                                break;
                            case "state":
                                customer.setCustUserState(pi.getValue().toString());
                                break;
                            case "country":
                                customer.setCustUserCountry(pi.getValue().toString());
                                break;
                            case "vattin":
                                customer.setCustVatTin(pi.getValue().toString());
                                break;
                            case "panno":
                                customer.setCustPANNo(pi.getValue().toString());
                                break;
                            case "GSTNo":
                                customer.setGSTNo(pi.getValue().toString());
                                break;
                            case "landmark":
                                customer.setCustLandmark(pi.getValue().toString());
                                break;
                            case "userRole":
                                customer.setCustUserRole(pi.getValue().toString());
                                break;
                            case "userStatus":
                                customer.setCustUserStatus(pi.getValue().toString());
                                break;
                            case "priceVisibility":
                                customer.setCustUserPrice(pi.getValue().toString());
                                break;
                            case "userCategory":
                                customer.setCustUserCategory(pi.getValue().toString());
                                break;
                            case "levels":
                                customer.setCustLevels(pi.getValue().toString());
                                break;
                            case "profilePicUrl":
                                // This reads the raw property instead of the blanked value. The
                                // stored URL is FILES_HOSTNAME + merchantPath + "/" + that value.
                                customer.setImageUrl(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + secondresp.getPropertyAsString("profilePicUrl"));
                                break;
                            case "referralNumber":
                                customer.setCustRefMobile(pi.getValue().toString());
                                break;
                            case "latitude":
                                try {
                                    // A missing or empty coordinate becomes 0.0, and unparseable
                                    // text also falls back to 0.0. One bad coordinate never drops
                                    // the seller.
                                    if (pi.getValue().toString().isEmpty() || pi.getValue().toString().contains("anyType")) {
                                        customer.setLatitude(0.0);
                                    } else {
                                        customer.setLatitude(Double.parseDouble(pi.getValue().toString()));
                                    }
                                } catch (NumberFormatException e) {
                                    customer.setLatitude(0.0);
                                    e.printStackTrace();
                                }
                                break;
                            case "longitude":
                                try {
                                    if (pi.getValue().toString().isEmpty() || pi.getValue().toString().contains("anyType")) {
                                        customer.setLongitude(0.0);
                                    } else {
                                        customer.setLongitude(Double.parseDouble(pi.getValue().toString()));
                                    }
                                } catch (NumberFormatException e) {
                                    customer.setLongitude(0.0);
                                    e.printStackTrace();
                                }
                                break;
                            case "sendEMail":
                                customer.setCustSendEmail(pi.getValue().toString());
                                break;
                            case "screenShot":
                                customer.setCustScreenShot(pi.getValue().toString());
                                break;
                            case "quickPick":
                                customer.setCustQuickPick(pi.getValue().toString());
                                break;
                            case "offlineMode":
                                customer.setCustOfflineMode(pi.getValue().toString());
                                break;
                            case "sendWhatsApp":
                                customer.setCustSendWhatsApp(pi.getValue().toString());
                                break;
                            case "priceType":
                                customer.setCustPriceType(pi.getValue().toString());
                                break;
                            case "selfRegistration":
                                customer.setCustSelfReg(pi.getValue().toString());
                                break;
                            case "lastLogin":
                                String lastlogin = pi.getValue().toString();
                                // Everything from the last colon onward is cut off, so "10:15:30"
                                // becomes "10:15". A value without a colon throws here, and the
                                // outer catch ends the whole parse. Sellers read before that point
                                // stay in the collections, and the database is not written.
                                customer.setCustLastLogin(lastlogin.substring(0, lastlogin.lastIndexOf(":")));
                                break;
                            case "stockVisibility":
                                customer.setCustShowStock(pi.getValue().toString());
                                break;
                            case "allowedDepartments":
                                customer.setCustAllowedDepts(pi.getValue().toString());
                                break;
                            case "selectedDepartments":
                                customer.setCustSelectedDepts(pi.getValue().toString());
                                break;
                            case "enquiryForm":
                                customer.setCustEnquiryForm(pi.getValue().toString());
                                break;
                            case "instaCart":
                                customer.setCustInstaCart(pi.getValue().toString());
                                break;
                            case "appointmentBooking":
                                customer.setCustAppointmentBooking(pi.getValue().toString());
                                break;
                            case "salesPersonId":
                                // An empty value throws NumberFormatException here, which, like
                                // the lastLogin case, ends the whole parse through the outer
                                // catch.
                                customer.setCustSalesPersonId(Integer.parseInt(pi.getValue().toString()));
                                break;
                            case "landline":
                                customer.setLandLIne(pi.getValue().toString());
                                break;
                            case "preferredTransport":
                                customer.setPreferedTransport(pi.getValue().toString());
                                break;
                        }
                    }
                    // The map is keyed by the numeric user id, so a repeated id replaces the
                    // earlier map entry. The list keeps both entries. The id must parse as an int,
                    // or the parse stops here.
                    AppProperty.sellers.put(Integer.parseInt(customer.getCustUserId()), customer);
                    AppProperty.sellersList.add(customer);
                }
            }
            // A failed database write is caught on its own, so the in-memory collections stay
            // filled even when persisting fails.
            try {

                openDB();
                dbHelper.addSellersOnlineData(new Gson().toJson(AppProperty.sellersList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers a new user from the CustomerDetails form fields. Returns the new user id that the
     * server reports, or -1 on any failure, including a response that is not an integer.
     */
    public int createCustomerRequest() {
        AppProperty.socketException = false;
        String strMethod = "addNewUser";
        SoapObject request = new SoapObject(NAMESPACE, strMethod);
        SoapObject userObjects = new SoapObject(null, "arg0");
        userObjects.addProperty("address", CustomerDetails.etAddress.getText().toString().trim());
        userObjects.addProperty("city", CustomerDetails.etcity.getText().toString().trim());
        userObjects.addProperty("state", Util.capitalize(CustomerDetails.etState.getText().toString().trim()));
        userObjects.addProperty("multiPriceType", CustomerDetails.etState.getText().toString().trim());
        userObjects.addProperty("country", CustomerDetails.etCountry.getText().toString().trim());
        userObjects.addProperty("vattin", CustomerDetails.etTin.getText().toString().trim());
        userObjects.addProperty("panno", CustomerDetails.etPAN.getText().toString().trim());
        userObjects.addProperty("companyName", CustomerDetails.etcmpname.getText().toString().trim());
        // The contact number falls back to the mobile number when it is blank or "N/A", ignoring
        // case. The mobile number is also sent as the login id.
        if (!CustomerDetails.etContactNumber.getText().toString().trim().isEmpty() && !CustomerDetails.etContactNumber.getText().toString().trim().equalsIgnoreCase("N/A")) {
            userObjects.addProperty("contactNumber", CustomerDetails.etContactNumber.getText().toString().trim());
        } else {
            userObjects.addProperty("contactNumber", CustomerDetails.etmobile.getText().toString().trim());
        }
        userObjects.addProperty("referralNumber", CustomerDetails.etmobileref.getText().toString().trim());
        userObjects.addProperty("displayName", CustomerDetails.etname.getText().toString().trim());
        userObjects.addProperty("emailId", CustomerDetails.etmailID.getText().toString().trim());
        userObjects.addProperty("loginId", CustomerDetails.etmobile.getText().toString().trim());
        userObjects.addProperty("merchantTagging", 1);
        userObjects.addProperty("password", CustomerDetails.etpassword.getText().toString().trim());
        userObjects.addProperty("landmark", CustomerDetails.etlandmark.getText().toString().trim());
        userObjects.addProperty("userRole", CustomerDetails.mUserRole);
        // Users created here are always self-registered and start as Inactive with the
        // Non-Exclusive category.
        userObjects.addProperty("userCategory", "Non-Exclusive");
        userObjects.addProperty("userStatus", "Inactive");
        userObjects.addProperty("selfRegistration", true);
        userObjects.addProperty("sendEMail", true);
        userObjects.addProperty("sendWhatsApp", true);
        userObjects.addProperty("GCMKey", AppProperty.gcmkey);
        userObjects.addProperty("platformType", "Android");
        userObjects.addProperty("courierId", AppProperty.buyerCourierId);
        userObjects.addProperty("landline", CustomerDetails.etLandline.getText().toString().trim());
        userObjects.addProperty("preferredTransport", CustomerDetails.etPreferedTransport.getText().toString().trim());
        try {
            // An empty pincode is sent as 0. Non-numeric text throws, and then no pincode property
            // is sent at all.
            String strPin = CustomerDetails.etpincode.getText().toString().trim();
            int num = 0;
            if (!strPin.isEmpty()) {
                num = Integer.parseInt(strPin);
            }
            userObjects.addProperty("pincode", num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String proto_id = "";
        // Unlike the pincode, this property is always sent. It is 0 when the field is empty or
        // does not parse as a long.
        long aadharNum = 0;
        try {
            proto_id = CustomerDetails.etAadhar.getText().toString().trim();
            if (!proto_id.isEmpty()) {
                aadharNum = Long.parseLong(proto_id);
            }
        } catch (NumberFormatException ew) {
            ew.printStackTrace();
        }
        userObjects.addProperty("aadharCardNo", aadharNum);
        userObjects.addProperty("GSTNo", CustomerDetails.etGst.getText().toString().trim());
        userObjects.addProperty("imei", Long.valueOf(AppProperty.mUserImei));
        // Departments are only sent when the department selection is user-specific, departments
        // are loaded and the feature is shown. Otherwise both fields are "0".
        if (ClientConfig.isDepartmentUserSpecific && AppProperty.departments.size() > 0 && Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_user_department_selection))) {
            String strDepts = "";
            // The selected ids are joined with commas, e.g. {3, 7, 12} gives "3,7,12". An empty
            // selection gives "0". The same string goes into both the allowed and the selected
            // departments.
            for (int classSelectedDepartments : CustomerDetails.selectedDepartments) {
                if (strDepts.equals("")) {
                    strDepts = strDepts + classSelectedDepartments;
                } else {
                    strDepts = strDepts + "," + classSelectedDepartments;
                }
            }
            if (strDepts.equals("")) {
                strDepts = "0";
            }
            userObjects.addProperty("allowedDepartments", strDepts);
            userObjects.addProperty("selectedDepartments", strDepts);
        } else {
            userObjects.addProperty("allowedDepartments", "0");
            userObjects.addProperty("selectedDepartments", "0");
        }
        request.addSoapObject(userObjects);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE aht = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/UserSrvcs?wsdl", 180000);
        String methodName = NAMESPACE + strMethod;
        try {
            aht.debug = true;
            aht.call(methodName, envelope, addAuthenticationHeader());
            SoapObject body = (SoapObject) envelope.bodyIn;
            // The id comes back as text, so a non-integer reply lands in the generic catch and
            // gives -1.
            String result = (String) body.getProperty("return").toString();
            int userId = Integer.parseInt(result);
            return userId;
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Saves the CustomerDetails form for the user in AppProperty.buyerUserID through
     * modifyUserForClient. Returns 1 only when the server replies true, and -1 for a fault, a
     * false reply or any exception.
     */
    public int updateCustomerRequest() {
        AppProperty.socketException = false;
        String strMethod = "modifyUserForClient";
        SoapObject request = new SoapObject(NAMESPACE, strMethod);
        SoapObject userObjects = new SoapObject(null, "arg0");
        userObjects.addProperty("companyName", CustomerDetails.etcmpname.getText().toString().trim());
        // This uses the same contact-number fallback to the mobile number as
        // createCustomerRequest.
        if (!CustomerDetails.etContactNumber.getText().toString().trim().isEmpty() && !CustomerDetails.etContactNumber.getText().toString().trim().equalsIgnoreCase("N/A")) {
            userObjects.addProperty("contactNumber", CustomerDetails.etContactNumber.getText().toString().trim());
        } else {
            userObjects.addProperty("contactNumber", CustomerDetails.etmobile.getText().toString().trim());
        }
        userObjects.addProperty("referralNumber", CustomerDetails.etmobileref.getText().toString().trim());
        userObjects.addProperty("displayName", CustomerDetails.etname.getText().toString().trim());
        userObjects.addProperty("emailId", CustomerDetails.etmailID.getText().toString().trim());
        userObjects.addProperty("loginId", CustomerDetails.etmobile.getText().toString().trim());
        userObjects.addProperty("address", CustomerDetails.etAddress.getText().toString().trim());
        userObjects.addProperty("city", CustomerDetails.etcity.getText().toString().trim());
        userObjects.addProperty("state", Util.capitalize(CustomerDetails.etState.getText().toString().trim()));
        userObjects.addProperty("multiPriceType", CustomerDetails.etState.getText().toString().trim());
        userObjects.addProperty("country", CustomerDetails.etCountry.getText().toString().trim());
        userObjects.addProperty("vattin", CustomerDetails.etTin.getText().toString().trim());
        userObjects.addProperty("panno", CustomerDetails.etPAN.getText().toString().trim());
        userObjects.addProperty("landmark", CustomerDetails.etlandmark.getText().toString().trim());
        userObjects.addProperty("courierId", AppProperty.buyerCourierId);
        // The shipping and billing addresses come from AppProperty, not from the form fields.
        userObjects.addProperty("shippingAddresses", AppProperty.shippingAddress);
        userObjects.addProperty("billingAddresses", AppProperty.billingAddress);
        userObjects.addProperty("landline", CustomerDetails.etLandline.getText().toString().trim());
        userObjects.addProperty("preferredTransport", CustomerDetails.etPreferedTransport.getText().toString().trim());
        try {
            // The pincode handling matches createCustomerRequest: empty gives 0, and text that
            // does not parse leaves the property out.
            String strPin = CustomerDetails.etpincode.getText().toString().trim();
            int num = 0;
            if (!strPin.isEmpty()) {
                num = Integer.parseInt(strPin);
            }
            userObjects.addProperty("pincode", num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String proto_id = "";
        long aadharNum = 0;
        try {
            proto_id = CustomerDetails.etAadhar.getText().toString().trim();
            if (!proto_id.isEmpty()) {
                aadharNum = Long.parseLong(proto_id);
            }
        } catch (NumberFormatException ew) {
            ew.printStackTrace();
        }
        userObjects.addProperty("aadharCardNo", aadharNum);
        userObjects.addProperty("GSTNo", CustomerDetails.etGst.getText().toString().trim());
        userObjects.addProperty("merchantTagging", 1);
        // The password is only sent when it was changed
        if (!CustomerDetails.etpassword.getText().toString().trim().equals(AppProperty.buyertemppassword))
            userObjects.addProperty("password", CustomerDetails.etpassword.getText().toString().trim());
        // userId decides which account the server modifies, so buyerUserID must hold the edited
        // user before this call.
        userObjects.addProperty("userId", AppProperty.buyerUserID);
        userObjects.addProperty("sendEMail", true);
        userObjects.addProperty("sendWhatsApp", true);

        request.addSoapObject(userObjects);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE aht = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/UserSrvcs?wsdl", 180000);
        String methodName = NAMESPACE + strMethod;
        try {
            aht.debug = true;
            aht.call(methodName, envelope, addAuthenticationHeader());
            // A SOAP fault is not thrown here and arrives as bodyIn instead. The method then falls
            // through to -1.
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                // Boolean.parseBoolean only accepts "true", ignoring case. Any other reply counts
                // as failure.
                boolean flag = Boolean.parseBoolean((result.getProperty("return").toString()));
                if (flag) {
                    return 1;
                }
            }
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * Updates the profile of AppProperty.buyerUserID from the given values instead of the form.
     * Only these fields are sent, with no password, no addresses beyond the main one and no mail
     * or WhatsApp flags. Returns 1 when the server replies true and -1 otherwise.
     */
    public int updateProfileCheckout(String companyname, String contactno, String fullName, String email, String address, String city, String state, String country, String pan, String landmark, String pincode, String gstno) {
        AppProperty.socketException = false;
        String strMethod = "modifyUserForClient";
        SoapObject request = new SoapObject(NAMESPACE, strMethod);
        SoapObject userObjects = new SoapObject(null, "arg0");
        userObjects.addProperty("companyName", companyname);
        userObjects.addProperty("contactNumber", contactno);
        userObjects.addProperty("displayName", fullName);
        userObjects.addProperty("emailId", email);
        userObjects.addProperty("address", address);
        userObjects.addProperty("city", city);
        userObjects.addProperty("state", Util.capitalize(state));
        userObjects.addProperty("country", country);
        userObjects.addProperty("panno", pan);
        userObjects.addProperty("landmark", landmark);
        try {
            // A null pincode throws, and this catch handles it, so the pincode property is left
            // out. An empty pincode is sent as 0.
            String strPin = pincode.trim();
            int num = 0;
            if (!strPin.isEmpty()) {
                num = Integer.parseInt(pincode);
            }
            userObjects.addProperty("pincode", num);
        } catch (Exception e) {
            e.printStackTrace();
        }

        userObjects.addProperty("GSTNo", gstno);
        userObjects.addProperty("merchantTagging", 1);


        userObjects.addProperty("userId", AppProperty.buyerUserID);
        request.addSoapObject(userObjects);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE aht = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/UserSrvcs?wsdl", 180000);
        String methodName = NAMESPACE + strMethod;
        try {
            aht.debug = true;
            aht.call(methodName, envelope, addAuthenticationHeader());
            // A fault reply, a false reply or any exception all give -1. The fault text itself is
            // not returned.
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                boolean flag = Boolean.parseBoolean((result.getProperty("return").toString()));
                if (flag) {
                    return 1;
                }
            }
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }

	/**
	 * Returns the server's "return" flag. Any exception gives false. socketException is set only
	 * for IOException, so callers can tell a network failure from a rejected or malformed reply.
	 */
	public boolean changeUserRole() {
		AppProperty.socketException = false;
		UILApplication.getAppContext()
				.getSharedPreferences(AppProperty.sharedPreferences, 0);
		SoapObject requestObj = new SoapObject(NAMESPACE, "changeUserRole");
		String loginId = PreferenceManager.getUserPreference(UILApplication.getAppContext(), "loginid", "");
		requestObj.addProperty("loginId", loginId);
		requestObj.addProperty("password", PreferenceManager.getUserPreference(UILApplication.getAppContext(), "password", ""));
		requestObj.addProperty("userrole", CustomerDetails.mUserRole);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.setOutputSoapObject(requestObj);
		HttpTransportSE httpTransport = new HttpTransportSE(
				ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
						+ "/UserSrvcs?wsdl", 180000);
		try {

			httpTransport.debug = true;
			String SOAP_ACTION = NAMESPACE + "changeUserRole";
			httpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
			SoapObject response = (SoapObject) envelope.bodyIn;
			// parseBoolean yields true only for "true" in any letter case. Any other text means
			// false.
			return Boolean
					.parseBoolean(response.getProperty("return").toString());

		} catch (IOException io) {
			AppProperty.socketException = true;
			io.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	public boolean forgotPassword() {
		AppProperty.socketException = false;
		SoapObject requestObj = new SoapObject(NAMESPACE, "resetUserPassword");
		requestObj.addProperty("loginId", AppProperty.buyerfploginid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.setOutputSoapObject(requestObj);
		HttpTransportSE httpTransport = new HttpTransportSE(
				ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
						+ "/UserSrvcs?wsdl", 180000);
		try {
			String SOAP_ACTION = NAMESPACE + "resetUserPassword";
			httpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
			SoapObject response = (SoapObject) envelope.bodyIn;

			return Boolean
					.parseBoolean(response.getProperty("return").toString());

		} catch (IOException io) {
			AppProperty.socketException = true;
			io.printStackTrace();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Returns 1 on success and -1 for both a server refusal and any exception. Check
	 * socketException to tell the two apart.
	 */
	public int changePasswordRequest() {
		AppProperty.socketException = false;
		SoapObject request = new SoapObject(NAMESPACE, "modifyUserForClient");
		SoapObject orderInfo = new SoapObject(null, "arg0");
		orderInfo.addProperty("password", AppProperty.confirmPwd);
		orderInfo.addProperty("userId", AppProperty.buyerUserID);
		orderInfo.addProperty("sendEMail", true);
		orderInfo.addProperty("sendWhatsApp", true);
		request.addSoapObject(orderInfo);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.setOutputSoapObject(request);

		HttpTransportSE httpTransport = new HttpTransportSE(
				ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
						+ "/UserSrvcs?wsdl", 180000);

		try {

			httpTransport.debug = true;
			String SOAP_ACTION = NAMESPACE + "modifyUserForClient";
			httpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
			SoapObject response = (SoapObject) envelope.bodyIn;

			// The server's boolean is mapped to 1 or -1.
			return Boolean.parseBoolean(response.getProperty("return").toString()) ? 1 : -1;

		} catch (IOException io) {
			AppProperty.socketException = true;
			io.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;

	}

	/**
	 * In offline login mode this always reports true, whatever the real connectivity, so offline
	 * flows are never blocked by a network check.
	 */
	public final boolean isInternetOn() {
		if (AppProperty.loginStatus.equals("offline")) {
			return true;
		}
		ConnectivityManager connectivityManager;
		connectivityManager = (ConnectivityManager) UILApplication
				.getAppContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null
					&& activeNetworkInfo.isConnectedOrConnecting()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public boolean getLatestAppVersion() {
		AppProperty.socketException = false;
		AppProperty.forcedUpdate = false;
		AppProperty.updateAvailable = false;
		SoapObject requestObj = new SoapObject(NAMESPACE, "getLatestAppVersion");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.setOutputSoapObject(requestObj);
		HttpTransportSE httpTransport = new HttpTransportSE(
				ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
						+ "/UserSrvcs?wsdl", 180000);
		try {
			String SOAP_ACTION = NAMESPACE + "getLatestAppVersion";
			httpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
			SoapObject response = (SoapObject) envelope.bodyIn;
			String responseStr = response.getProperty("return").toString();

			if (!responseStr.equals("")) {
				// The response is expected as "<flag>-<version>", e.g. "F-2.4". When the version
				// differs from currAppVersion, an update is flagged, and "F" makes it forced. A
				// response without "-" throws on res[1] and ends in the generic catch, which
				// returns false.
				String res[] = responseStr.split("-");
				if (!res[1].equalsIgnoreCase(ClientConfig.currAppVersion)) {
					AppProperty.updateAvailable = true;
					if (res[0].equalsIgnoreCase("O")) {
						AppProperty.forcedUpdate = false;
					} else if (res[0].equalsIgnoreCase("F")) {
						AppProperty.forcedUpdate = true;
					}
				}
			}

			// True means the call succeeded, not that an update exists. Callers read
			// updateAvailable and forcedUpdate, which were reset at the start, so a failed call
			// never leaves stale update flags.
			return true;

		} catch (IOException io) {
			AppProperty.socketException = true;
			return false;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Rebuilds the message lists from the server. The message, id, date, attachment and image
	 * lists each gain one entry per SoapObject child, so they line up by index.
	 */
	public void getAllMessages() {
		AppProperty.socketException = false;
		Constants.notificationMessages.clear();
		Constants.notificationMessagesID.clear();
		Constants.notificationMessagesDate.clear();
		Constants.notificationMessagesAttachment.clear();
		Constants.notificationMessagesImage.clear();
		AppProperty.messageCount = 0;
		SharedPreferences sharedPreferences = UILApplication.getAppContext()
				.getSharedPreferences(AppProperty.sharedPreferences, 0);
		SoapObject requestObj = new SoapObject(NAMESPACE,
				"getGCMMessagesForUser");

		requestObj.addProperty("arg0", 1);

		requestObj.addProperty("arg1", AppProperty.buyerUserID);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.setOutputSoapObject(requestObj);
		HttpTransportSE httpTransport = new HttpTransportSE(
				ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
						+ "/GCMKeySrvcs?wsdl", 180000);
		try {
			String SOAP_ACTION = NAMESPACE + "getGCMMessagesForUser";
			httpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());

			SoapObject response = (SoapObject) envelope.bodyIn;
			int propertyCount = response.getPropertyCount();

			for (int index = 0; index < propertyCount; index++) {
				Object property = response.getProperty(index);
				if (property instanceof SoapObject) {
					SoapObject productDetails = (SoapObject) property;
					Constants.notificationMessages.add(productDetails
							.getProperty("message").toString());
					Constants.notificationMessagesDate.add(productDetails
							.getProperty("datetime").toString());
					Constants.notificationMessagesID.add(productDetails
							.getProperty("messageId").toString());
					// Every failure path adds "" so the image list still gains exactly one entry
					// for this message.
					try {
						if (productDetails.hasProperty("imageUrl")) {
							// A property whose text contains "anyType" is treated as having no
							// image.
							if (productDetails.getProperty("imageUrl")
									.toString().contains("anyType")) {
								Constants.notificationMessagesImage.add("");
							} else {
								// Absolute URLs are kept as they are. A relative path such as
								// "img/a.png" becomes FILES_HOSTNAME + merchantPath +
								// "/img/a.png".
								if (productDetails
										.getProperty("imageUrl")
										.toString()
										.startsWith(
												"http")) {
									Constants.notificationMessagesImage
											.add(productDetails
													.getPropertyAsString("imageUrl"));
								} else {
									Constants.notificationMessagesImage
											.add(ClientConfig.FILES_HOSTNAME
													+ ClientConfig.merchantPath
													+ "/"
													+ productDetails
													.getPropertyAsString("imageUrl"));
								}
							}
						} else {
							Constants.notificationMessagesImage.add("");
						}
					} catch (Exception e) {
						Constants.notificationMessagesImage.add("");
						e.printStackTrace();
					}
					if (productDetails.hasProperty("attachmentId")) {
						if (productDetails.getProperty("attachmentId")
								.toString().contains("anyType")) {
							Constants.notificationMessagesAttachment.add("");
						} else {
							Constants.notificationMessagesAttachment
									.add(productDetails
											.getProperty("attachmentId")
											.toString());
						}
					} else {
						Constants.notificationMessagesAttachment.add("");
					}
					// Read state is stored per message under the key "msg" + messageId, e.g.
					// "msg42". A missing key counts as unread and adds to messageCount.
					Boolean status = sharedPreferences.getBoolean("msg"
							+ productDetails.getProperty("messageId")
							.toString(), false);

					if (status == false) {
						AppProperty.messageCount++;
						Constants.notificationMessagesStatus.add(false);
					} else {
						Constants.notificationMessagesStatus.add(true);
					}

				}

			}
			// All lists are reversed together so that the same index still refers to the same
			// message in each list.
			Collections.reverse(Constants.notificationMessages);
			Collections.reverse(Constants.notificationMessagesID);
			Collections.reverse(Constants.notificationMessagesDate);
			Collections.reverse(Constants.notificationMessagesStatus);
			Collections.reverse(Constants.notificationMessagesAttachment);
			Collections.reverse(Constants.notificationMessagesImage);

		} catch (IOException io) {
			AppProperty.socketException = true;
			io.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unlike isInternetOn, this checks the real network even in offline mode.
	 */
	public final boolean isOnline() {
		ConnectivityManager connectivityManager;
		connectivityManager = (ConnectivityManager) UILApplication
				.getAppContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		try {
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null
					&& activeNetworkInfo.isConnectedOrConnecting()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Walks the view tree recursively. Any TextView, including its subclasses, gets the typeface.
	 * Exceptions are swallowed, so a partial pass is possible.
	 */
	public void setFont(ViewGroup group, Typeface setfntStyle) {

		try {

			int count = group.getChildCount();
			View aView;

			for (int i = 0; i < count; ++i) {
				aView = group.getChildAt(i);
				if (aView instanceof TextView)
					((TextView) aView).setTypeface(setfntStyle);

				else if (aView instanceof ViewGroup)
					setFont((ViewGroup) aView, setfntStyle);
			}

		} catch (Exception e) {
		}
	}

	public void setFont(ViewGroup group) {
		// The typeface is loaded outside the try block, so a missing asset throws to the caller
		// before any view is touched.
		Typeface setfntStyle = Typeface.createFromAsset(UILApplication
				.getAppContext().getAssets(), AppProperty.fontStyle);
		try {

			int count = group.getChildCount();
			View aView;

			for (int i = 0; i < count; ++i) {
				aView = group.getChildAt(i);
				if (aView instanceof TextView)
					((TextView) aView).setTypeface(setfntStyle);

				else if (aView instanceof ViewGroup)
					setFont((ViewGroup) aView, setfntStyle);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Creates a new helper on each call, replacing any earlier one.
	 */
	public void openDB() {
		dbHelper = new DatabaseHelper(UILApplication.getAppContext());
	}

	public void getAllProductsBySearch(String selectedCategoryID,
			String categoryName, String searchType) {
		getAllProductsBySearch(selectedCategoryID, categoryName, searchType,
				false);

	}

	public void getAllProductsByBarcode(String selectedCategoryID,
			String categoryName, String searchType, boolean isFromBarcode) {
		getAllProductsBySearch(selectedCategoryID, categoryName, searchType,
				isFromBarcode);

	}

	public void getAllProductsBySearch(String selectedCategoryID,
			String categoryName, String searchType, boolean isFromBarcode) {

		if (MainActivity.fragment_home != null) {
			MainActivity.fragment_home.isSubCat = false;
		}

		// A counter of 0 means the first page, so the result lists start empty. Later pages append
		// to what earlier pages loaded.
		if (AppProperty.currentCounter == 0) {
			Constants.searchProductsCategoryList.clear();
			Constants.productsnew.clear();
			Constants.productsToDisplay.clear();
			Constants.filteredProductsToDisplay.clear();
		}
		try {
			// Offline search ignores the category and search terms, loads every cached product
			// from the local database, and resets all column flags first.
			if (AppProperty.loginStatus.equals("offline")) {
				try {
					openDB();

					Constants.productsnew.clear();
					Constants.all_productsnew.clear();
					Constants.productsToDisplay.clear();
					Constants.filteredProductsToDisplay.clear();
					AppProperty.sellersForProduct.clear();
					Constants.searchProductsCategoryList.clear();
					AppProperty.showPriceColumn = false;
					AppProperty.showStockColumn = false;
					AppProperty.showImageColumn = false;
					AppProperty.showColorColumn = false;
					AppProperty.showUnitColumn = false;
					AppProperty.showSizeColumn = false;
					AppProperty.showItemcodeColumn = false;
					List<String> al = dbHelper.GetProductAllData();
					// keeps the last parsed product if a row fails to parse
					SoapObject pObj = null;
					for (String productDetail : al) {

						if (productDetail != null && !productDetail.equals("")) {
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							// Each cached row is a stored SOAP envelope in XML, parsed back into a
							// SoapObject the same way a live response is.
							try {
								ByteArrayInputStream bis = new ByteArrayInputStream(
										productDetail.getBytes());
								XmlPullParser parser = Xml.newPullParser();
								parser.setInput(bis, "UTF-8");
								envelope.parse(parser);
								pObj = (SoapObject) envelope.bodyIn;
							} catch (Exception e) {
								e.printStackTrace();
							}
							addProductData(pObj, categoryName, isFromBarcode, null, 0);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();

				}

			} else {
				AppProperty.socketException = false;
				SoapObject requestObj = null;

				String methodName = "searchProductBy";
				// Barcode searches call "searchProductByBarcode" instead of "searchProductBy". The
				// same name also builds the SOAP action below.
				if (isFromBarcode) {
					methodName += "Barcode";
				}
				requestObj = new SoapObject(NAMESPACE, methodName);

				requestObj.addProperty("arg0", 1);
				requestObj.addProperty("arg1", AppProperty.buyerUserID);
				requestObj.addProperty("arg2", AppProperty.loginPrivacy);
				requestObj.addProperty("arg3", categoryName);
				requestObj.addProperty("arg4", selectedCategoryID);

				// Both feature blocks below append a "categoryId" property rather than replacing
				// one. With both features on and both ids positive, the request carries two
				// categoryId entries in this order.
				if (UILApplication.getAppFeatures().isCategory_restricted_search()) {
					if (AppProperty.selCatId > 0) {
						requestObj.addProperty("categoryId", String.valueOf(AppProperty.selCatId));
					}
				}

				if (UILApplication.getAppFeatures().isShow_category_tab_on_search()) {
					if (AppProperty.selected_category_id_search > 0) {
						requestObj.addProperty("categoryId", String.valueOf(AppProperty.selected_category_id_search));
					}
				}

				// Only "Item Code" maps to "112". "Name" and any unrecognised search type both
				// send "111".
				if (searchType.equalsIgnoreCase("Name")) {
					requestObj.addProperty("arg5", "111");
				} else if (searchType.equalsIgnoreCase("Item Code")) {
					requestObj.addProperty("arg5", "112");
				} else {
					requestObj.addProperty("arg5", "111");

				}

				requestObj.addProperty("arg6", AppProperty.buyerLevel);
				// Paging window: start is the running offset and limit is the page size, so each
				// call fetches the next slice.
				requestObj.addProperty("start", AppProperty.currentCounter);
				requestObj.addProperty("limit", AppProperty.limitForDataSize);

				// A seller filter is sent only in seller-aware setups, and only when a seller is
				// chosen. A value of 0 means none is chosen.
				if (ClientConfig.isAppSellerBased || UILApplication.getAppFeatures().isShow_seller_name() || UILApplication.getAppFeatures().isShow_sellers_in_home()) {
					if (AppProperty.filter_sellerId != 0) {
						requestObj.addProperty("sellerId", AppProperty.filter_sellerId);
					}
				}

				SoapObject filterOptions = new SoapObject(null, "filterOptions");
				for (String data : AppProperty.mFilterList) {
					JsonObject filterObj = new Gson().fromJson(data, JsonObject.class);
					String filterType = filterObj.get("type").getAsString();
					if (filterType.equalsIgnoreCase("generic")) {
						String requestKey = filterObj.get("requestKey").getAsString();
						if (!requestKey.equalsIgnoreCase("sizeUnit") &&  // skip, combined via sizeUnitCombined
								!requestKey.equalsIgnoreCase("sizeUnitValue")) {
							String sizeUnit = filterObj.get("value").getAsString().trim();
							// The combined filter value has the form "value|unit", so "10|kg" is
							// sent as sizeUnitValue "10" and sizeUnit "kg". A value with no
							// separator, such as "10", goes out only as sizeUnitValue.
							if (requestKey.equalsIgnoreCase("sizeUnitCombined")) {
								if (sizeUnit.startsWith("|")) {
									sizeUnit = sizeUnit.replaceFirst("\\|", "");
								}
								// A trailing separator is cut, so "10|" becomes "10" and takes the
								// no-unit path below. A lone "|" becomes empty here.
								if (sizeUnit.endsWith("|")) {
									sizeUnit = sizeUnit.substring(0, sizeUnit.length() - 1);
								}
								if (sizeUnit.equalsIgnoreCase("|")) {
									sizeUnit = "";
								}
								if (!sizeUnit.equalsIgnoreCase("") && sizeUnit.contains("|")) {
									try {
										String[] sizeUnitArr = sizeUnit.split("\\|");
										filterOptions.addProperty("sizeUnitValue", sizeUnitArr[0]);
										filterOptions.addProperty("sizeUnit", sizeUnitArr[1]);
									} catch (Exception e) {
										e.printStackTrace();
										filterOptions.addProperty("sizeUnit", "");
										filterOptions.addProperty("sizeUnitValue", sizeUnit);
									}
								} else {
									filterOptions.addProperty("sizeUnitValue", sizeUnit);
								}
							} else {
								filterOptions.addProperty(filterObj.get("requestKey").getAsString(), sizeUnit);
							}
						}

					} else if (filterType.equalsIgnoreCase("additionalData")) {
						// Several additionalData filters are joined with commas into one property.
						// For example, "a" then "b" gives "a,b" rather than two separate entries.
						String additionalDataRes = filterOptions.getPropertySafelyAsString("additionalData", "");
						if (additionalDataRes.isEmpty()) {
							filterOptions.addProperty("additionalData", filterObj.get("value").getAsString());
						} else {
							CommonUtils.updateProperty(filterOptions, "additionalData", additionalDataRes + "," + filterObj.get("value").getAsString());
						}
					}
				}

				// Price bounds are always sent, even when no other filter is set.
				filterOptions.addProperty("minPrice", AppProperty.selected_minPrice);
				filterOptions.addProperty("maxPrice", AppProperty.selected_maxPrice);
				requestObj.addSoapObject(filterOptions);

				// A stored value of 0 means no store is selected, and arg7 is then omitted.
				int selected_store_id = PreferenceManager.getIntPreference(UILApplication.getAppContext(), "selected_store");
				if (selected_store_id != 0) {
					requestObj.addProperty("arg7", String.valueOf(selected_store_id));
				}

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.setOutputSoapObject(requestObj);
				HttpTransportSE httpTransport = new HttpTransportSE(
						ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/SearchSrvcs?wsdl",
						180000);

				String SOAP_ACTION = NAMESPACE + methodName;
				httpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
				SoapObject response = (SoapObject) envelope.bodyIn;
				addProductData(response, 0);

			}

		} catch (IOException io) {
			AppProperty.socketException = true;
			io.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Mode 1 with a view shows a styled Snackbar. Every other case, including mode 1 with a null
	 * view, falls back to a toast.
	 */
	public void displayMessage(View mainView, String message, int displayNetworkError) {
		if (displayNetworkError == 1 && mainView != null) {
			Snackbar snackbar = Snackbar.make(mainView, message, Snackbar.LENGTH_LONG);
			View snackbarLayout = snackbar.getView();
			TextView tv = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);

			snackbarLayout.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.snackbar_background));
			tv.setTextColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.snackbar_text));
			snackbar.show();
		} else if (displayNetworkError == 2) {
			MyToastMessage.displayMessage(0, message, 1, UILApplication.getAppContext());
		} else {
			MyToastMessage.displayMessage(0, message, 1, UILApplication.getAppContext());
		}
	}

    /*
     * Converts one SOAP product entry into a ProductData record, filling text,
     * stock and price fields and, for admin users, a JSON set of all prices.
     */
    private ProductData addProdInfo(SoapObject prdInfoObject, int c_id_) {
        ProductData productData = new ProductData();
        // This object is filled and attached only on the admin path further down.
        JsonObject jsonObject = new JsonObject();
        // The id and productId must be integer strings. A parse failure propagates to the caller
        // and no record is returned.
        productData.setId(Integer.parseInt(prdInfoObject.getPropertyAsString("id")));
        productData.setCatId(c_id_);

        productData.setProductId(Integer.parseInt(prdInfoObject.getPropertyAsString("productId")));

        if (prdInfoObject.hasProperty("dataName")) {
            String dn = prdInfoObject.getPropertyAsString("dataName");
            // ksoap2 renders an empty or nil element as "anyType{}". Any value containing
            // "anyType" is therefore stored as an empty string, and a missing property is treated
            // the same way.
            if (dn.contains("anyType"))
                productData.setDataName("");
            else
                productData.setDataName(prdInfoObject.getPropertyAsString("dataName"));
        } else {
            productData.setDataName("");
        }

        if (prdInfoObject.hasProperty("additionalInfo")) {
            String dn = prdInfoObject.getPropertyAsString("additionalInfo");
            if (dn.contains("anyType"))
                productData.setAdditionalInfo("");
            else
                productData.setAdditionalInfo(prdInfoObject.getPropertyAsString("additionalInfo"));
        } else {
            productData.setAdditionalInfo("");
        }

        if (prdInfoObject.hasProperty("dataDescription")) {
            String dd = prdInfoObject.getPropertyAsString("dataDescription");
            if (dd.contains("anyType"))
                productData.setDataDescription("");
            else
                productData.setDataDescription(prdInfoObject.getPropertyAsString("dataDescription"));
        } else {
            productData.setDataDescription("");
        }

        if (prdInfoObject.hasProperty("additionalDetails")) {
            String ad = prdInfoObject.getPropertyAsString("additionalDetails");
            // Only the exact text "anyType{}" (any letter case) counts as empty here. Other text
            // that merely contains "anyType" is kept, unlike the other text fields.
            if (ad.equalsIgnoreCase("anyType{}")) {
                productData.setAdditionalDetails("");
            } else {
                productData.setAdditionalDetails(prdInfoObject.getPropertyAsString("additionalDetails"));
            }
        } else {
            productData.setAdditionalDetails("");
        }

        //status
        if (prdInfoObject.hasProperty("status")) {
            String status = prdInfoObject.getPropertyAsString("status");
            if (status.contains("anyType")) {
                productData.setStatus("");
            } else {
                productData.setStatus(prdInfoObject.getPropertyAsString("status"));
            }
        } else {
            productData.setStatus("");
        }

        if (prdInfoObject.hasProperty("imageUrl")) {
            String imageUrl = prdInfoObject.getPropertyAsString("imageUrl");
            if (imageUrl.contains("anyType")) {
                productData.setImageUrl("");
            } else {
                // The stored path is made absolute. For example, "a.jpg" becomes FILES_HOSTNAME +
                // merchantPath + "/a.jpg". The value is not trimmed.
                productData.setImageUrl(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + prdInfoObject.getPropertyAsString("imageUrl"));
            }

        } else {
            productData.setImageUrl("");
        }

        if (prdInfoObject.hasProperty("color")) {
            String colorString = prdInfoObject.getPropertyAsString("color");
            if (colorString.contains("anyType")) {
                productData.setColor("");
            } else {
                // A color listed in the hidden fields is dropped even when the server sends one.
                if (UILApplication.getAppFeatures().getHidden_fields().contains("color")) {
                    productData.setColor("");
                } else {
                    // Color, size unit, size value and item code are trimmed. The other text
                    // fields keep surrounding whitespace.
                    productData.setColor(prdInfoObject.getPropertyAsString("color").trim());
                }

            }
        } else {
            productData.setColor("");
        }

        if (prdInfoObject.hasProperty("sizeUnit")) {
            String sUnit = prdInfoObject.getPropertyAsString("sizeUnit");
            if (sUnit.contains("anyType")) {
                productData.setSizeUnit("");
            } else {
                productData.setSizeUnit(prdInfoObject.getPropertyAsString("sizeUnit").trim());
            }
        } else {
            productData.setSizeUnit("");
        }

        if (prdInfoObject.hasProperty("sizeUnitValue")) {
            String sUnit = prdInfoObject.getPropertyAsString("sizeUnitValue");
            if (sUnit.contains("anyType")) {
                productData.setSizeUnitValue("");
            } else {
                productData.setSizeUnitValue(prdInfoObject.getPropertyAsString("sizeUnitValue").trim());
            }
        } else {
            productData.setSizeUnitValue("");
        }

        if (prdInfoObject.hasProperty("itemCode")) {
            if (prdInfoObject.getPropertyAsString("itemCode") != null) {
                String itemCode = prdInfoObject.getPropertyAsString("itemCode");
                // A code containing "null" anywhere is blanked along with anyType values. For
                // example, "XNULL1" is kept because the check is case-sensitive, but "nullA" is
                // dropped.
                if (itemCode.contains("anyType")
                        || itemCode.contains("null")) {
                    productData.setItemCode("");
                } else {
                    productData.setItemCode(prdInfoObject.getPropertyAsString("itemCode").trim());
                    // A valid item code is still blanked unless item codes are shown and
                    // "itemCode" is not a hidden field.
                    if (!UILApplication.getAppFeatures().isShowItemcode()
                            || UILApplication.getAppFeatures().getHidden_fields().contains("itemCode"))
                        productData.setItemCode("");
                }
            } else {
                productData.setItemCode("");
            }
        } else {
            productData.setItemCode("");
        }

        if (prdInfoObject.hasProperty("availableStock")) {
            // The value must parse as a double. Text such as "anyType{}" throws
            // NumberFormatException, which leaves this method uncaught.
            productData.setAvailableStock(Double.parseDouble(prdInfoObject.getPropertyAsString("availableStock")));
        } else {
            productData.setAvailableStock(0.0);
        }

        // This runs after availableStock is set, so when the has_gross_quantity feature is on,
        // grossStock replaces it. If grossStock is then absent, stock becomes 0.0 even when
        // availableStock was sent.
        if (Util.hasFeatureShow("has_gross_quantity")) {
            if (prdInfoObject.hasProperty("grossStock")) {
                productData.setAvailableStock(Double.parseDouble(prdInfoObject.getPropertyAsString("grossStock")));
            } else {
                productData.setAvailableStock(0.0);
            }
        }

        if (prdInfoObject.hasProperty("multiPrice")) {
            productData.setMultiPrice(prdInfoObject.getPropertyAsString("multiPrice"));
            // This flag is global and is only ever set to true here. One product with multiPrice
            // turns it on for all later products. The value is stored raw, with no anyType check.
            AppProperty.hasMultiPrice = true;
        } else {
            productData.setMultiPrice("");
        }

        if (prdInfoObject.hasProperty("stockLimitWarning")) {
            // This must be an integer string. A decimal such as "5.0" throws NumberFormatException
            // out of this method.
            productData.setStockLimitWarning(Integer.parseInt(prdInfoObject.getPropertyAsString("stockLimitWarning")));
        } else {
            productData.setStockLimitWarning(0);
        }

        if (prdInfoObject.hasProperty("orderingUnit")) {
            String unit = prdInfoObject.getPropertyAsString("orderingUnit");
            if (unit.contains("anyType")) {
                productData.setOrderingUnit("");
            } else {
                productData.setOrderingUnit(prdInfoObject.getPropertyAsString("orderingUnit"));
            }
        } else {
            productData.setOrderingUnit("");
        }

        if (prdInfoObject.hasProperty("discount")) {
            String discount = prdInfoObject.getPropertyAsString("discount");
            if (discount.contains("anyType")) {
                // Discount and rebate default to "0" rather than "", so they always hold a
                // number-like string when absent or empty.
                productData.setDiscount("0");
            } else {
                productData.setDiscount(prdInfoObject.getPropertyAsString("discount"));
            }
        } else {
            productData.setDiscount("0");
        }

        if (prdInfoObject.hasProperty("rebate")) {
            String rebate_cat = prdInfoObject.getPropertyAsString("rebate");
            if (rebate_cat.contains("anyType")) {
                productData.setRebate("0");
            } else {
                productData.setRebate(prdInfoObject.getPropertyAsString("rebate"));
            }
        } else {
            productData.setRebate("0");
        }

        // set prices
        try {
            if (prdInfoObject.hasProperty("price1")) {
                productData.setPrice1(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                productData.setPrice2(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                productData.setPrice3(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                productData.setPrice4(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                productData.setPrice5(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                productData.setPrice6(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                productData.setPrice7(Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
            } else {
                productData.setPrice1(0.0);
                productData.setPrice2(0.0);
                productData.setPrice3(0.0);
                productData.setPrice4(0.0);
                productData.setPrice5(0.0);
                productData.setPrice6(0.0);
                productData.setPrice7(0.0);
            }
        } catch (Exception e) {
            productData.setPrice1(0.0);
            productData.setPrice2(0.0);
            productData.setPrice3(0.0);
            productData.setPrice4(0.0);
            productData.setPrice5(0.0);
            productData.setPrice6(0.0);
            productData.setPrice7(0.0);
        }
        // The price1 block above sets the default. Buyer price type "2" or "3" then overwrites all
        // seven prices with that single column. If that column is absent or not numeric, all
        // prices become 0.0 even when price1 was valid. Any other type keeps price1.
        if (AppProperty.buyerPriceType.equals("2")) {
            try {
                if (prdInfoObject.hasProperty("price2")) {
                    productData.setPrice1(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    productData.setPrice2(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    productData.setPrice3(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    productData.setPrice4(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    productData.setPrice5(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    productData.setPrice6(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    productData.setPrice7(Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                } else {
                    productData.setPrice1(0.0);
                    productData.setPrice2(0.0);
                    productData.setPrice3(0.0);
                    productData.setPrice4(0.0);
                    productData.setPrice5(0.0);
                    productData.setPrice6(0.0);
                    productData.setPrice7(0.0);
                }
            } catch (Exception e) {
                productData.setPrice1(0.0);
                productData.setPrice2(0.0);
                productData.setPrice3(0.0);
                productData.setPrice4(0.0);
                productData.setPrice5(0.0);
                productData.setPrice6(0.0);
                productData.setPrice7(0.0);
            }
        } else if (AppProperty.buyerPriceType.equals("3")) {
            try {
                if (prdInfoObject.hasProperty("price3")) {
                    productData.setPrice1(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    productData.setPrice2(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    productData.setPrice3(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    productData.setPrice4(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    productData.setPrice5(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    productData.setPrice6(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    productData.setPrice7(Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                } else {
                    productData.setPrice1(0.0);
                    productData.setPrice2(0.0);
                    productData.setPrice3(0.0);
                    productData.setPrice4(0.0);
                    productData.setPrice5(0.0);
                    productData.setPrice6(0.0);
                    productData.setPrice7(0.0);
                }
            } catch (Exception e) {
                productData.setPrice1(0.0);
                productData.setPrice2(0.0);
                productData.setPrice3(0.0);
                productData.setPrice4(0.0);
                productData.setPrice5(0.0);
                productData.setPrice6(0.0);
                productData.setPrice7(0.0);
            }
        }


        // The per-column price map is built only when show_all_price is on and the buyer role is
        // Admin (any case). For other users setPrices is never called. A missing column is stored
        // as 0.0.
        if (UILApplication.getAppFeatures().isShow_all_price()) {
            if (AppProperty.buyerRole.equalsIgnoreCase("Admin")) {
                // A non-numeric column ends the try at that key. The keys added before it are
                // kept, later ones are skipped, and the partial object is still attached.
                try {
                    if (prdInfoObject.hasProperty("price1")) {
                        jsonObject.addProperty("price1", Double.valueOf(prdInfoObject.getPropertyAsString("price1")));
                    } else {
                        jsonObject.addProperty("price1", Double.valueOf(0.0));
                    }

                    if (prdInfoObject.hasProperty("price2")) {
                        jsonObject.addProperty("price2", Double.valueOf(prdInfoObject.getPropertyAsString("price2")));
                    } else {
                        jsonObject.addProperty("price2", Double.valueOf(0.0));
                    }

                    if (prdInfoObject.hasProperty("price3")) {
                        jsonObject.addProperty("price3", Double.valueOf(prdInfoObject.getPropertyAsString("price3")));
                    } else {
                        jsonObject.addProperty("price3", Double.valueOf(0.0));
                    }

                    if (prdInfoObject.hasProperty("price4")) {
                        jsonObject.addProperty("price4", Double.valueOf(prdInfoObject.getPropertyAsString("price4")));
                    } else {
                        jsonObject.addProperty("price4", Double.valueOf(0.0));
                    }

                    if (prdInfoObject.hasProperty("price5")) {
                        jsonObject.addProperty("price5", Double.valueOf(prdInfoObject.getPropertyAsString("price5")));
                    } else {
                        jsonObject.addProperty("price5", Double.valueOf(0.0));
                    }

                    if (prdInfoObject.hasProperty("price6")) {
                        jsonObject.addProperty("price6", Double.valueOf(prdInfoObject.getPropertyAsString("price6")));
                    } else {
                        jsonObject.addProperty("price6", Double.valueOf(0.0));
                    }

                    if (prdInfoObject.hasProperty("price7")) {
                        jsonObject.addProperty("price7", Double.valueOf(prdInfoObject.getPropertyAsString("price7")));
                    } else {
                        jsonObject.addProperty("price7", Double.valueOf(0.0));
                    }
                } catch (Exception e) {
                }

                productData.setPrices(jsonObject);
            }
        }

        return productData;
    }

	/**
	 * Parses one page of SOAP products into the shared product lists. A categoryId above 0 and not
	 * 9999 replaces each product's own category.
	 */
	public void addProductData(SoapObject result,int categoryId)
	{
		ArrayList<Product> products = new ArrayList<Product>();
		// A currentCounter of 0 marks the first page, and only then are the shared lists cleared.
		// Later pages append, so the caller must reset currentCounter to 0 before a fresh load.
		if (AppProperty.currentCounter==0){

			Constants.productsnew.clear();

			Constants.all_productsnew.clear();

			Constants.productsToDisplay.clear();

			Constants.filteredProductsToDisplay.clear();

			AppProperty.sellersForProduct.clear();

			Constants.searchProductsCategoryList.clear();
		}

		// The column flags are reset on every call, later pages included, and nothing in this
		// method sets them back to true.
		AppProperty.showPriceColumn = false;
		AppProperty.showStockColumn = false;
		AppProperty.showImageColumn = false;
		AppProperty.showColorColumn = false;
		AppProperty.showUnitColumn  = false;
		AppProperty.showSizeColumn  = false;
		AppProperty.showItemcodeColumn = false;

		HashMap<String,Product> similarProducts = new HashMap<>();

		if (result != null) {

			DisplayDebugMessage.show("result sop prop count ::"+result.getPropertyCount());
			if(result.getPropertyCount()>0){
				// The counter advances by the page size. A page is full when its size is at least
				// limitForDataSize: with a limit of 20, a page of 20 sets hasMoreData and a page
				// of 12 clears it. An empty page leaves both the counter and hasMoreData
				// unchanged.
				AppProperty.currentCounter+=result.getPropertyCount();
				if(result.getPropertyCount()<AppProperty.limitForDataSize){
					AppProperty.hasMoreData=false;
				}else{
					AppProperty.hasMoreData=true;
				}
			}
			for (int i = 0; i < result.getPropertyCount(); i++) {
				Object property = result.getProperty(i);

				ArrayList<String> imageUrls = new ArrayList<>();

				ArrayList<ProductData> data = new ArrayList<ProductData>();

				if (property instanceof SoapObject) {

					SoapObject ppli = (SoapObject) property;
					Product pl = new Product();


					// productId is read without a hasProperty check and outside any try. A missing
					// or non-numeric id throws out of the method and drops the rest of the page.
					pl.setProductId(Integer.parseInt(ppli.getPropertyAsString("productId")));

					if(ppli.hasProperty("categoryId"))
						pl.setCategoryId(Integer.parseInt(ppli.getPropertyAsString("categoryId")));
					else
						pl.setCategoryId(0);
					// This captures the id before the override below, but it is reassigned there
					// too, so addProdInfo always sees the category the product ends up with.
					int productCategoryId = pl.getCategoryId();
					// force the requested category id onto the product (9999 keeps the product's own)
					if (categoryId != 9999 && categoryId > 0) {
						pl.setCategoryId(categoryId);
						productCategoryId = categoryId;
					}



					if(ppli.hasProperty("merchantId"))
						pl.setMerchantId(Integer.parseInt(ppli.getPropertyAsString("merchantId")));
					else
						pl.setMerchantId(0);

					if(ppli.hasProperty("category"))
						pl.setCategory(ppli.getPropertyAsString("category"));
					else
						pl.setCategory("");
					// ksoap2 renders empty or nil elements as "anyType{}" text, so every string
					// field containing "anyType" is blanked.
					if(pl.getCategory().contains("anyType"))
						pl.setCategory("");
					if(ppli.hasProperty("name"))
						pl.setName(ppli.getPropertyAsString("name"));
					else
						pl.setName("");


					if(pl.getName().contains("anyType"))
						pl.setName("");


					try {
						// Names listed in hidden_fields are blanked even when the server sends
						// them. An exception here is only logged, and description keeps the value
						// Product already held.
						if(ppli.hasProperty("description") && !UILApplication.getAppFeatures().getHidden_fields().contains("description"))
							pl.setDescription(Util.replaceNewLine(ppli.getPropertyAsString("description")));
						else
							pl.setDescription("");
					} catch (Exception e) {
						e.printStackTrace();
					}


					if(pl.getDescription().contains("anyType"))
						pl.setDescription("");



					if(ppli.hasProperty("imageSource")) {
						if (ppli.getPropertyAsString("imageSource") != null && !ppli.getPropertyAsString("imageSource").equalsIgnoreCase("") && !ppli.getPropertyAsString("imageSource").contains("anyType"))
							pl.setImageURL(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + ppli.getPropertyAsString("imageSource"));
						else
							pl.setImageURL("");
					}  else
						pl.setImageURL("");

					if(pl.getImageURL().contains("anyType"))
						pl.setImageURL("");


					if(ppli.hasProperty("productScope"))
						pl.setScope(ppli.getPropertyAsString("productScope"));
					else
						pl.setScope("Public");
					if(pl.getScope().contains("anyType"))
						pl.setScope("Public");



					if(ppli.hasProperty("style") && !UILApplication.getAppFeatures().getHidden_fields().contains("style"))
						pl.setStyle(ppli.getPropertyAsString("style"));
					else
						pl.setStyle("");

					if(pl.getStyle().contains("anyType"))
						pl.setStyle("");

					if(ppli.hasProperty("GST") && !UILApplication.getAppFeatures().getHidden_fields().contains("GST"))
						pl.setGST(ppli.getPropertyAsString("GST"));
					else
						pl.setGST("");

					if(pl.getGST().contains("anyType"))
						pl.setGST("");



					if(ppli.hasProperty("HSNCode") && !UILApplication.getAppFeatures().getHidden_fields().contains("HSNCode"))
						pl.setHSNCode(ppli.getPropertyAsString("HSNCode"));
					else
						pl.setHSNCode("");

					if(pl.getHSNCode().contains("anyType"))
						pl.setHSNCode("");


					if(ppli.hasProperty("fabric") && !UILApplication.getAppFeatures().getHidden_fields().contains("fabric"))
						pl.setFabric(ppli.getPropertyAsString("fabric"));
					else
						pl.setFabric("");

					if(pl.getFabric().contains("anyType"))
						pl.setFabric("");
					if(ppli.hasProperty("displayStatus"))
						pl.setDisplayStatus(ppli.getPropertyAsString("displayStatus"));
					else
						pl.setDisplayStatus("");

					if(pl.getDisplayStatus().contains("anyType"))
						pl.setDisplayStatus("");

					if(ppli.hasProperty("brand") && !UILApplication.getAppFeatures().getHidden_fields().contains("brand"))
						pl.setBrand(ppli.getPropertyAsString("brand"));
					else
						pl.setBrand("");

					if(pl.getBrand().contains("anyType"))
						pl.setBrand("");

					if(pl.getBrand().contains("anyType"))
						pl.setBrand("");

					if(ppli.hasProperty("taxType"))
						pl.setTaxType(ppli.getPropertyAsString("taxType"));
					else
						pl.setTaxType("");

					if(pl.getTaxType().contains("anyType"))
						pl.setTaxType("");

					if(ppli.hasProperty("packing") && !UILApplication.getAppFeatures().getHidden_fields().contains("packing"))
						pl.setPacking(ppli.getPropertyAsString("packing"));
					else
						pl.setPacking("");
					if(pl.getPacking().contains("anyType"))
						pl.setPacking("");

					if(ppli.hasProperty("saleType"))
						pl.setSaleType(ppli.getPropertyAsString("saleType"));
					else
						pl.setSaleType("");
					if(pl.getSaleType().contains("anyType"))
						pl.setSaleType("");

					if(ppli.hasProperty("supplierName") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierName"))
						pl.setSupplierName(ppli.getPropertyAsString("supplierName"));
					else
						pl.setSupplierName("");
					if(pl.getSupplierName().contains("anyType"))
						pl.setSupplierName("");

					if(ppli.hasProperty("supplierMobile") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierMobile"))
						pl.setSupplierMobile(ppli.getPropertyAsString("supplierMobile"));
					else
						pl.setSupplierMobile("");
					if(pl.getSupplierMobile().contains("anyType"))
						pl.setSupplierMobile("");

					if(ppli.hasProperty("supplierEmail") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierEmail"))
						pl.setSupplierEmail(ppli.getPropertyAsString("supplierEmail"));
					else
						pl.setSupplierEmail("");
					if(pl.getSupplierEmail().contains("anyType"))
						pl.setSupplierEmail("");

					if(ppli.hasProperty("itemCode") && !UILApplication.getAppFeatures().getHidden_fields().contains("itemCode")) {
						pl.setItemCode(ppli.getPropertyAsString("itemCode"));

						// Even when itemCode is not hidden, it is blanked unless the showItemcode
						// feature is on.
						if(!Util.hasFeature(UILApplication.getAppContext().getString(R.string.showItemcode))) {
							pl.setItemCode("");
						}
					}
					else
						pl.setItemCode("");
					if(pl.getItemCode().contains("anyType"))
						pl.setItemCode("");

					if(ppli.hasProperty("videoUrl") && !UILApplication.getAppFeatures().getHidden_fields().contains("videoUrl"))
						pl.setVideoUrl(ppli.getPropertyAsString("videoUrl"));
					else
						pl.setVideoUrl("");
					if(pl.getVideoUrl().contains("anyType"))
						pl.setVideoUrl("");

					if(ppli.hasProperty("templates") && !UILApplication.getAppFeatures().getHidden_fields().contains("templates"))
						pl.setTemplates(ppli.getPropertyAsString("templates"));
					else
						pl.setTemplates("");
					if(pl.getTemplates().contains("anyType"))
						pl.setTemplates("");


					if(ppli.hasProperty("layouts") && !UILApplication.getAppFeatures().getHidden_fields().contains("layouts"))
						pl.setLayouts(ppli.getPropertyAsString("layouts"));
					else
						pl.setLayouts("");
					if(pl.getLayouts().contains("anyType"))
						pl.setLayouts("");

					if(ppli.hasProperty("levels") && !UILApplication.getAppFeatures().getHidden_fields().contains("levels"))
						pl.setLevels(ppli.getPropertyAsString("levels"));
					else
						pl.setLevels("");
					if(pl.getLevels().contains("anyType"))
						pl.setLevels("");

					if(ppli.hasProperty("keywords") && !UILApplication.getAppFeatures().getHidden_fields().contains("keywords"))
						pl.setKeywords(ppli.getPropertyAsString("keywords"));
					else
						pl.setKeywords("");
					if(pl.getKeywords().contains("anyType"))
						pl.setKeywords("");


					// minQuantity, multiplexer, perRound and perRoundCharges have no else branch,
					// so Product keeps its own default. A non-numeric value throws out of the
					// method.
					if(ppli.hasProperty("minQuantity") && !UILApplication.getAppFeatures().getHidden_fields().contains("minQuantity")){
						pl.setMinQuantity(Integer.parseInt(ppli.getPropertyAsString("minQuantity")));
					}

					if(ppli.hasProperty("multiplexer") && !UILApplication.getAppFeatures().getHidden_fields().contains("multiplexer")){
						pl.setMultiplexer(Integer.parseInt(ppli.getPropertyAsString("multiplexer")));
					}

					if(ppli.hasProperty("additionalDetails") && !UILApplication.getAppFeatures().getHidden_fields().contains("additionalDetails")){
						// Only an exact "anyType{}" is blanked here, unlike the contains checks
						// used elsewhere.
						String additionalDetails=ppli.getPropertyAsString("additionalDetails").equalsIgnoreCase("anyType{}")?"":ppli.getPropertyAsString("additionalDetails");
						pl.setAdditionalDetails(additionalDetails);
					}else
						pl.setAdditionalDetails("");


					if(ppli.hasProperty("perRound")){
						pl.setPerRound(Integer.parseInt(ppli.getPropertyAsString("perRound")));
					}



					if(ppli.hasProperty("multiImageUrls") && !UILApplication.getAppFeatures().getHidden_fields().contains("multiImageUrls")){
						pl.setMultiImageUrl(ppli.getPropertyAsString("multiImageUrls"));
					}else
						pl.setMultiImageUrl("");

					if(ppli.hasProperty("outOfStockTakeOrder")){
						pl.setOutOfStockTakeOrder(Boolean.parseBoolean(ppli.getPropertyAsString("outOfStockTakeOrder")));
					}else
						pl.setOutOfStockTakeOrder(false);

					if(ppli.hasProperty("showStockOnlyBelowWarning") && !UILApplication.getAppFeatures().getHidden_fields().contains("showStockOnlyBelowWarning")){
						pl.setShowStockOnlyBelowWarning(Boolean.parseBoolean(ppli.getPropertyAsString("showStockOnlyBelowWarning")));
					}else
						pl.setShowStockOnlyBelowWarning(false);

					if(pl.getMultiImageUrl().contains("anyType"))
						pl.setMultiImageUrl("");


					if(ppli.hasProperty("perRoundCharges")){
						pl.setPerRoundCharges(Integer.parseInt(ppli.getPropertyAsString("perRoundCharges")));
					}



					if(ppli.hasProperty("attachment") && !UILApplication.getAppFeatures().getHidden_fields().contains("attachment")){
						// "anyType{}" becomes an empty string, and Gson returns null for empty
						// input. Such a product gets a null attachment, not the new Attachment()
						// of the else branch.
						String attachmentVal=ppli.getPropertyAsString("attachment").equalsIgnoreCase("anyType{}")?"":ppli.getPropertyAsString("attachment");
						pl.setAttachment(new Gson().fromJson(attachmentVal, Attachment.class));
					} else
						pl.setAttachment(new Attachment());



					if(ppli.hasProperty("sellers") && !ppli.getPropertyAsString("sellers").contains("anyType")) {

						String sellerId = ppli.getPropertyAsString("sellers");

						// The outer catch absorbs failures of the sellers lookup, such as an id
						// with no entry. In that case the seller id may be set while the names
						// stay unset.
						try {
							try {
								pl.setSeller(Integer.parseInt(sellerId));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}

							if (ClientConfig.sortSimilarProducts) {

								// sellersForProduct collects seller ids per product name across
								// pages, since it is cleared only on the first page. Repeated ids
								// are appended as they come.
								if (AppProperty.sellersForProduct.get(pl.getName()) != null) {
									try {
										pl.setSeller(Integer.parseInt(sellerId));
										pl.setSellerName(AppProperty.sellers.get(Integer.parseInt(sellerId)).getCustName());
										pl.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(sellerId)).getCustCompanyName());
										AppProperty.sellersForProduct.get(pl.getName()).add(Integer.parseInt(sellerId));
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								} else {

									try {
										pl.setSeller(Integer.parseInt(sellerId));
										pl.setSellerName(AppProperty.sellers.get(Integer.parseInt(sellerId)).getCustName());
										pl.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(sellerId)).getCustCompanyName());
										ArrayList<Integer> sellersId = new ArrayList<>();
										sellersId.add(Integer.parseInt(sellerId));
										AppProperty.sellersForProduct.put(pl.getName(), sellersId);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}

								}
							} else {
								// Without grouping, seller names are filled only when a
								// seller-related feature is on and the id is non-blank.
								if ((UILApplication.getAppFeatures().isShow_seller_name() || UILApplication.getAppFeatures().isShow_sellers_in_home()) && sellerId != null && !sellerId.trim().isEmpty()) {
									try {
										pl.setSeller(Integer.parseInt(sellerId));
										pl.setSellerName(AppProperty.sellers.get(Integer.parseInt(sellerId)).getCustName());
										pl.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(sellerId)).getCustCompanyName());
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}

								} else {
									pl.setSeller(0);
									pl.setSellerName("");
								}
							}
						}catch(Exception e) {
							e.printStackTrace();
						}

					}else {
						pl.setSeller(0);
						pl.setSellerName("");
					}


					// Every product's category is appended, including blanks and repeats.
					Constants.searchProductsCategoryList.add(pl.getCategory());


					// The quantity comes from the cart only if the product was ordered. It is
					// taken from QueryCartFragment.itemData when loading cart data and the
					// quantity is empty or "0", and otherwise from the first cart's total.
					if (AppProperty.orderedCart.get(pl.getProductId())!= null){

						if(AppProperty.loadCartDataClicked&&(pl.getProductQty().equals("0")||pl.getProductQty().equals("")))
						{

							for(int i1=0;i1<QueryCartFragment.itemData.size();i1++) {
								if(pl.getProductId()==QueryCartFragment.itemData.get(i1).getItemId()){
									pl.setProductQty(QueryCartFragment.itemData.get(i1).getItemQty());
									break;
								}
							}

						}else{

							pl.setProductQty(((Cart) AppProperty.orderedCart.get(pl.getProductId()).getCarts().get(0)).getCartTotQty());

						}
					} else {
						pl.setProductQty("0");
					}


					String Avl_Colors = "|";
					String Avl_Prices = "| ";
					String Avl_Price = "";
					ArrayList<String> sizes = new ArrayList<String>();
					ArrayList<String> colors = new ArrayList<String>();

					double maxP = 0,minP=0;
					if (ppli.hasProperty("productInfoList"))
					{
						try {
							PropertyInfo inf = new PropertyInfo();
							sizes.clear();
							colors.clear();
							imageUrls.add(pl.getImageURL());
							maxP = 0;
							minP = 0;
							// Every child named productInfoList becomes one variant. imageUrls
							// starts with the product's main image, followed by each variant's
							// image.
							for (int j = 0; j < ppli.getPropertyCount(); j++) {

								ppli.getPropertyInfo(j, inf);
								if (inf.name.equalsIgnoreCase("productInfoList")) {
									if (inf.getValue() instanceof SoapObject) {
										SoapObject so = (SoapObject) inf.getValue();

										ProductData pd = addProdInfo(so,productCategoryId);
										data.add(pd);
										imageUrls.add(pd.getImageUrl());

										// Sizes are de-duplicated on "value unit", for example "10
										// kg".
										if (pd.getSizeUnitValue() != null
												&& !sizes.contains(pd.getSizeUnitValue().trim()
												+ " "
												+ pd.getSizeUnit().trim())) {
											sizes.add(pd.getSizeUnitValue().trim()
													+ " " + pd.getSizeUnit().trim());
										}

										if (pd.getColor() != null
												&& !colors.contains(pd.getColor().trim())) {
											colors.add(pd.getColor().trim());
										}

										if (!Avl_Prices.contains(String.valueOf(pd.getPrice1()))) {
											Avl_Prices = Avl_Prices + pd.getPrice1()
													+ " | ";
										}


										// priceToShow is "Multiple" once there is more than one
										// variant, and otherwise the first variant's formatted
										// price.
										if (data.size() > 1) {
											Avl_Price = "Multiple";
										} else {
											Avl_Price = ""+  Util.formater.format(data.get(0).getPrice1());
										}

										Double price = data.get(0).getPrice1();


										if (price > 0) {
											if (price > maxP)
												maxP = price;
											if (minP == 0 || price < minP)
												minP = price;
										}


									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						Avl_Price = "";
						minP = 0;
						maxP = 0;
					}

					// With no variants, get(0) throws. The exception is caught and orderedUnit
					// stays as it was.
					try{
						pl.setOrderedUnit(data.get(0).getOrderingUnit());

						if(pl.getOrderedUnit().contains("anyType"))
							pl.setOrderedUnit("");
					}catch(Exception e){
						e.printStackTrace();	
					}

					// setOf is the number of variants, 0 when productInfoList is absent.
					pl.setSetOf(data.size());

					// Blank entries are dropped before joining, so sizes ["10 kg","20 kg"] give "|
					// 10 kg | 20 kg |". A list with nothing left gives "" rather than "|".
					sizes.removeAll(Collections.singleton(""));
					colors.removeAll(Collections.singleton(""));
					String Avl_Sizes = "|";
					for (int k = 0; k < sizes.size(); k++) {
						Avl_Sizes = Avl_Sizes + " " + sizes.get(k)
								+ " |";
					}
					Avl_Sizes = Avl_Sizes.trim().equals("|") ? ""
							: Avl_Sizes;
					pl.setAvlSizes(Avl_Sizes);


					for (int k = 0; k < colors.size(); k++) {
						Avl_Colors = Avl_Colors + " " + colors.get(k)
								+ " |";
					}


					Avl_Colors = Avl_Colors.trim().equals("|") ? ""
							: Avl_Colors;
					pl.setAvlColors(Avl_Colors);

					//customized fields
					if(UILApplication.getAppFeatures().isShow_customized_fields()) {
						String name = pl.getName();
						String avlColors = pl.getAvlColors();
						String brand = pl.getBrand();
						String description = pl.getDescription();

						// Pipes become spaces, so "| Red | Blue |" reads "Red   Blue".
						avlColors = avlColors.trim().replaceAll("\\|"," ");
						StringBuilder productDescription = new StringBuilder();
						// The JSON keys come from string resources, and a missing key contributes
						// an empty string. Malformed JSON is only logged, leaving
						// productDescription empty.
						if(pl.getAdditionalDetails()!=null && !pl.getAdditionalDetails().isEmpty() && !pl.getAdditionalDetails().equalsIgnoreCase("{}")) {
							try {
								JSONObject jsonObject = new JSONObject(pl.getAdditionalDetails());
								productDescription.append(jsonObject.has(UILApplication.getAppContext().getString(R.string.frame_type)) ? jsonObject.getString(UILApplication.getAppContext().getString(R.string.frame_type)) : "");
								productDescription.append(" ");
								productDescription.append(jsonObject.has(UILApplication.getAppContext().getString(R.string.material)) ? jsonObject.getString(UILApplication.getAppContext().getString(R.string.material)) : "");
								productDescription.append(" ");
								productDescription.append(jsonObject.has(UILApplication.getAppContext().getString(R.string.style_for_gender)) ? jsonObject.getString(UILApplication.getAppContext().getString(R.string.style_for_gender)) : "");
								productDescription.append(" ");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Description becomes details, colours, brand, name, then the old
						// description. The name gets the brand prefixed, so similarProducts groups
						// by "brand name".
						pl.setDescription(String.format("%s %s %s %s %s", productDescription.toString(), avlColors, brand, name, description));
						pl.setName(String.format("%s %s", brand, name));

					}


					// Avl_Prices starts as "| ", so a trimmed "|" means no prices were added.
					Avl_Prices = Avl_Prices.trim().equals("|") ? ""
							: Avl_Prices;
					pl.setAvlPrice(Avl_Prices);
					pl.setPriceToShow(Avl_Price);
					pl.setMaxPrice(maxP);
					pl.setMinPrice(minP);

					// similarProducts keeps, per name, the product with the lower minPrice, and
					// the first one seen on a tie. The map is local, so grouping only happens
					// within one page, never across pages.
					if (similarProducts.get(pl.getName()) != null) {
						if (minP < similarProducts.get(pl.getName()).getMinPrice()) {
							similarProducts.put(pl.getName(), pl);
						}
					} else {
						similarProducts.put(pl.getName(), pl);

					}
					products.add(pl);
					// Every product lands in sparseProductsforInstaCart, including those dropped
					// from display by grouping.
					Constants.sparseProductsforInstaCart.put(pl.getProductId(), pl);
					// productData and imagesToSync are only filled for products that have at least
					// one variant.
					if(data.size()>0){

						Constants.productData.put(pl.getProductId(), data);
						AppProperty.imagesToSync.put(pl.getProductId(),imageUrls);
					}
				}
			}

			ArrayList<Product> newProduct = new ArrayList<>();
			newProduct.addAll(products);

			// With sortSimilarProducts on, all_productsnew gets every product of the page, but the
			// display list is cut to one product per name. Display order then follows HashMap
			// iteration and is not the server order.
			if (ClientConfig.sortSimilarProducts) {

				Collections.reverse(newProduct);

				for (Product p : newProduct) {
					Constants.all_productsnew.put(p.getProductId(), p);
				}



				products.clear();
				for (Map.Entry<String, Product> e : similarProducts.entrySet()) {
					Product p = e.getValue();
					products.add(p);
				}
			}

			// Products are added in reverse of the order used above. productsToDisplay is appended
			// per page, while productsnew and cart_products are keyed by id, so a repeated id
			// overwrites the earlier entry.
			Collections.reverse(products);

			for (Product p : products) {
				Constants.productsnew.put(p.getProductId(), p);

				Constants.productsToDisplay.add(p);

				Constants.cart_products.put(p.getProductId(), p);
			}
		} // result not null


	}

    /**
     * Parses every SoapObject child of result into a Product and writes the matches into shared
     * static collections in Constants and AppProperty; nothing is returned. The filter is picked
     * in a fixed order: a non-null type is read as a product id, else isBarcode matches on
     * barcode, else text matches on name. With no type, no barcode and an empty text, nothing is
     * stored. A productId, minQuantity, multiplexer, perRound or perRoundCharges that does not
     * parse throws NumberFormatException out of the call, after earlier items were already stored.
     */
    public void addProductData(SoapObject result, String text, boolean isBarcode, String type, int catId) {
        ArrayList<Product> products = new ArrayList<>();
        // for get available products having lowest price for particular item name
        HashMap<String, Product> products_temp = new HashMap<>();

        // A null result returns before any shared collection is touched.
        if (result == null) return;

        DisplayDebugMessage.show("result sop prop count ::" + result.getPropertyCount());
        int category_id = 0;
        for (int i = 0; i < result.getPropertyCount(); i++) {
            Object obj = result.getProperty(i);
            // These lists are new for each item because the list objects themselves are stored in
            // Constants.productData and AppProperty.imagesToSync.
            ArrayList<String> prodImageURLs = new ArrayList<>();
            ArrayList<ProductData> productDatas = new ArrayList<>();

            if (obj instanceof SoapObject) {
                SoapObject so = (SoapObject) obj;
                Product product = new Product();
                product.setProductId(Integer.parseInt(so.getPropertyAsString("productId")));

                if (so.hasProperty("categoryId")) {
                    product.setCategoryId(Integer.parseInt(so.getPropertyAsString("categoryId")));
                } else {
                    product.setCategoryId(0);
                }

                // category_id is reset for every item and passed to addProdInfo for that item's
                // variants.
                category_id = product.getCategoryId();
                // 9999 and values of zero or below keep the category from the response; any other
                // catId overrides it for both the product and its variants.
                if (catId != 9999 && catId > 0) {
                    category_id = catId;
                    product.setCategoryId(catId);
                }

                if (so.hasProperty("merchantId")) {
                    product.setMerchantId(Integer.parseInt(so.getPropertyAsString("merchantId")));
                } else {
                    product.setMerchantId(0);
                }

                if (so.hasProperty("category")) {
                    product.setCategory(so.getPropertyAsString("category"));
                } else {
                    product.setCategory("");
                }

                // ksoap2 writes an empty or nil element as the text "anyType{}". Any value
                // containing "anyType" is therefore treated as absent, and this also blanks a real
                // value that merely contains those letters.
                if (product.getCategory().contains("anyType"))
                    product.setCategory("");

                if (so.hasProperty("name")) {
                    product.setName((so.getPropertyAsString("name")));
                } else {
                    product.setName("");
                }

                if (product.getName().contains("anyType"))
                    product.setName("");

                try {
                    // Fields listed in getHidden_fields are blanked whatever the response holds.
                    // An exception here is logged and leaves the description as the Product
                    // default.
                    if (so.hasProperty("description") && !UILApplication.getAppFeatures().getHidden_fields().contains("description")) {
                        product.setDescription(Util.replaceNewLine(so.getPropertyAsString("description")));
                    } else {
                        product.setDescription("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (product.getDescription().contains("anyType"))
                    product.setDescription("");

                // imageSource is a relative name. For example, "a.jpg" becomes FILES_HOSTNAME +
                // merchantPath + "/a.jpg"; an empty value gives "".
                if (so.hasProperty("imageSource") && so.getPropertyAsString("imageSource") != null && !so.getPropertyAsString("imageSource").equalsIgnoreCase("")
                        && !so.getPropertyAsString("imageSource").contains("anyType"))
                    product.setImageURL(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + so.getPropertyAsString("imageSource"));
                else
                    product.setImageURL("");

                if (product.getImageURL().contains("anyType"))
                    product.setImageURL("");


                // A missing or "anyType" scope falls back to "Public".
                if (so.hasProperty("productScope"))
                    product.setScope(so.getPropertyAsString("productScope"));
                else
                    product.setScope("Public");

                if (product.getScope().contains("anyType"))
                    product.setScope("Public");


                if (so.hasProperty("style") && !UILApplication.getAppFeatures().getHidden_fields().contains("style"))
                    product.setStyle((so.getPropertyAsString("style")));
                else
                    product.setStyle("");

                if (product.getStyle().contains("anyType"))
                    product.setStyle("");


                if (so.hasProperty("GST") && !UILApplication.getAppFeatures().getHidden_fields().contains("GST"))
                    product.setGST((so.getPropertyAsString("GST")));
                else
                    product.setGST("");

                if (product.getGST().contains("anyType"))
                    product.setGST("");



                if (so.hasProperty("HSNCode") && !UILApplication.getAppFeatures().getHidden_fields().contains("HSNCode"))
                    product.setHSNCode((so.getPropertyAsString("HSNCode")));
                else
                    product.setHSNCode("");

                if (product.getHSNCode().contains("anyType"))
                    product.setHSNCode("");



                if (so.hasProperty("fabric") && !UILApplication.getAppFeatures().getHidden_fields().contains("fabric"))
                    product.setFabric((so.getPropertyAsString("fabric")));
                else
                    product.setFabric("");

                if (product.getFabric().contains("anyType"))
                    product.setFabric("");



                if (so.hasProperty("displayStatus"))
                    product.setDisplayStatus(so.getPropertyAsString("displayStatus"));
                else
                    product.setDisplayStatus("");

                if (product.getDisplayStatus().contains("anyType"))
                    product.setDisplayStatus("");


                if (so.hasProperty("brand") && !UILApplication.getAppFeatures().getHidden_fields().contains("brand"))
                    product.setBrand((so.getPropertyAsString("brand")));
                else
                    product.setBrand("");

                if (product.getBrand().contains("anyType"))
                    product.setBrand("");

                if (product.getBrand().contains("anyType"))
                    product.setBrand("");


                if (so.hasProperty("taxType"))
                    product.setTaxType(so.getPropertyAsString("taxType"));
                else
                    product.setTaxType("");

                if (product.getTaxType().contains("anyType"))
                    product.setTaxType("");

                if (so.hasProperty("packing") && !UILApplication.getAppFeatures().getHidden_fields().contains("packing"))
                    product.setPacking((so.getPropertyAsString("packing")));
                else
                    product.setPacking("");

                if (product.getPacking().contains("anyType"))
                    product.setPacking("");

                if (so.hasProperty("saleType"))
                    product.setSaleType((so.getPropertyAsString("saleType")));
                else
                    product.setSaleType("");

                if (product.getSaleType().contains("anyType"))
                    product.setSaleType("");

                if (so.hasProperty("supplierName") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierName"))
                    product.setSupplierName((so.getPropertyAsString("supplierName")));
                else
                    product.setSupplierName("");

                if (product.getSupplierName().contains("anyType"))
                    product.setSupplierName("");


                if (so.hasProperty("supplierMobile") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierMobile"))
                    product.setSupplierMobile((so.getPropertyAsString("supplierMobile")));
                else
                    product.setSupplierMobile("");

                if (product.getSupplierMobile().contains("anyType"))
                    product.setSupplierMobile("");


                if (so.hasProperty("supplierEmail") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierEmail"))
                    product.setSupplierEmail((so.getPropertyAsString("supplierEmail")));
                else
                    product.setSupplierEmail("");

                if (product.getSupplierEmail().contains("anyType"))
                    product.setSupplierEmail("");

                if (so.hasProperty("itemCode") && !UILApplication.getAppFeatures().getHidden_fields().contains("itemCode")) {
                    product.setItemCode((so.getPropertyAsString("itemCode")));
                    // itemCode is kept only when the showItemcode feature is on, even when the
                    // field is not hidden.
                    if(!Util.hasFeature(UILApplication.getAppContext().getString(R.string.showItemcode)))
                        product.setItemCode("");
                } else
                    product.setItemCode("");

                if (product.getItemCode().contains("anyType"))
                    product.setItemCode("");

                if (so.hasProperty("videoUrl") && !UILApplication.getAppFeatures().getHidden_fields().contains("videoUrl"))
                    product.setVideoUrl((so.getPropertyAsString("videoUrl")));
                else
                    product.setVideoUrl("");

                if (product.getVideoUrl().contains("anyType"))
                    product.setVideoUrl("");


                if (so.hasProperty("templates") && !UILApplication.getAppFeatures().getHidden_fields().contains("templates"))
                    product.setTemplates((so.getPropertyAsString("templates")));
                else
                    product.setTemplates("");


                if (product.getTemplates().contains("anyType"))
                    product.setTemplates("");

                if (so.hasProperty("layouts") && !UILApplication.getAppFeatures().getHidden_fields().contains("layouts"))
                    product.setLayouts((so.getPropertyAsString("layouts")));
                else
                    product.setLayouts("");

                if (product.getLayouts().contains("anyType"))
                    product.setLayouts("");

                if (so.hasProperty("levels") && !UILApplication.getAppFeatures().getHidden_fields().contains("levels"))
                    product.setLevels((so.getPropertyAsString("levels")));
                else
                    product.setLevels("");

                if (product.getLevels().contains("anyType"))
                    product.setLevels("");

                if (so.hasProperty("keywords") && !UILApplication.getAppFeatures().getHidden_fields().contains("keywords"))
                    product.setKeywords((so.getPropertyAsString("keywords")));
                else
                    product.setKeywords("");

                if (product.getKeywords().contains("anyType"))
                    product.setKeywords("");

                // When absent or hidden, minQuantity and multiplexer keep the Product defaults; a
                // present value must parse as an int.
                if (so.hasProperty("minQuantity") && !UILApplication.getAppFeatures().getHidden_fields().contains("minQuantity"))
                    product.setMinQuantity(Integer.parseInt((so.getPropertyAsString("minQuantity"))));

                if (so.hasProperty("multiplexer") && !UILApplication.getAppFeatures().getHidden_fields().contains("multiplexer"))
                    product.setMultiplexer(Integer.parseInt((so.getPropertyAsString("multiplexer"))));

                // Only the exact text "anyType{}" is blanked here, not every value containing
                // "anyType".
                if (so.hasProperty("additionalDetails") && !UILApplication.getAppFeatures().getHidden_fields().contains("additionalDetails"))
                    product.setAdditionalDetails(so.getPropertyAsString("additionalDetails").equalsIgnoreCase("anyType{}") ? "" : so.getPropertyAsString("additionalDetails"));
                else
                    product.setAdditionalDetails("");

                if (so.hasProperty("perRound"))
                    product.setPerRound(Integer.parseInt((so.getPropertyAsString("perRound"))));

                if (so.hasProperty("multiImageUrls") && !UILApplication.getAppFeatures().getHidden_fields().contains("multiImageUrls"))
                    product.setMultiImageUrl((so.getPropertyAsString("multiImageUrls")));
                else
                    product.setMultiImageUrl("");

                if (so.hasProperty("outOfStockTakeOrder"))
                    product.setOutOfStockTakeOrder(Boolean.parseBoolean(so.getPropertyAsString("outOfStockTakeOrder")));
                else
                    product.setOutOfStockTakeOrder(false);

                if (so.hasProperty("showStockOnlyBelowWarning") && !UILApplication.getAppFeatures().getHidden_fields().contains("showStockOnlyBelowWarning"))
                    product.setShowStockOnlyBelowWarning(Boolean.parseBoolean(so.getPropertyAsString("showStockOnlyBelowWarning")));
                else
                    product.setShowStockOnlyBelowWarning(false);

                if (product.getMultiImageUrl().contains("anyType"))
                    product.setMultiImageUrl("");

                if (so.hasProperty("barcode"))
                    product.setBarcode(so.getPropertyAsString("barcode"));
                else
                    product.setBarcode("");

                if (so.hasProperty("perRoundCharges"))
                    product.setPerRoundCharges(Integer.parseInt((so.getPropertyAsString("perRoundCharges"))));

                if (so.hasProperty("attachment") && !UILApplication.getAppFeatures().getHidden_fields().contains("attachment")) {
                    // "anyType{}" is turned into an empty string before Gson parses it.
                    String value = so.getPropertyAsString("attachment").equalsIgnoreCase("anyType{}") ? "" : so.getPropertyAsString("attachment");
                    Gson gson = new Gson();
                    Attachment att = gson.fromJson(value, Attachment.class);
                    product.setAttachment(att);
                } else
                    product.setAttachment(new Attachment());

                // The first parse sets the seller id for every path below; a non-numeric value
                // leaves it unset and carries on.
                if (so.hasProperty("sellers") && !so.getPropertyAsString("sellers").contains("anyType")) {
                    String strSellerID = so.getPropertyAsString("sellers");
                    try {
                        try {
                            product.setSeller(Integer.parseInt(strSellerID));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Outside sortSimilarProducts mode, seller names are filled only when a
                        // feature shows sellers; otherwise the seller is reset to 0. An id missing
                        // from AppProperty.sellers throws in the name lookup and is swallowed by
                        // the outer catch, which leaves the id set without a name.
                        if (!ClientConfig.sortSimilarProducts) {
                            if (UILApplication.getAppFeatures().isShow_seller_name() || UILApplication.getAppFeatures().isShow_sellers_in_home()) {
                                if (strSellerID != null && !strSellerID.trim().isEmpty()) {
                                    try {
                                        product.setSeller(Integer.parseInt(strSellerID));
                                        product.setSellerName(AppProperty.sellers.get(Integer.parseInt(strSellerID)).getCustName());
                                        product.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(strSellerID)).getCustCompanyName());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    product.setSeller(Integer.parseInt("0"));
                                    product.setSellerName("");
                                }
                            } else {
                                product.setSeller(Integer.parseInt("0"));
                                product.setSellerName("");
                            }
                        } else {
                            // sellersForProduct maps a product name to every seller id seen for
                            // it. The first occurrence creates the list and later ones append to
                            // it, so the same name from several sellers builds up a list.
                            if (AppProperty.sellersForProduct.get(product.getName()) == null) {
                                try {
                                    product.setSeller(Integer.parseInt(strSellerID));
                                    if (AppProperty.sellers != null) {
                                        try {
                                            String custName = AppProperty.sellers.get(Integer.parseInt(strSellerID)) != null ? AppProperty.sellers.get(Integer.parseInt(strSellerID)).getCustName() : "";
                                            if (custName != null) {
                                                product.setSellerName(custName);
                                            }
                                            product.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(strSellerID)).getCustCompanyName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    ArrayList<Integer> list = new ArrayList<>();
                                    list.add(Integer.parseInt(strSellerID));
                                    AppProperty.sellersForProduct.put(product.getName(), list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                try {
                                    product.setSeller(Integer.parseInt(strSellerID));
                                    try {
                                        String custName = AppProperty.sellers.get(Integer.parseInt(strSellerID)) != null ? AppProperty.sellers.get(Integer.parseInt(strSellerID)).getCustName() : "";
                                        if (custName != null) {
                                            product.setSellerName(custName);
                                        }
                                        product.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(strSellerID)).getCustCompanyName());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        AppProperty.sellersForProduct.get(product.getName()).add(Integer.parseInt(strSellerID));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    product.setSeller(Integer.parseInt("0"));
                    product.setSellerName("");
                }

                int pId = 0;
                // A type that is not numeric leaves pId at 0, so only a product with id 0 matches.
                // The name branch here needs an exact case-insensitive match, while the product
                // filter below accepts any name containing text.
                if (type != null) {
                    try {
                        pId = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (product.getProductId() == pId)
                        Constants.searchProductsCategoryList.add(product.getCategory());
                } else if (isBarcode) {
                    // Only the product side is lowercased, so text has to be lowercase to match.
                    // For example, "Shirt" never matches.
                    if (product.getBarcode().toLowerCase().contains(text))
                        Constants.searchProductsCategoryList.add(product.getCategory());
                } else {
                    if (!isBarcode && !text.equalsIgnoreCase("")) {
                        if (product.getName().equalsIgnoreCase(text))
                            Constants.searchProductsCategoryList.add(product.getCategory());
                    }
                }


                // orderedCart is keyed by product id. A product that is not in it always starts
                // with quantity "0".
                if (AppProperty.orderedCart.get(product.getProductId()) != null) {

                    // After cart data is loaded, a quantity of "0" or "" is taken from the
                    // QueryCartFragment item with the same id. Otherwise the quantity comes from
                    // the first cart's total.
                    if (AppProperty.loadCartDataClicked && (product.getProductQty().equals("0") || product.getProductQty().equals(""))) {
                        for (int p = 0; p < QueryCartFragment.itemData.size(); p++) {
                            if (product.getProductId() == QueryCartFragment.itemData.get(p).getItemId()) {
                                product.setProductQty(QueryCartFragment.itemData.get(p).getItemQty());
                                break;
                            }
                        }

                    } else {
                        product.setProductQty(((Cart) AppProperty.orderedCart.get(product.getProductId()).getCarts().get(0)).getCartTotQty());
                    }


                } else {
                    product.setProductQty("0");
                }


                // Prices are joined as pipe-separated text. For example, 100.0 and 150.0 give "|
                // 100.0 | 150.0 | "; with no variants it is reset to "" before setAvlPrice.
                String avlPrice = "| ";
                String prizeToShow = "";
                ArrayList<String> avlSizes = new ArrayList<>();
                ArrayList<String> avlColors = new ArrayList<>();
                double minPrice = 0;
                double maxPrice = 0;


                if (so.hasProperty("productInfoList")) {

                    try {

                        PropertyInfo pi = new PropertyInfo();
                        SoapObject objProduct = null;
                        avlSizes.clear();
                        avlColors.clear();
                        // The main image comes first, followed by one image URL per variant.
                        prodImageURLs.add(product.getImageURL());
                        avlPrice = "| ";
                        maxPrice = 0;
                        minPrice = 0;

                        // hasProperty and getPropertyAsString only reach the first element of a
                        // name, so every property is walked to collect each repeated
                        // productInfoList element as one variant. pi is reused because
                        // getPropertyInfo refills it.
                        for (int j = 0; j < so.getPropertyCount(); j++) {
                            so.getPropertyInfo(j, pi);

                            if (pi.name.equalsIgnoreCase("productInfoList")) {
                                if (pi.getValue() instanceof SoapObject) {
                                    objProduct = (SoapObject) pi.getValue();
                                    ProductData prodData = addProdInfo(objProduct, category_id);
                                    productDatas.add(prodData);
                                    prodImageURLs.add(prodData.getImageUrl());
                                    if (prodData.getSizeUnitValue() != null) {
                                        // Sizes are stored as "value unit", trimmed and
                                        // de-duplicated. For example, "32" and "cm" give "32 cm".
                                        if (!avlSizes.contains(prodData.getSizeUnitValue().trim() + " " + prodData.getSizeUnit().trim()))
                                            avlSizes.add(prodData.getSizeUnitValue().trim() + " " + prodData.getSizeUnit().trim());
                                    }
                                    if (prodData.getColor() != null) {
                                        if (!avlColors.contains(prodData.getColor().trim()))
                                            avlColors.add(prodData.getColor().trim());
                                    }
                                    if (!avlPrice.contains(String.valueOf(prodData.getPrice1()))) {
                                        avlPrice = avlPrice + prodData.getPrice1() + " | ";
                                    }

                                    // One variant shows its formatted price; two or more show
                                    // "Multiple". Without productInfoList it stays "".
                                    if (productDatas.size() > 1) {
                                        prizeToShow = "Multiple";
                                    } else {
                                        prizeToShow = "" + Util.formater.format(productDatas.get(0).getPrice1());
                                    }

                                    Double pr = productDatas.get(0).getPrice1();
                                    if (pr > 0) {
                                        if (pr > maxPrice) {
                                            maxPrice = pr;
                                        }

                                        if (minPrice == 0 || pr < minPrice) {
                                            minPrice = pr;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    prizeToShow = "";
                    maxPrice = 0;
                    minPrice = 0;
                }

                // With no variants, get(0) throws and is caught, which leaves the Product's
                // default ordered unit.
                try {
                    product.setOrderedUnit(productDatas.get(0).getOrderingUnit());
                    if (product.getOrderedUnit().contains("anyType"))
                        product.setOrderedUnit("");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // setOf is the number of variants, 0 when productInfoList is absent.
                product.setSetOf(productDatas.size());
                // Empty entries are removed so a blank size or colour does not add an empty "|  |"
                // cell.
                avlSizes.removeAll(Collections.singleton(""));
                avlColors.removeAll(Collections.singleton(""));


                // Sizes ["M", "L"] give "| M | L |"; with no sizes the bare "|" becomes "".
                String avlSize = "|";
                for (int k = 0; k < avlSizes.size(); k++) {
                    avlSize = avlSize + " " + avlSizes.get(k) + " |";
                }

                if (avlSize.trim().equals("|")) avlSize = "";

                product.setAvlSizes(avlSize);

                String avCol = "|";
                for (int m = 0; m < avlColors.size(); m++) {
                    avCol = avCol + " " + avlColors.get(m) + " |";
                }

                if (avCol.trim().equals("|")) avCol = "";

                product.setAvlColors(avCol);


                // This runs after setAvlColors because it reads the colour text. It also runs
                // before products_temp is filled, so with customised fields the name key includes
                // the brand.
                if(UILApplication.getAppFeatures().isShow_customized_fields()){
                    // The original name and description are read before setName, so the new
                    // description uses the plain name. For example, brand "B", name "N" and
                    // colours "| Red |" give name "B N" and a description ending in " Red  B N "
                    // plus the old description.
                    String productName = product.getName();
                    String productAvailableColor = product.getAvlColors();
                    String productBrand = product.getBrand();
                    String productDescription = product.getDescription();
                    String customizedProductName = String.format("%s %s", productBrand, productName);
                    String customizedProductColor = productAvailableColor.trim().replaceAll("\\|", " ");
                    String customizedStyle;
                    StringBuilder stringBuilder = new StringBuilder();

                    if(product.getAdditionalDetails() != null && !product.getAdditionalDetails().isEmpty() && !product.getAdditionalDetails().equalsIgnoreCase("{}")) {
                        try{
                            JSONObject cloudJSONObject = new JSONObject(product.getAdditionalDetails());

                            // The keys come from string resources, and a missing key adds an empty
                            // part. Invalid JSON is logged and leaves customizedStyle empty.
                            stringBuilder.append(cloudJSONObject.has(UILApplication.getAppContext().getString(R.string.frame_type)) ?
                                    cloudJSONObject.getString(UILApplication.getAppContext().getString(R.string.frame_type)) : "");
                            stringBuilder.append(" ");

                            stringBuilder.append(cloudJSONObject.has(UILApplication.getAppContext().getString(R.string.material)) ?
                                    cloudJSONObject.getString(UILApplication.getAppContext().getString(R.string.material)) : "");
                            stringBuilder.append(" ");

                            stringBuilder.append(cloudJSONObject.has(UILApplication.getAppContext().getString(R.string.style_for_gender)) ?
                                    cloudJSONObject.getString(UILApplication.getAppContext().getString(R.string.style_for_gender)) : "");
                            stringBuilder.append(" ");

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    customizedStyle = stringBuilder.toString();
                    product.setDescription(String.format("%s %s %s %s %s", customizedStyle, customizedProductColor, productBrand, productName, productDescription));
                    product.setName(customizedProductName);
                }

                if (avlPrice.trim().equals("|")) avlPrice = "";
                product.setAvlPrice(avlPrice);
                product.setPriceToShow(prizeToShow);
                product.setMaxPrice(maxPrice);
                product.setMinPrice(minPrice);


                int pId1 = 0;
                if (type != null) {
                    try {
                        pId1 = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (product.getProductId() == pId1) {
                        // For products sharing a name, a later one replaces the stored one only if
                        // its minPrice is strictly lower, so on a tie the first one seen stays.
                        if (products_temp.get(product.getName()) != null) {
                            if (minPrice < products_temp.get(product.getName()).getMinPrice())
                                products_temp.put(product.getName(), product);
                        } else {
                            products_temp.put(product.getName(), product);
                        }

                    }
                } else if (isBarcode) {
                    if (product.getBarcode().toLowerCase().contains(text)) {
                        if (products_temp.get(product.getName()) != null) {
                            if (minPrice < products_temp.get(product.getName()).getMinPrice())
                                products_temp.put(product.getName(), product);
                        } else {
                            products_temp.put(product.getName(), product);
                        }
                    }
                } else {
                    if (!isBarcode && !text.equalsIgnoreCase("")) {
                        if (product.getName().toLowerCase().contains(text)) {
                            if (products_temp.get(product.getName()) != null) {
                                if (minPrice < products_temp.get(product.getName()).getMinPrice())
                                    products_temp.put(product.getName(), product);
                            } else {
                                products_temp.put(product.getName(), product);
                            }
                        }
                    }
                }


                int pId_common = 0;
                if (type != null) {
                    try {
                        pId_common = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (product.getProductId() == pId_common) {
                        products.add(product);

                        Constants.sparseProductsforInstaCart.put(product.getProductId(), product);

                        // Variant data and images are stored only when the product has at least
                        // one variant, so productData may have no entry for a matched product.
                        if (productDatas.size() > 0) {
                            Constants.productData.put(product.getProductId(), productDatas);
                            AppProperty.imagesToSync.put(product.getProductId(), prodImageURLs);
                        }
                    }
                } else if (isBarcode) {
                    if (product.getBarcode().toLowerCase().contains(text)) {

                        products.add(product);

                        Constants.sparseProductsforInstaCart.put(product.getProductId(), product);
                        if (productDatas.size() > 0) {
                            Constants.productData.put(product.getProductId(), productDatas);
                            AppProperty.imagesToSync.put(product.getProductId(), prodImageURLs);
                        }
                    }
                } else {
                    if (!isBarcode && !text.equalsIgnoreCase("")) {
                        if (product.getName().toLowerCase().contains(text)) {

                            products.add(product);

                            Constants.sparseProductsforInstaCart.put(product.getProductId(), product);
                            if (productDatas.size() > 0) {
                                Constants.productData.put(product.getProductId(), productDatas);
                                AppProperty.imagesToSync.put(product.getProductId(), prodImageURLs);
                            }
                        }
                    }
                }

            }

        }

        // temp is a copy because products is cleared and refilled below while temp is still needed
        // for all_productsnew.
        ArrayList<Product> temp = new ArrayList<>();
        temp.addAll(products);


        // In this mode every matched product goes into all_productsnew first. products is then
        // replaced by one product per name from products_temp, and that order follows HashMap
        // iteration, not response order.
        if (ClientConfig.sortSimilarProducts) {

            Collections.reverse(temp);

            for (Product product : temp) {

                int pId_common = 0;
                if (type != null) {
                    try {
                        pId_common = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (product.getProductId() == pId_common) {
                        Constants.all_productsnew.put(product.getProductId(), product);
                    }
                } else if (isBarcode) {
                    if (product.getBarcode().toLowerCase().contains(text))
                        Constants.all_productsnew.put(product.getProductId(), product);

                } else {

                    if (!isBarcode && !text.equalsIgnoreCase("")) {
                        if (product.getName().toLowerCase().contains(text)) {
                            Constants.all_productsnew.put(product.getProductId(), product);
                        }
                    }
                }

            }

            products.clear();

            // products_temp holds only products that already passed the same filter, so this keeps
            // the one product per name that has the lowest minPrice.
            for (Map.Entry<String, Product> entry : products_temp.entrySet()) {

                int pId_1 = 0;
                if (type != null) {
                    try {
                        pId_1 = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (entry.getValue().getProductId() == pId_1) {
                        products.add(entry.getValue());
                    }
                } else if (isBarcode) {
                    if (entry.getValue().getBarcode().toLowerCase().contains(text))
                        products.add(entry.getValue());
                } else {
                    if (!isBarcode && !text.equalsIgnoreCase("")) {
                        if (entry.getValue().getName().toLowerCase().contains(text)) {
                            products.add(entry.getValue());
                        }
                    }
                }


            }
        }
        // productsToDisplay is only appended to here, so repeated calls pile up entries unless it
        // is cleared first. productsnew and cart_products are keyed by product id, so a repeat
        // replaces the old entry.
        Collections.reverse(products);
        try {
            for (Product product : products) {

                int pId2 = 0;
                if (type != null) {
                    try {
                        pId2 = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (product.getProductId() == pId2) {
                            Constants.productsnew.put(product.getProductId(), product);
                            Constants.productsToDisplay.add(product);
                            Constants.cart_products.put(product.getProductId(), product);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (isBarcode) {
                    try {
                        if (product.getBarcode().toLowerCase().contains(text)) {
                            Constants.productsnew.put(product.getProductId(), product);
                            Constants.productsToDisplay.add(product);
                            Constants.cart_products.put(product.getProductId(), product);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        if (!isBarcode && !text.equalsIgnoreCase("")) {
                            if (product.getName().toLowerCase().contains(text)) {
                                Constants.productsnew.put(product.getProductId(), product);
                                Constants.productsToDisplay.add(product);
                                Constants.cart_products.put(product.getProductId(), product);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads a {"state":"x|charge"} entry and returns the charge when the state matches the buyer's
    private int getPerRoundCharge(String chargeJson) {
        // Only the first key of the object is read. Example: {"MH":"x|50"} with buyerState "mh"
        // gives 50. No ':', no key, another state, no '|' or bad JSON all give 0.
        if (chargeJson.contains(":")) {
            try {
                JSONObject chargeObj = new JSONObject(chargeJson);
                Iterator<String> keys = chargeObj.keys();
                if (!keys.hasNext()) {
                    return 0;
                }
                String state = keys.next();
                String chargeValue = chargeObj.getString(state);
                if (!state.equalsIgnoreCase(AppProperty.buyerState)) {
                    return 0;
                }
                if (chargeValue.contains("|")) {
                    return Integer.parseInt(chargeValue.split("\\|")[1]);
                }
                return 0;
            } catch (JSONException e) {
                return 0;
            }
        }
        return 0;
    }


    public void getAllProductsByIds(String strIds) {
        getAllProductsWithPaginationGeneral(0,strIds);
    }


    public void getAllProductsWithPagination(int morePage) {
        getAllProductsWithPaginationGeneral(morePage, null);
    }


    public void getAllProductsWithPaginationGeneral(int morepage, String strIds) {

        if (MainActivity.fragment_home != null) {
            MainActivity.fragment_home.isSubCat = false;
        }

        AppProperty.socketException = false;

        int pincode = 0;
        if (AppProperty.userPincode != null && !AppProperty.userPincode.trim().isEmpty()) {
            pincode = Integer.parseInt(AppProperty.userPincode.trim());
        }

        String methodName = "getProducts";
        if (!AppProperty.getProductsWithData) {
            methodName = "getProducts";
        } else {
            if (UILApplication.getAppFeatures().isShow_all_price() && AppProperty.buyerRole.equalsIgnoreCase("Admin")) {
                methodName = "getAllProductsWithInfo" ;
            } else {
                methodName = "getProductsWithInfo";
            }
        }

        // Pincode mode restarts paging from counter 0 with limit 0 before those values are sent as
        // arg7/arg8.
        if (ClientConfig.withPincode) {
            AppProperty.limitForDataSize = 0;
            AppProperty.currentCounter = 0;

            methodName = "getProductsByPincode";
        }

        if (strIds != null) {
            methodName = "getProductsByIdsWithInfo";
        }

        // The name chosen above is also the SOAP action at the call below. Later checks override
        // earlier ones: ids win over pincode, and pincode wins over the info variants.
        SoapObject request = new SoapObject(NAMESPACE, methodName);

        // Uses the same admin test as the method-name choice above. Admin requests send the page
        // in arg1 and no user id, privacy or level.
        if (UILApplication.getAppFeatures().isShow_all_price() && AppProperty.buyerRole.equalsIgnoreCase("Admin")) {
            request.addProperty("arg0", 1);
            request.addProperty("arg1", morepage);
            request.addProperty("loadAll", true);
        } else {
            request.addProperty("arg0", 1);
            request.addProperty("arg1", Integer.valueOf(AppProperty.buyerUserID));
            request.addProperty("arg2", morepage);
            request.addProperty("arg3", AppProperty.loginPrivacy);
            request.addProperty("arg4", AppProperty.buyerLevel);
        }

        SoapObject parameterObj;
        // The argument layout depends on the mode. Pincode: arg5 is the pincode, paging goes in
        // arg7/arg8 and the filter object is arg9. Otherwise: arg5 is the store, only when one is
        // selected, paging goes in arg6/arg7 and the filter object is arg8.
        if (ClientConfig.withPincode) {
            request.addProperty("arg5", pincode);
            // Requests by id carry no paging arguments.
            if (strIds == null) {
                request.addProperty("arg7", AppProperty.currentCounter);
                request.addProperty("arg8", AppProperty.limitForDataSize);
            }
            parameterObj = new SoapObject(null, "arg9");

        } else {
            // PASS STORE ID

            int store_selected = PreferenceManager.getIntPreference(UILApplication.getAppContext(), "selected_store");

            if (store_selected != 0) {
                request.addProperty("arg5", String.valueOf(store_selected));
            }
            if (strIds == null) {
                request.addProperty("arg6", AppProperty.currentCounter);
                request.addProperty("arg7", AppProperty.limitForDataSize);
            }
            parameterObj = new SoapObject(null, "arg8");
        }

        if (strIds != null && !strIds.isEmpty()) {
            request.addProperty("arg9", strIds);
        }

        if (ClientConfig.isAppSellerBased || UILApplication.getAppFeatures().isShow_seller_name() || UILApplication.getAppFeatures().isShow_sellers_in_home()) {
            if (AppProperty.filter_sellerId != 0) {
                request.addProperty("sellerId", AppProperty.filter_sellerId);
            }
        }

        // Each filter entry is a JSON string with a "type". Types other than generic and
        // additionalData are ignored.
        for (String obj_str : AppProperty.mFilterList) {
            JsonObject jsonObject = new Gson().fromJson(obj_str, JsonObject.class);
            String type = jsonObject.get("type").getAsString();

            if (type.equalsIgnoreCase("generic")) {
                String reqKey = jsonObject.get("requestKey").getAsString();
                // Separate sizeUnit and sizeUnitValue entries are dropped. Those two fields come
                // only from sizeUnitCombined.
                if (!reqKey.equalsIgnoreCase("sizeUnit") && !reqKey.equalsIgnoreCase("sizeUnitValue")) {
                    String value = jsonObject.get("value").getAsString().trim();

                    if (reqKey.equalsIgnoreCase("sizeUnitCombined")) {

                        // Outer pipes are trimmed first. Example: "|10|kg|" becomes "10|kg", which
                        // sends sizeUnitValue 10 and sizeUnit kg. "10" alone sends only
                        // sizeUnitValue. Parts after the second are dropped.
                        if (value.startsWith("|")) {
                            value = value.replaceFirst("\\|", "");
                        }
                        if (value.endsWith("|")) {
                            value = value.substring(0, value.length() - 1);
                        }
                        if (value.equalsIgnoreCase("|")) {
                            value = "";
                        }
                        if (value.equalsIgnoreCase("") || !value.contains("|")) {
                            parameterObj.addProperty("sizeUnitValue", value);
                        } else {
                            try {
                                String[] sizeUnitValArr = value.split("\\|");
                                parameterObj.addProperty("sizeUnitValue", sizeUnitValArr[0]);
                                parameterObj.addProperty("sizeUnit", sizeUnitValArr[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                                parameterObj.addProperty("sizeUnit","");
                                parameterObj.addProperty("sizeUnitValue", value);
                            }
                        }
                    } else {
                        parameterObj.addProperty(jsonObject.get("requestKey").getAsString(), value);
                    }
                }
            } else if (type.equalsIgnoreCase("additionalData")) {
                // To Support Multiple Data
                String addDataVal = parameterObj.getPropertySafelyAsString("additionalData", "");
                if (addDataVal.isEmpty()) {
                    parameterObj.addProperty("additionalData", jsonObject.get("value").getAsString());
                } else {
                    CommonUtils.updateProperty(parameterObj, "additionalData", addDataVal+","+jsonObject.get("value").getAsString());
                }
            }

        }

        // Add Price Min Max Filter also
        parameterObj.addProperty("minPrice", Integer.valueOf(AppProperty.selected_minPrice));
        parameterObj.addProperty("maxPrice", Integer.valueOf(AppProperty.selected_maxPrice));

        request.addSoapObject(parameterObj);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // Registers double marshalling on the envelope before it is serialized.
        new MarshalDouble().register(envelope);

        // The timeout is in milliseconds: 180000 is three minutes.
        HttpTransportSE androiHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/ProdSrvcs?wsdl", 180000);
        try {
            SoapObject mainParentJsonObj = null;

            // When offline, the request built above is never sent. Products come from the cached
            // responses in the local database.
            if (AppProperty.loginStatus.equals("offline")) {

                openDB();

                // No ids given: load the cached data of the requested page
                if ((strIds == null || strIds.isEmpty()) && morepage != 9999) {
                    String responseData = dbHelper.GetProductData(morepage);
                    if (responseData != null && !responseData.equals("")) {
                        XmlPullParser xmlPullParser;
                        SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
                                SoapEnvelope.VER11);
                        try {

                            ByteArrayInputStream dataInfo = new ByteArrayInputStream(responseData.getBytes());
                            xmlPullParser = Xml.newPullParser();
                            xmlPullParser.setInput(dataInfo, "UTF-8");
                            envelope1.parse(xmlPullParser);
                            mainParentJsonObj = (SoapObject) envelope1.bodyIn;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (strIds != null && !strIds.isEmpty()) {

                    try {
                        // Lists and column flags are cleared once, before every cached page is
                        // merged in turn through addProductData.
                        Constants.productsnew.clear();
                        Constants.all_productsnew.clear();
                        Constants.productsToDisplay.clear();
                        Constants.filteredProductsToDisplay.clear();
                        AppProperty.sellersForProduct.clear();

                        Constants.searchProductsCategoryList.clear();

                        AppProperty.showPriceColumn = false;
                        AppProperty.showStockColumn = false;
                        AppProperty.showImageColumn = false;
                        AppProperty.showColorColumn = false;
                        AppProperty.showUnitColumn = false;
                        AppProperty.showSizeColumn = false;
                        AppProperty.showItemcodeColumn = false;

                        // Empty cached entries are skipped without parsing.
                        for (String responseData : dbHelper.GetProductAllData()) {

                            if (responseData == null || responseData.equals("")) {
                                continue;
                            }

                            XmlPullParser xmlPullParser;
                            SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
                                    SoapEnvelope.VER11);
                            try {
                                ByteArrayInputStream dataInfo = new ByteArrayInputStream(responseData.getBytes());
                                xmlPullParser = Xml.newPullParser();
                                xmlPullParser.setInput(dataInfo, "UTF-8");
                                envelope1.parse(xmlPullParser);
                                mainParentJsonObj = (SoapObject) envelope1.bodyIn;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // OFFLINE : PAGINATION Not Applied
                            addProductData(mainParentJsonObj, "", false, strIds, morepage);


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                androiHttpTransport.call(NAMESPACE + methodName,
                        envelope, addAuthenticationHeader());
                mainParentJsonObj = (SoapObject) envelope.bodyIn;
            }

            addProductDataWithPagination(mainParentJsonObj, morepage);

        } catch (IOException e) {
            // Socket Fail

            AppProperty.socketException = true;

            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

  /**
   * Parses one page of products. AppProperty.currentCounter == 0 marks the first page, so callers
   * must reset it to 0 before requesting page one. Later pages append to what earlier pages
   * stored.
   */
  public void addProductDataWithPagination(SoapObject result, int proCategoryId) {
    ArrayList<String> imageUrls;
    ArrayList<Product> arrPrd = new ArrayList<>();
    HashMap<String, Product> productsByName = new HashMap<>();
    // On the first page, every shared product list and column-visibility flag is cleared. Later
    // pages keep them, so sellersForProduct and searchProductsCategoryList keep growing across
    // pages.
    if (AppProperty.currentCounter == 0) {
      Constants.productsnew.clear();
      Constants.all_productsnew.clear();
      Constants.productsToDisplay.clear();
      Constants.filteredProductsToDisplay.clear();
      AppProperty.sellersForProduct.clear();
      Constants.searchProductsCategoryList.clear();
      AppProperty.showPriceColumn = false;
      AppProperty.showStockColumn = false;
      AppProperty.showImageColumn = false;
      AppProperty.showColorColumn = false;
      AppProperty.showUnitColumn = false;
      AppProperty.showSizeColumn = false;
      AppProperty.showItemcodeColumn = false;
    }
    if (result != null) {
      DisplayDebugMessage.show("result sop prop count ::" + result.getPropertyCount());
      DisplayDebugMessage.show("result sop::" + result);
      // An empty page changes neither currentCounter nor hasMoreData. A full page means more may
      // follow: with limitForDataSize 20, a page of 20 sets hasMoreData true and moves the counter
      // from 0 to 20. A following page of 7 moves it to 27 and sets hasMoreData false.
      if (result.getPropertyCount() > 0) {
        AppProperty.currentCounter = AppProperty.currentCounter + result.getPropertyCount();
        if (result.getPropertyCount() < AppProperty.limitForDataSize) {
          AppProperty.hasMoreData = false;
        } else {
          AppProperty.hasMoreData = true;
        }
      }
      for (int i = 0; i < result.getPropertyCount(); i++) {
        Object object = result.getProperty(i);
        // Both lists are created new for each product because they are stored by productId in
        // productData and imagesToSync below.
        imageUrls = new ArrayList<>();
        ArrayList<ProductData> productDataList = new ArrayList<>();
        // Entries that are not SoapObjects are skipped silently.
        if (object instanceof SoapObject) {
          SoapObject soapObject = (SoapObject) object;
          Product prod = new Product();
          // productId is required. A non-numeric value throws NumberFormatException, which is not
          // caught in this method, so it reaches the caller.
          prod.setProductId(Integer.parseInt(soapObject.getPropertyAsString("productId")));
          //set categoryId
          if (soapObject.hasProperty("categoryId"))
            prod.setCategoryId(Integer.parseInt((soapObject.getPropertyAsString("categoryId"))));
          else
            prod.setCategoryId(0);
          //a positive requested category other than 9999 overrides the product's own
          if (proCategoryId != 9999) {
            if (proCategoryId > 0)
              prod.setCategoryId(proCategoryId);
          }
          //category passed on to the product info entries
          int infoCategoryId = prod.getCategoryId();
          if (soapObject.hasProperty("merchantId")) {
            prod.setMerchantId(Integer.parseInt(soapObject.getPropertyAsString("merchantId")));
          } else {
            prod.setMerchantId(0);
          }
          if (soapObject.hasProperty("category")) {
            prod.setCategory(soapObject.getPropertyAsString("category"));
          } else {
            prod.setCategory("");
          }
          // Values containing "anyType" are treated as empty. The same check follows every string
          // field below.
          if (prod.getCategory().contains("anyType")) {
            prod.setCategory("");
          }
          if (soapObject.hasProperty("name")) {
            prod.setName(soapObject.getPropertyAsString("name"));
          } else {
            prod.setName("");
          }
          if (prod.getName().contains("anyType")) {
            prod.setName("");
          }
          try {
            // Fields named in the hidden_fields feature list are blanked even when the server
            // sends them.
            if (soapObject.hasProperty("description") && !UILApplication.getAppFeatures().getHidden_fields().contains("description")) {
              prod.setDescription(Util.replaceNewLine(soapObject.getPropertyAsString("description")));
            } else {
              prod.setDescription("");
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (prod.getDescription().contains("anyType")) {
            prod.setDescription("");
          }
          // The image URL is FILES_HOSTNAME + merchantPath + "/" + imageSource. For example,
          // imageSource "a.jpg" becomes host + path + "/a.jpg". A missing, empty or anyType source
          // leaves it empty.
          if (soapObject.hasProperty("imageSource") && soapObject.getPropertyAsString("imageSource") != null && !soapObject.getPropertyAsString("imageSource").equalsIgnoreCase("") && !soapObject.getPropertyAsString("imageSource").contains("anyType")) {
            prod.setImageURL(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + soapObject.getPropertyAsString("imageSource"));
          } else {
            prod.setImageURL("");
          }
          if (prod.getImageURL().contains("anyType")) {
            prod.setImageURL("");
          }
          if (soapObject.hasProperty("productScope")) {
            prod.setScope(soapObject.getPropertyAsString("productScope"));
          } else {
            // The scope defaults to "Public" when it is absent or anyType.
            prod.setScope("Public");
          }
          if (prod.getScope().contains("anyType")) {
            prod.setScope("Public");
          }
          if (soapObject.hasProperty("style") && !UILApplication.getAppFeatures().getHidden_fields().contains("style")) {
            prod.setStyle(soapObject.getPropertyAsString("style"));
          } else {
            prod.setStyle("");
          }
          if (prod.getStyle().contains("anyType")) {
            prod.setStyle("");
          }
          if (soapObject.hasProperty("GST") && !UILApplication.getAppFeatures().getHidden_fields().contains("GST")) {
            prod.setGST(soapObject.getPropertyAsString("GST"));
          } else {
            prod.setGST("");
          }
          if (prod.getGST().contains("anyType")) {
            prod.setGST("");
          }
          if (soapObject.hasProperty("HSNCode") && !UILApplication.getAppFeatures().getHidden_fields().contains("HSNCode")) {
            prod.setHSNCode(soapObject.getPropertyAsString("HSNCode"));
          } else {
            prod.setHSNCode("");
          }
          if (prod.getHSNCode().contains("anyType")) {
            prod.setHSNCode("");
          }
          if (soapObject.hasProperty("fabric") && !UILApplication.getAppFeatures().getHidden_fields().contains("fabric")) {
            prod.setFabric(soapObject.getPropertyAsString("fabric"));
          } else {
            prod.setFabric("");
          }
          if (prod.getFabric().contains("anyType")) {
            prod.setFabric("");
          }
          if (soapObject.hasProperty("displayStatus")) {
            prod.setDisplayStatus(soapObject.getPropertyAsString("displayStatus"));
          } else {
            prod.setDisplayStatus("");
          }
          if (prod.getDisplayStatus().contains("anyType")) {
            prod.setDisplayStatus("");
          }
          if (soapObject.hasProperty("brand") && !UILApplication.getAppFeatures().getHidden_fields().contains("brand")) {
            prod.setBrand(soapObject.getPropertyAsString("brand"));
          } else {
            prod.setBrand("");
          }
          if (prod.getBrand().contains("anyType")) {
            prod.setBrand("");
          }
          if (prod.getBrand().contains("anyType")) {
            prod.setBrand("");
          }
          if (soapObject.hasProperty("taxType")) {
            prod.setTaxType(soapObject.getPropertyAsString("taxType"));
          } else {
            prod.setTaxType("");
          }
          if (prod.getTaxType().contains("anyType")) {
            prod.setTaxType("");
          }
          if (soapObject.hasProperty("packing") && !UILApplication.getAppFeatures().getHidden_fields().contains("packing")) {
            prod.setPacking(soapObject.getPropertyAsString("packing"));
          } else {
            prod.setPacking("");
          }
          if (prod.getPacking().contains("anyType")) {
            prod.setPacking("");
          }
          if (soapObject.hasProperty("saleType")) {
            prod.setSaleType(soapObject.getPropertyAsString("saleType"));
          } else {
            prod.setSaleType("");
          }
          if (prod.getSaleType().contains("anyType")) {
            prod.setSaleType("");
          }
          //supplier fields
          if (soapObject.hasProperty("supplierName") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierName")) {
            prod.setSupplierName(soapObject.getPropertyAsString("supplierName"));
          } else {
            prod.setSupplierName("");
          }
          if (prod.getSupplierName().contains("anyType")) {
            prod.setSupplierName("");
          }
          if (soapObject.hasProperty("supplierMobile") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierMobile")) {
            prod.setSupplierMobile(soapObject.getPropertyAsString("supplierMobile"));
          } else {
            prod.setSupplierMobile("");
          }
          if (prod.getSupplierMobile().contains("anyType")) {
            prod.setSupplierMobile("");
          }
          if (soapObject.hasProperty("supplierEmail") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierEmail")) {
            prod.setSupplierEmail(soapObject.getPropertyAsString("supplierEmail"));
          } else {
            prod.setSupplierEmail("");
          }
          if (prod.getSupplierEmail().contains("anyType")) {
            prod.setSupplierEmail("");
          }
          if (soapObject.hasProperty("itemCode") && !UILApplication.getAppFeatures().getHidden_fields().contains("itemCode")) {
            prod.setItemCode(soapObject.getPropertyAsString("itemCode"));
            // The item code is kept only when the field is not hidden and the showItemcode feature
            // is also on.
            if (!Util.hasFeature(UILApplication.getAppContext().getString(R.string.showItemcode))) {
              prod.setItemCode("");
            }
          } else {
            prod.setItemCode("");
          }
          if (prod.getItemCode().contains("anyType")) {
            prod.setItemCode("");
          }
          if (soapObject.hasProperty("videoUrl") && !UILApplication.getAppFeatures().getHidden_fields().contains("videoUrl")) {
            prod.setVideoUrl(soapObject.getPropertyAsString("videoUrl"));
           } else {
            prod.setVideoUrl("");
          }
          if (prod.getVideoUrl().contains("anyType")) {
            prod.setVideoUrl("");
          }
          if (soapObject.hasProperty("templates") && !UILApplication.getAppFeatures().getHidden_fields().contains("templates")) {
            prod.setTemplates(soapObject.getPropertyAsString("templates"));
          } else {
            prod.setTemplates("");
          }
          if (prod.getTemplates().contains("anyType")) {
            prod.setTemplates("");
          }
          if (soapObject.hasProperty("layouts") && !UILApplication.getAppFeatures().getHidden_fields().contains("layouts")) {
            prod.setLayouts(soapObject.getPropertyAsString("layouts"));
          } else {
            prod.setLayouts("");
          }
          if (prod.getLayouts().contains("anyType")) {
            prod.setLayouts("");
          }

          if (soapObject.hasProperty("levels") && !UILApplication.getAppFeatures().getHidden_fields().contains("levels")) {
            prod.setLevels(soapObject.getPropertyAsString("levels"));
          } else {
            prod.setLevels("");
          }
          if (prod.getLevels().contains("anyType")) {
            prod.setLevels("");
          }
          if (soapObject.hasProperty("keywords") && !UILApplication.getAppFeatures().getHidden_fields().contains("keywords")) {
            prod.setKeywords(soapObject.getPropertyAsString("keywords"));
          } else {
            prod.setKeywords("");
          }
          if (prod.getKeywords().contains("anyType")) {
            prod.setKeywords("");
          }
          // minQuantity, multiplexer, perRound and perRoundCharges keep the Product defaults when
          // absent. Their parse failures are not caught here.
          if (soapObject.hasProperty("minQuantity") && !UILApplication.getAppFeatures().getHidden_fields().contains("minQuantity")) {
            prod.setMinQuantity(Integer.parseInt(soapObject.getPropertyAsString("minQuantity")));
          }
          if (soapObject.hasProperty("multiplexer") && !UILApplication.getAppFeatures().getHidden_fields().contains("multiplexer")) {
            prod.setMultiplexer(Integer.parseInt(soapObject.getPropertyAsString("multiplexer")));
          }
          if (soapObject.hasProperty("additionalDetails") && !UILApplication.getAppFeatures().getHidden_fields().contains("additionalDetails")) {
            // Unlike the other fields, this treats only the exact text "anyType{}" as empty.
            prod.setAdditionalDetails(soapObject.getPropertyAsString("additionalDetails").equalsIgnoreCase("anyType{}") ? "" : soapObject.getPropertyAsString("additionalDetails"));
          } else {
            prod.setAdditionalDetails("");
          }
          if (soapObject.hasProperty("perRound")) {
            prod.setPerRound(Integer.parseInt(soapObject.getPropertyAsString("perRound")));
          }
          if (soapObject.hasProperty("multiImageUrls") && !UILApplication.getAppFeatures().getHidden_fields().contains("multiImageUrls")) {
            prod.setMultiImageUrl(soapObject.getPropertyAsString("multiImageUrls"));
          } else {
            prod.setMultiImageUrl("");
          }
          if (soapObject.hasProperty("outOfStockTakeOrder")) {
            // Boolean.parseBoolean yields true only for "true" in any case. Any other text gives
            // false.
            prod.setOutOfStockTakeOrder(Boolean.parseBoolean(soapObject.getPropertyAsString("outOfStockTakeOrder")));
          }else{
            prod.setOutOfStockTakeOrder(false);
          }
          if (soapObject.hasProperty("showStockOnlyBelowWarning") && !UILApplication.getAppFeatures().getHidden_fields().contains("showStockOnlyBelowWarning")) {
            prod.setShowStockOnlyBelowWarning(Boolean.parseBoolean(soapObject.getPropertyAsString("showStockOnlyBelowWarning")));
          } else {
            prod.setShowStockOnlyBelowWarning(false);
          }

          if (prod.getMultiImageUrl().contains("anyType")) {
            prod.setMultiImageUrl("");
          }

          if(soapObject.hasProperty("perRoundCharges")){
            prod.setPerRoundCharges( Integer.parseInt(soapObject.getPropertyAsString("perRoundCharges")) );
          }
          if (soapObject.hasProperty("attachment") && !UILApplication.getAppFeatures().getHidden_fields().contains("attachment")) {
            // "anyType{}" is replaced with an empty string before Gson parses the attachment JSON.
            String attachment = soapObject.getPropertyAsString("attachment").equalsIgnoreCase("anyType{}") ? "" : soapObject.getPropertyAsString("attachment");
            prod.setAttachment(new Gson().fromJson(attachment,Attachment.class));
          } else {
            prod.setAttachment(new Attachment());
          }
          // A non-numeric seller id only skips setSeller. Any other exception is swallowed by the
          // outer catch, leaving the seller fields as they were set up to that point.
          if (soapObject.hasProperty("sellers") && !soapObject.getPropertyAsString("sellers").contains("anyType")) {
            String sellers = soapObject.getPropertyAsString("sellers");
            try {
              try {
                prod.setSeller(Integer.parseInt(sellers));
              } catch (NumberFormatException e) {
                e.printStackTrace();
              }
              // With sortSimilarProducts, sellersForProduct maps a product name to every seller id
              // seen for that name, across all pages since the first. It is keyed by the name
              // before the customized-fields rewrite below.
              if (ClientConfig.sortSimilarProducts) {
                if (AppProperty.sellersForProduct.get(prod.getName()) != null) {
                  try {
                    prod.setSeller(Integer.parseInt(sellers));
                    prod.setSellerName(AppProperty.sellers.get(Integer.parseInt(sellers)).getCustName());
                    AppProperty.sellersForProduct.get(prod.getName()).add(Integer.parseInt(sellers));
                    prod.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(sellers)).getCustCompanyName());
                  } catch (NumberFormatException e) {
                    e.printStackTrace();
                  }
                } else {
                  try {
                    prod.setSeller(Integer.parseInt(sellers));
                    prod.setSellerName(AppProperty.sellers.get(Integer.parseInt(sellers)).getCustName());
                    prod.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(sellers)).getCustCompanyName());
                    ArrayList<Integer> sellerList = new ArrayList<>();
                    sellerList.add(Integer.parseInt(sellers));
                    AppProperty.sellersForProduct.put(prod.getName(), sellerList);
                  } catch (NumberFormatException e) {
                    // ignored
                  }
                }
              } else if ((UILApplication.getAppFeatures().isShow_seller_name() || UILApplication.getAppFeatures().isShow_sellers_in_home()) && sellers != null && !sellers.trim().isEmpty()) {
                try {
                  prod.setSeller(Integer.parseInt(sellers));
                  prod.setSellerName(AppProperty.sellers.get(Integer.parseInt(sellers)).getCustName());
                  prod.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(sellers)).getCustCompanyName());
                } catch (NumberFormatException e) {
                  e.printStackTrace();
                }
              } else {
                prod.setSeller(0);
                prod.setSellerName("");
              }
            } catch (Exception e) {
            }
          } else {
            prod.setSeller(0);
            prod.setSellerName("");
          }
          // One entry is added per product, so repeated categories appear more than once.
          Constants.searchProductsCategoryList.add(prod.getCategory());
          // A product in orderedCart takes its quantity from the cart. If cart data was loaded and
          // the quantity is "0" or "", the matching QueryCartFragment row is used; otherwise the
          // first Cart's total is used. Products not in the cart get "0".
          if (AppProperty.orderedCart.get(prod.getProductId().intValue()) != null) {
            if (AppProperty.loadCartDataClicked && (prod.getProductQty().equals("0") || prod.getProductQty().equals(""))) {
              for (int l = 0; l < QueryCartFragment.itemData.size(); l++) {
                if (prod.getProductId().intValue() == QueryCartFragment.itemData.get(l).getItemId()) {
                  prod.setProductQty(QueryCartFragment.itemData.get(l).getItemQty());
                  break;
                }
              }
            } else {
              prod.setProductQty(((Cart) AppProperty.orderedCart.get(prod.getProductId().intValue()).getCarts().get(0)).getCartTotQty());
            }
          } else {
            prod.setProductQty("0");
          }
          // avlPrice collects distinct price1 values, for example "| 10.0 | 12.5 | ". It becomes
          // "" when no price was added.
          String avlPrice = "| ";
          String priceToView = "";
          double maxPrice = 0;
          double minPrice = 0;
          ArrayList<String> tempSizes = new ArrayList<>();
          ArrayList<String> tempColors = new ArrayList<>();

          if (soapObject.hasProperty("productInfoList")) {
            try {
              PropertyInfo propertyInfo = new PropertyInfo();
              tempSizes.clear();
              tempColors.clear();
              imageUrls.add(prod.getImageURL());
              avlPrice = "| ";
              // All properties are scanned by index because a product can hold several
              // productInfoList elements under the same name. A lookup by name would return only
              // the first one.
              for(int k=0; k<soapObject.getPropertyCount(); k++) {
                soapObject.getPropertyInfo(k, propertyInfo);
                if (propertyInfo.name.equalsIgnoreCase("productInfoList")) {
                  if (propertyInfo.getValue() instanceof SoapObject) {
                    ProductData product = addProdInfo(((SoapObject) propertyInfo.getValue()), infoCategoryId);
                    productDataList.add(product);
                    imageUrls.add(product.getImageUrl());
                    if (product.getSizeUnitValue() != null) {
                      // The size key is "value unit", for example "32 cm", and it is added only
                      // once.
                      if (!tempSizes.contains(product.getSizeUnitValue().trim() + " " + product.getSizeUnit().trim())) {
                        tempSizes.add(product.getSizeUnitValue().trim() + " " + product.getSizeUnit().trim());
                      }
                    }
                    if (product.getColor() != null) {
                      if (!tempColors.contains(product.getColor().trim())) {
                        tempColors.add(product.getColor().trim());
                      }
                    }
                    if (!avlPrice.contains(String.valueOf(product.getPrice1()))) {
                      avlPrice += product.getPrice1() + " | ";
                    }
                    // The shown price is "Multiple" once a second info entry exists; otherwise it
                    // is the single entry's formatted price1.
                    if (productDataList.size() > 1) {
                      priceToView = "Multiple";
                    } else {
                      priceToView = "" + Util.formater.format(productDataList.get(0).getPrice1());
                    }
                    // These bounds always use the first info entry's price1, and only when it is
                    // positive.
                    Double productPrice = productDataList.get(0).getPrice1();
                    if(productPrice > 0){
                      if(productPrice > maxPrice) maxPrice = productPrice;
                      if(minPrice == 0 || productPrice < minPrice) minPrice = productPrice;
                    }
                    // The per-round charge comes from the first entry with a non-empty multiPrice,
                    // and only when the product did not already supply a non-zero one.
                    if(prod.getPerRoundCharges() == 0 && !product.getMultiPrice().equalsIgnoreCase(""))
                      prod.setPerRoundCharges(getPerRoundCharge(product.getMultiPrice()));
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          // With no info entries, get(0) throws IndexOutOfBoundsException. The catch leaves the
          // ordered unit at its default.
          try {
            prod.setOrderedUnit(productDataList.get(0).getOrderingUnit());
            if (prod.getOrderedUnit().contains("anyType")) {
              prod.setOrderedUnit("");
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          // setOf is the number of info entries, 0 when productInfoList is absent.
          prod.setSetOf(productDataList.size());
          tempSizes.removeAll(Collections.singleton(""));
          tempColors.removeAll(Collections.singleton(""));
          // For example, sizes S and M give "| S | M |". No sizes give "". Colors below follow the
          // same format.
          String sizesAvl = "|";
          for (int m = 0; m < tempSizes.size(); m++) {
            sizesAvl += " " + tempSizes.get(m) + " |";
          }
          if (sizesAvl.trim().equals("|")) {
            sizesAvl = "";
          }
          prod.setAvlSizes(sizesAvl);
          String colorsAvl = "|";
          for (int n = 0; n < tempColors.size(); n++) {
            colorsAvl += " " + tempColors.get(n) + " |";
          }
          if (colorsAvl.trim().equals("|")) {
            colorsAvl = "";
          }
          prod.setAvlColors(colorsAvl);
          // This runs after avlColors is built, so the colors become part of the description. The
          // name becomes "brand name" before productsByName groups by name below.
          if(UILApplication.getAppFeatures().isShow_customized_fields()){
            String productName = prod.getName();
            String productColor = prod.getAvlColors();
            String productBrand = prod.getBrand();
            String productDescription = prod.getDescription();
            // The pipe separators become spaces, so "| Red | Blue |" turns into space-separated
            // color names.
            String colorText = productColor.trim().replaceAll("\\|"," ");
            StringBuilder additionalDetail = new StringBuilder();
            // The JSON keys come from string resources, and a missing key adds an empty part. If
            // parsing fails, the builder keeps only what was appended before the exception.
            if(prod.getAdditionalDetails() != null && !prod.getAdditionalDetails().isEmpty() && !prod.getAdditionalDetails().equalsIgnoreCase("{}")){
              try{
                JSONObject jsonObject = new JSONObject(prod.getAdditionalDetails());
                additionalDetail.append(jsonObject.has(UILApplication.getAppContext().getString(R.string.frame_type))?jsonObject.getString(UILApplication.getAppContext().getString(R.string.frame_type)):"");
                additionalDetail.append(" ");
                additionalDetail.append(jsonObject.has(UILApplication.getAppContext().getString(R.string.material))?jsonObject.getString(UILApplication.getAppContext().getString(R.string.material)):"");
                additionalDetail.append(" ");
                additionalDetail.append(jsonObject.has(UILApplication.getAppContext().getString(R.string.style_for_gender))?jsonObject.getString(UILApplication.getAppContext().getString(R.string.style_for_gender)):"");
                additionalDetail.append(" ");
              }catch (JSONException e){
                e.printStackTrace();
              }
            }
            prod.setDescription(String.format("%s %s %s %s %s",additionalDetail.toString(),colorText,productBrand,productName,productDescription));
            prod.setName(String.format("%s %s",productBrand,productName));
          }
          if (avlPrice.trim().equals("|")) {
            avlPrice = "";
          }
          prod.setAvlPrice(avlPrice);
          prod.setPriceToShow(priceToView);
          prod.setMaxPrice(maxPrice);
          prod.setMinPrice(minPrice);
          // For each name, this keeps the product with the lower minPrice. On a tie the first one
          // seen stays. This map spans only the current page.
          if(productsByName.get(prod.getName()) != null){
            if(minPrice < productsByName.get(prod.getName()).getMinPrice()){
              productsByName.put(prod.getName(),prod);
            }
          } else {
            productsByName.put(prod.getName(), prod);
          }
          arrPrd.add(prod);
          // Every parsed product is registered here, including those later dropped by name
          // grouping.
          Constants.sparseProductsforInstaCart.put(prod.getProductId(),prod);
          // productData and imagesToSync get entries only for products with at least one info
          // entry.
          if (productDataList.size() > 0) {
            Constants.productData.put(prod.getProductId(), productDataList);
            AppProperty.imagesToSync.put(prod.getProductId(), imageUrls);
          }
        }
      }
      // With sortSimilarProducts, all products go into all_productsnew in reverse order, so for a
      // repeated productId the earliest one in the page is written last and kept. After that, only
      // one product per name is published, in HashMap iteration order, which is unspecified.
      ArrayList<Product> reversedArrPrd = new ArrayList<>();
      reversedArrPrd.addAll(arrPrd);
      if(ClientConfig.sortSimilarProducts){
        Collections.reverse(reversedArrPrd);
        for(Product prod:reversedArrPrd){
          Constants.all_productsnew.put(prod.getProductId(),prod);
        }
        arrPrd.clear();
        for (Map.Entry<String, Product> entry : productsByName.entrySet()){
          arrPrd.add(entry.getValue());
        }
      }
      // Without sortSimilarProducts, every parsed product is published in page order.
      for(Product prod:arrPrd){
        Constants.productsnew.put(prod.getProductId(),prod);
        Constants.productsToDisplay.add(prod);
        Constants.cart_products.put(prod.getProductId(),prod);
      }
    }
  }
  /**
   * Deletes the selected quote for the buyer, always with merchantId 1. Returns the server's
   * "return" value as text, or "false" on any failure. socketException is reset first and set only
   * for an IOException. The timeout is 180000 ms, which is three minutes.
   */
  public String deleteOrder(){
    AppProperty.socketException = false;
    SoapObject Request = new SoapObject(NAMESPACE, "deleteQuoteRequestForClient");
    Request.addProperty("merchantId", 1);
    Request.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));
    Request.addProperty("quoteId", Integer.valueOf(AppProperty.selQuoteId));
    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.setOutputSoapObject(Request);
    HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME+ ClientConfig.merchantPath+"/QttnSrvcs?wsdl", 180000);
    try {
      androidHttpTransport.debug = true;
      androidHttpTransport.call(NAMESPACE + "deleteQuoteRequestForClient", envelope,addAuthenticationHeader());
      SoapObject object = (SoapObject) envelope.bodyIn;
      Object property = object.getProperty("return");
      return property.toString();
    } catch (IOException e) {
      AppProperty.socketException = true;
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "false";
  }
  /**
   * Cancels the selected quote. The request, timeout and failure handling are the same as in
   * deleteOrder: "false" on failure, and socketException is set only for an IOException.
   */
  public String cancelOrder(){
    AppProperty.socketException = false;
    SoapObject Request = new SoapObject(NAMESPACE, "cancelQuotationForUser");
    Request.addProperty("merchantId", 1);
    Request.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));
    Request.addProperty("quoteId", Integer.valueOf(AppProperty.selQuoteId));
    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.setOutputSoapObject(Request);
    HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME+ ClientConfig.merchantPath+"/QttnSrvcs?wsdl", 180000);
    try {
      androidHttpTransport.debug = true;
      androidHttpTransport.call(NAMESPACE + "cancelQuotationForUser", envelope,addAuthenticationHeader());
      SoapObject object = (SoapObject) envelope.bodyIn;
      Object property = object.getProperty("return");
      return property.toString();
    } catch (IOException e) {
      AppProperty.socketException = true;
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "false";
  }

    /**
     * Fetches the quotation requests for one user and status. Returns null if the call or the
     * reading of the body fails before the list is created. Returns a partly filled list if a
     * property fails to parse later on. Returns an empty list when the response has no SoapObject
     * children or every request has status Deleted.
     */
    public ArrayList<QuoteRequest> getQuoteRequests(String status, int clientUserId){
        // Cleared on every call so the flag reflects only this request. Only the IOException path
        // sets it back to true.
        AppProperty.socketException = false;
        String methodName = "getQuotationRequestsForUser";
        SoapObject request = new SoapObject(NAMESPACE, methodName);
        // merchantId is always sent as 1, whatever ClientConfig holds.
        request.addProperty("merchantId", 1);
        request.addProperty("userId", clientUserId);
        request.addProperty("status", status);
        // The request uses SOAP 1.1.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // The service URL is APP_HOSTNAME plus merchantPath plus "/QttnSrvcs?wsdl". The timeout is
        // 180000 ms, which is 3 minutes.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/QttnSrvcs?wsdl", 180000);
        SoapObject result;
        ArrayList<QuoteRequest> quoteRequests = null;
        try {
            // With debug on, ksoap2 keeps the request and response dumps on the transport.
            androidHttpTransport.debug = true;
            // The SOAPAction is NAMESPACE followed by the method name. The headers returned by
            // addAuthenticationHeader are sent with the request.
            androidHttpTransport.call(NAMESPACE + methodName, envelope, addAuthenticationHeader());

            // Any body that is not a SoapObject causes a ClassCastException. The generic catch
            // swallows it, and the method returns null.
            result = (SoapObject)envelope.bodyIn;
            quoteRequests = new ArrayList<QuoteRequest>();
            for(int i = 0; i < result.getPropertyCount(); i++){
                Object object = result.getProperty(i);
                // Children that are not SoapObjects, such as plain primitive values, are skipped.
                if(object instanceof SoapObject) {
                    SoapObject quoteRequestObject = (SoapObject) object;
                    QuoteRequest quoteRequest = new QuoteRequest();
                    // No details are read from this response, so this list stays empty. The same
                    // instance is set directly on the request and also stored under key 0 of the
                    // sparse array.
                    ArrayList<QuoteDetails> quoteDetails = new ArrayList<QuoteDetails>();
                    SparseArray<ArrayList<QuoteDetails>> multipleQuotationDetails = new SparseArray<ArrayList<QuoteDetails>>();
                    for (int qrPropertyIndex = 0; qrPropertyIndex < quoteRequestObject.getPropertyCount(); qrPropertyIndex++) {
                        PropertyInfo pInfo = new PropertyInfo();
                        quoteRequestObject.getPropertyInfo(qrPropertyIndex, pInfo);
                        // Properties are handled in the order the server sends them, and a later
                        // one overwrites an earlier one. gstInvoiceData sets the same requestor
                        // name, company, phone, CST, city, landmark, email and address as the
                        // top-level elements, so whichever arrives last decides the value. Element
                        // names not listed here are ignored.
                        switch (pInfo.name) {
                            case "clientGCMKey":
                                quoteRequest.setClientGCMKey(pInfo.getValue().toString());
                                break;
                            case "quoteId":
                                // A value that is not a whole number, such as an empty element,
                                // throws NumberFormatException here. The outer catch then handles
                                // it, so this request and every later one in the response are
                                // dropped, and the list built so far is returned. The same applies
                                // to every Integer, Double and Long parse in this switch.
                                quoteRequest.setQuoteId(Integer.parseInt(pInfo.getValue().toString()));
                                break;
                            case "poNumber":
                                quoteRequest.setPoNumber(Integer.parseInt(pInfo.getValue().toString()));
                                break;
                            case "orderNo":
                                // ksoap2 turns an element with no content into an object whose
                                // text is "anyType{}". Fields check for "anyType" to tell that
                                // case from real data. Here, orderNo is left unset rather than
                                // given a default.
                                if (pInfo.getValue().toString() != null && !pInfo.getValue().toString().contains("anyType")) {
                                    quoteRequest.setOrderNo(pInfo.getValue().toString());
                                }
                                break;
                            case "orderName":
                                if (pInfo.getValue().toString() != null && !pInfo.getValue().toString().contains("anyType")) {
                                    quoteRequest.setOrderName(pInfo.getValue().toString());
                                }
                                break;
                            case "voucherRealNo":
                                // An empty string also leaves the voucher number unset.
                                if (pInfo.getValue() != null && !pInfo.getValue().toString().isEmpty() && !pInfo.getValue().toString().contains("anyType")) {
                                    quoteRequest.setVoucherNo(pInfo.getValue().toString());
                                }
                                break;
                            case "registeredClientId":
                                quoteRequest.setRegisteredClientId(Integer.parseInt(pInfo.getValue().toString()));
                                break;
                            case "requestDate":
                                quoteRequest.setRequestDate(pInfo.getValue().toString());
                                break;
                            case "requestorCity":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setRequestorCity("");
                                }else{
                                    quoteRequest.setRequestorCity(pInfo.getValue().toString());
                                }
                                break;
                            case "landmark":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setRequestorLandmark("");
                                }else{
                                    quoteRequest.setRequestorLandmark(pInfo.getValue().toString());
                                }
                                break;
                            case "requestorEmail":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setRequestorEmail("");
                                }else{
                                    quoteRequest.setRequestorEmail(pInfo.getValue().toString());
                                }
                                break;
                            case "netTotal":
                                // Amount fields fall back to "0" when empty. Text fields such as
                                // city and email fall back to "".
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setNetTotal("0");
                                }else{
                                    quoteRequest.setNetTotal(pInfo.getValue().toString());
                                }
                                break;
                            case "sellerLatitude":
                                if(pInfo.getValue() != null && !pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setSellerLatitude(pInfo.getValue().toString());
                                }
                                break;
                            case "sellerLongitude":
                                if(pInfo.getValue() != null && !pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setSellerLongitude(pInfo.getValue().toString());
                                }
                                break;
                            case "latitude":
                                if(pInfo.getValue() != null && !pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setLatitude(pInfo.getValue().toString());
                                }
                                break;
                            case "longitude":
                                if(pInfo.getValue() != null &&!pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setLongitude(pInfo.getValue().toString());
                                }
                                break;
                            case "requestorName":
                                // requestorName, requestorPhone, requestorTIN, requestorVAT,
                                // requestorCST and requestorRemarks are stored exactly as
                                // received, with no anyType substitution.
                                quoteRequest.setRequestorName(pInfo.getValue().toString());
                                break;
                            case "requestorCompany":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setRequestorCompanyName("");
                                }else{
                                    quoteRequest.setRequestorCompanyName(pInfo.getValue().toString());
                                }
                                break;
                            case "additionalCharges":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setAdditionalCharges("0");
                                }else{
                                    quoteRequest.setAdditionalCharges(pInfo.getValue().toString());
                                }
                                break;
                            case "deliveryCharges":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setDeliveryCharges("0");
                                }else{
                                    quoteRequest.setDeliveryCharges(pInfo.getValue().toString());
                                }
                                break;
                            case "requestorPhone":
                                quoteRequest.setRequestorPhone(pInfo.getValue().toString());
                                break;
                            case "requestorTIN":
                                // The requestorTIN element is stored through setRequestorPAN.
                                quoteRequest.setRequestorPAN(pInfo.getValue().toString());
                                break;
                            case "requestorVAT":
                                quoteRequest.setRequestorVAT(pInfo.getValue().toString());
                                break;
                            case "requestorCST":
                                quoteRequest.setRequestorCST(pInfo.getValue().toString());
                                break;
                            case "requestorRemarks":
                                quoteRequest.setRequestorComment(pInfo.getValue().toString());
                                break;
                            case "requestorAddress":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setRequestorAddress("");
                                }else{
                                    quoteRequest.setRequestorAddress(pInfo.getValue().toString());
                                }
                                break;
                            case "priceType":
                                quoteRequest.setPriceType(Integer.parseInt(pInfo.getValue().toString()));
                                break;
                            case "promoDiscount":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setPromoDiscount("0");
                                }else{
                                    quoteRequest.setPromoDiscount(pInfo.getValue().toString());
                                }
                                break;
                            case "promoCode":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    // An empty promoCode is stored as "0", not "".
                                    quoteRequest.setPromo("0");
                                }else{
                                    quoteRequest.setPromo(pInfo.getValue().toString());
                                }
                                break;
                            case "transactionId":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setTransactionId("");
                                }else{
                                    quoteRequest.setTransactionId(pInfo.getValue().toString());
                                }
                                break;
                            case "orderType":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setDeliveryType("");
                                }else{
                                    quoteRequest.setDeliveryType(pInfo.getValue().toString());
                                }

                                break;
                            case "quoteUID":
                                // A value that is blank after trimming also leaves quoteUID unset.
                                if(!pInfo.getValue().toString().contains("anyType") && !pInfo.getValue().toString().trim().isEmpty()){
                                    quoteRequest.setQuoteUID(pInfo.getValue().toString());
                                }
                                break;
                            case "paymentType":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setPaymentType("");
                                }else{
                                    quoteRequest.setPaymentType(pInfo.getValue().toString());
                                }
                                break;
                            case "paymentMode":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setPaymentMode("");
                                }else{
                                    quoteRequest.setPaymentMode(pInfo.getValue().toString());
                                }
                                break;
                            case "status":
                                quoteRequest.setStatus(pInfo.getValue().toString());
                                break;
                            case "totalAmt1":
                                // totalAmt1 to totalAmt7 have no empty-value check, so an empty
                                // element ends the parse as described for quoteId.
                                quoteRequest.setTotalAmt1(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalAmt2":
                                quoteRequest.setTotalAmt2(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalAmt3":
                                quoteRequest.setTotalAmt3(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalAmt4":
                                quoteRequest.setTotalAmt4(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalAmt5":
                                quoteRequest.setTotalAmt5(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalAmt6":
                                quoteRequest.setTotalAmt6(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalAmt7":
                                quoteRequest.setTotalAmt7(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalQty":
                                quoteRequest.setTotalQty(Integer.parseInt(pInfo.getValue().toString()));
                                break;
                            case "preferredDeliveryTime":
                                // preferredDeliveryTime is parsed as a long. An empty element
                                // aborts the list in the same way.
                                quoteRequest.setPreferredDeliveryTime(Long.parseLong(pInfo.getValue().toString()));
                                break;
                            case "pointsUsed":
                                // pointsUsed defaults to "0" and pointsData to "" when the element
                                // is empty or has no text.
                                if(!pInfo.getValue().toString().contains("anyType") && !pInfo.getValue().toString().isEmpty())
                                    quoteRequest.setPointsUsed(pInfo.getValue().toString());
                                else
                                    quoteRequest.setPointsUsed("0");
                                break;
                            case "pointsData":
                                if(!pInfo.getValue().toString().contains("anyType") && !pInfo.getValue().toString().isEmpty())
                                    quoteRequest.setPointsData(pInfo.getValue().toString());
                                else
                                    quoteRequest.setPointsData("");
                                break;
                            case "totalProductGST":
                                if(!pInfo.getValue().toString().contains("anyType") && !pInfo.getValue().toString().isEmpty())
                                    quoteRequest.setTotalProductGST(pInfo.getValue().toString());
                                else
                                    quoteRequest.setTotalProductGST("0");
                                break;
                            case "gstInvoiceData":
                                boolean nullData = false;
                                if(pInfo.getValue().toString()!=null) {
                                    // Only the exact text "anyType{}", in any letter case, counts
                                    // as empty here. Any other value is split into entries.
                                    nullData = pInfo.getValue().toString().equalsIgnoreCase("anyType{}");
                                    if(!nullData) {
                                        // entries are "key=value" pairs separated by ';'; a failing entry ends the parsing
                                        try {
                                            String[] InvoiceData = pInfo.getValue().toString().split(";");
                                            for(String invDataStirng : InvoiceData) {
                                                String[] DATA = invDataStirng.split("=");

                                                // Only entries that split into exactly two parts are
                                                // applied. For "freight=12.5;packing=;insurance=3",
                                                // freight becomes 12.5 and insurance becomes 3.
                                                // "packing=" splits to a single part because split
                                                // drops trailing empty strings, so it is skipped. An
                                                // entry with two '=' signs gives three parts and is
                                                // skipped too.
                                                if (DATA.length == 2 && !DATA[0].toString().contains("anyType") && !DATA[1].toString().trim().contains("anyType")) {
                                                    switch (DATA[0].toString().trim()) {
                                                        case "freight":
                                                            quoteRequest.setFreight(Double.parseDouble(DATA[1].toString().trim()));
                                                            break;
                                                        case "insurance":
                                                            quoteRequest.setInsurance(Double.parseDouble(DATA[1].toString().trim()));
                                                            break;
                                                        case "packing":
                                                            quoteRequest.setPacking(Double.parseDouble(DATA[1].toString().trim()));
                                                            break;
                                                        case "freightgst":
                                                            // freightgst and insurancegst are stored trimmed.
                                                            // packinggst is stored untrimmed. dispatchThrough is
                                                            // checked after trimming but stored untrimmed.
                                                            if (DATA[1].toString() != null && !DATA[1].toString().contains("anyType") && !DATA[1].toString().trim().isEmpty())
                                                                quoteRequest.setFreightgst(DATA[1].toString().trim());
                                                            else
                                                                quoteRequest.setFreightgst("");
                                                            break;
                                                        case "insurancegst":
                                                            if (DATA[1].toString().trim() != null && !DATA[1].toString().trim().contains("anyType") && !DATA[1].toString().trim().isEmpty())
                                                                quoteRequest.setInsurancegst(DATA[1].toString().trim());
                                                            else
                                                                quoteRequest.setInsurancegst("");
                                                            break;
                                                        case "packinggst":
                                                            if (DATA[1].toString() != null && !DATA[1].toString().contains("anyType") && !DATA[1].toString().isEmpty())
                                                                quoteRequest.setPackinggst(DATA[1].toString());
                                                            else
                                                                quoteRequest.setPackinggst("");
                                                            break;
                                                        case "dispatchThrough":
                                                            if (DATA[1].toString() != null && !DATA[1].toString().trim().contains("anyType") && !DATA[1].toString().trim().isEmpty())
                                                                quoteRequest.setDispatchThrough(DATA[1].toString());
                                                            else
                                                                quoteRequest.setDispatchThrough("");
                                                            break;
                                                        case "buyerName":
                                                            // These buyer entries write into the same fields as
                                                            // requestorName, requestorPhone, requestorCST and
                                                            // the other requestor elements, replacing any
                                                            // earlier value.
                                                            quoteRequest.setRequestorName(DATA[1].toString());
                                                            break;
                                                        case "buyerCompany":
                                                            if (DATA[1].toString().contains("anyType")) {
                                                                quoteRequest.setRequestorCompanyName("");
                                                            } else {
                                                                quoteRequest.setRequestorCompanyName(DATA[1].toString());
                                                            }
                                                            break;
                                                        case "buyerContact":
                                                            quoteRequest.setRequestorPhone(DATA[1].toString());
                                                            break;
                                                        case "requestorCST":
                                                            quoteRequest.setRequestorCST(DATA[1].toString());
                                                            break;
                                                        case "buyerCity":
                                                            if(DATA[1].toString().contains("anyType")){
                                                                quoteRequest.setRequestorCity("");
                                                            }else{
                                                                quoteRequest.setRequestorCity(DATA[1].toString());
                                                            }
                                                            break;
                                                        case "buyerLandmark":
                                                            if(DATA[1].toString().contains("anyType")){
                                                                quoteRequest.setRequestorLandmark("");
                                                            }else{
                                                                quoteRequest.setRequestorLandmark(DATA[1].toString());
                                                            }
                                                            break;
                                                        case "buyerEmail":
                                                            if(DATA[1].toString().contains("anyType")){
                                                                quoteRequest.setRequestorEmail("");
                                                            }else{
                                                                quoteRequest.setRequestorEmail(DATA[1].toString());
                                                            }
                                                            break;
                                                        case "buyerAddress":
                                                            if(DATA[1].toString().contains("anyType")){
                                                                quoteRequest.setRequestorAddress("");
                                                            }else{
                                                                quoteRequest.setRequestorAddress(DATA[1].toString());
                                                            }
                                                            break;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            // This catch is local to gstInvoiceData. Entries
                                            // applied before the failure keep their values, and
                                            // the request itself is still added to the list.
                                            e.printStackTrace();
                                        }
                                    }

                                }
                                break;
                            case "gstInvoice":
                                // Any value containing "anyType", or an empty value, results in
                                // "". Only real text is kept.
                                if(pInfo.getValue().toString()!=null && !pInfo.getValue().toString().contains("anyType{}")) {
                                    if(!pInfo.getValue().toString().contains("anyType") && !pInfo.getValue().toString().isEmpty())
                                        quoteRequest.setGstInvoice(pInfo.getValue().toString());
                                    else
                                        quoteRequest.setGstInvoice("");
                                }else {
                                    quoteRequest.setGstInvoice("");
                                }
                                break;
                        }
                    }
                    // Requests with status Deleted, in any letter case, are left out of the
                    // result.
                    if(!quoteRequest.getStatus().equalsIgnoreCase("Deleted")) {
                        // "Re-Scheduled" is rewritten to "ReScheduled", and every other status is
                        // kept as received.
                        if (quoteRequest.getStatus().equalsIgnoreCase("Re-Scheduled")) {
                            quoteRequest.setStatus("ReScheduled");
                        }
                        // Key 0 holds the single details list, so both views refer to the same
                        // ArrayList.
                        multipleQuotationDetails.put(0, quoteDetails);
                        quoteRequest.setQuoteDetails(quoteDetails);
                        quoteRequest.setSparseQuoteDetails(multipleQuotationDetails);
                        // A debug message is shown for each request added to the result.
                        DisplayDebugMessage.show("Adding Order with Status as ::" + quoteRequest.getStatus());
                        quoteRequests.add(quoteRequest);
                    }
                }
            }
        }
        catch (IOException e) {
            // The flag is set only for I/O failures such as a timeout or a dropped connection. If
            // this happens during the call, the list is still null and null is returned.
            AppProperty.socketException = true;
            e.printStackTrace();
        }
        catch(Exception e){
            // Parse and cast failures end up here without setting socketException. The result is
            // null or the list built so far.
            e.printStackTrace();
        }
        // The result is null, empty or partly filled, as described at the top of this method.
        return quoteRequests;
    }

    /*This web service call makes use of the getPendingQuotationsWithSubUsers service*/

    public ArrayList<QuoteRequest> getQuoteRequestsForPendingOrdersofSubUsers(int userId) {

        // The flag is cleared on every call and set again only when the transport throws an
        // IOException (line 341), so callers can tell a network failure from any other failure.
        AppProperty.socketException = false;

        String SOAP_ACTION 		= NAMESPACE + "getPendingQuotationsWithSubUsers";

        SoapObject request = new SoapObject(NAMESPACE, "getPendingQuotationsWithSubUsers");

        //Merchant id is fixed to 1
        request.addProperty("merchantId", 1);
        request.addProperty("userId", userId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.setOutputSoapObject(request);

        // The timeout is in milliseconds: 180000 ms is three minutes before the call gives up with
        // an IOException.
        HttpTransportSE transportSE = new HttpTransportSE(
                ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/QttnSrvcs?wsdl",
                180000);

        // Stays null if the call fails; once parsing has started, the requests read so far are returned
        ArrayList<QuoteRequest> quoteRequests = null;

        try {
            // Debug mode keeps the raw request and response text on the transport, which helps
            // when parsing fails.
            transportSE.debug = true;

            transportSE.call(SOAP_ACTION, envelope, addAuthenticationHeader());

            // If the body is not a SoapObject, the cast throws before the list exists, so the
            // method returns null.
            SoapObject response 		= (SoapObject) envelope.bodyIn;
            // The list is created only after the call succeeds. A null result means the call
            // itself failed, and an empty list means the server sent no usable quotes.
            quoteRequests = new ArrayList<QuoteRequest>();
            for (int i = 0; i < response.getPropertyCount(); i++) {
                Object fault = response.getProperty(i);
                // Only complex elements become quote requests. Primitive values directly under the
                // body are skipped.
                if (fault instanceof SoapObject) {

                    SoapObject so = (SoapObject) fault;
                    QuoteRequest quoteRequest = new QuoteRequest();

                    ArrayList<QuoteDetails> quoteDetails = new ArrayList<QuoteDetails>();
                    SparseArray<ArrayList<QuoteDetails>> sparseArray = new SparseArray<ArrayList<QuoteDetails>>();

                    for (int j = 0; j < so.getPropertyCount(); j++) {
                        PropertyInfo pi = new PropertyInfo();
                        so.getPropertyInfo(j, pi);

                        // Elements with unknown names fall through to default and are ignored. An
                        // integer, long or double parse that fails here throws out of both loops,
                        // so the rows already added are returned and the rest are lost.
                        switch (pi.name) {
                            case "quoteId":

                                quoteRequest.setQuoteId(Integer.parseInt(pi.getValue().toString()));
                                break;
                            case "clientGCMKey":

                                quoteRequest.setClientGCMKey(pi.getValue().toString());
                                break;
                            case "poNumber":

                                quoteRequest.setPoNumber(Integer.parseInt(pi.getValue().toString()));
                                break;
                            case "orderNo":
                                // ksoap2 prints a nil or empty element as "anyType{}". Here that
                                // leaves the order number unset, while charges and totals below
                                // fall back to "0".
                                if(pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setOrderNo(pi.getValue().toString());
                                }
                                break;
                            case "registeredClientId":

                                quoteRequest.setRegisteredClientId(Integer.parseInt(pi.getValue().toString()));
                                break;
                            case "voucherRealNo":
                                // An empty voucher number is also skipped, so an earlier value on
                                // the request is never overwritten with blank.
                                if(pi.getValue() != null && !pi.getValue().toString().isEmpty() && !pi.getValue().toString().contains("anyType")){
                                    quoteRequest.setVoucherNo(pi.getValue().toString());
                                }
                                break;
                            case "orderName":
                                if(pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setOrderName(pi.getValue().toString());
                                }
                                break;
                            case "requestDate":
                                quoteRequest.setRequestDate(pi.getValue().toString());
                                break;
                            case "requestorCity":
                                quoteRequest.setRequestorCity(pi.getValue().toString());
                                break;
                            case "requestorEmail":
                                quoteRequest.setRequestorEmail(pi.getValue().toString());
                                break;
                            case "requestorName":
                                quoteRequest.setRequestorName(pi.getValue().toString());
                                break;
                            case "requestorCompany":

                                quoteRequest.setRequestorCompanyName(pi.getValue().toString());
                                break;
                            case "additionalCharges":
                                if(!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setAdditionalCharges(pi.getValue().toString());
                                }
                                else{
                                    // A nil charge becomes "0" so later arithmetic on the string
                                    // always sees a number.
                                    quoteRequest.setAdditionalCharges("0");
                                }
                                break;
                            case "deliveryCharges":
                                if(!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setDeliveryCharges(pi.getValue().toString());
                                }
                                else{
                                    quoteRequest.setDeliveryCharges("0");
                                }
                                break;
                            case "requestorPhone":

                                quoteRequest.setRequestorPhone(pi.getValue().toString());
                                break;
                            case "requestorTIN":

                                quoteRequest.setRequestorPAN(pi.getValue().toString());
                                break;
                            case "requestorVAT":

                                quoteRequest.setRequestorVAT(pi.getValue().toString());
                                break;
                            case "requestorCST":

                                quoteRequest.setRequestorCST(pi.getValue().toString());
                                break;
                            case "requestorRemarks":

                                quoteRequest.setRequestorComment(pi.getValue().toString());
                                break;
                            case "requestorAddress":

                                quoteRequest.setRequestorAddress(pi.getValue().toString());
                                break;
                            case "priceType":

                                quoteRequest.setPriceType(Integer.parseInt(pi.getValue().toString()));
                                break;
                            case "netTotal":
                                if(!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setNetTotal(pi.getValue().toString());
                                }
                                else{
                                    quoteRequest.setNetTotal("0");
                                }
                                break;
                            case "sellerLatitude":
                                if(pi.getValue() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setSellerLatitude(pi.getValue().toString());
                                }
                                break;
                            case "sellerLongitude":
                                if(pi.getValue() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setSellerLongitude(pi.getValue().toString());
                                }
                                break;
                            case "latitude":
                                if(pi.getValue() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setLatitude(pi.getValue().toString());
                                }
                                break;
                            case "longitude":
                                if(pi.getValue() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setLongitude(pi.getValue().toString());
                                }
                                break;
                            case "status":

                                quoteRequest.setStatus(pi.getValue().toString());
                                break;
                            case "totalAmt1":

                                quoteRequest.setTotalAmt1(Double.parseDouble(pi.getValue().toString()));
                                break;
                            case "totalAmt2":

                                quoteRequest.setTotalAmt2(Double.parseDouble(pi.getValue().toString()));
                                break;
                            case "totalAmt3":

                                quoteRequest.setTotalAmt3(Double.parseDouble(pi.getValue().toString()));
                                break;
                            case "totalAmt4":

                                quoteRequest.setTotalAmt4(Double.parseDouble(pi.getValue().toString()));
                                break;
                            case "totalAmt5":

                                quoteRequest.setTotalAmt5(Double.parseDouble(pi.getValue().toString()));
                                break;
                            case "totalAmt6":

                                quoteRequest.setTotalAmt6(Double.parseDouble(pi.getValue().toString()));
                                break;
                            case "totalAmt7":

                                quoteRequest.setTotalAmt7(Double.parseDouble(pi.getValue().toString()));
                                break;
                            case "totalQty":

                                quoteRequest.setTotalQty(Integer.parseInt(pi.getValue().toString()));
                                break;
                            case "pointsUsed":
                                if(!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setPointsUsed(pi.getValue().toString());
                                }
                                else{
                                    quoteRequest.setPointsUsed("0");
                                }
                                break;
                            // The points data value is stored twice, once as points data and once
                            // as total product GST.
                            case "pointsData":
                                if(!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setPointsData(pi.getValue().toString());
                                }
                                else{
                                    quoteRequest.setPointsData("");
                                }
                                // The points data value is also taken as the total product GST
                                if(!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setTotalProductGST(pi.getValue().toString());
                                }
                                else{
                                    quoteRequest.setTotalProductGST("0");
                                }
                                break;
                            case "totalProductGST":
                                if(!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setTotalProductGST(pi.getValue().toString());
                                }
                                else{
                                    quoteRequest.setTotalProductGST("0");
                                }
                                break;
                            case "gstInvoiceData":
                                // The value is a list of key=value pairs separated by ';'. For
                                // example, "freight=120.5;packing=10;freightgst=18" gives freight
                                // 120.5, packing 10.0 and freightgst "18".
                                if(pi.getValue().toString() != null && !pi.getValue().toString().equalsIgnoreCase("anyType{}")) {

                                    // A bad number stops only the remaining pairs of this field.
                                    // Values already set stay, and the quote is still added.
                                    try {
                                        String[] gstInvoiceDataArray = pi.getValue().toString().split(";");

                                        for (String gstData : gstInvoiceDataArray) {

                                            String[] gstInvoiceSplitArray = gstData.split("=");
                                            // Pairs without exactly one '=' are ignored. This
                                            // includes empty segments and values that themselves
                                            // contain '='.
                                            if (gstInvoiceSplitArray.length == 2) {
                                                if (!gstInvoiceSplitArray[0].toString().contains("anyType") && !gstInvoiceSplitArray[1].toString().trim().contains("anyType")) {

                                                    // Keys are matched after trimming and are
                                                    // case-sensitive. Unknown keys are ignored.
                                                    switch (gstInvoiceSplitArray[0].toString().trim()) {
                                                        case "freight":
                                                            // Freight, packing and insurance must be numeric
                                                            // strings. Anything else throws into the catch
                                                            // above.
                                                            quoteRequest.setFreight(Double.parseDouble(gstInvoiceSplitArray[1].toString().trim()));
                                                            break;
                                                        case "packing":
                                                            quoteRequest.setPacking(Double.parseDouble(gstInvoiceSplitArray[1].toString().trim()));
                                                            break;
                                                        case "insurance":
                                                            quoteRequest.setInsurance(Double.parseDouble(gstInvoiceSplitArray[1].toString().trim()));
                                                            break;
                                                        case "freightgst":
                                                            // A blank or nil GST rate is stored as an empty
                                                            // string rather than left unset.
                                                            if (gstInvoiceSplitArray[1].toString() != null && !gstInvoiceSplitArray[1].toString().contains("anyType") && !gstInvoiceSplitArray[1].toString().trim().isEmpty()) {
                                                                quoteRequest.setFreightgst(gstInvoiceSplitArray[1].toString().trim());
                                                            } else {
                                                                quoteRequest.setFreightgst("");
                                                            }
                                                            break;
                                                        case "insurancegst":
                                                            if (gstInvoiceSplitArray[1].toString().trim() != null && !gstInvoiceSplitArray[1].toString().trim().contains("anyType") && !gstInvoiceSplitArray[1].toString().trim().isEmpty()) {
                                                                quoteRequest.setInsurancegst(gstInvoiceSplitArray[1].toString().trim());
                                                            } else {
                                                                quoteRequest.setInsurancegst("");
                                                            }
                                                            break;
                                                        case "packinggst":
                                                            // Unlike the other rates, the packing GST value is
                                                            // stored as it arrives, without trimming.
                                                            if (gstInvoiceSplitArray[1].toString() != null && !gstInvoiceSplitArray[1].toString().contains("anyType") && !gstInvoiceSplitArray[1].toString().isEmpty()) {
                                                                quoteRequest.setPackinggst(gstInvoiceSplitArray[1].toString());
                                                            } else {
                                                                quoteRequest.setPackinggst("");
                                                            }
                                                            break;
                                                        case "dispatchThrough":

                                                            if (gstInvoiceSplitArray[1].toString() != null && !gstInvoiceSplitArray[1].toString().trim().contains("anyType") && !gstInvoiceSplitArray[1].toString().trim().isEmpty()) {
                                                                // The dispatch text is stored untrimmed. Trimming is
                                                                // used only for the blank and nil check.
                                                                quoteRequest.setDispatchThrough(gstInvoiceSplitArray[1].toString());
                                                            } else {
                                                                quoteRequest.setDispatchThrough("");
                                                            }
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                                break;
                            case "preferredDeliveryTime":
                                // The delivery time must be a whole number that fits in a long. A
                                // nil value throws and ends parsing.
                                quoteRequest.setPreferredDeliveryTime(Long.parseLong(pi.getValue().toString()));
                                break;

                            default:

                        }
                    }

                    // Quotes with status "Deleted" (any case) are dropped. The status is read only
                    // after all fields of the element are parsed, so its position in the response
                    // does not matter.
                    if(!quoteRequest.getStatus().equalsIgnoreCase("Deleted")) {
                        // "Re-Scheduled" in any case is rewritten to "ReScheduled", so callers
                        // compare against one spelling.
                        if (quoteRequest.getStatus().equalsIgnoreCase("Re-Scheduled")) {
                            quoteRequest.setStatus("ReScheduled");
                        }
                        // The sparse array holds the same list instance under key 0 that
                        // setQuoteDetails receives, so both views share one list, which is empty
                        // here.
                        sparseArray.put(0, quoteDetails);

                        quoteRequest.setQuoteDetails(quoteDetails);
                        quoteRequest.setSparseQuoteDetails(sparseArray);

                        DisplayDebugMessage.show("Adding Order with Status as ::" + quoteRequest.getStatus());

                        quoteRequests.add(quoteRequest);
                    }
                }
            }
            return quoteRequests;
        } catch (IOException e) {

            // Only the transport call can throw IOException, so the list is still null when this
            // flag is set.
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {

            // Parser and other errors land here without setting the flag. Whatever list exists at
            // that point is returned.
            e.printStackTrace();
        }

        // This line is reached only after an exception. It returns null if the call failed, or the
        // partly filled list if parsing broke.
        return quoteRequests;
    }

    // Fetches a quotation and maps its response fields onto a QuoteRequest with its quote details.
    public QuoteRequest getQuoteDetails(int quoteId, int userId) {
        // The SOAPAction is the namespace followed by the operation name.
        String SOAP_ACTION = NAMESPACE + "getQuotationDetailsForUser";
        String METHOD_NAME = "getQuotationDetailsForUser";
        // The flag is cleared before each call so that an earlier socket error does not persist.
        // It is set again only by an IOException from this call.
        AppProperty.socketException = false;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // merchantId is always sent as 1. Only userId and quoteId vary per call.
        request.addProperty("merchantId", 1);
        request.addProperty("userId", userId);
        request.addProperty("quoteId", quoteId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        // The timeout is 3 * 60 * 1000 = 180000 ms, three minutes. The endpoint is APP_HOSTNAME,
        // then merchantPath, then "/QttnSrvcs?wsdl".
        HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/QttnSrvcs?wsdl", 3*60*1000);
        QuoteRequest quoteRequest = null;
        try {
            // Debug mode keeps the raw request and response text on the transport.
            androidHttpTransport.debug = true;
            // This is a blocking network call and must not run on the Android main thread. The
            // third argument supplies the HTTP headers sent with the request.
            androidHttpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
            SoapObject soapObject2 = (SoapObject) envelope.bodyIn;

            PropertyInfo pi;

            // Non-SoapObject children are skipped. If there is no SoapObject child, the method
            // returns null.
            for (int i = 0; i < soapObject2.getPropertyCount(); i++) {

                Object object = soapObject2.getProperty(i);

                if (object instanceof SoapObject) {

                    SoapObject soapObject3 = (SoapObject) object;
                    // A new QuoteRequest is made for every SoapObject child, so only the last one
                    // is returned. It is assigned before its fields are parsed, so a parse failure
                    // returns a partly filled object.
                    quoteRequest = new QuoteRequest();

                    ArrayList<QuoteDetails> quoteDetailsAl = new ArrayList<>();
                    ArrayList<QuoteDetails> useAl;
                    ArrayList<QuoteDetails> tempAl;
                    SparseArray<ArrayList<QuoteDetails>> hMap = new SparseArray<>();

                    for (int j = 0; j < soapObject3.getPropertyCount(); j++) {

                        pi = new PropertyInfo();
                        soapObject3.getPropertyInfo(j, pi);

                        // Unknown property names are ignored. The order of properties matters only
                        // where two names set the same field.
                        switch (pi.name) {
                            case "clientGCMKey":
                                quoteRequest.setClientGCMKey(pi.getValue().toString());
                                break;

                            case "quoteId":
                                // quoteId, poNumber, registeredClientId and priceType are parsed
                                // without a check. An empty element, which arrives as "anyType{}",
                                // throws here and ends the whole parse through the outer catch.
                                quoteRequest.setQuoteId(Integer.parseInt(pi.getValue().toString()));
                                break;

                            case "poNumber":
                                quoteRequest.setPoNumber(Integer.parseInt(pi.getValue().toString()));
                                break;

                            case "orderNo":
                                // orderNo and orderName are left unset when the element is empty.
                                // No default is written.
                                if (pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setOrderNo(pi.getValue().toString());
                                }
                                break;

                            case "orderName":
                                if (pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setOrderName(pi.getValue().toString());
                                }
                                break;

                            case "voucherRealNo":
                                // voucherRealNo is stored through setVoucherNo. An empty string is
                                // also treated as absent.
                                if (pi.getValue() != null && !pi.getValue().toString().isEmpty() && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setVoucherNo(pi.getValue().toString());
                                }
                            break;

                            case "registeredClientId":
                                quoteRequest.setRegisteredClientId(Integer.parseInt(pi.getValue().toString()));
                                break;

                            case "requestDate":
                                // Text fields without a placeholder check store the value exactly
                                // as received.
                                quoteRequest.setRequestDate(pi.getValue().toString());
                                break;

                            case "requestorCity":
                                quoteRequest.setRequestorCity(pi.getValue().toString());
                                break;

                            case "requestorEmail":
                                quoteRequest.setRequestorEmail(pi.getValue().toString());
                                break;

                            case "requestorName":
                                quoteRequest.setRequestorName(pi.getValue().toString());
                                break;

                            case "requestorCompany":
                                quoteRequest.setRequestorCompanyName(pi.getValue().toString());
                                break;

                            case "requestorPhone":
                                quoteRequest.setRequestorPhone(pi.getValue().toString());
                                break;

                            case "requestorVAT":
                                quoteRequest.setRequestorVAT(pi.getValue().toString());
                                break;

                            case "requestorCST":
                                quoteRequest.setRequestorCST(pi.getValue().toString());
                                break;

                            case "requestorGSTNo":
                                // The GST number and the remarks stay unset when empty, unlike the
                                // tax and payment fields, which get "".
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setRequestorGSTNo(pi.getValue().toString());
                                }
                                break;

                            case "requestorRemarks":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setRequestorComment(pi.getValue().toString());
                                }
                                break;

                            case "requestorAddress":
                                quoteRequest.setRequestorAddress(pi.getValue().toString());
                                break;

                            case "priceType":
                                quoteRequest.setPriceType(Integer.parseInt(pi.getValue().toString()));
                                break;

                            case "status":
                                quoteRequest.setStatus(pi.getValue().toString());
                                break;

                            case "totalAmt1":
                                // Totals, freight, insurance, packing and totalQty are parsed the
                                // same unchecked way, so a non-numeric value ends the parse.
                                quoteRequest.setTotalAmt1(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalAmt2":
                                quoteRequest.setTotalAmt2(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalAmt3":
                                quoteRequest.setTotalAmt3(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalAmt4":
                                quoteRequest.setTotalAmt4(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalAmt5":
                                quoteRequest.setTotalAmt5(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalAmt6":
                                quoteRequest.setTotalAmt6(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalAmt7":
                                quoteRequest.setTotalAmt7(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalQty":
                                quoteRequest.setTotalQty(Integer.parseInt(pi.getValue().toString()));
                                break;

                            case "preferredDeliveryTime":
                                // preferredDeliveryTime is parsed as a long without a check, so a
                                // non-numeric value ends the parse.
                                quoteRequest.setPreferredDeliveryTime(Long.parseLong(pi.getValue().toString()));
                                break;

                            case "tax1Name":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    // Tax names, values and rates, and the payment fields, fall
                                    // back to "" when empty.
                                    quoteRequest.setTax1Name(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax1Name("");
                                }
                                break;

                            case "tax2Name":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax2Name(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax2Name("");
                                }
                                break;

                            case "tax3Name":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax3Name(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax3Name("");
                                }
                                break;

                            case "tax4Name":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax4Name(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax4Name("");
                                }
                                break;

                            case "tax1Value":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax1Value(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax1Value("");
                                }
                                break;

                            case "tax2Value":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax2Value(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax2Value("");
                                }
                                break;

                            case "tax3Value":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax3Value(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax3Value("");
                                }
                                break;

                            case "tax4Value":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax4Value(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax4Value("");
                                }
                                break;

                            case "tax1Rate":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax1Rate(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax1Rate("");
                                }
                                break;

                            case "tax2Rate":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax2Rate(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax2Rate("");
                                }
                                break;

                            case "tax3Rate":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax3Rate(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax3Rate("");
                                }
                                break;

                            case "tax4Rate":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax4Rate(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax4Rate("");
                                }
                                break;

                            case "paymentType":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setPaymentType(pi.getValue().toString());
                                } else {
                                    quoteRequest.setPaymentType("");
                                }
                                break;

                            case "paymentMode":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setPaymentMode(pi.getValue().toString());
                                } else {
                                    quoteRequest.setPaymentMode("");
                                }
                                break;

                            case "dualTax":
                                quoteRequest.setDualTax(pi.getValue().toString());
                                break;

                            case "additionalCharges":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    // Additional charges, delivery charges, promoDiscount and
                                    // totalProductGST fall back to "0" rather than "".
                                    quoteRequest.setAdditionalCharges(pi.getValue().toString());
                                } else {
                                    quoteRequest.setAdditionalCharges("0");
                                }
                                break;

                            case "deliveryCharges":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setDeliveryCharges(pi.getValue().toString());
                                } else {
                                    quoteRequest.setDeliveryCharges("0");
                                }
                                break;

                            case "additionalData":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setAdditionalData(pi.getValue().toString());
                                } else {
                                    quoteRequest.setAdditionalData("");
                                }
                                break;

                            case "promoDiscount":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setPromoDiscount(pi.getValue().toString());
                                } else {
                                    quoteRequest.setPromoDiscount("0");
                                }
                                break;

                            case "promo":
                                quoteRequest.setPromo(pi.getValue().toString());
                                break;

                            case "freight":
                                // freight, insurance and packing can also be set from
                                // gstInvoiceData. Whichever element comes later in the response
                                // wins.
                                quoteRequest.setFreight(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "insurance":
                                quoteRequest.setInsurance(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "packing":
                                quoteRequest.setPacking(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "pointsUsed":
                                // Points fields treat both the placeholder and an empty string as
                                // absent.
                                if (!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setPointsUsed(pi.getValue().toString());
                                } else {
                                    quoteRequest.setPointsUsed("0");
                                }
                                break;

                            case "pointsData":
                                if (!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setPointsData(pi.getValue().toString());
                                } else {
                                    quoteRequest.setPointsData("");
                                }
                                // falls through to freightgst

                            case "freightgst":
                                if (pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setFreightgst(pi.getValue().toString());
                                } else {
                                    quoteRequest.setFreightgst("");
                                }
                                break;

                            case "insurancegst":
                                if (pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setInsurancegst(pi.getValue().toString());
                                } else {
                                    quoteRequest.setInsurancegst("");
                                }
                                break;

                            case "packinggst":
                                if (pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setPackinggst(pi.getValue().toString());
                                } else {
                                    quoteRequest.setPackinggst("");
                                }
                                break;

                            case "totalProductGST":
                                if (!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setTotalProductGST(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTotalProductGST("0");
                                }
                                break;

                            case "gstInvoiceData":
                                // gstInvoiceData is a "key=value;key=value" string. For example,
                                // "freight=120.5;freightgst=18" sets freight to 120.5 and
                                // freightgst to "18". Only the exact placeholder "anyType{}", in
                                // any letter case, is skipped as a whole.
                                if (pi.getValue().toString() != null && !pi.getValue().toString().equalsIgnoreCase("anyType{}")) {
                                    try {
                                        String[] gstInvoiceComponents = pi.getValue().toString().split(";");
                                        for (String gstInvoiceComponent : gstInvoiceComponents) {
                                            // An entry needs exactly one '='. "freight=" splits to
                                            // a single element, and "a=b=c" splits to three, so
                                            // both are skipped. Entries whose key or value
                                            // contains "anyType" are skipped too.
                                            String[] gstInvoiceComponentKeyValue = gstInvoiceComponent.split("=");
                                            if (gstInvoiceComponentKeyValue.length == 2 && !(gstInvoiceComponentKeyValue[0].toString().contains("anyType") || gstInvoiceComponentKeyValue[1].toString().trim().contains("anyType"))) {
                                                // Keys are trimmed, and unknown keys are ignored.
                                                switch (gstInvoiceComponentKeyValue[0].toString().trim()) {
                                                    case "freight":
                                                        // A non-numeric amount throws to the local catch.
                                                        // That stops the remaining entries but keeps the
                                                        // ones already applied, and the rest of the quote
                                                        // still parses.
                                                        quoteRequest.setFreight(Double.parseDouble(gstInvoiceComponentKeyValue[1].toString().trim()));
                                                        break;
                                                    case "insurance":
                                                        quoteRequest.setInsurance(Double.parseDouble(gstInvoiceComponentKeyValue[1].toString().trim()));
                                                        break;
                                                    case "packing":
                                                        quoteRequest.setPacking(Double.parseDouble(gstInvoiceComponentKeyValue[1].toString().trim()));
                                                        break;
                                                    case "freightgst":
                                                        if (gstInvoiceComponentKeyValue[1].toString() != null && !gstInvoiceComponentKeyValue[1].toString().contains("anyType") && !gstInvoiceComponentKeyValue[1].toString().trim().isEmpty()) {
                                                            quoteRequest.setFreightgst(gstInvoiceComponentKeyValue[1].toString().trim());
                                                        } else {
                                                            quoteRequest.setFreightgst("");
                                                        }
                                                        break;
                                                    case "insurancegst":
                                                        if (gstInvoiceComponentKeyValue[1].toString().trim() != null && !gstInvoiceComponentKeyValue[1].toString().trim().contains("anyType") && !gstInvoiceComponentKeyValue[1].toString().trim().isEmpty()) {
                                                            quoteRequest.setInsurancegst(gstInvoiceComponentKeyValue[1].toString().trim());
                                                        } else {
                                                            quoteRequest.setInsurancegst("");
                                                        }
                                                        break;
                                                    case "packinggst":
                                                        if (gstInvoiceComponentKeyValue[1].toString() != null && !gstInvoiceComponentKeyValue[1].toString().contains("anyType") && !gstInvoiceComponentKeyValue[1].toString().isEmpty()) {
                                                            quoteRequest.setPackinggst(gstInvoiceComponentKeyValue[1].toString());
                                                        } else {
                                                            quoteRequest.setPackinggst("");
                                                        }
                                                        break;
                                                    case "dispatchThrough":
                                                        if (gstInvoiceComponentKeyValue[1].toString() != null && !gstInvoiceComponentKeyValue[1].toString().trim().contains("anyType") && !gstInvoiceComponentKeyValue[1].toString().trim().isEmpty()) {
                                                            quoteRequest.setDispatchThrough(gstInvoiceComponentKeyValue[1].toString());
                                                        } else {
                                                            quoteRequest.setPackinggst("");
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;

                            case "quoteDetails":

                                // Each "quoteDetails" property is one line item, and the name
                                // repeats once per item.
                                SoapObject soapObjectQuoteDetails = (SoapObject) pi.getValue();

                                QuoteDetails quoteDetails = new QuoteDetails();
                                // productId and pdId have no hasProperty check and no local catch.
                                // A missing or non-numeric value ends the whole parse through the
                                // outer catch.
                                quoteDetails.setProductId(Integer.parseInt(soapObjectQuoteDetails.getPropertyAsString("productId")));
                                quoteDetails.setPdId(Integer.parseInt(soapObjectQuoteDetails.getPropertyAsString("pdId")));

                                // Optional fields check that the property exists before reading
                                // it, and a value containing "anyType" falls back to a default.
                                if (soapObjectQuoteDetails.hasProperty("productName") && !soapObjectQuoteDetails.getPropertyAsString("productName").contains("anyType")) {
                                    quoteDetails.setProductName(soapObjectQuoteDetails.getPropertyAsString("productName"));
                                } else {
                                    quoteDetails.setProductName("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("productBrand") && !soapObjectQuoteDetails.getPropertyAsString("productBrand").contains("anyType")) {
                                    quoteDetails.setProductBrand(soapObjectQuoteDetails.getPropertyAsString("productBrand"));
                                } else {
                                    quoteDetails.setProductBrand("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("productStyle") && !soapObjectQuoteDetails.getPropertyAsString("productStyle").contains("anyType")) {
                                    quoteDetails.setStyle(soapObjectQuoteDetails.getPropertyAsString("productStyle"));
                                } else {
                                    quoteDetails.setStyle("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("productDesc") && !soapObjectQuoteDetails.getPropertyAsString("productDesc").contains("anyType")) {
                                    try {
                                        quoteDetails.setProductDesc(soapObjectQuoteDetails.getPropertyAsString("productDesc"));
                                    } catch (Exception e) {
                                        quoteDetails.setProductDesc("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setProductDesc("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("productImage") && !soapObjectQuoteDetails.getPropertyAsString("productImage").contains("anyType")) {
                                    try {
                                        // The received image path is relative and gets
                                        // FILES_HOSTNAME plus merchantPath plus "/" in front. For
                                        // example, "img/a.jpg" becomes host + path + "/img/a.jpg".
                                        quoteDetails.setProductImage(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + soapObjectQuoteDetails.getProperty("productImage").toString());
                                    } catch (Exception e) {
                                        quoteDetails.setProductImage("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setProductImage("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("productCategory") && !soapObjectQuoteDetails.getPropertyAsString("productCategory").contains("anyType")) {
                                    try {
                                        quoteDetails.setProductCategory(soapObjectQuoteDetails.getPropertyAsString("productCategory"));
                                    } catch (Exception e) {
                                        quoteDetails.setProductCategory("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setProductCategory("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("productTaxType") && !soapObjectQuoteDetails.getPropertyAsString("productTaxType").contains("anyType")) {
                                    try {
                                        // All spaces are removed, so "TAX 2" becomes "TAX2".
                                        // "TAX1" is used only when reading the value throws, and
                                        // an absent or placeholder value gives "".
                                        quoteDetails.setProductTaxType(soapObjectQuoteDetails.getPropertyAsString("productTaxType").replaceAll(" ", ""));
                                    } catch (Exception e) {
                                        quoteDetails.setProductTaxType("TAX1");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setProductTaxType("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("availableStock") && !soapObjectQuoteDetails.getPropertyAsString("availableStock").contains("anyType")) {
                                    try {
                                        // Stock and catId fall back to 0 when absent, a
                                        // placeholder, or non-numeric.
                                        quoteDetails.setAvailableStock(Integer.parseInt(soapObjectQuoteDetails.getPropertyAsString("availableStock")));
                                    } catch (NumberFormatException e) {
                                        quoteDetails.setAvailableStock(0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setAvailableStock(0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("catId") && !soapObjectQuoteDetails.getPropertyAsString("catId").contains("anyType")) {
                                    try {
                                        quoteDetails.setCatId(Integer.parseInt(soapObjectQuoteDetails.getPropertyAsString("catId")));
                                    } catch (NumberFormatException e) {
                                        quoteDetails.setCatId(0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setCatId(0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("infoImage") && !soapObjectQuoteDetails.getPropertyAsString("infoImage").contains("anyType")) {
                                    try {
                                        quoteDetails.setInfoImage(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + soapObjectQuoteDetails.getProperty("infoImage").toString());
                                    } catch (Exception e) {
                                        quoteDetails.setInfoImage("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setInfoImage("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("itemCode") && !soapObjectQuoteDetails.getPropertyAsString("itemCode").contains("anyType")) {
                                    quoteDetails.setItemCode(soapObjectQuoteDetails.getProperty("itemCode").toString());
                                    // The item code is kept only when the showItemcode feature is
                                    // on. Otherwise it is blanked even though it was received.
                                    if (!Util.hasFeature(UILApplication.getAppContext().getString(R.string.showItemcode))) {
                                        quoteDetails.setItemCode("");
                                    }
                                } else {
                                    quoteDetails.setItemCode("");
                                }

                                // Prices 1 to 7 fall back to 0.0. Only price1 feeds the totals and
                                // the price text below.
                                if (soapObjectQuoteDetails.hasProperty("price1") && !soapObjectQuoteDetails.getPropertyAsString("price1").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice1(Double.parseDouble(soapObjectQuoteDetails.getProperty("price1").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice1(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice1(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("price2") && !soapObjectQuoteDetails.getPropertyAsString("price2").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice2(Double.parseDouble(soapObjectQuoteDetails.getProperty("price2").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice2(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice2(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("price3") && !soapObjectQuoteDetails.getPropertyAsString("price3").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice3(Double.parseDouble(soapObjectQuoteDetails.getProperty("price3").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice3(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice3(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("price4") && !soapObjectQuoteDetails.getPropertyAsString("price4").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice4(Double.parseDouble(soapObjectQuoteDetails.getProperty("price4").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice4(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice4(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("price5") && !soapObjectQuoteDetails.getPropertyAsString("price5").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice5(Double.parseDouble(soapObjectQuoteDetails.getProperty("price5").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice5(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice5(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("price6") && !soapObjectQuoteDetails.getPropertyAsString("price6").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice6(Double.parseDouble(soapObjectQuoteDetails.getProperty("price6").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice6(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice6(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("price7") && !soapObjectQuoteDetails.getPropertyAsString("price7").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice7(Double.parseDouble(soapObjectQuoteDetails.getProperty("price7").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice7(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice7(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("sizeUnit") && !soapObjectQuoteDetails.getPropertyAsString("sizeUnit").contains("anyType")) {
                                    try {
                                        quoteDetails.setSizeUnit(soapObjectQuoteDetails.getProperty("sizeUnit").toString());
                                    } catch (Exception e) {
                                        quoteDetails.setSizeUnit("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setSizeUnit("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("sizeUnitValue") && !soapObjectQuoteDetails.getPropertyAsString("sizeUnitValue").contains("anyType")) {
                                    try {
                                        quoteDetails.setSizeUnitValue(soapObjectQuoteDetails.getProperty("sizeUnitValue").toString());
                                    } catch (Exception e) {
                                        quoteDetails.setSizeUnitValue("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setSizeUnitValue("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("color") && !soapObjectQuoteDetails.getPropertyAsString("color").contains("anyType")) {
                                    try {
                                        quoteDetails.setColor(soapObjectQuoteDetails.getPropertyAsString("color"));
                                    } catch (Exception e) {
                                        quoteDetails.setColor("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setColor("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("GST") && !soapObjectQuoteDetails.getPropertyAsString("GST").contains("anyType")) {
                                    try {
                                        quoteDetails.setGST(soapObjectQuoteDetails.getPropertyAsString("GST"));
                                    } catch (Exception e) {
                                        quoteDetails.setGST("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setGST("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("HSNCode") && !soapObjectQuoteDetails.getPropertyAsString("HSNCode").contains("anyType")) {
                                    try {
                                        quoteDetails.setHSNCode(soapObjectQuoteDetails.getPropertyAsString("HSNCode"));
                                    } catch (Exception e) {
                                        quoteDetails.setHSNCode("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setHSNCode("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("netWeight") && !soapObjectQuoteDetails.getPropertyAsString("netWeight").contains("anyType")) {
                                    // netWeight, grossWeight and pieces are parsed without a local
                                    // catch. A non-numeric value ends the whole parse.
                                    quoteDetails.setNetWeight(Double.parseDouble(soapObjectQuoteDetails.getPropertyAsString("netWeight")));
                                } else {
                                    quoteDetails.setNetWeight(0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("grossWeight") && !soapObjectQuoteDetails.getPropertyAsString("grossWeight").contains("anyType")) {
                                    quoteDetails.setGrossWeight(Double.parseDouble(soapObjectQuoteDetails.getPropertyAsString("grossWeight")));
                                } else {
                                    quoteDetails.setGrossWeight(0);
                                }

                                try {
                                    // For grossQty, and for shippingCharges below, a non-numeric
                                    // value is swallowed. The field then keeps whatever the new
                                    // QuoteDetails started with.
                                    if (soapObjectQuoteDetails.hasProperty("grossQty") && !soapObjectQuoteDetails.getPropertyAsString("grossQty").contains("anyType")) {
                                        quoteDetails.setGrossQty(Double.parseDouble(soapObjectQuoteDetails.getPropertyAsString("grossQty")));
                                    } else {
                                        quoteDetails.setGrossQty(0);
                                    }
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }

                                if (soapObjectQuoteDetails.hasProperty("pieces") && !soapObjectQuoteDetails.getPropertyAsString("pieces").contains("anyType")) {
                                    quoteDetails.setPieces(Double.parseDouble(soapObjectQuoteDetails.getPropertyAsString("pieces")));
                                } else {
                                    quoteDetails.setPieces(0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("stockType") && !soapObjectQuoteDetails.getPropertyAsString("stockType").contains("anyType")) {
                                    quoteDetails.setStockType(soapObjectQuoteDetails.getPropertyAsString("stockType"));
                                } else {
                                    quoteDetails.setStockType("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("additionalDetails") && !soapObjectQuoteDetails.getPropertyAsString("additionalDetails").contains("anyType")) {
                                    quoteDetails.setAdditionalDetails(soapObjectQuoteDetails.getPropertyAsString("additionalDetails"));
                                } else {
                                    quoteDetails.setAdditionalDetails("");
                                }

                                try {
                                    if (soapObjectQuoteDetails.hasProperty("shippingCharges") && !soapObjectQuoteDetails.getPropertyAsString("shippingCharges").contains("anyType")) {
                                        quoteDetails.setShippingAmt(Double.parseDouble(soapObjectQuoteDetails.getPropertyAsString("shippingCharges")));
                                    } else {
                                        quoteDetails.setShippingAmt(0);
                                    }
                                } catch (NumberFormatException nfe) {
                                }

                                try {
                                    // quantity has no hasProperty check. A non-numeric value is
                                    // logged and the field is left as constructed.
                                    quoteDetails.setQuantity(Integer.parseInt(soapObjectQuoteDetails.getPropertyAsString("quantity")));
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }

                                // Details of a product already seen are grouped with it; the group's totals are kept on its first entry
                                tempAl = hMap.get(quoteDetails.getProductId());
                                if (tempAl != null) {
                                    String sizeStr = "| ", colorStr = "| ";
                                    // This works on a copy of the group. The SparseArray's own
                                    // list is then cleared and refilled, so hMap keeps the same
                                    // list instance. The entries themselves are the same objects
                                    // held in quoteDetailsAl, so totals and "Multiple" markers
                                    // written here also show in the flat list.
                                    useAl = new ArrayList<>(hMap.get(quoteDetails.getProductId()));
                                    double totalAmount = 0, totalGrossQty = 0;
                                    int totalQty = 0;

                                    for (QuoteDetails tempProduct : useAl) {

                                        // The mode is chosen by the has_gross_quantity feature. In
                                        // gross mode the amount is grossQty times price1 and
                                        // totalQty stays 0. Otherwise the amount is quantity times
                                        // price1 and totalGrossQty stays 0.
                                        if (Util.hasFeatureShow("has_gross_quantity")) {
                                            totalAmount += tempProduct.getGrossQty() * tempProduct.getPrice1();
                                            totalGrossQty += tempProduct.getGrossQty();
                                        } else {
                                            totalAmount += tempProduct.getQuantity() * tempProduct.getPrice1();
                                            totalQty += tempProduct.getQuantity();
                                        }

                                        // Once a product has more than one line item, every
                                        // earlier entry that had a size, colour or price text
                                        // shows "Multiple" instead.
                                        if (!tempProduct.getAvlSize().equals("")) {
                                            tempProduct.setAvlSize("Multiple");
                                        }
                                        if (!tempProduct.getAvlColor().toLowerCase().equals("")) {
                                            tempProduct.setAvlColor("Multiple");
                                        }
                                        if (!tempProduct.getAvlPrice().equals("")) {
                                            tempProduct.setAvlPrice("Multiple");
                                        }
                                    }

                                    // The new item is added to the totals last. For example,
                                    // quantities 2 at price1 50 and 3 at price1 40 give a
                                    // totalAmount of 220 and a totalQty of 5. In gross mode,
                                    // grossQty 1.5 at 50 plus 2 at 40 gives 155 and a
                                    // totalGrossQty of 3.5.
                                    if (Util.hasFeatureShow("has_gross_quantity")) {
                                        totalGrossQty += quoteDetails.getGrossQty();
                                        totalAmount += quoteDetails.getGrossQty() * quoteDetails.getPrice1();
                                    } else {
                                        totalQty += quoteDetails.getQuantity();
                                        totalAmount += quoteDetails.getQuantity() * quoteDetails.getPrice1();
                                    }

                                    // Nothing is appended to sizeStr or colorStr in this branch,
                                    // so both always end up empty. A repeated line item therefore
                                    // gets a blank size, colour and price text.
                                    if (sizeStr.equals("| ")) {
                                        sizeStr = "";
                                    }

                                    if (colorStr.equals("| ")) {
                                        colorStr = "";
                                    }

                                    quoteDetails.setAvlColor(colorStr);
                                    quoteDetails.setAvlPrice("");
                                    quoteDetails.setAvlSize(sizeStr);

                                    // The new entry carries the running group totals. totalqty is
                                    // set even in gross mode, where it is 0.
                                    quoteDetails.setTotalGrossqty(totalGrossQty);

                                    quoteDetails.setTotalqty(totalQty);

                                    quoteDetails.setTotalAmount(String.format("%s", Util.formater.format(totalAmount)));

                                    // The group's first entry holds the totals for the whole
                                    // product. Its gross quantity is only written in gross mode,
                                    // while totalqty is always written.
                                    useAl.get(0).setTotalAmount(String.format("%s", Util.formater.format(totalAmount)));

                                    if (Util.hasFeatureShow("has_gross_quantity")) {
                                        useAl.get(0).setTotalGrossqty(totalGrossQty);
                                    }

                                    useAl.get(0).setTotalqty(totalQty);

                                    // The new item goes last, so each group keeps the order in
                                    // which the response listed its items.
                                    useAl.add(quoteDetails);
                                    hMap.get(quoteDetails.getProductId()).clear();
                                    hMap.get(quoteDetails.getProductId()).addAll(useAl);
                                } else {
                                    // This is the first line item for this productId, so its
                                    // display texts come from its own values.
                                    String sizeStr = "", colorStr = "", priceStr = "";

                                    if (!quoteDetails.getColor().equals("")) {
                                        colorStr += quoteDetails.getColor().trim();
                                    }

                                    // The price text is filled only when price1 is above zero. A
                                    // zero or negative price leaves it empty.
                                    if (quoteDetails.getPrice1() > 0) {
                                        priceStr += String.format("%s", Util.formater.format(quoteDetails.getPrice1()));
                                    }

                                    if (!quoteDetails.getSizeUnitValue().equals("")) {
                                        // Size text is value then unit, both trimmed. For example,
                                        // "10 " and " cm" give "10 cm". It stays empty when there
                                        // is no size value, even if a unit is present.
                                        sizeStr = quoteDetails.getSizeUnitValue().trim() + " " + quoteDetails.getSizeUnit().trim();
                                    }

                                    quoteDetails.setAvlColor(colorStr);
                                    quoteDetails.setAvlPrice(priceStr);
                                    quoteDetails.setAvlSize(sizeStr);

                                    if (Util.hasFeatureShow("has_gross_quantity")) {
                                        quoteDetails.setTotalGrossqty(quoteDetails.getGrossQty());
                                    }

                                    quoteDetails.setTotalqty(quoteDetails.getQuantity());

                                    if (Util.hasFeatureShow("has_gross_quantity")) {
                                        quoteDetails.setTotalAmount(String.format("%s", Util.formater.format(quoteDetails.getGrossQty() * quoteDetails.getPrice1())));
                                    } else {
                                        quoteDetails.setTotalAmount(String.format("%s", Util.formater.format(quoteDetails.getQuantity() * quoteDetails.getPrice1())));
                                    }

                                    ArrayList<QuoteDetails> productAl = new ArrayList<>();
                                    productAl.add(quoteDetails);
                                    // The list put here is the one later grouped items are added
                                    // to.
                                    hMap.put(quoteDetails.getProductId(), productAl);
                                }

                                // Every line item goes into the flat list in response order,
                                // whether or not it was grouped.
                                quoteDetailsAl.add(quoteDetails);
                                break;
                        }

                    }

                    // Both collections are attached only after every property has parsed. If
                    // anything throws first, the returned QuoteRequest has neither.
                    quoteRequest.setQuoteDetails(quoteDetailsAl);
                    quoteRequest.setSparseQuoteDetails(hMap);
                }

            }
        } catch (IOException e) {
            // Network and timeout errors set the flag callers can check. Other exceptions are only
            // logged. In both cases the method returns whatever quoteRequest holds, which may be
            // null.
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return quoteRequest;
    }
	
	

	/**
	 * Returns the server's "return" value as text, or null on any failure.
	 */
	public String rescheduleQuote(long deliTime){
		// Cleared at the start of each call and set only on IOException, so callers can tell a
		// network failure from any other failure. The same pattern is used by every SOAP method
		// here.
		AppProperty.socketException = false;
		SoapObject rpc= new SoapObject(NAMESPACE, "updateQuotationDeliveryTime");
		rpc.addProperty("merchantId",1);
		rpc.addProperty("userId", AppProperty.buyerUserID);
		rpc.addProperty("quoteId", AppProperty.selQuoteId);
		rpc.addProperty("deliveryTime", deliTime);

		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(rpc);

		// The timeout is in milliseconds: 180000 is three minutes.
		HttpTransportSE androidHttpTransport=new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/QttnSrvcs?wsdl", 180000);
		try 
		{
			androidHttpTransport.debug = true;
			androidHttpTransport.call(NAMESPACE+"updateQuotationDeliveryTime",envelope, addAuthenticationHeader());
			SoapObject result = (SoapObject) envelope.bodyIn;
			return result.getPropertyAsString("return");
		} catch(IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Returns the id the server gives the new enquiry, or -1 on any failure, including a
	 * non-numeric reply.
	 */
	public int createNewEnquiryRequest(ProductEnquiry feedback)
	{
		AppProperty.socketException = false;
		SoapObject rpc= new SoapObject(NAMESPACE, "addNewEnquiry");

		SoapObject myObj = new SoapObject(null, "enquiry");

		myObj.addProperty("productName", feedback.getProductName());
		myObj.addProperty("productDescription", feedback.getProductDescription());
		myObj.addProperty("imageUrl", feedback.getImageUrl());
		myObj.addProperty("requiredTime", feedback.getRequiredTime());
		myObj.addProperty("availabilityTime", feedback.getAvailabilityTime());
		myObj.addProperty("requiredTimeInLong", feedback.getRequiredTimeInLong());
		myObj.addProperty("availabilityTimeInLong", feedback.getAvailabilityTimeInLong());
		myObj.addProperty("remarks", feedback.getRemarks());
		myObj.addProperty("customerName", feedback.getCustomerName());
		myObj.addProperty("contactNo", feedback.getContactNo());
		myObj.addProperty("address", feedback.getAddress());

		myObj.addProperty("status", feedback.getStatus());

		myObj.addProperty("customerAge", feedback.getCustomerAge());
		myObj.addProperty("userId", feedback.getUserId());

		myObj.addProperty("merchantId", feedback.getMerchantId());

		myObj.addProperty("companyName", feedback.getCompanyName());

		myObj.addProperty("deliveryType", feedback.getDeliveryType());

		myObj.addProperty("emailId", feedback.getEmailId());

		myObj.addProperty("enquiryFormType", feedback.getEnquiryFormType());

		rpc.addSoapObject(myObj);
		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE androidHttpTransport=new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/EnquirySrvcs?wsdl",180000);
		try 
		{
			androidHttpTransport.debug = true;
			androidHttpTransport.call(NAMESPACE+"addNewEnquiry",envelope,addAuthenticationHeader());
			SoapObject result = (SoapObject) envelope.bodyIn;
			int id= Integer.parseInt(result.getProperty("return").toString());
			return id;
		} catch(IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setTaskIconAndColor(Context context)
	{
		// Task descriptions exist only from API 21; @TargetApi just stops the lint check.
		if(AppProperty.SDK_VERSION >= 21)
		{
			try {
				// The context must be an Activity. Any other kind throws ClassCastException, which
				// is caught, and the task keeps its default look.
				ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(ClientConfig.brandName, BitmapFactory.decodeResource(UILApplication.getAppContext().getResources(), R.drawable.c_navaboutus), ContextCompat.getColor(context, R.color.app_theme));
				((Activity)context).setTaskDescription(taskDescription);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the file as multipart form data to UploadData. The subFolder header tells the server
	 * where to put it.
	 */
	public String uploadFile(File file, String remotePath) {
		// Stays "Error" if the request throws or the reply has no lines.
		String response = "Error";
		String charset = "UTF-8";
		String requestURL = ClientConfig.APP_HOSTNAME+ClientConfig.merchantPath+"/UploadData";
		HashMap<String, String> uploadFilesHeaders = new HashMap<String, String>();
		uploadFilesHeaders.put("UserAgent2","PellaRo");
		uploadFilesHeaders.put("subFolder", remotePath);
		try {
			MultipartUtility multipart = new MultipartUtility(requestURL, charset, uploadFilesHeaders);
			multipart.addFilePart("file", file);
			List<String> finish = multipart.finish();
			// the last line of the server reply is the result
			for (String line : finish) {
				response = line;
			}
		} catch (IOException ex) {
			response = "Error";
			ex.printStackTrace();
		}
		return response;
	}

		/**
		 * Built fresh on every call, so it always carries the current buyerLoginID and
		 * buyerpassword as "username" and "password" headers.
		 */
		public ArrayList<HeaderProperty> addAuthenticationHeader(){
		ArrayList<HeaderProperty> headerProperties = new ArrayList<HeaderProperty>();
		HeaderProperty username = new HeaderProperty("username", AppProperty.buyerLoginID);
		HeaderProperty password = new HeaderProperty("password", AppProperty.buyerpassword);
		headerProperties.add(username);
		headerProperties.add(password);
		return headerProperties;
	}


	/**
	 * Returns the discount as text, or "0" when the call fails or the reply has no discount.
	 * Besides the discount, it also sets the other promo fields in AppProperty from the reply.
	 */
	public String applyPromo(String promoCode, String totalAmount, Promo promo) {
		String promo_res = "0";
		AppProperty.socketException = false;
		SoapObject rpc= new SoapObject(NAMESPACE, "applyPromo");
		SoapObject arg0= new SoapObject(null, "arg0");

		// list values are sent as their toString() without the surrounding brackets
		arg0.addProperty("categoryIds", AppProperty.promoCategory.toString().substring(1, AppProperty.promoCategory.toString().length() - 1));

		arg0.addProperty("merchantId", 1);

		arg0.addProperty("productIds", AppProperty.promoProducts.toString().substring(1, AppProperty.promoProducts.toString().length() - 1));

		arg0.addProperty("pdids", AppProperty.promoProductInfoId.toString().substring(1, AppProperty.promoProductInfoId.toString().length() - 1));

		arg0.addProperty("qtys", AppProperty.promoProductInfoQty.toString().substring(1, AppProperty.promoProductInfoQty.toString().length() - 1));
		
		arg0.addProperty("promoCode", promoCode);

		arg0.addProperty("userId", AppProperty.buyerUserID);

		rpc.addSoapObject(arg0);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE androidHttpTransport=new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/PromoSrvcs?wsdl",180000);
		try 
		{
			// In offline POS mode the request built above is never sent, and the discount comes
			// only from the local calculation.
			if(AppProperty.loginStatus.equals("offline") && Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.is_pos))){
				openDB();
				promo_res = calculatePromoDiscountOffline(totalAmount,promo);
			} else {
				androidHttpTransport.debug = true;
				androidHttpTransport.call(NAMESPACE+"applyPromo",envelope,addAuthenticationHeader());

				SoapObject result = (SoapObject) envelope.bodyIn;
				if (result != null) {
					for (int i = 0; i < result.getPropertyCount(); i++) {

						Object rpcData =  result.getProperty(i);
						if (rpcData instanceof SoapObject) {
							SoapObject soapObject = (SoapObject) rpcData;
							for (int j = 0; j < soapObject.getPropertyCount(); j++) {
								PropertyInfo propInfo = new PropertyInfo();
								soapObject.getPropertyInfo(j, propInfo);

								if (propInfo.name.equals("categoryIds")) {
									// A value whose text contains "anyType" is treated as absent.
									// Each field then gets its own default: "" for lists and text,
									// "0" for amounts, false for the voucher.
									if (propInfo.getValue().toString().contains("anyType")) {
										AppProperty.promoCategory.add("");
									} else {
										AppProperty.promoCategory.add(propInfo.getValue().toString());
									}
								}
								if (propInfo.name.equals("productIds")) {
									if (propInfo.getValue().toString().contains("anyType")) {
										AppProperty.promoProducts.add("");
									} else {
										AppProperty.promoProducts.add(propInfo.getValue().toString());
									}
								}
								if (propInfo.name.equals("discount")) {
									if (propInfo.getValue().toString().contains("anyType")) {
										AppProperty.promoDiscount = "0";
										promo_res = AppProperty.promoDiscount;
									} else {
										AppProperty.promoDiscount = propInfo.getValue().toString();
										promo_res = AppProperty.promoDiscount;
									}
								}
								// This has its own try so that a bad voucher value only resets
								// applyVoucher to false. The remaining fields of the same reply
								// are still read.
								try{
									if (propInfo.name.equals("voucher")) {
										if (propInfo.getValue().toString().contains("anyType")) {
											AppProperty.applyVoucher = false;
										} else {
											AppProperty.applyVoucher = Boolean.parseBoolean(propInfo.getValue().toString());
										}
									}
								}catch (Exception e){
									AppProperty.applyVoucher = false;
									e.printStackTrace();
								}
								if (propInfo.name.equals("message")) {
									if (propInfo.getValue().toString().contains("anyType")) {
										AppProperty.promoMessage = "";
									} else {
										AppProperty.promoMessage = propInfo.getValue().toString();
									}
								}
								if (propInfo.name.equals("merchantId")) {
									if (propInfo.getValue().toString().contains("anyType")) {
										AppProperty.promoMerchantID = "";
									} else {
										AppProperty.promoMerchantID = propInfo.getValue().toString();
									}
								}
								if (propInfo.name.equals("tax1Discount")) {
									if (propInfo.getValue().toString().contains("anyType")) {
										AppProperty.promoTax1 = "0";
									} else {
										AppProperty.promoTax1 = propInfo.getValue().toString();
									}
								}
								if (propInfo.name.equals("tax2Discount")) {
									if (propInfo.getValue().toString().contains("anyType")) {
										AppProperty.promoTax2 = "0";
									} else {
										AppProperty.promoTax2 = propInfo.getValue().toString();
									}
								}
							}
							// Only the first nested SoapObject in the reply is read. Any later
							// ones are ignored.
							isOnline();
							break;
						}
					}
				}
			}

			
		} catch(IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return promo_res;
	}
	/**
	 * Computes the promo discount locally, with no network call, and stores it in
	 * AppProperty.promoDiscount as well as returning it. With the GST flag set, 5% is first taken
	 * off the total: 1000 becomes 950, and a 10 "Percentage" promo then gives 95. Any other
	 * discount type returns the promo value as it stands, whatever the total. A null promo gives
	 * "0". A non-numeric total or value throws NumberFormatException, which applyPromo catches, so
	 * it returns "0".
	 */
	private String calculatePromoDiscountOffline(String totalAmount,Promo promo) {
		double grossAmtB4Tax = Double.parseDouble(totalAmount);
		if(AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER) {
			grossAmtB4Tax -= (grossAmtB4Tax * 5 / 100);
		}
		double totalDiscount = 0;

		String calculatedDiscount = "0";
		if(promo != null) {
			String promoDiscountType = promo.getDiscountType();
			String promoDiscountValue = promo.getDiscountValue();

			if (promoDiscountType.equalsIgnoreCase("Percentage")) {
				totalDiscount = (grossAmtB4Tax * Double.parseDouble(promoDiscountValue) / 100);
				calculatedDiscount = Util.formater.format(totalDiscount);
			} else {
				calculatedDiscount = Util.formater.format(Double.parseDouble(promoDiscountValue));
			}
		}

		AppProperty.promoDiscount = calculatedDiscount;
		return AppProperty.promoDiscount;
	}

	/**
	 * Returns the server's boolean reply. Any failure gives false, the same as a "false" reply.
	 */
	public  boolean sendFeedback(String feedback)
	{
		AppProperty.socketException = false;
		SoapObject rpc= new SoapObject(NAMESPACE, "sendFeedback");
		SoapObject myObj = new SoapObject(null, "feedback");
		myObj.addProperty("message", feedback);
		myObj.addProperty("userId", AppProperty.buyerUserID);
		rpc.addSoapObject(myObj);
		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE androidHttpTransport=new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/EnquirySrvcs?wsdl",180000);
		try 
		{
			androidHttpTransport.debug = true;
			androidHttpTransport.call(NAMESPACE+"sendFeedback",envelope,addAuthenticationHeader());
			SoapObject result = (SoapObject) envelope.bodyIn;
			return Boolean.parseBoolean(result.getProperty("return").toString());
		} catch(IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null when the call fails with nothing parsed. Returns an empty array when the reply
	 * has no customers.
	 */
	public  SparseArray<Customer> getUsersByParentId(int parentId)
	{
		AppProperty.socketException = false;
		SoapObject rpc= new SoapObject(NAMESPACE, "getClientsForParent");
		rpc.addProperty("parentId", parentId);


		SoapSerializationEnvelope envelope=
				new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE androidHttpTransport=new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/UserSrvcs?wsdl",180000);
		// stays null when the call itself fails
		SparseArray<Customer> mClientList = null;

		try
		{
			androidHttpTransport.call(NAMESPACE+"getClientsForParent",envelope, addAuthenticationHeader());
			SoapObject result = (SoapObject) envelope.bodyIn;

			// The list is created only after the call succeeds. If a later customer fails to
			// parse, the entries added so far are still returned, so the result can be partial
			// rather than null.
			mClientList = new SparseArray<>();

			for (int i = 0; i < result.getPropertyCount(); i++) {
				Object rpcData =  result.getProperty(i);
				Customer customer = new Customer();

				if (rpcData instanceof SoapObject) {
					SoapObject soapObject = (SoapObject) rpcData;
					for (int j = 0; j < soapObject.getPropertyCount(); j++) {
						PropertyInfo propInfo = new PropertyInfo();
						soapObject.getPropertyInfo(j, propInfo);
						// Absent values become "". For the int fields below, Integer.parseInt("")
						// then throws, which ends the whole loop.
						if (propInfo.getValue().toString().contains("anyType")){
							propInfo.setValue("");
						}

						switch (propInfo.getName())
						{
							case "displayName":
								customer.setCustName(propInfo.getValue().toString());
								break;
							case "companyName":
								customer.setCustCompanyName(propInfo.getValue().toString());
								break;
							case "emailId":
								customer.setCustEmail(propInfo.getValue().toString());
								break;
							case "priceVisibility":
								customer.setCustUserPrice(propInfo.getValue().toString());
								break;
							case "priceType":
								customer.setCustPriceType(propInfo.getValue().toString());
								break;
							case "address":
								customer.setCustUserAddress(propInfo.getValue().toString());
								break;

							case "levels":
								customer.setCustLevels(propInfo.getValue().toString());
								break;
							case "offlineMode":
								customer.setCustOfflineMode(propInfo.getValue().toString());
								break;
							case "quickPick":
								customer.setCustQuickPick(propInfo.getValue().toString());
								break;
							case "userRole":
								customer.setCustUserRole(propInfo.getValue().toString());
								break;
							case "userId":
								customer.setCustUserId(propInfo.getValue().toString());
								break;
							case "loginId":
								customer.setCustLoginID(propInfo.getValue().toString());
								break;
							case "contactNumber":
								customer.setCustContact(propInfo.getValue().toString());
								break;
							case "landline":
								customer.setLandLIne(propInfo.getValue().toString());
								break;
							case "sendWhatsApp":
								customer.setCustSendWhatsApp(propInfo.getValue().toString());
								break;
							case "sendEMail":
								customer.setCustSendEmail(propInfo.getValue().toString());
								break;
							case "city":
								customer.setCustUserCity(propInfo.getValue().toString());
								break;
							case "state":
								customer.setCustUserState(propInfo.getValue().toString());
								break;
							case "country":
								customer.setCustUserCountry(propInfo.getValue().toString());
								break;
							case "landmark":
								customer.setCustLandmark(propInfo.getValue().toString());
								break;
							case "vattin":
								customer.setCustVatTin(propInfo.getValue().toString());
								break;
							case "panno":
								customer.setCustPANNo(propInfo.getValue().toString());
								break;
							case "lastLogin":
								// drop the seconds part of the timestamp
								String lstLogin = propInfo.getValue().toString();
								// For example, "10:15:30" becomes "10:15". A value with no colon
								// is kept whole.
								int lastColon = lstLogin.lastIndexOf(":");
								customer.setCustLastLogin(lastColon >= 0 ? lstLogin.substring(0, lastColon) : lstLogin);
								break;
							case "userCategory":
								customer.setCustUserCategory(propInfo.getValue().toString());
								break;
							case "userStatus":
								customer.setCustUserStatus(propInfo.getValue().toString());
								break;
							case "screenShot":
								customer.setCustScreenShot(propInfo.getValue().toString());
								break;
							case "selfRegistration":
								customer.setCustSelfReg(propInfo.getValue().toString());
								break;
							case "allowedDepartments":
								customer.setCustAllowedDepts(propInfo.getValue().toString());
								break;
							case "selectedDepartments":
								customer.setCustSelectedDepts(propInfo.getValue().toString());
								break;
							case "preferredTransport":
								customer.setPreferedTransport(propInfo.getValue().toString());
								break;
							case "stockVisibility":
								customer.setCustShowStock(propInfo.getValue().toString());
								break;
							case "enquiryForm":
								customer.setCustEnquiryForm(propInfo.getValue().toString());
								break;
							case "instaCart":
								customer.setCustInstaCart(propInfo.getValue().toString());
								break;
							case "appointmentBooking":
								customer.setCustAppointmentBooking(propInfo.getValue().toString());
								break;


							case "salesPersonId":
								customer.setCustSalesPersonId(Integer.parseInt(propInfo.getValue().toString()));
								break;
							case "subUsers":
								customer.setSubUsers(Integer.parseInt(propInfo.getValue().toString()));
								break;
							case "quoteCount":
								customer.setQuoteCount(Integer.parseInt(propInfo.getValue().toString()));
								break;
							case "pendingOrdersCount":
								customer.setPendingOrdersCount(Integer.parseInt(propInfo.getValue().toString()));
								break;
						}

					}
					// Customers are keyed by numeric userId, so a repeated id replaces the earlier
					// customer. A missing or non-numeric userId throws here and stops the loop.
					mClientList.put(Integer.parseInt(customer.getCustUserId()), customer);

				}
            }
        } catch(IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return mClientList;
    }

	// Fetches the merchant's document settings; returns null when the request itself fails
    public DocumentDetails getDocDetails(boolean sendButtonClicked){
    	
    	String actionURL="", methodName="";
    	DocumentDetails documentDetails = null;
    	methodName = "getDocDetails2ForClient";
        // The SOAP action is the namespace followed by the method name, for example NAMESPACE +
        // "getDocDetails2ForClient".
        actionURL = NAMESPACE + methodName;
        
        SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
        
        // This parse runs outside the try, so a null or non-numeric merchantTag throws to the
        // caller instead of returning null.
        soapObject.addProperty("merchantId", Integer.parseInt(AppProperty.merchantTag));		
                
        // The request uses a SOAP 1.1 envelope.
        SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(soapObject);
        
        // The endpoint is hostname, then merchant path, then "/MrchntSrvcs?wsdl", joined with no
        // separator added.
        String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/MrchntSrvcs?wsdl";
    	// The timeout is in milliseconds: 180000 ms is three minutes.
    	HttpTransportSE httpsse = new HttpTransportSE(url, 180000);
        Object responseObject = null;
        
    	try {
    		// Debug mode keeps the raw request and response XML on the transport for inspection.
    		httpsse.debug = true;
        	httpsse.call(actionURL, envelope, addAuthenticationHeader()); 
        	
        	// A body that is not a SoapObject fails this cast and lands in the generic catch while
        	// documentDetails is still null, so the method returns null.
        	responseObject = (Object) envelope.bodyIn;
        	SoapObject response= (SoapObject) responseObject;
			// The object is created only after the call and cast succeed. A later failure, such as
			// a non-numeric ID, stops parsing and returns a partly filled object instead of null.
			documentDetails = new DocumentDetails();
        	
        	// Only nested SoapObject children are read. Primitive properties at the top level of
        	// the response are ignored.
        	for (int i = 0; i < response.getPropertyCount(); i++) {
        		
        		Object subResponse =  response.getProperty(i);
        		
        		if(subResponse instanceof SoapObject) {
        			
        			SoapObject subResponse_sop = (SoapObject)subResponse;
  
        			for (int j = 0; j < subResponse_sop.getPropertyCount(); j++) {
        				       				
        				// A fresh PropertyInfo per field keeps a previous field's name or value
        				// from carrying over.
        				PropertyInfo property = new PropertyInfo();
        				subResponse_sop.getPropertyInfo(j, property);	
        				
        				if(property.getValue() == null || property.getValue().toString().contains("anyType"))		// to skip all the #anyType properties
        					continue;
        				
        				// Unrecognised names fall through to default and are dropped. If a name
        				// repeats, the later value overwrites the earlier one.
        				switch (property.getName()) {
							
        				case "ID":							
        					// A non-integer ID throws NumberFormatException and ends parsing of
        					// all remaining fields.
        					documentDetails.setID(Integer.parseInt(property.getValue().toString()));
							break;
							
						case "merchantID":							
							documentDetails.setMerchantID(Integer.parseInt(property.getValue().toString()));
							break;
							
						case "CREATE_PDF":
							
							documentDetails.setCREATE_PDF(property.getValue().toString());
							break;
							
						case "CREATE_PDF_NAME":
							documentDetails.setCREATE_PDF_NAME(property.getValue().toString());
							break;
							
						case "CREATE_EXCEL":
							documentDetails.setCREATE_EXCEL(property.getValue().toString());
							break;
							
						case "CREATE_EXCEL_NAME":
							
							documentDetails.setCREATE_EXCEL_NAME(property.getValue().toString());
							break;
							
						case "ATTACH_IMAGES":
							documentDetails.setATTACH_IMAGES(property.getValue().toString());
							break;
						case "ATTACH_IMAGES_NAME":
							documentDetails.setATTACH_IMAGES_NAME(property.getValue().toString());
							break;
						case "COMPANY_NAME":
							documentDetails.setCOMPANY_NAME(property.getValue().toString());
							break;
						case "COMPANY_NAME_NAME":
							documentDetails.setCOMPANY_NAME_NAME(property.getValue().toString());
							break;
						case "COPY_EMAIL_ID":
							documentDetails.setCOPY_EMAIL_ID(property.getValue().toString());
							break;
						case "COPY_EMAIL_ID_NAME":
							documentDetails.setCOPY_EMAIL_ID_NAME(property.getValue().toString());
							break;
						case "EXCEL_EMAIL_TO":
							documentDetails.setEXCEL_EMAIL_TO(property.getValue().toString());
							break;
						case "EXCEL_EMAIL_TO_NAME":
							documentDetails.setEXCEL_EMAIL_TO_NAME(property.getValue().toString());
							break;
						case "EMAIL_HEADER":
							documentDetails.setEMAIL_HEADER(property.getValue().toString());
							break;
						case "EMAIL_HEADER_NAME":
							documentDetails.setEMAIL_HEADER_NAME(property.getValue().toString());
							break;
						case "EMAIL_FOOTER":
							documentDetails.setEMAIL_FOOTER(property.getValue().toString());
							break;
						case "EMAIL_FOOTER_NAME":
							documentDetails.setEMAIL_FOOTER_NAME(property.getValue().toString());
							break;
						case "EMAIL_SUBJECT":
							documentDetails.setEMAIL_SUBJECT(property.getValue().toString());
							break;
						case "EMAIL_SUBJECT_NAME":
							documentDetails.setEMAIL_SUBJECT_NAME(property.getValue().toString());
							break;						
						case "DUAL_TAX":
							documentDetails.setDUAL_TAX(property.getValue().toString());
							break;
						case "DUAL_TAX_NAME":
							documentDetails.setDUAL_TAX_NAME(property.getValue().toString());
							break;						
						case "TAX1":
							
							// A blank or whitespace-only rate is stored as "0". Non-blank values
							// are stored as received, without trimming.
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setTAX1(property.getValue().toString());
							break;
						case "TAX1_NAME":
							documentDetails.setTAX1_NAME(property.getValue().toString());
							break;						
						case "TAX2":
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setTAX2(property.getValue().toString());
							break;
						case "TAX2_NAME":
							documentDetails.setTAX2_NAME(property.getValue().toString());
							break;						
						case "TAX3":
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setTAX3(property.getValue().toString());
							break;
						case "TAX3_NAME":
							documentDetails.setTAX3_NAME(property.getValue().toString());
							break;						
						case "TAX4":
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setTAX4(property.getValue().toString());
							break;
						case "TAX4_NAME":
							documentDetails.setTAX4_NAME(property.getValue().toString());
							break;						
						case "DOC_TITLE":
							documentDetails.setDOC_TITLE(property.getValue().toString());
							break;
						case "DOC_TITLE_NAME":
							documentDetails.setDOC_TITLE_NAME(property.getValue().toString());
							break;						
						case "DOC_DELIVERY_NOTE":
							documentDetails.setDOC_DELIVERY_NOTE(property.getValue().toString());
							break;
						case "DOC_DELIVERY_NOTE_NAME":
							documentDetails.setDOC_DELIVERY_NOTE_NAME(property.getValue().toString());
							break;						
						case "DOC_TERMS_OF_PAYMENT":
							documentDetails.setDOC_TERMS_OF_PAYMENT(property.getValue().toString());
							break;
						case "DOC_TERMS_OF_PAYMENT_NAME":
							documentDetails.setDOC_TERMS_OF_PAYMENT_NAME(property.getValue().toString());
							break;						
						case "DOC_DESTINATION":
							documentDetails.setDOC_DESTINATION(property.getValue().toString());
							break;
						case "DOC_DESTINATION_NAME":
							documentDetails.setDOC_DESTINATION_NAME(property.getValue().toString());
							break;						
						case "DOC_TERMS_OF_DELIVERY":
							documentDetails.setDOC_TERMS_OF_DELIVERY(property.getValue().toString());
							break;
						case "DOC_TERMS_OF_DELIVERY_NAME":
							documentDetails.setDOC_TERMS_OF_DELIVERY_NAME(property.getValue().toString());
							break;						
						case "DOC_VAT":
							documentDetails.setDOC_VAT(property.getValue().toString());
							break;
						case "DOC_VAT_NAME":
							documentDetails.setDOC_VAT_NAME(property.getValue().toString());
							break;						
						case "DOC_CST":
							documentDetails.setDOC_CST(property.getValue().toString());
							break;
						case "DOC_CST_NAME":
							documentDetails.setDOC_CST_NAME(property.getValue().toString());
							break;						
						case "DOC_SERVICE_TAX_NO":
							documentDetails.setDOC_SERVICE_TAX_NO(property.getValue().toString());
							break;
						case "DOC_SERVICE_TAX_NO_NAME":
							documentDetails.setDOC_SERVICE_TAX_NO_NAME(property.getValue().toString());
							break;						
						case "DOC_PAN_NO":
							documentDetails.setDOC_PAN_NO(property.getValue().toString());
							break;
						case "DOC_PAN_NO_NAME":
							documentDetails.setDOC_PAN_NO_NAME(property.getValue().toString());
							break;						
						case "DOC_DECLARATION":
							documentDetails.setDOC_DECLARATION(property.getValue().toString());
							break;
						case "DOC_DECLARATION_NAME":
							documentDetails.setDOC_DECLARATION_NAME(property.getValue().toString());
							break;						
						case "DOC_SIGNATURE":
							documentDetails.setDOC_SIGNATURE(property.getValue().toString());
							break;
						case "DOC_SIGNATURE_NAME":
							documentDetails.setDOC_SIGNATURE_NAME(property.getValue().toString());
							break;						
						case "DELIVERY_CHARGE_LIMIT":
							// Charge amounts get the same blank-to-"0" rule as the tax rates.
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setDELIVERY_CHARGE_LIMIT(property.getValue().toString());
							break;
						case "DELIVERY_CHARGE_LIMIT_NAME":
							documentDetails.setDELIVERY_CHARGE_LIMIT_NAME(property.getValue().toString());
							break;						
						case "DELIVERY_CHARGE":
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setDELIVERY_CHARGE(property.getValue().toString());
							break;
						case "DELIVERY_CHARGE_NAME":
							documentDetails.setDELIVERY_CHARGE_NAME(property.getValue().toString());
							break;						
						case "ADDITIONAL_CHARGES":
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setADDITIONAL_CHARGES(property.getValue().toString());
							break;
						case "ADDITIONAL_CHARGES_NAME":
							documentDetails.setADDITIONAL_CHARGES_NAME(property.getValue().toString());
							break;						
						case "NAME_INTERNAL":
							documentDetails.setNAME_INTERNAL(property.getValue().toString());
							break;
						case "NAME_VALUE":
							documentDetails.setNAME_VALUE(property.getValue().toString());
							break;						
						case "CITY":
							documentDetails.setCITY(property.getValue().toString());
							break;
						case "CITY_NAME":
							documentDetails.setCITY_NAME(property.getValue().toString());
							break;
						case "MOBILE_NUMBER":
							documentDetails.setMOBILE_NUMBER(property.getValue().toString());
							break;
						case "MOBILE_NUMBER_NAME":
							documentDetails.setMOBILE_NUMBER_NAME(property.getValue().toString());
							break;						
						case "EMAIL_FOR_AUTH":
							documentDetails.setEMAIL_FOR_AUTH(property.getValue().toString());
							break;
						case "PASSWORD_FOR_AUTH":
							documentDetails.setPASSWORD_FOR_AUTH(property.getValue().toString());
							break;						
						case "APPLY_TAX":
							documentDetails.setAPPLY_TAX(property.getValue().toString());
							break;							
						default:
							break;
						}				
        			}
        		}
        	}
        	// Only "true" in any letter case enables tax. A missing, null, "1" or "yes" value all
        	// count as off.
        	boolean apply_tax = false;
        	if(documentDetails.getAPPLY_TAX() != null && documentDetails.getAPPLY_TAX().equalsIgnoreCase("true"))
        		apply_tax = true;
        	
        	// taxes are kept only when both the client and the merchant enable them
        	if(ClientConfig.applyTax && apply_tax){}
        	else
        	{
        		// When taxes are off, every rate becomes "0.00" and every label null, even if the
        		// response carried no tax fields at all.
        		documentDetails.setTAX1("0.00");
        		documentDetails.setTAX1_NAME(null);     		
        		
        		documentDetails.setTAX2("0.00");
        		documentDetails.setTAX2_NAME(null);     		
        		
        		documentDetails.setTAX3("0.00");
        		documentDetails.setTAX3_NAME(null);     		
        		
        		documentDetails.setTAX4("0.00");
        		documentDetails.setTAX4_NAME(null);     		
        		
        	}
       } catch (IOException e) {
           e.printStackTrace();
           // Only I/O failures raise the socket flag. This method never clears it, so it stays set
           // after a later successful call.
           AppProperty.socketException = true;
       }catch (Exception e) {
           e.printStackTrace();
       }
       return documentDetails;
    }

    public ArrayList<String> getAllPinCodes() {
        ArrayList<String> zipList = null;
        try {
            // socketException is reset first, so afterwards it reflects only this call. Only an
            // IOException sets it; other failures leave it false.
            AppProperty.socketException = false;

            SoapObject request = new SoapObject(NAMESPACE, "getAllPincodes");

            // Input Params
            request.addProperty("arg0", 1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                    + ClientConfig.merchantPath + "/PincodeSrvcs?wsdl");
            androidHttpTransport.call(NAMESPACE + "getAllPincodes", envelope, addAuthenticationHeader());

            SoapObject response = (SoapObject) envelope.bodyIn;
            zipList = new ArrayList<String>();
            // The pincodes are kept in the order the server sent them, and every property value is
            // stringified.
            for (int i = 0; i < response.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                response.getPropertyInfo(i, info);
                zipList.add(info.getValue().toString());
            }
        } catch (IOException e) {
            // Network/IO communication error signal
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null when the call or parsing failed, and an empty list when the server sent no
        // pincodes. Callers can tell the two apart this way.
        return zipList;
    }

    /**
     * This fills the shared AppProperty filter lists and price bounds and returns nothing. The
     * lists are cleared first, so after a network failure they stay empty. An error partway
     * through leaves them partly filled and not deduplicated.
     */
    public void getFiltersForProducts(int category_mapId){

        AppProperty.filter_brands.clear();
        AppProperty.filter_colors.clear();
        AppProperty.filter_sizes.clear();
        AppProperty.filter_make.clear();
        AppProperty.filter_mrp.clear();
        AppProperty.filter_styles.clear();

        // These start inverted, with min at 99999 and max at 0. The maxPrice and minPrice cases
        // below only reset them when the server value fails to parse.
        AppProperty.selected_minPrice =99999;
        AppProperty.selected_maxPrice =0;
        AppProperty.socketException = false;

        SoapObject request = new SoapObject(NAMESPACE, "getAllFilterOptionsForUser");
        request.addProperty("merchantId", 1);
        request.addProperty("userId", AppProperty.buyerUserID);
        request.addProperty("categoryId", category_mapId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                + ClientConfig.merchantPath+"/ProdSrvcs?wsdl",180000);
        try {
            androidHttpTransport.call(NAMESPACE + "getAllFilterOptionsForUser", envelope, addAuthenticationHeader());

            SoapObject response = (SoapObject) envelope.bodyIn;

            SoapObject objItem;
            PropertyInfo info;
            for (int i = 0; i < response.getPropertyCount(); i++) {
                Object object = response.getProperty(i);
                if (object instanceof SoapObject) {
                    objItem = (SoapObject) object;
                    for (int j = 0; j < objItem.getPropertyCount(); j++) {
                        info = new PropertyInfo();
                        objItem.getPropertyInfo(j, info);
                        // A value whose text contains "anyType" marks an empty element in the
                        // ksoap2 response, so it is blanked and the checks below drop it.
                        if (info.getValue().toString().contains("anyType")) {
                            info.setValue("");
                        }

                        switch (info.getName()) {
                            case "brand":
                                String brand = info.getValue().toString().trim();
                                if (brand != null && !brand.isEmpty()) {
                                    AppProperty.filter_brands.add(brand);
                                }
                                break;
                            case "color":
                                String color = info.getValue().toString().trim();
                                if (color != null && !color.isEmpty()) {
                                    AppProperty.filter_colors.add(color);
                                }
                                break;
                            case "style":
                                if (info.getValue().toString() != null && !info.getValue().toString().trim().isEmpty()) {
                                    AppProperty.filter_styles.add(info.getValue().toString().trim());
                                }
                                break;
                            case "sizeUnitCombined":
                                String size = info.getValue().toString().trim();
                                // A value of only "|" counts as empty, just like a blank one.
                                if (size != null && !size.isEmpty() && !size.equalsIgnoreCase("|")) {
                                    AppProperty.filter_sizes.add(info.getValue().toString().trim());
                                }
                                break;
                            case "additionalData":
                                String additionData = info.getValue().toString().trim();
                                if (additionData != null && !additionData.isEmpty()) {
                                    try {
                                        // additionalData is a JSON array whose items are strings.
                                        // Each string is parsed again as a JSON object.
                                        JSONArray jsonArray = new JSONArray(additionData);
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            String array = jsonArray.getString(k);

                                            JSONObject jsonObject = new JSONObject(array);
                                            if (!jsonObject.toString().trim().isEmpty()) {
                                                // Every key of each object is scanned. Only "Make"
                                                // and "MRP", matched ignoring case, are kept, and
                                                // their values are stored via toString, so numbers
                                                // become text.
                                                for (int l = 0; l < jsonObject.names().length(); l++) {
                                                    String optionName = jsonObject.names().getString(l);
                                                    String optionVaTrue = jsonObject.get(jsonObject.names().getString(l)).toString();

                                                    if (optionName.equalsIgnoreCase("Make")) {
                                                        AppProperty.filter_make.add(optionVaTrue);
                                                    }
                                                    if (optionName.equalsIgnoreCase("MRP")) {
                                                        AppProperty.filter_mrp.add(optionVaTrue);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case "maxPrice":
                                try {
                                    // The cast truncates toward zero: "1499.99" becomes 1499.
                                    AppProperty.allProductOverAllMaxPrice = (int) Double.parseDouble(info.getValue().toString());
                                } catch (Exception e) {
                                    AppProperty.selected_maxPrice =99999;
                                    e.printStackTrace();
                                }
                                break;
                            case "minPrice":
                                try {
                                    AppProperty.allProductOverAllMinPrice = (int) Double.parseDouble(info.getValue().toString());
                                } catch (Exception e) {
                                    AppProperty.selected_minPrice = 0;
                                    e.printStackTrace();
                                }
                                break;

                        }

                    }
                }
            }

            // A LinkedHashSet removes duplicates. For example, brands [Nike, Puma, Nike] become
            // [Nike, Puma]. The lists are then cleared and refilled from these sets, so each set
            // must be built before the clear.
            LinkedHashSet<String> hs_brands = new LinkedHashSet<>(AppProperty.filter_brands);
            LinkedHashSet<String> hs_color = new LinkedHashSet<>(AppProperty.filter_colors);
            LinkedHashSet<String> hs_size = new LinkedHashSet<>(AppProperty.filter_sizes);
            LinkedHashSet<String> hs_style = new LinkedHashSet<>(AppProperty.filter_styles);
            LinkedHashSet<String> hs_make = new LinkedHashSet<>(AppProperty.filter_make);
            LinkedHashSet<String> hs_mrp = new LinkedHashSet<>(AppProperty.filter_mrp);

                /*remove duplicate*/
            AppProperty.filter_brands.clear();
            AppProperty.filter_colors.clear();
            AppProperty.filter_sizes.clear();
            AppProperty.filter_styles.clear();
            AppProperty.filter_make.clear();
            AppProperty.filter_mrp.clear();

            AppProperty.filter_brands.addAll(hs_brands);
            AppProperty.filter_colors.addAll(hs_color);
            AppProperty.filter_sizes.addAll(hs_size);
            AppProperty.filter_styles.addAll(hs_style);
            AppProperty.filter_make.addAll(hs_make);
            AppProperty.filter_mrp.addAll(hs_mrp);

            // The sort is plain string order, so MRP values sort by text, not by number: "1000"
            // comes before "250".
            Collections.sort(AppProperty.filter_brands);
            Collections.sort(AppProperty.filter_colors);
            Collections.sort(AppProperty.filter_sizes);
            Collections.sort(AppProperty.filter_styles);
            Collections.sort(AppProperty.filter_make);
            Collections.sort(AppProperty.filter_mrp);

            // A minimum still at the 99999 sentinel is shown as 0.
            if(AppProperty.allProductOverAllMinPrice==99999){
                AppProperty.allProductOverAllMinPrice =0;
            }
        } catch (IOException e) {
            // Network/IO communication error signal
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ArrayList<Album> getAllAlbums(int offSet, int limit) {
        // Once album_list holds any album, it is returned without a server call, whatever offSet
        // and limit are. A failed or empty fetch leaves it empty, so the next call asks the server
        // again.
        if (AppProperty.album_list.size() > 0)
            return AppProperty.album_list;

        ArrayList<Album> _albums = new ArrayList<>();

        try {
            AppProperty.socketException = false;
            SoapObject request = new SoapObject(NAMESPACE, "getAllAlbumsForUser");

            // The user element has no namespace. The credentials travel in the body in addition to
            // the authentication header.
            SoapObject user = new SoapObject(null, "user");
            user.addProperty("userId", AppProperty.buyerUserID);
            user.addProperty("loginId", AppProperty.buyerLoginID);
            user.addProperty("password", AppProperty.buyerpassword);
            request.addSoapObject(user);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                    + ClientConfig.merchantPath + "/AlbumSrvcs?wsdl");
            androidHttpTransport.call(NAMESPACE + "getAllAlbumsForUser", envelope, addAuthenticationHeader());

            SoapObject response = (SoapObject) envelope.bodyIn;

            SoapObject objAlbumObj;
            Album objAlbum;
            _albums.clear();
            if (response != null) {
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    Object object = response.getProperty(i);
                    objAlbum = new Album();
                    if (object instanceof SoapObject) {
                        objAlbumObj = (SoapObject) object;

                        /*id*/
                        try {
                            if (objAlbumObj.getProperty("id").toString().contains("anyType")) {
                                objAlbum.setId(0);
                            } else {
                                objAlbum.setId(Integer.parseInt(objAlbumObj.getPropertyAsString("id")));
                            }
                        } catch (Exception e) {
                            objAlbum.setId(0);
                        }
                        /*albumName*/
                        try {
                            if (objAlbumObj.getProperty("albumName").toString().contains("anyType")) {
                                objAlbum.setAlbumName(objAlbumObj.getPropertyAsString(""));
                            } else {
                                objAlbum.setAlbumName(objAlbumObj.getPropertyAsString("albumName"));
                            }
                        } catch (Exception e) {
                            objAlbum.setAlbumName("");
                        }
                        /*description*/
                        try {
                            if (objAlbumObj.getProperty("description").toString().contains("anyType")) {
                                objAlbum.setDescription("");
                            } else {
                                objAlbum.setDescription(Util.replaceNewLine(objAlbumObj.getPropertyAsString("description")));
                            }
                        } catch (Exception e) {
                            objAlbum.setDescription("");
                        }
                        /*productIds*/
                        try {
                            if (objAlbumObj.getProperty("productIds").toString().contains("anyType")) {
                                objAlbum.setProductIds("");
                            } else {
                                objAlbum.setProductIds(objAlbumObj.getPropertyAsString("productIds"));
                            }
                        } catch (Exception e) {
                            objAlbum.setProductIds("");
                        }

                        // This lookup is outside the per-field try blocks. If "imageUrl" is
                        // missing, the outer catch ends parsing, and the albums added so far stay
                        // in album_list.
                        objAlbum.setImageUrl(ClientConfig.FILES_HOSTNAME
                                + ClientConfig.merchantPath
                                + "/"
                                + objAlbumObj.getPropertyAsString("imageUrl"));

                        _albums.add(objAlbum);
                        AppProperty.album_list.add(objAlbum);
                    }
                }
            }
        } catch (IOException e) {
            // Network/IO communication error signal
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This returns the shared album_list, not _albums. Albums parsed before an error still end
        // up in it.
        return AppProperty.album_list;
    }

    /**
     * The album wrapper carries the buyer's credentials from AppProperty along with the album
     * fields. This returns true only when the server's "return" is "true".
     */
    public boolean createNewAlbum(String albumName, String description, String imageUrl, String productIDs) {
        boolean isSuccess = false;
        try {
            AppProperty.socketException = false;

            SoapObject request = new SoapObject(NAMESPACE, "addNewAlbum");

            SoapObject albumWrapper = new SoapObject(null, "album");
            albumWrapper.addProperty("albumName", albumName);
            albumWrapper.addProperty("description", description);
            albumWrapper.addProperty("imageUrl", imageUrl);
            albumWrapper.addProperty("productIds", productIDs);
            albumWrapper.addProperty("userID", AppProperty.buyerUserID);
            albumWrapper.addProperty("loginId", AppProperty.buyerLoginID);
            albumWrapper.addProperty("password", AppProperty.buyerpassword);
            request.addSoapObject(albumWrapper);

            // Init Soap Envelop
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                    + ClientConfig.merchantPath + "/AlbumSrvcs?wsdl");
            androidHttpTransport.call(NAMESPACE + "addNewAlbum", envelope, addAuthenticationHeader());

            SoapObject response = (SoapObject) envelope.bodyIn;
            // Boolean.parseBoolean gives true only for "true", ignoring case. A null body or a
            // missing "return" throws, is caught, and the method returns false.
            isSuccess = Boolean.parseBoolean(response.getProperty("return").toString());
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    public boolean updateAlbum(int albumID, String albumName, String description, String imageUrl, String productIDs) {
        boolean isSuccess = false;
        try {
            AppProperty.socketException = false;

            SoapObject request = new SoapObject(NAMESPACE, "updateAlbum");

            SoapObject albumWrapper = new SoapObject(null, "album");
            albumWrapper.addProperty("albumName", albumName);
            albumWrapper.addProperty("id", albumID);
            albumWrapper.addProperty("description", description);
            albumWrapper.addProperty("imageUrl", imageUrl);
            albumWrapper.addProperty("productIds", productIDs);
            albumWrapper.addProperty("userID", AppProperty.buyerUserID);
            albumWrapper.addProperty("loginId", AppProperty.buyerLoginID);
            albumWrapper.addProperty("password", AppProperty.buyerpassword);
            request.addSoapObject(albumWrapper);

            // Init Soap Envelop
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                    + ClientConfig.merchantPath + "/AlbumSrvcs?wsdl");
            androidHttpTransport.call(NAMESPACE + "updateAlbum", envelope, addAuthenticationHeader());

            SoapObject response = (SoapObject) envelope.bodyIn;
            // This returns false unless the server's "return" text is "true". Failures also return
            // false, so a caller can only tell a network failure by checking socketException.
            isSuccess = Boolean.parseBoolean(response.getProperty("return").toString());
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    public boolean deleteAlbum(int albumID) {
        boolean isSuccess = false;
        try {
            AppProperty.socketException = false;

            SoapObject request = new SoapObject(NAMESPACE, "deleteAlbum");

            SoapObject userWrapper = new SoapObject(null, "user");
            userWrapper.addProperty("userId", AppProperty.buyerUserID);
            userWrapper.addProperty("loginId", AppProperty.buyerLoginID);
            userWrapper.addProperty("password", AppProperty.buyerpassword);
            request.addSoapObject(userWrapper);
            // ksoap2 serializes properties in insertion order, so the user element comes before
            // albumId in the body.
            request.addProperty("albumId", albumID);

            // Init Soap Envelop
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                    + ClientConfig.merchantPath + "/AlbumSrvcs?wsdl");
            androidHttpTransport.call(NAMESPACE + "deleteAlbum", envelope, addAuthenticationHeader());

            SoapObject response = (SoapObject) envelope.bodyIn;
            // This returns false unless the server reports "true". socketException tells a network
            // failure apart from a refusal.
            isSuccess = Boolean.parseBoolean(response.getProperty("return").toString());
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

	/**
	 * Always returns a list and never null; on any failure it holds whatever blogs were parsed
	 * before the error.
	 */
	public ArrayList<Blog> getAllBlogs() {
		ArrayList<Blog> alllistBlogs = new ArrayList<Blog>();
		try {
			AppProperty.socketException = false;
			SoapObject request = new SoapObject(NAMESPACE, "getAllBlogsForUser");
			request.addProperty("merchantId", 1);
			request.addProperty("userId", AppProperty.buyerUserID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/BlogSrvcs?wsdl";
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			String SOAP_ACTION = NAMESPACE + "getAllBlogsForUser";
			androidHttpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());

			SoapObject response = (SoapObject) envelope.bodyIn;
			alllistBlogs.clear();
			if (response == null) {
				return alllistBlogs;
			}
			for (int i = 0; i < response.getPropertyCount(); i++) {
				Object obj = response.getProperty(i);
				Blog blog = new Blog();
				// Entries that are not SoapObjects are skipped, so the list can be shorter than
				// the response.
				if (obj instanceof SoapObject) {
					SoapObject cs = (SoapObject) obj;
					// Each missing or unreadable field becomes "" on its own, so one bad field
					// does not drop the blog.
					try {
						blog.setBlogName(cs.getPropertyAsString("name"));
					} catch (Exception e) {
						blog.setBlogName("");
					}
					try {
						blog.setBlogDescription(cs.getPropertyAsString("offerDetails"));
					} catch (Exception e) {
						blog.setBlogDescription("");
					}
					try {
						blog.setDate(cs.getPropertyAsString("creationDate"));
					} catch (Exception e) {
						blog.setDate("");
					}
					try {
						blog.setProductIds(cs.getPropertyAsString("promoTypeValue"));
					} catch (Exception e) {
						blog.setProductIds("");
					}
					try {
						if (cs.hasProperty("image")) {
							// ksoap2 renders an empty element as "anyType{}", which is treated as
							// no image. The URL stays unset when "image" is absent.
							if (!cs.getProperty("image").toString().equalsIgnoreCase("anyType{}"))
								blog.setBlogUrl(ClientConfig.FILES_HOSTNAME
										+ ClientConfig.merchantPath + "/"
										+ cs.getPropertyAsString("image"));
							else
								blog.setBlogUrl("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					alllistBlogs.add(blog);
				
				}

			}
			return alllistBlogs;
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
			return alllistBlogs;
		} catch (Exception e) {
			e.printStackTrace();
			return alllistBlogs;
		}
	}
	
	public String  getLatestConfig() {
		AppProperty.socketException = false;
		SoapObject request = new SoapObject(NAMESPACE, "getLatestClientConfig");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/ConfigSrvcs?wsdl";
		// 180000 ms gives a three-minute timeout, which is also used by the order and table calls.
		HttpTransportSE transport = new HttpTransportSE(url, 180000);
		String SOAP_ACTION = NAMESPACE + "getLatestClientConfig";
		try {
			transport.debug = true;
			// This call is made without the authentication header argument that the other calls
			// pass.
			transport.call(SOAP_ACTION, envelope);
			SoapObject resultString = (SoapObject) envelope.bodyIn;
			String result = resultString.getProperty("return").toString();
			return result;

		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null, rather than "", signals that no config was fetched.
		return null;
	}
	
	public boolean saveOrder(String orderData) {
		AppProperty.socketException = false;
		SoapObject request = new SoapObject(NAMESPACE,
				"saveOrder");
		request.addProperty("userId", AppProperty.buyerUserID);
		request.addProperty("tableId", AppProperty.selectedTable);
		request.addProperty("data", orderData);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		boolean result = false;
		
		String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/QttnSrvcs?wsdl";
		HttpTransportSE transport = new HttpTransportSE(url, 180000);
		String SOAP_ACTION = NAMESPACE + "saveOrder";
		openDB();
		
		// Offline: keep the order locally under the next local id
		if (AppProperty.loginStatus.equals("offline")) {
			// The order takes the current counter value and the counter moves on only after the
			// local write, e.g. a stored 7 gives this order id "7" and leaves 8 for the next one.
			int id = PreferenceManager.getIntPreference(UILApplication.getAppContext(), "RESTORENTORDERID");
			SavedOrderResponse mSavedOrderResponse = new SavedOrderResponse();
				mSavedOrderResponse.setId(String.valueOf(id));
				mSavedOrderResponse.setData(orderData);
				mSavedOrderResponse.setTableId(String.valueOf(AppProperty.selectedTable));
				mSavedOrderResponse.setType("client");
				mSavedOrderResponse.setUserId(String.valueOf(AppProperty.buyerUserID));
				// Orders are keyed by table, so a second offline save for the same table replaces
				// the first.
				AppProperty.mSavedOrderList.put(AppProperty.selectedTable, mSavedOrderResponse);
				ArrayList<SavedOrderResponse> mData = asList(AppProperty.mSavedOrderList);
				// The local store always holds the whole list as one JSON array, so it is wiped
				// and rewritten on every change rather than appended to.
				dbHelper.deleteAllRestorentSavedTableData(); 
				dbHelper.InsertSavedOrderData(new Gson().toJson(mData));
				PreferenceManager.setIntPreference(UILApplication.getAppContext(), "RESTORENTORDERID", id+1);
			// Offline saves report success without contacting the server.
			return true;
		}
		
		try {
			transport.debug = true;
			transport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
			SoapObject resultString = (SoapObject) envelope.bodyIn;
			String orderresult = resultString.getProperty("return").toString();
			// False here means either the server answered false or the call threw; socketException
			// is true only for the IOException case.
			result = Boolean.parseBoolean(orderresult);
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean updateOrder(int orderId, String orderData) {
		AppProperty.socketException = false;
		SoapObject request = new SoapObject(NAMESPACE,
				"updateSavedOrder");
		request.addProperty("orderId",orderId);
		request.addProperty("data", orderData);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		boolean result = false;
		String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/QttnSrvcs?wsdl";
		HttpTransportSE transport = new HttpTransportSE(url, 180000);
		String SOAP_ACTION = NAMESPACE + "updateSavedOrder";
		openDB();
			if (AppProperty.loginStatus.equals("offline")) {
				SavedOrderResponse mSavedOrderResponse = new SavedOrderResponse();
					// Offline, only a table that already has a local order is updated; orderId is
					// not used, and true is returned even when nothing was stored.
					if (AppProperty.mSavedOrderList.get(AppProperty.selectedTable) != null) {
						mSavedOrderResponse = AppProperty.mSavedOrderList.get(AppProperty.selectedTable);
						mSavedOrderResponse.setId(mSavedOrderResponse.getId());
						mSavedOrderResponse.setData(orderData);
						mSavedOrderResponse.setTableId(String.valueOf(AppProperty.selectedTable));
						mSavedOrderResponse.setType("client");
						mSavedOrderResponse.setUserId(String.valueOf(AppProperty.buyerUserID));
						AppProperty.mSavedOrderList.put(AppProperty.selectedTable, mSavedOrderResponse);
						ArrayList<SavedOrderResponse> mData = asList(AppProperty.mSavedOrderList);
						dbHelper.deleteAllRestorentSavedTableData(); 
						dbHelper.InsertSavedOrderData(new Gson().toJson(mData));
					}
					return true;
			}
		try {
			transport.debug = true;
			transport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
			SoapObject resultString = (SoapObject) envelope.bodyIn;
			String orderresult = resultString.getProperty("return").toString();
			result = Boolean.parseBoolean(orderresult);
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	public String getSavedOrder() {
		AppProperty.socketException = false;
		SoapObject request = new SoapObject(NAMESPACE, "getSavedOrder");
		request.addProperty("userId",AppProperty.buyerUserID);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/QttnSrvcs?wsdl";
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 180000);
		String SOAP_ACTION = NAMESPACE + "getSavedOrder";
		String getSavedOrder="";
		openDB();
		if (AppProperty.loginStatus.equals("offline")) {
			// A null from the local store falls through to the server call below, even while
			// offline.
			getSavedOrder = dbHelper.getRestorentSavedData();
			if (getSavedOrder != null) {
				return getSavedOrder;
			}
		}
		try {
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope,addAuthenticationHeader());
			SoapObject responseString = (SoapObject) envelope.bodyIn;
			 getSavedOrder = responseString.getProperty("savedorders").toString();
			// A successful server read replaces the whole local copy, so local-only offline orders
			// are dropped here.
			dbHelper.deleteAllRestorentSavedTableData(); 
			dbHelper.InsertSavedOrderData(getSavedOrder);
			return getSavedOrder;
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public boolean deleteSavedOrder(int orderId) {
		AppProperty.socketException = false;
		openDB();
		SoapObject request = new SoapObject(NAMESPACE, "deleteSavedOrder");
		request.addProperty("orderId",orderId);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		boolean result = false;
		String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/QttnSrvcs?wsdl";

		HttpTransportSE transport = new HttpTransportSE(url, 180000);
		String SOAP_ACTION = NAMESPACE + "deleteSavedOrder";
		try {
			transport.debug = true;
			transport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
			SoapObject resultString = (SoapObject) envelope.bodyIn;
			// The local copy is cleared once the call returns, before the server's true/false is
			// read.
			dbHelper.deleteAllRestorentSavedTableData();
			String orderresult = resultString.getProperty("return").toString();
			result = Boolean.parseBoolean(orderresult);
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getAllTables() {
		AppProperty.socketException = false;
		new ArrayList<>();
		SoapObject request = new SoapObject(NAMESPACE, "getAllTables");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/TableSrvcs?wsdl";

		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 180000);
		String SOAP_ACTION = NAMESPACE + "getAllTables";
		String tableData="";
		openDB();
		if (AppProperty.loginStatus.equals("offline")) {
			 // Same cache rule as getSavedOrder: a null local value falls back to the network.
			 tableData = dbHelper.getTableData();
			if (tableData != null) {
				return tableData;
			}
		}
		
		try {
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope,addAuthenticationHeader());
			SoapObject responseString = (SoapObject) envelope.bodyIn;
			tableData = responseString.getProperty("return").toString();
			// A successful read replaces the cached table list.
			dbHelper.deleteAllRestorentTableData(); 
			dbHelper.InsertTableData(tableData);
			return tableData;
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Values come out in ascending key order, e.g. keys 5 then 2 give [value of 2, value of 5]. A
	 * null input returns null.
	 */
	public static <C> ArrayList<C> asList(SparseArray<C> sparseArray) {
	    if (sparseArray == null) return null;
	    ArrayList<C> arrayList = new ArrayList<C>(sparseArray.size());
	    for (int i = 0; i < sparseArray.size(); i++)
	       arrayList.add(sparseArray.valueAt(i));
	    return arrayList;
	}

    /**
     * Loads the customers of the logged-in sales person, either from the server
     * or, when offline, from the cached response in the local database, and
     * fills a Customer object for each entry.
     */
    public ArrayList<Customer> getAllCustomersJewellery() {
        SoapSerializationEnvelope webEnvelope;
        String salesPerXML;
        // Reset on every call, so the flag reports only this call's outcome. Only the IOException
        // catch sets it back to true.
        AppProperty.socketException = false;
        SoapObject request = new SoapObject(NAMESPACE, "getClientsForSalesPerson");
        request.addProperty("arg0", 1);
        request.addProperty("arg1", AppProperty.buyerUserID);
        SoapObject responseBody = null;
        ArrayList<Customer> allCustomers = new ArrayList<Customer>();

        // 110 is the ksoap2 constant for SOAP 1.1. The offline parse at line 50 uses the same
        // version, so cached and live responses are read the same way.
        webEnvelope = new SoapSerializationEnvelope(110);
        webEnvelope.setOutputSoapObject(request);
        // The timeout is 180000 ms, which is 3 minutes, before the call gives up with an
        // IOException.
        HttpTransportSE ht = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/SalesPersonSrvcs?wsdl", 180000);
        try {
            // Only the exact string "offline" reads the cache; any other status goes to the
            // network. A null status throws, which the generic catch turns into an empty list.
            if (!AppProperty.loginStatus.equals("offline")) {
                // The SOAP action is the namespace followed by the method name, here NAMESPACE +
                // "getClientsForSalesPerson". It must match the method name given to the
                // SoapObject above.
                ht.call(NAMESPACE + "getClientsForSalesPerson", webEnvelope, addAuthenticationHeader());
                // A body that is not a SoapObject fails this cast. The generic catch then returns
                // the list as it stands, which is still empty.
                responseBody = (SoapObject) webEnvelope.bodyIn;
            } else {
                // Offline: parse the cached SOAP response stored in the database
                openDB();
                salesPerXML = dbHelper.getSalesPersonCustomerData();
                // A fresh envelope is used for parsing, so the outgoing request built above is not
                // mixed into the parsed response.
                webEnvelope = new SoapSerializationEnvelope(110);
                try {
                    // A null cached string throws here. The inner catch logs it, responseBody
                    // stays null, and an empty list is returned.
                    ByteArrayInputStream baOStream = new ByteArrayInputStream(salesPerXML.getBytes());
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(baOStream, "UTF-8");
                    webEnvelope.parse(parser);
                    responseBody = (SoapObject) webEnvelope.bodyIn;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The caller always gets a list, never null. It is empty when neither the server nor
            // the cache produced a body.
            if (responseBody == null)
                return allCustomers;
            for (int i = 0; i < responseBody.getPropertyCount(); i++) {
                Object propertyDetailStudent = responseBody.getProperty(i);
                Customer _custDetails = new Customer();
                // Each top-level property is one customer. Entries that are not SoapObjects are
                // skipped, so the list can be shorter than getPropertyCount().
                if (propertyDetailStudent instanceof SoapObject) {
                    SoapObject ic = (SoapObject) propertyDetailStudent;
                    try {
                        // ksoap2 renders an empty or nil element as text containing "anyType", so
                        // such values become "". Any real value that contains "anyType" is blanked
                        // too. A missing property throws, and the catch stores the same default.
                        // Every field below follows this pattern.
                        if (ic.getProperty("city").toString().contains("anyType")) {
                            _custDetails.setCustUserCity("");
                        } else {
                            _custDetails.setCustUserCity(ic.getProperty("city").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserCity("");
                    }

                    try {
                        if (ic.getProperty("state").toString().contains("anyType")) {
                            _custDetails.setCustUserState("");
                        } else {
                            _custDetails.setCustUserState(ic.getProperty("state").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserState("");
                    }

                    try {
                        if (ic.getProperty("country").toString().contains("anyType")) {
                            _custDetails.setCustUserCountry("");
                        } else {
                            _custDetails.setCustUserCountry(ic.getProperty("country").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserCountry("");
                    }

                    try {
                        if (ic.getProperty("address").toString().contains("anyType")) {
                            _custDetails.setCustUserAddress("");
                        } else {
                            _custDetails.setCustUserAddress(ic.getProperty("address").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserAddress("");
                    }

                    try {
                        if (ic.getProperty("landmark").toString().contains("anyType")) {
                            _custDetails.setCustLandmark("");
                        } else {
                            _custDetails.setCustLandmark(ic.getProperty("landmark").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustLandmark("");
                    }

                    try {
                        if (ic.getProperty("companyName").toString().contains("anyType")) {
                            _custDetails.setCustCompanyName("");
                        } else {
                            _custDetails.setCustCompanyName(ic.getProperty("companyName").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustCompanyName("");
                    }

                    try {
                        if (ic.getProperty("contactNumber").toString().contains("anyType")) {
                            _custDetails.setCustContact("");
                        } else {
                            _custDetails.setCustContact(ic.getProperty("contactNumber").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustContact("");
                    }

                    try {
                        if (ic.getProperty("landline").toString().contains("anyType")) {
                            _custDetails.setLandLIne("");
                        } else {
                            _custDetails.setLandLIne(ic.getProperty("landline").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setLandLIne("");
                    }

                    try {
                        if (ic.getProperty("preferredTransport").toString().contains("anyType")) {
                            _custDetails.setPreferedTransport("");
                        } else {
                            _custDetails.setPreferedTransport(ic.getProperty("preferredTransport").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setPreferedTransport("");
                    }

                    try {
                        if (ic.getProperty("referralNumber").toString().contains("anyType")) {
                            _custDetails.setCustRefMobile("");
                        } else {
                            _custDetails.setCustRefMobile(ic.getProperty("referralNumber").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustRefMobile("");
                    }

                    try {
                        if (ic.getProperty("panno").toString().contains("anyType")) {
                            _custDetails.setCustPANNo("");
                        } else {

                            _custDetails.setCustPANNo(ic.getProperty("panno").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustPANNo("");
                    }

                    try {
                        if (ic.getProperty("vattin").toString().contains("anyType")) {
                            _custDetails.setCustVatTin("");
                        } else {
                            _custDetails.setCustVatTin(ic.getProperty("vattin").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustVatTin("");
                    }


                    try {
                        if (ic.getProperty("displayName").toString().contains("anyType")) {
                            _custDetails.setCustName("");
                        } else {
                            _custDetails.setCustName(ic.getProperty("displayName").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustName("");
                    }

                    try {
                        if (ic.getProperty("GSTNo").toString().contains("anyType")) {
                            _custDetails.setGSTNo("");
                        } else {
                            _custDetails.setGSTNo(ic.getProperty("GSTNo").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setGSTNo("");
                    }

                    try {
                        if (ic.getProperty("emailId").toString().contains("anyType")) {
                            _custDetails.setCustEmail("");
                        } else {
                            _custDetails.setCustEmail(ic.getProperty("emailId").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustEmail("");
                    }

                    try {
                        if (ic.getProperty("userId").toString().contains("anyType")) {
                            _custDetails.setCustUserId("");
                        } else {
                            _custDetails.setCustUserId(ic.getProperty("userId").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserId("");
                    }

                    try {
                        if (ic.getProperty("userRole").toString().contains("anyType")) {
                            _custDetails.setCustUserRole("");
                        } else {
                            _custDetails.setCustUserRole(ic.getProperty("userRole").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserRole("");
                    }

                    try {
                        if (ic.getProperty("userCategory").toString().contains("anyType")) {
                            // Unlike the text fields, a missing category defaults to
                            // "Non-Exclusive" rather than "".
                            _custDetails.setCustUserCategory("Non-Exclusive");
                        } else {
                            _custDetails.setCustUserCategory(ic.getProperty("userCategory").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserCategory("Non-Exclusive");
                    }

                    try {
                        if (ic.getProperty("userStatus").toString().contains("anyType")) {
                            // A missing status defaults to "Inactive", so a customer without a
                            // status is never treated as active.
                            _custDetails.setCustUserStatus("Inactive");
                        } else {
                            _custDetails.setCustUserStatus(ic.getProperty("userStatus").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserStatus("Inactive");
                    }

                    // The customer is added even if every field fell back to its default. The
                    // per-field catches never drop an entry.
                    allCustomers.add(_custDetails);
                }
            }
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allCustomers;
    }

    /**
     * Never returns null. Failures and empty bodies both give an empty list, and only SoapObject
     * entries become stores.
     */
    public ArrayList<LocateUs> getAllActiveStores() {
		ArrayList<LocateUs> stores = new ArrayList<>();
		String SOAP_ACTION;
		String METHOD_NAME = "getAllActiveStores";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		try {
			AppProperty.socketException = false;
			String STORE_SERVICES = "StoreSrvcs?wsdl";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("merchantId", 1);
			request.addProperty("userId", AppProperty.buyerUserID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// 180000 ms is a 3-minute timeout; the template, sticker and permission calls use the
			// transport default.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
					+ ClientConfig.merchantPath + "/" + STORE_SERVICES, 180000);
			androidHttpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());

			SoapObject table_List = (SoapObject) envelope.bodyIn;
			stores.clear();
			if (table_List != null) {
				for (int i = 0; i < table_List.getPropertyCount(); i++) {
					Object property = table_List.getProperty(i);
					LocateUs store = new LocateUs();
					if (property instanceof SoapObject) {
						SoapObject entry = (SoapObject) property;
						try {
							// Each field has its own fallback, so one missing or malformed field
							// leaves the other fields of the store intact.
							store.setAddress(entry.getPropertyAsString("address"));
						} catch (Exception ex) {
							store.setAddress("");
						}
						try {
							store.setCityName(entry.getPropertyAsString("city"));
						} catch (Exception ex) {
							store.setCityName("");
						}
						try {
							store.setCountry(entry.getPropertyAsString("country"));
						} catch (Exception ex) {
							store.setCountry("");
						}
						try {
							store.setEmail(entry.getPropertyAsString("emailId"));
						} catch (Exception ex) {
							store.setEmail("");
						}
						try {
							store.setLatitude(Double.parseDouble(entry.getPropertyAsString("latitude")));
						} catch (Exception ex) {
							store.setLatitude(0.0);
						}
						try {
							store.setLongitude(Double.parseDouble(entry.getPropertyAsString("longitude")));
						} catch (Exception ex) {
							store.setLongitude(0.0);
						}
						try {
							store.setStoreName(entry.getPropertyAsString("name"));
						} catch (Exception ex) {
							store.setStoreName("");
						}
						try {
							store.setState(entry.getPropertyAsString("state"));
						} catch (Exception ex) {
							store.setState("");
						}
						try {
							store.setStatus(entry.getPropertyAsString("status"));
						} catch (Exception ex) {
							store.setStatus("");
						}
						try {
							store.setStoreId(entry.getPropertyAsString("storeId"));
						} catch (Exception ex) {
							store.setStoreId("");
						}
						try {
							// A failed parse above leaves 0.0, which is a valid LatLng, so stores
							// with missing coordinates get (0, 0) and not the fixed fallback
							// below; only a throwing constructor reaches it.
							store.setLatLng(new LatLng(store.getLatitude(), store.getLongitude()));
						} catch (Exception ex) {
							// fixed fallback position when the store coordinates cannot be used
							store.setLatLng(new LatLng(19.208715, 72.971548));
						}
						stores.add(store);
					}
				}
			}
		} catch (final IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return stores;
    }

    public void getAllTemplates(int categoryId) {
        // Only a non-null body is cached, including an empty list. After a network or parse
        // failure no entry is stored, so a later call retries.
        if (AppProperty.templates.get(categoryId) != null)
            return;

        String SOAP_ACTION;
		String METHOD_NAME = "getAllActiveTemplates";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		try {
			AppProperty.socketException = false;
			String STORE_SERVICES = "TemplateSrvcs?wsdl";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("merchantId", 1);
			request.addProperty("userId", AppProperty.buyerUserID);
			request.addProperty("productId", categoryId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
					+ ClientConfig.merchantPath + "/" + STORE_SERVICES);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject table_List = (SoapObject) envelope.bodyIn;
			if (table_List != null) {
				ArrayList<Template> templates = new ArrayList<>();
				for (int i = 0; i < table_List.getPropertyCount(); i++) {
					Object property = table_List.getProperty(i);
					Template t = new Template();
					if (property instanceof SoapObject) {
						SoapObject mProduct = (SoapObject) property;
						try {
							t.setName(mProduct.getPropertyAsString("name"));
						} catch (Exception ex) {t.setName("");
							ex.printStackTrace();}
						// Unlike name, image has no fallback. A missing image throws out of the
						// loop into the outer catch, so nothing is cached for this category and
						// the next call fetches it again.
						t.setImage(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + mProduct.getPropertyAsString("image"));
						templates.add(t);
					}
				}
				AppProperty.templates.put(categoryId, templates);
			}
		} catch (final IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return;
    }

    /**
     * Returns null on failure or when the body is null, and an empty list when the body has no
     * entries. Callers must check for null.
     */
    public ArrayList<String> getAllStickers() {
		String SOAP_ACTION;
		String METHOD_NAME = "getAllStickers";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		try {
			AppProperty.socketException = false;
			String STORE_SERVICES = "TemplateSrvcs?wsdl";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("merchantId", 1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
					+ ClientConfig.merchantPath + "/" + STORE_SERVICES);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject table_List = (SoapObject) envelope.bodyIn;
			if (table_List != null) {
				ArrayList<String> stickers = new ArrayList<>();
				for (int i = 0; i < table_List.getPropertyCount(); i++) {
					Object property = table_List.getProperty(i);
					// Each entry is taken through toString with no type check, so every property
					// is treated as a file path relative to the merchant files folder.
					String less_url = ClientConfig.FILES_HOSTNAME+ ClientConfig.merchantPath + "/" + property.toString();
					stickers.add(less_url);
				}
				return stickers;
			}
		} catch (final IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
    }

	public void getAllPermissions() {
		String SOAP_ACTION;
		String METHOD_NAME = "getAllPermissions";
		SOAP_ACTION = NAMESPACE + METHOD_NAME;

		// The map is cleared before the request, so any failure leaves it empty rather than
		// holding the previous permissions.
		AppProperty.permissions_list.clear();
		try {
			AppProperty.socketException = false;
			String STORE_SERVICES = "MrchntSrvcs?wsdl";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("merchantId", 1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
					+ "/" + STORE_SERVICES);
			androidHttpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());

			SoapObject table_List = (SoapObject) envelope.bodyIn;
			if (table_List != null) {
				for (int i = 0; i < table_List.getPropertyCount(); i++) {
					Object property = table_List.getProperty(i);
					Permission permission = new Permission();
					if (property instanceof SoapObject) {
						SoapObject entry = (SoapObject) property;
						try {
							// ksoap2 renders an empty or nil element as text containing "anyType".
							// Such keys, and keys that fail to parse, all become 0, so they
							// overwrite each other in the map.
							if (entry.getProperty("permission_key").toString().contains("anyType") || entry.getProperty("permission_key").toString().isEmpty())
								permission.setPermission_key(0);
							else
								permission.setPermission_key(Integer.parseInt(entry.getPropertyAsString(
									"permission_key")));
						} catch (Exception ex) {
							permission.setPermission_key(0);
						}
						try {
							if (entry.getProperty("permission_value").toString().contains("anyType"))
								permission.setPermission_value("");
							else
								permission.setPermission_value(entry.getPropertyAsString("permission_value"));
						} catch (Exception ex) {
							permission.setPermission_value("");
						}
						// Keys are unique in the map, so a later entry with the same key replaces
						// an earlier one.
						AppProperty.permissions_list.put(permission.getPermission_key(), permission);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    /**
     * Returns true only when the "return" property reads "true", ignoring case. A null body throws
     * into the catch, so false covers failure, an invalid answer and a negative answer alike.
     */
    public boolean GetQuoteDetails(int quoteId) {
        String SOAP_ACTION;
        String METHOD_NAME = "GetQuoteDetails";
        SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject object = new SoapObject(NAMESPACE, METHOD_NAME);
        AppProperty.socketException = false;

        String SERVICES = "QttnSrvcs?wsdl";
        object.addProperty("quoteIds", quoteId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapSerializationEnvelope.VER11);
        envelope.setOutputSoapObject(object);
        HttpTransportSE httpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                + ClientConfig.merchantPath + "/" + SERVICES, 180000);

        boolean ret = false;
        openDB();
        try {
            // With debug on, ksoap2 keeps the raw request and response text on the transport.
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
            SoapObject bodyin = (SoapObject) envelope.bodyIn;
            ret = Boolean.parseBoolean(bodyin.getProperty("return").toString());
            return ret;
        } catch (final IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception ez) {
            ez.printStackTrace();
        }
        return false;
    }

    public boolean UpdateQuotationStatus(int quoteId) {
        String SOAP_ACTION;
        String METHOD_NAME = "UpdateQuotationStatus";
        SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject object = new SoapObject(NAMESPACE, METHOD_NAME);
        AppProperty.socketException = false;

        String SERVICES = "QttnSrvcs?wsdl";
        object.addProperty("quoteId", quoteId);
        // The status and voucher type are always "Sales Invoice", with a discount of 0.
        object.addProperty("orderstatus", "Sales Invoice");
        object.addProperty("voucherType", "Sales Invoice");
        object.addProperty("orderdiscount", 0);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapSerializationEnvelope.VER11);
        envelope.setOutputSoapObject(object);
        HttpTransportSE httpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                + ClientConfig.merchantPath + "/" + SERVICES, 180000);

        boolean ret = false;
        openDB();
        try {
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
            SoapObject bodyin = (SoapObject) envelope.bodyIn;
            ret = Boolean.parseBoolean(bodyin.getProperty("return").toString());
            return ret;
        } catch (final IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception ez) {
            ez.printStackTrace();
        }
        return false;
    }

    /**
     * Only tableNo is sent, and the result is read like GetQuoteDetails.
     */
    public boolean GetQuoteIdForTableNo(int tableNo, String tableLabel) {
        String SOAP_ACTION;
        String METHOD_NAME = "GetQuoteIdForTableNo";
        SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject object = new SoapObject(NAMESPACE, METHOD_NAME);
        AppProperty.socketException = false;

        String SERVICES = "QttnSrvcs?wsdl";
        object.addProperty("tableNos", tableNo);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapSerializationEnvelope.VER11);
        envelope.setOutputSoapObject(object);
        HttpTransportSE httpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                + ClientConfig.merchantPath + "/" + SERVICES, 180000);

        boolean ret = false;
        openDB();
        try {
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
            SoapObject bodyin = (SoapObject) envelope.bodyIn;
            ret = Boolean.parseBoolean(bodyin.getProperty("return").toString());
            return ret;
        } catch (final IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception ez) {
            ez.printStackTrace();
        }
        return false;
    }

}
