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

public class WebServices {

	private static String NAMESPACE = "http://webservices.digitalcatalog.vendor.example/";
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

}
