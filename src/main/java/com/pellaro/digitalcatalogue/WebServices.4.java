package com.pellaro.digitalcatalogue;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Xml;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.milalor.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;

public class WebServices {
	private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";
	private DatabaseHelper dbHelper;
	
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
	
}
