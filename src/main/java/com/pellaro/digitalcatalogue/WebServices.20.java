package com.pellaro.digitalcatalogue;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Customer;
import com.pellaro.dclist.ProductEnquiry;
import com.pellaro.dclist.Promo;
import com.milalor.util.MultipartUtility;
import com.milalor.util.Util;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP and HTTP calls to the merchant's catalogue services. They read and write shared state in
 * AppProperty. Calls block until a reply or timeout, so they must not run on the main thread.
 */
public class WebServices {

	private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";
	
	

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
}
