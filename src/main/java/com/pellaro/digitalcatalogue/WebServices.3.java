package com.pellaro.digitalcatalogue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.milalor.util.DisplayDebugMessage;
import com.milalor.util.MarshalDouble;
import com.milalor.util.Util;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlSerializer;

/**
 * Wraps SOAP calls to the quotation service; each SOAPAction is NAMESPACE followed by the
 * operation name.
 */
public class WebServices {
	private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";
	private DatabaseHelper dbHelper;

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
}
