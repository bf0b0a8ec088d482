package com.pellaro.digitalcatalogue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.milalor.util.CommonUtils;
import com.milalor.util.MyToastMessage;
import com.milalor.util.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;

public class WebServices {
	private static String NAMESPACE = "http://webservices.catalog.example/";

	private DatabaseHelper dbHelper;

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
									sizeUnit = sizeUnit.replaceFirst("|", "");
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

}
